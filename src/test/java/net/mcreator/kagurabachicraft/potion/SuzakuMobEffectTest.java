/*
 * Gives the player weakness, Magatsumi, strength and then Suzaku, and ticks 40 times. Suzaku must
 * have added regeneration at SuzakuMobEffect.REGEN_AMPLIFIER and removed weakness, while Magatsumi
 * and strength stay.
 */
package net.mcreator.kagurabachicraft.potion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class SuzakuMobEffectTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	@Test
	void keepsRegenerationAndRemovesHarmfulEffectsButMagatsumi() throws Exception {
		ExampleHost host = Hosts.started();
		host.player.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200));
		host.player.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.MAGATSUMI, 200));
		host.player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 200));
		// Suzaku lasts 100 ticks at amplifier 0, with ambient and particles off and the icon on,
		// so it is still running when checked after 40 ticks.
		host.player.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.SUZAKU, 100, 0, false, false, true));

		host.run("tick 40");

		assertEquals(SuzakuMobEffect.REGEN_AMPLIFIER, host.player.getEffect(MobEffects.REGENERATION).getAmplifier());
		assertFalse(host.player.hasEffect(MobEffects.WEAKNESS));
		assertTrue(host.player.hasEffect(KagurabachiCraftModMobEffects.MAGATSUMI));
		// Strength is a beneficial effect, so it must survive alongside Magatsumi.
		assertTrue(host.player.hasEffect(MobEffects.DAMAGE_BOOST));
		// Copies the active effects first, because removing effects while iterating the live
		// collection would throw ConcurrentModificationException.
		List.copyOf(host.player.getActiveEffects()).forEach(effect -> host.player.removeEffect(effect.getEffect()));
	}
}
