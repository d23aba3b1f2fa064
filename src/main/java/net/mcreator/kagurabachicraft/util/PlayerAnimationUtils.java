/*
 * Sends animation messages carrying the animation name, the player's entity id and an override
 * flag to every player in the dimension. A cancel request stores a target game tick in persistent
 * data, and the tick handler later sends an empty animation with override.
 */
package net.mcreator.kagurabachicraft.util;

import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** The server's side of player animations: sends them to the players in the dimension, and stops one after some ticks. */
@EventBusSubscriber
public final class PlayerAnimationUtils {
	private static final String CANCEL_TICK = "kbc_animation_cancel_tick";

	private PlayerAnimationUtils() {
	}

	public static void playAnimation(Player player, String animation, boolean override) {
		if (player.level() instanceof ServerLevel level)
			PacketDistributor.sendToPlayersInDimension(level, new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage(animation, player.getId(), override));
	}

	public static void requestCancelAfterTicks(Player player, int ticks) {
		player.getPersistentData().putLong(CANCEL_TICK, player.level().getGameTime() + ticks);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		long cancelTick = player.getPersistentData().getLong(CANCEL_TICK);
		// A missing key reads as 0, which this check treats as no pending cancel; a request at
		// tick 200 for 10 ticks stops the animation on the first tick at or after 210.
		if (cancelTick > 0L && player.level().getGameTime() >= cancelTick) {
			player.getPersistentData().remove(CANCEL_TICK);
			playAnimation(player, "", true);
		}
	}
}
