/*
 * A harmful mob effect that hands each burn tick to CombatBurningHelper.tickBurn along with its
 * amplifier.
 */
package net.mcreator.kagurabachicraft.potion;

import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class BurningMobEffect extends MobEffect {
	public BurningMobEffect() {
		super(MobEffectCategory.HARMFUL, 0xFF6A00);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		// The effect ticks only when the remaining duration is a multiple of 20, about once a
		// second. An effect with 100 ticks left burns at 100, 80, 60, 40 and 20.
		return duration % 20 == 0;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		CombatBurningHelper.tickBurn(entity, amplifier);
		// Returning true keeps the effect active after each burn tick.
		return true;
	}
}
