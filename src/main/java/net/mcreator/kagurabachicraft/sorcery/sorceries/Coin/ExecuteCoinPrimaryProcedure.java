/*
 * Throws one coin on the server. It removes a coin from the player first, then spawns a coin
 * projectile just below eye level along the look vector. It then sends the throw animation to the
 * dimension, plays a chime and shows thunder particles at the spawn point.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

/** Coin primary: throws one 10-yen coin along the look direction (player twin of NPCCoinTechniques.shoot). */
public class ExecuteCoinPrimaryProcedure {
	public static void execute(Player player) {
		// A null player or a client-side level ends the call at once.
		if (player == null || !(player.level() instanceof ServerLevel level))
			return;
		// The coin is taken before anything spawns. With no coin left, the player only gets a chat
		// message and no projectile, sound or animation follows.
		if (!CoinSorcery.findAndRemoveCoin(player)) {
			player.sendSystemMessage(Component.literal("§cNo coins to throw!"));
			return;
		}
		// The spawn point sits 0.12 blocks below the eyes, and the particles reuse the same point.
		Vec3 start = player.getEyePosition().add(0.0D, -0.12D, 0.0D);
		// The velocity is the unit look vector scaled by PRIMARY_PROJECTILE_SPEED, so the speed
		// does not depend on pitch.
		CoinSorcery.addCoinProjectile(player, start, player.getLookAngle().scale(CoinConfig.PRIMARY_PROJECTILE_SPEED));
		// The animation message goes to every player in the dimension, not only those nearby.
		PacketDistributor.sendToPlayersInDimension(level, new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("coin_shot", player.getId(), false));
		level.playSound(null, player.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 0.8F, 1.5F);
		// Sends 16 thunder particles spread 0.18 blocks per axis around the spawn point, with
		// speed 0.08.
		level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), start.x, start.y, start.z, 16, 0.18D, 0.18D, 0.18D, 0.08D);
	}
}
