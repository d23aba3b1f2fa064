package net.mcreator.kagurabachicraft.combat.effects;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

/**
 * Burning: the mod's BURNING effect with the tier as its amplifier. A higher tier burns harder each second; a weaker
 * burn never replaces a stronger one still running.
 */
public final class CombatBurningHelper {
	private CombatBurningHelper() {
	}

	public static void applyBurn(LivingEntity source, LivingEntity target, BurnTier tier, int durationTicks, String attackId) {
		// Null, dead and client-side targets are ignored.
		if (target == null || !target.isAlive() || target.level().isClientSide())
			return;
		// The amplifier is the tier's ordinal, from EMBER 0 to TWILIGHT 2. Source and attack id
		// are recorded only when addEffect reports a change, so a rejected burn keeps the earlier
		// burner.
		if (target.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.BURNING, durationTicks, tier.ordinal(), false, true))) {
			CompoundTag nbt = target.getPersistentData();
			nbt.putUUID("kbc_burn_source", source.getUUID());
			nbt.putString("kbc_burn_attack_id", attackId);
		}
	}

	public static int durationFromSeconds(BurnTier tier, int seconds) {
		// This is 20 ticks per second for any tier: 5 seconds gives 100 ticks.
		return seconds * 20;
	}

	/** Deals one second of the burn's damage, from whoever lit it. */
	public static void tickBurn(LivingEntity target, int amplifier) {
		// Amplifiers above the last tier count as TWILIGHT.
		BurnTier tier = BurnTier.values()[Math.min(amplifier, BurnTier.values().length - 1)];
		CompoundTag nbt = target.getPersistentData();
		// With no recorded burner, or a burner not loaded in this level, the tick deals nothing.
		if (!(target.level() instanceof ServerLevel level) || !nbt.hasUUID("kbc_burn_source"))
			return;
		if (level.getEntity(nbt.getUUID("kbc_burn_source")) instanceof LivingEntity source) {
			CompoundTag params = new CompoundTag();
			params.putBoolean("ignore_stability", true);
			AttackData.dealDamage(source, target, tier.damagePerSecond(), nbt.getString("kbc_burn_attack_id"), params);
		}
	}

	/** 0..1 for the client's burn shader: stronger tiers burn brighter, and the glow fades in the last two seconds. */
	public static float getClientShaderIntensity(MobEffectInstance burningEffect) {
		// The tier share is 1/3, 2/3 or 1. Under 40 ticks left it fades linearly, so TWILIGHT with
		// 20 ticks left gives 0.5.
		float tier = (burningEffect.getAmplifier() + 1) / (float) BurnTier.values().length;
		return Math.min(1.0F, tier) * Math.min(1.0F, burningEffect.getDuration() / 40.0F);
	}

	public enum BurnTier {
		/**
		 * Default durations are 3, 5 and 6 seconds.
		 */
		EMBER(60, 0.5F), FLAME_BONE(100, 1.0F), TWILIGHT(120, 1.5F);

		private final int defaultDurationTicks;
		private final float damagePerSecond;

		BurnTier(int defaultDurationTicks, float damagePerSecond) {
			this.defaultDurationTicks = defaultDurationTicks;
			this.damagePerSecond = damagePerSecond;
		}

		public int defaultDurationTicks() {
			return defaultDurationTicks;
		}

		public float damagePerSecond() {
			return damagePerSecond;
		}
	}
}
