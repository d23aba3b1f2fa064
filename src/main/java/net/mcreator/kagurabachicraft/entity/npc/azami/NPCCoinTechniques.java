/*
 * Runs an NPC's coin abilities on the server side. Each action method checks its precondition and
 * records which ability slot was used, and when, in the NPC's persistent data. It then hands the
 * effect to CoinSorcery or the interaction and power engines, and sends an animation, a sound and
 * particles. The special is a timed state kept as two absolute tick stamps in persistent data.
 * tick must run every server tick to move owned coins, apply the special's self-damage and clear
 * the special once it expires, while cleanup wipes coins and special state whenever it is called.
 */
package net.mcreator.kagurabachicraft.entity.npc.azami;

import java.util.Set;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.ExecuteCoinSecondaryProcedure;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class NPCCoinTechniques {
    /**
     * Absolute game tick at which the special ends; a missing key reads as 0 through getLong,
     * which tick and isSpecialActive both treat as inactive.
     */
    private static final String SPECIAL_END_TICK = SorceryNbtKeys.state("Coin", "npc_special_end");
    /**
     * Absolute game tick at which the next special self-damage hit is due.
     */
    private static final String SPECIAL_NEXT_SELF_DAMAGE_TICK = SorceryNbtKeys.state("Coin", "npc_special_next_self_damage");

    private NPCCoinTechniques() {
    }

    public static void tick(LivingEntity npc, long gameTime) {
        if (npc == null || npc.level().isClientSide())
            return;
        // Coin runtime advances on every server tick, whether or not the special is running.
        CoinSorcery.tickOwnedCoinRuntime(npc, gameTime);
        CompoundTag nbt = npc.getPersistentData();
        long specialEnd = nbt.getLong(SPECIAL_END_TICK);
        // This single test covers both a special that was never started (0) and one that has
        // ended. Only a positive stamp triggers the teardown, so the keys, toggle and power
        // modifier are cleared once and later ticks just return.
        if (specialEnd <= gameTime) {
            if (specialEnd > 0L) {
                nbt.remove(SPECIAL_END_TICK);
                nbt.remove(SPECIAL_NEXT_SELF_DAMAGE_TICK);
                nbt.putBoolean(SorceryNbtKeys.toggled("Coin", AbilitySlot.SPECIAL), false);
                PowerModifierEngine.clearSource(npc, "coin_special");
            }
            return;
        }
        // While the special is active the NPC hurts itself every 100 ticks
        long nextSelfDamage = nbt.getLong(SPECIAL_NEXT_SELF_DAMAGE_TICK);
        // Example: activated at tick 1000, the first hit lands at 1100, then 1200 and 1300. At
        // 1400 the end check above returns first, so the special deals three hits in all.
        if (gameTime >= nextSelfDamage) {
            // Damage is scaled from a base of 1.0 through DamageHelper as sorcery damage rather
            // than being a flat value.
            float damage = DamageHelper.calculate(npc, 1.0D, DamageHelper.DamageType.SORCERY);
            AttackData.dealSelfDamage(npc, damage, "coin_special_self_damage", null);
            nbt.putLong(SPECIAL_NEXT_SELF_DAMAGE_TICK, gameTime + 100L);
        }
    }

    public static boolean shoot(LivingEntity npc, LivingEntity target) {
        // Fails with no side effects off the server or when there is no living target.
        if (!(npc.level() instanceof ServerLevel level) || target == null || !target.isAlive())
            return false;
        // The coin starts 0.12 below eye level and is aimed at 55% of the target's bounding-box
        // height.
        Vec3 start = npc.getEyePosition().add(0.0D, -0.12D, 0.0D);
        Vec3 aim = target.position().add(0.0D, target.getBbHeight() * 0.55D, 0.0D).subtract(start);
        // Stops normalize() from running on a near-zero vector when the start point sits on the
        // aim point.
        if (aim.lengthSqr() < 1.0E-6D)
            return false;
        recordSlot(npc, "PRIMARY", level.getGameTime());
        // The launch speed is fixed at 2.4 whatever the distance, so only the direction depends on
        // the target.
        Vec3 velocity = aim.normalize().scale(2.4D);
        CoinSorcery.addCoinProjectile(npc, start, velocity);
        playAnimation(level, npc, "coin_shot");
        level.playSound(null, npc.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 0.8F, 1.5F);
        level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), start.x, start.y, start.z, 16, 0.18D, 0.18D, 0.18D, 0.08D);
        return true;
    }

    public static boolean discharge(LivingEntity npc) {
        // Discharge needs at least two coins in flight.
        if (!(npc.level() instanceof ServerLevel level) || CoinSorcery.getCoinProjectiles(npc).size() < 2)
            return false;
        // The slot is written before execute runs, so it stays recorded even when execute returns
        // false.
        recordSlot(npc, "SECONDARY", level.getGameTime());
        return ExecuteCoinSecondaryProcedure.execute(npc, 0.7F, 10);
    }

    public static boolean recall(LivingEntity npc) {
        // Nothing is recorded or published unless CoinSorcery accepts the recall start.
        if (!(npc.level() instanceof ServerLevel level) || !CoinSorcery.startUtilityRecall(npc))
            return false;
        recordSlot(npc, "UTILITY", level.getGameTime());
        // Math.max(1.5D, 2.35D) always evaluates to 2.35 for the first field dimension.
        InteractionEngine.publishCustomIntent(npc, "coin_utility_recall", InteractionProfileId.FIELD_TRAP, InteractionIntentShape.field(Math.max(1.5D, 2.35D), 2.8D), 1.0F, 1.25F, 0.85F, 0.0F, 0.15F, 0.30F, 0.25F, 0.85F, 0.35F, 1, 0.65F, InteractionSceneType.PIN_IMPACT,
                Set.of(InteractionVerb.FIELD, InteractionVerb.ANCHOR, InteractionVerb.ABSORB, InteractionVerb.DEFLECT, InteractionVerb.REDIRECTABLE), 10);
        playAnimation(level, npc, "coin_utility_buff");
        level.playSound(null, npc.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 0.7F, 1.8F);
        return true;
    }

    public static boolean heal(LivingEntity npc) {
        // Refused at full health, so the heal never runs only to use up a slot.
        if (!(npc.level() instanceof ServerLevel level) || npc.getHealth() >= npc.getMaxHealth())
            return false;
        recordSlot(npc, "SUPPORTIVE_2", level.getGameTime());
        // Regeneration at amplifier 0 (level I) for 80 ticks.
        npc.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 80, 0, false, true, true));
        playAnimation(level, npc, "coin_heal");
        level.playSound(null, npc.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 0.7F, 1.0F);
        level.sendParticles(ParticleTypes.HEART, npc.getX(), npc.getY() + npc.getBbHeight() * 0.5D, npc.getZ(), 10, 0.3D, 0.3D, 0.3D, 0.08D);
        return true;
    }

    public static boolean activateSpecial(LivingEntity npc) {
        // A running special cannot be restarted or extended.
        if (!(npc.level() instanceof ServerLevel level) || isSpecialActive(npc, level.getGameTime()))
            return false;
        long now = level.getGameTime();
        recordSlot(npc, "SPECIAL", now);
        // The end stamp and the timed power modifier both use 400 ticks from the same now, and the
        // first self-damage is due 100 ticks in.
        npc.getPersistentData().putLong(SPECIAL_END_TICK, now + 400L);
        npc.getPersistentData().putLong(SPECIAL_NEXT_SELF_DAMAGE_TICK, now + 100L);
        npc.getPersistentData().putBoolean(SorceryNbtKeys.toggled("Coin", AbilitySlot.SPECIAL), true);
        PowerModifierEngine.setTimedModifier(npc, "coin_special", 30.0F, 400L, now);
        playAnimation(level, npc, "coin_special");
        level.playSound(null, npc.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 1.4F, 0.8F);
        level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), npc.getX(), npc.getY() + 1.0D, npc.getZ(), 80, 0.8D, 0.9D, 0.8D, 0.18D);
        return true;
    }

    public static boolean isSpecialActive(LivingEntity npc, long now) {
        // A strict greater-than, so on the end tick itself this reads inactive, matching tick's <=
        // test.
        return npc.getPersistentData().getLong(SPECIAL_END_TICK) > now;
    }

    /**
     * Unlike expiry in tick, this also clears all coins and runs whether or not a special is
     * active.
     */
    public static void cleanup(LivingEntity npc) {
        if (npc == null)
            return;
        CoinSorcery.clearAllCoins(npc);
        npc.getPersistentData().remove(SPECIAL_END_TICK);
        npc.getPersistentData().remove(SPECIAL_NEXT_SELF_DAMAGE_TICK);
        npc.getPersistentData().putBoolean(SorceryNbtKeys.toggled("Coin", AbilitySlot.SPECIAL), false);
        PowerModifierEngine.clearSource(npc, "coin_special");
    }

    private static void recordSlot(LivingEntity npc, String slot, long now) {
        // Both keys are overwritten on each use, so only the latest slot name and tick are kept.
        npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", slot);
        npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", now);
    }

    private static void playAnimation(ServerLevel level, LivingEntity npc, String animation) {
        // Sent to every player in the NPC's dimension, keyed by the entity id.
        PacketDistributor.sendToPlayersInDimension(level, new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage(animation, npc.getId(), false));
    }
}
