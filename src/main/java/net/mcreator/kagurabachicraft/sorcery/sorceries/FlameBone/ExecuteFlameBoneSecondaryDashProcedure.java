/*
 * Runs the Flame Bone secondary dash, a server-side charge that detonates when it ends. execute
 * launches the player along their horizontal look direction and writes a dashing flag, a tick
 * counter, a blast radius and a raw damage value into the player's persistent NBT. onPlayerTick
 * passes each server-side post-tick to tick, which does nothing until that flag is set. tick then
 * trails particles and counts ticks until a wall, contact with a living entity or the time limit
 * calls endDash. endDash clears the flag and explodes at the player's current position, damaging,
 * burning and knocking back nearby non-allied entities.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.util.SorceryEffects;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.util.EffectUtils;
import net.mcreator.kagurabachicraft.util.PlayerAnimationUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ExecuteFlameBoneSecondaryDashProcedure {
    /**
     * The counter starts at 0, is incremented before the check and ends the dash only when it
     * exceeds this value, so a dash that hits nothing lasts until its 21st tick.
     */
    private static final int MAX_DASH_DURATION = 20;

    /**
     * The client-side check keeps every NBT change, collision test and damage call on the logical
     * server.
     */
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player != null && !player.level().isClientSide()) {
            tick(player);
        }
    }

    public static void execute(Player player) {
        if (player == null) return;

        PlayerAnimationUtils.playAnimation(player, "flame_bone_dash", true);
        double speed = 3.0;
        float explosionRadius = 5.0f;
        float damage = 8.0f;

        Vec3 lookVec = player.getLookAngle();
        if (player.level() instanceof ServerLevel serverLevel) {
            Vec3 start = player.position().add(0.0D, player.getBbHeight() * 0.55D, 0.0D);
            VfxDispatcher.between(serverLevel, VfxCue.HIYUKI_FLAME_DASH, player, null, start, start.add(lookVec.scale(Math.max(5.0D, speed * 20.0D))), 1.0f);
        }
        // Only the horizontal look components are scaled, so pitch shortens the dash rather than
        // lifting it: looking 60 degrees down gives about 1.5 horizontal speed, with a fixed 0.1
        // upward.
        ActorMovementRuntime.setVelocity(player, lookVec.x * speed, 0.1, lookVec.z * speed);
        // Clearing fall distance stops fall damage that built up before the dash from landing at
        // its end.
        player.fallDistance = 0.0f;

        player.level().playSound(null, player.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.PLAYERS, 1.5f, 1.0f);

        // The raw damage of 8 is stored and only scaled in endDash. The timer starts at 0, so the
        // first tick reads 1.
        CompoundTag nbt = player.getPersistentData();
        nbt.putBoolean(FlameBoneSorcery.FLAME_DASHING_KEY, true);
        nbt.putInt(FlameBoneSorcery.FLAME_DASH_TIMER_KEY, 0);
        nbt.putFloat(FlameBoneSorcery.FLAME_DASH_RADIUS_KEY, explosionRadius);
        nbt.putFloat(FlameBoneSorcery.FLAME_DASH_DAMAGE_KEY, damage);
    }

    public static void tick(Player player) {
        CompoundTag nbt = player.getPersistentData();
        // Without the flag, a player who is not dashing pays nothing beyond this lookup on every
        // tick.
        if (!nbt.getBoolean(FlameBoneSorcery.FLAME_DASHING_KEY)) return;

        if (player.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(
                    KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
                    player.getX(), player.getY() + 1.0, player.getZ(),
                    2, 0.3, 0.5, 0.3, 0.05
            );
        }

        // Inflating the player's box by 0.5 makes the dash end just before it would pass through
        // an entity.
        AABB collisionBox = player.getBoundingBox().inflate(0.5);
        List<Entity> collidingEntities = player.level().getEntities(player, collisionBox,
                e -> e instanceof LivingEntity && !e.is(player));
        int timer = nbt.getInt(FlameBoneSorcery.FLAME_DASH_TIMER_KEY) + 1;
        nbt.putInt(FlameBoneSorcery.FLAME_DASH_TIMER_KEY, timer);
        // Any one of the three conditions ends the dash. A horizontal collision ends it on the
        // tick the player stops against a wall.
        if (player.horizontalCollision || !collidingEntities.isEmpty() || timer > MAX_DASH_DURATION) {
            endDash(player);
        }
    }

    private static void endDash(Player player) {
        CompoundTag nbt = player.getPersistentData();
        // tick only calls this while the flag is set, so this check matters only for other
        // callers.
        if (!nbt.contains(FlameBoneSorcery.FLAME_DASHING_KEY)) return;

        nbt.remove(FlameBoneSorcery.FLAME_DASHING_KEY);
        // The radius and damage keys stay in NBT; the next execute overwrites them before they are
        // read again.
        nbt.remove(FlameBoneSorcery.FLAME_DASH_TIMER_KEY);
        float radius = nbt.getFloat(FlameBoneSorcery.FLAME_DASH_RADIUS_KEY);
        // Damage is scaled by the player's stats at detonation, not at launch.
        float damage = DamageHelper.calculate(player, nbt.getFloat(FlameBoneSorcery.FLAME_DASH_DAMAGE_KEY), DamageHelper.DamageType.SORCERY);

        LevelAccessor world = player.level();
        Vec3 endPos = player.position();

        // SFX: Explosion Sound
        world.playSound(null, BlockPos.containing(endPos), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 1.5f, 1.0f);

        // VFX
        if (world instanceof ServerLevel serverLevel) {
            VfxDispatcher.at(serverLevel, VfxCue.HIYUKI_FLAME_BURST, player, endPos.add(0.0D, 1.0D, 0.0D), 1.25f);
            serverLevel.sendParticles(
                    ParticleTypes.EXPLOSION_EMITTER,
                    endPos.x, endPos.y + 1.0, endPos.z,
                    1, 0.0, 0.0, 0.0, 0.0
            );

            // With the stored radius of 5, this spawns 5 lava particles spread 2.5 blocks
            // horizontally. The flame burst below spawns 15 particles.
            serverLevel.sendParticles(
                    ParticleTypes.LAVA,
                    endPos.x, endPos.y + 1.0, endPos.z,
                    (int)(radius * 1.0f), radius * 0.5, 0.5, radius * 0.5, 0.5
            );
            serverLevel.sendParticles(
                    KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
                    endPos.x, endPos.y + 1.0, endPos.z,
                    (int)(radius * 3.0f), radius * 0.7, 0.7, radius * 0.7, 0.1
            );
        }
        EffectUtils.createDirectedFallingBlockEffect(
                world, endPos, Vec3.ZERO,
                radius, 1.2, 2.0, 0.6, 1.0f, 40, player
        );

        // The area is an axis-aligned cube reaching radius blocks each way (10 wide for radius 5),
        // so entities near its corners are hit beyond the radius.
        AABB area = new AABB(endPos, endPos).inflate(radius);
        List<LivingEntity> targets = world.getEntitiesOfClass(LivingEntity.class, area,
                e -> e.isAlive() && !e.is(player) && !player.isAlliedTo(e));

        for (LivingEntity target : targets) {
            AttackData.dealDamage(player, target, damage, "flame_bone_dash", null);
            CombatBurningHelper.applyBurn(player, target, CombatBurningHelper.BurnTier.FLAME_BONE, 145, "flame_bone_dash");
            // Knockback points straight away from the blast centre, so entities on opposite sides
            // are pushed apart.
            Vec3 knockbackDir = target.position().subtract(endPos).normalize();

            SorceryEffects.applyKnockback(
                    target,
                    knockbackDir,
                    1.4, 0.6, null, 0.0f
            );
        }
    }
}
