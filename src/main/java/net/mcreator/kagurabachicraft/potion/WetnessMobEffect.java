package net.mcreator.kagurabachicraft.potion;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

// Soaked: Cloud Gouger's thunder hits wet targets harder and chains to them, then dries them.
public class WetnessMobEffect extends MobEffect {
	public WetnessMobEffect() {
		super(MobEffectCategory.HARMFUL, 0x3F76E4);
	}

	/**
	 * True while the entity has the wetness effect, at any amplifier or duration left.
	 */
	public static boolean isWet(LivingEntity entity) {
		return entity.hasEffect(KagurabachiCraftModMobEffects.WETNESS);
	}

	/**
	 * Removes the effect outright, whatever time remains.
	 */
	public static void removeWetness(LivingEntity entity) {
		entity.removeEffect(KagurabachiCraftModMobEffects.WETNESS);
	}
}
