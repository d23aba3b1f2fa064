package net.mcreator.kagurabachicraft.ui;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Keeps the stats the player's UI shows in step with the player: here its movement speed after a buff changed. */
public final class PlayerStatsUpdater {
	private PlayerStatsUpdater() {
	}

	public static void refreshSpeedEffect(ServerPlayer player) {
		// The attribute value includes every active modifier, so call this after a speed buff
		// changes.
		player.getPersistentData().putDouble("kbc_stats_movement_speed", player.getAttributeValue(Attributes.MOVEMENT_SPEED));
	}
}
