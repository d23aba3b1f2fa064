// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses; regeneration heals, the rest only mark their holder.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
	public static final Holder<MobEffect> MOVEMENT_SLOWDOWN = of(MobEffectCategory.HARMFUL, "slowness");
	public static final Holder<MobEffect> DIG_SLOWDOWN = of(MobEffectCategory.HARMFUL, "mining_fatigue");
	public static final Holder<MobEffect> DAMAGE_BOOST = of(MobEffectCategory.BENEFICIAL, "strength");
	public static final Holder<MobEffect> WEAKNESS = of(MobEffectCategory.HARMFUL, "weakness");
	public static final Holder<MobEffect> BLINDNESS = of(MobEffectCategory.HARMFUL, "blindness");
	public static final Holder<MobEffect> SLOW_FALLING = of(MobEffectCategory.BENEFICIAL, "slow_falling");
	public static final Holder<MobEffect> INVISIBILITY = of(MobEffectCategory.BENEFICIAL, "invisibility");
	public static final Holder<MobEffect> MOVEMENT_SPEED = of(MobEffectCategory.BENEFICIAL, "speed");
	public static final Holder<MobEffect> ABSORPTION = of(MobEffectCategory.BENEFICIAL, "absorption");
	public static final Holder<MobEffect> REGENERATION = Holder.direct(new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
		@Override
		public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
			int interval = 50 >> amplifier;
			return interval <= 0 || duration % interval == 0;
		}

		@Override
		public boolean applyEffectTick(LivingEntity entity, int amplifier) {
			if (entity.getHealth() < entity.getMaxHealth())
				entity.heal(1.0F);
			return true;
		}

		@Override
		public String toString() {
			return "regeneration";
		}
	});

	private MobEffects() {
	}

	private static Holder<MobEffect> of(MobEffectCategory category, String name) {
		// These do nothing and have colour 0; in Minecraft, slowness for example lowers movement
		// speed through an attribute modifier.
		return Holder.direct(new MobEffect(category, 0) {
			@Override
			public String toString() {
				return name;
			}
		});
	}
}
