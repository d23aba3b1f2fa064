/*
 * A harmful mob effect with a colour and no tick behaviour of its own.
 */
package net.mcreator.kagurabachicraft.potion;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class MagatsumiMobEffect extends MobEffect {
	public MagatsumiMobEffect() {
		super(MobEffectCategory.HARMFUL, 0x3B1F4A);
	}
}
