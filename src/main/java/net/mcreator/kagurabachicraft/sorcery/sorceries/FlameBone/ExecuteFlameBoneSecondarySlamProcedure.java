/*
 * Performs the Flame Bone secondary slam, an instant blast centred on the player's current
 * position. It plays the fall animation, then explosion sounds, burst visuals and downward
 * falling-block debris. It records the slam's radius, position and a count of 20 in the player's
 * persistent NBT. Every living, non-allied entity in range is then damaged, set burning and
 * knocked outward. Unlike the dash, it keeps no state between ticks itself and finishes in one
 * call.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.util.SorceryEffects;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.util.EffectUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class ExecuteFlameBoneSecondarySlamProcedure {
    public static void execute(Player player) {
        if (player == null) return;

        float radius = 6.0f;
        // Damage is scaled once at cast time from a base of 8, and every target in this slam gets
        // the same value.
        float damage = DamageHelper.calculate(player, 8.0, DamageHelper.DamageType.SORCERY);

        LevelAccessor world = player.level();
        Vec3 slamPos = player.position();
        BlockPos centerPos = BlockPos.containing(slamPos);


        // On the client the animation is applied locally.
        if (player.level().isClientSide()) {
            SetupAnimationsHandler.setAnimationClientside(player, "fall1", false);
        }
        // On the server, every player in the dimension is told to play it on this entity.
        if (player instanceof ServerPlayer) {
            PacketDistributor.sendToPlayersInDimension(
                    (ServerLevel) player.level(),
                    new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("fall1", player.getId(), false)
            );
        }
        world.playSound(null, centerPos, SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5f, 0.8f);
        world.playSound(null, centerPos, SoundEvents.WITHER_HURT, SoundSource.PLAYERS, 1.2f, 1.0f);

        if (world instanceof ServerLevel serverLevel) {
            VfxDispatcher.at(serverLevel, VfxCue.HIYUKI_FLAME_BURST, player, slamPos, 1.4f);
            // With radius 6, this spawns 6 lava particles and then 24 flame particles, spread 3.6
            // and 4.8 blocks on each axis.
            serverLevel.sendParticles(ParticleTypes.LAVA, slamPos.x, slamPos.y, slamPos.z, (int)(radius * 1.0f), radius * 0.6, radius * 0.6, radius * 0.6, 0.5);
            serverLevel.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), slamPos.x, slamPos.y, slamPos.z, (int)(radius * 4.0f), radius * 0.8, radius * 0.8, radius * 0.8, 0.2);
            // Debris is thrown along a straight-down direction, so the effect reads as an impact
            // into the ground.
            EffectUtils.createDirectedFallingBlockEffect(world, slamPos, new Vec3(0, -1, 0), radius, radius * 0.8, 0.6, 0.5, 2.0f, 20, player);
        }

        CompoundTag nbt = player.getPersistentData();
        // The tick count, radius and slam centre go under the secondary-slam keys. The position is
        // stored as separate doubles, so it keeps the exact position, not the block position.
        nbt.putInt(FlameBoneSorcery.SECONDARY_SLAM_EFFECT_TICKS_KEY, 20);
        nbt.putFloat(FlameBoneSorcery.SECONDARY_SLAM_RADIUS_KEY, radius);
        nbt.putDouble(FlameBoneSorcery.SECONDARY_SLAM_X_KEY, slamPos.x);
        nbt.putDouble(FlameBoneSorcery.SECONDARY_SLAM_Y_KEY, slamPos.y);
        nbt.putDouble(FlameBoneSorcery.SECONDARY_SLAM_Z_KEY, slamPos.z);

        // A cube reaching 6 blocks each way (12 wide), including 6 blocks above and below the
        // player, so targets at its corners lie beyond the radius.
        AABB area = new AABB(
                slamPos.subtract(radius, radius, radius),
                slamPos.add(radius, radius, radius)
        );

        List<LivingEntity> targets = world.getEntitiesOfClass(
                LivingEntity.class,
                area,
                e -> e.isAlive() && !e.is(player) && !player.isAlliedTo(e)
        );

        for (LivingEntity target : targets) {
            AttackData.dealDamage(player, target, damage, "flame_bone_slam", null);
            CombatBurningHelper.applyBurn(player, target, CombatBurningHelper.BurnTier.FLAME_BONE, 150, "flame_bone_slam");

            // The direction runs from the slam centre to each target, pushing everyone outward,
            // with a smaller push than the dash explosion's.
            Vec3 knockbackDir = target.position().subtract(slamPos).normalize();
            SorceryEffects.applyKnockback(target, knockbackDir, 1.2, 0.5, null, 0.0f);
        }
    }
}
