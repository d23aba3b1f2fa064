/*
 * Turns on the Coin regeneration on the server. It applies regeneration with CoinConfig's duration
 * and level, then sends the heal animation to the dimension, plays a chime and shows heart
 * particles.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** Coin supportive 2: the regeneration toggle turning on; CoinSorcery keeps it refreshed (player twin of NPCCoinTechniques.heal). */
public class ExecuteCoinSupportive2Procedure {
	public static void execute(Player player) {
		// A null player or a client-side level ends the call; nothing here checks SE or a
		// cooldown.
		if (player == null || !(player.level() instanceof ServerLevel level))
			return;
		// The three flags are ambient false, visible particles true and show icon true. The
		// amplifier comes straight from SUPPORTIVE_2_REGEN_LEVEL, where 0 means Regeneration I.
		player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, CoinConfig.SUPPORTIVE_2_REGEN_DURATION_TICKS, CoinConfig.SUPPORTIVE_2_REGEN_LEVEL, false, true, true));
		PacketDistributor.sendToPlayersInDimension(level, new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("coin_heal", player.getId(), false));
		level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.7F, 1.0F);
		// Ten hearts appear at half the bounding-box height, spread 0.3 blocks per axis.
		level.sendParticles(ParticleTypes.HEART, player.getX(), player.getY() + player.getBbHeight() * 0.5D, player.getZ(), 10, 0.3D, 0.3D, 0.3D, 0.08D);
	}
}
