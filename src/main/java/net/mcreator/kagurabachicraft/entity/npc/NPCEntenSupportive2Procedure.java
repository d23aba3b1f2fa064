/*
 * Gives a living entity a timed support buff on the server side. It records an end tick in the
 * entity's persistent data, applies Regeneration and Absorption for the same number of ticks,
 * plays a beacon sound and spawns a motionless decorative fish beside it. The fish's UUID is kept
 * under one persistent key, which lets a later activation or deactivate find and discard that
 * fish, so each entity keeps at most one fish this way. deactivate only removes the fish and that
 * key, leaving the end tick and the effects as they are.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.entity.fish.NishikiFishEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class NPCEntenSupportive2Procedure {
    public static void execute(LivingEntity entity) {
        // The default length is 200 ticks, which is ten seconds at the standard 20 ticks per
        // second.
        execute(entity, 200);
    }

    public static void execute(LivingEntity entity, int durationTicks) {
        if (entity == null)
            return;
        if (entity.level().isClientSide())
            return;

        CompoundTag nbt = entity.getPersistentData();
        // The end tick is absolute game time, so at game time 1000 with 200 ticks it stores 1200;
        // it is written before any fish handling, so it is set even if no fish spawns.
        nbt.putLong(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_END_TICK, entity.level().getGameTime() + durationTicks);

        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, durationTicks, 0, false, true, true));
        entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, durationTicks, 1, false, true, true));

        entity.level().playSound(null, entity.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.NEUTRAL, 0.8F,
                1.5F);

        if (entity.level() instanceof ServerLevel serverLevel) {
            // Replace any decoration fish left over from a previous activation
            if (nbt.hasUUID(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID)) {
                // getEntity returns null when the old fish is not loaded; the key is removed
                // either way, so the stale UUID never blocks a new fish.
                Entity oldFish = serverLevel.getEntity(nbt.getUUID(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID));
                if (oldFish != null)
                    oldFish.discard();
                nbt.remove(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID);
            }

            // create can return null, and then no fish UUID is stored, so deactivate has nothing
            // to remove.
            NishikiFishEntity nishikiFish = KagurabachiCraftModEntities.NISHIKI_FISH.get().create(serverLevel);
            if (nishikiFish != null) {
                // The fish is placed one block along X and half a block along Z from the entity,
                // at half its height.
                nishikiFish.moveTo(entity.getX() + 1.0, entity.getY() + (double) entity.getBbHeight() * 0.5,
                        entity.getZ() + 0.5, 0.0F, 0.0F);
                // Without AI and gravity, and being silent and invulnerable, the fish stays where
                // it was placed as a prop.
                nishikiFish.setNoAi(true);
                nishikiFish.setSilent(true);
                nishikiFish.setInvulnerable(true);
                nishikiFish.setNoGravity(true);
                nishikiFish.getPersistentData().putBoolean(SorceryNbtKeys.ENTEN_IS_NISHIKI_DECORATION_FISH, true);
                nishikiFish.getPersistentData().putUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID, entity.getUUID());
                serverLevel.addFreshEntity(nishikiFish);
                // The UUID is stored only after the fish is added, so the next call can locate it.
                nbt.putUUID(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID, nishikiFish.getUUID());
            }

            // 30 sparks land within two blocks horizontally and up to one block above the feet;
            // because the radius is uniform, they cluster toward the centre.
            for (int i = 0; i < 30; i++) {
                double angle = serverLevel.random.nextDouble() * Math.PI * 2;
                double radius = serverLevel.random.nextDouble() * 2.0;
                double x = entity.getX() + Math.cos(angle) * radius;
                double y = entity.getY() + serverLevel.random.nextDouble();
                double z = entity.getZ() + Math.sin(angle) * radius;
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, x, y, z, 1, 0, 0, 0, 0.1);
            }
        }
    }

    /**
     * Clears only the support fish; the effects run out on their own.
     */
    public static void deactivate(LivingEntity entity) {
        if (entity == null)
            return;
        if (entity.level().isClientSide())
            return;

        CompoundTag nbt = entity.getPersistentData();
        if (nbt.hasUUID(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID)
                && entity.level() instanceof ServerLevel serverLevel) {
            Entity fish = serverLevel.getEntity(nbt.getUUID(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID));
            if (fish != null)
                fish.discard();
            nbt.remove(SorceryNbtKeys.ENTEN_NISHIKI_SUPPORT_FISH_UUID);
        }
    }
}
