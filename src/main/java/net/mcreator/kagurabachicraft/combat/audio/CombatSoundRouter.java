/*
 * Wrappers around Level.playSound, each mapping one combat sound to a vanilla sound event, with
 * volume, pitch and source chosen by the caller.
 */
package net.mcreator.kagurabachicraft.combat.audio;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/** The sounds of combat, in one place. */
public final class CombatSoundRouter {
	private CombatSoundRouter() {
	}

	public static void playSwordSweep(Level level, BlockPos pos, float volume, float pitch, SoundSource source) {
		// A null player makes a server-side call play the sound to every nearby client, the one
		// who caused it included.
		level.playSound(null, pos, SoundEvents.PLAYER_ATTACK_SWEEP, source, volume, pitch);
	}

	public static void playElectricCharge(Level level, BlockPos pos, float volume, float pitch, SoundSource source) {
		level.playSound(null, pos, SoundEvents.BEACON_ACTIVATE, source, volume, pitch);
	}

	public static void playThunderImpact(Level level, BlockPos pos, float volume, float pitch, SoundSource source) {
		level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_THUNDER, source, volume, pitch);
	}
}
