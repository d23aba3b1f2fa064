/*
 * Applies gravity-style crowd control to a living target: a Slowness effect, a short dash-and-jump
 * block when the target is a player, and a forced downward velocity with most horizontal speed
 * removed. applyContinuousPressure adds a little more fall speed on each call, up to a cap.
 * applyGravityCrush sets the fall speed outright in a single call. applyPrimaryControl feeds the
 * primary-technique config values into applyContinuousPressure. Both pressure methods do nothing
 * when the target is null or when SumikaRuntime.blocksDirectSorceryEffect reports a block for that
 * attacker and attack id.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Shared Kurotsuchi combat helpers.
 */
public final class KurotsuchiCombatHelper {
    private KurotsuchiCombatHelper() {}

    /** Damage parameters shared by Kurotsuchi techniques. */
    public static CompoundTag techniqueDamageParams() {
        // A new tag is built on each call, so a caller can add keys without affecting other
        // techniques.
        CompoundTag params = new CompoundTag();
        params.putFloat("stability_multiplier", KurotsuchiConfig.TECHNIQUE_STABILITY_MULTIPLIER);
        return params;
    }

    public static void applyContinuousPressure(@Nullable LivingEntity attacker, LivingEntity target, String attackId, int slowTicks, int slowAmp, int staggerTicks, double downAccel, double maxDownSpeed) {
        if (target == null || SumikaRuntime.blocksDirectSorceryEffect(target, attacker, attackId)) return;
        // The ambient and visible flags are both false, which hides the effect's particles;
        // applyGravityCrush below uses the default, visible form instead.
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, slowTicks, slowAmp, false, false));
        applyMobilityPressure(target, staggerTicks);
        // Downward speeds are negative, so Math.max acts as a floor: at y -0.2 with downAccel 0.34
        // the result is -0.54, but at y -1.4 the sum -1.74 is clamped to maxDownSpeed -1.55.
        double y = Math.max(maxDownSpeed, target.getDeltaMovement().y - downAccel);
        // Horizontal speed keeps 72% on every call, so repeated pulses steadily bleed it off.
        ActorMovementRuntime.setVelocity(target, target.getDeltaMovement().x * 0.72D, y, target.getDeltaMovement().z * 0.72D);
        // Resetting fall distance keeps this forced descent from adding up into fall damage.
        target.fallDistance = 0.0F;
        // Marking the entity makes the server send the new velocity to clients.
        target.hurtMarked = true;
    }

    public static void applyPrimaryControl(LivingEntity target, int slowTicks, int slowAmp) {
        applyContinuousPressure(null, target, "kurotsuchi_gravity_pressure", slowTicks, slowAmp, KurotsuchiConfig.PRIMARY_STUN_TICKS,
                KurotsuchiConfig.PRIMARY_DOWNWARD_ACCELERATION, KurotsuchiConfig.PRIMARY_MAX_DOWNWARD_SPEED);
    }

    public static void applyGravityCrush(@Nullable LivingEntity attacker, LivingEntity target, String attackId, int slowTicks, int slowAmp, int stunTicks, double downward) {
        if (target == null || SumikaRuntime.blocksDirectSorceryEffect(target, attacker, attackId)) return;
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, slowTicks, slowAmp));
        applyMobilityPressure(target, stunTicks);
        // Unlike continuous pressure, y is set straight to downward with no acceleration or clamp,
        // and only 8% of horizontal speed is kept.
        ActorMovementRuntime.setVelocity(target, target.getDeltaMovement().x * 0.08D, downward, target.getDeltaMovement().z * 0.08D);
        target.fallDistance = 0.0F;
        target.hurtMarked = true;
    }

    public static void applyMobilityPressure(LivingEntity target, int ticks) {
        // Non-player targets are skipped here because the action flags only exist for players; a
        // tick count of zero or less blocks nothing.
        if (!(target instanceof Player player)) return;
        if (ticks > 0) {
            PlayerActionFlags.blockForTicks(player, PlayerAction.DASH, PlayerActionBlockSource.KUROTSUCHI_PRESSURE, ticks);
            PlayerActionFlags.blockForTicks(player, PlayerAction.JUMP, PlayerActionBlockSource.KUROTSUCHI_PRESSURE, ticks);
        }
    }
}
