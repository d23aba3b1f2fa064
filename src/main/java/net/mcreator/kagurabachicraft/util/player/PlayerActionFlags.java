/*
 * Stores lockouts in a compound under the player's persistent data, with one nested compound per
 * source name holding an end tick per action name. Clearing a source drops its whole nested
 * compound, and a check scans every source.
 */
package net.mcreator.kagurabachicraft.util.player;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;

/** Lockouts of a player's actions, per source and action, each until a game tick. An action is allowed while no source blocks it. */
public final class PlayerActionFlags {
	private static final String KEY = "kbc_player_action_blocks";

	private PlayerActionFlags() {
	}

	public static void blockForTicks(Player player, PlayerAction action, PlayerActionBlockSource source, int ticks) {
		CompoundTag blocks = player.getPersistentData().getCompound(KEY);
		CompoundTag bySource = blocks.getCompound(source.name());
		// Math.max keeps the later end tick, so a shorter new lockout never shortens an existing
		// one; blocked until 150, a call at tick 100 for 20 ticks leaves 150.
		bySource.putLong(action.name(), Math.max(bySource.getLong(action.name()), player.level().getGameTime() + ticks));
		blocks.put(source.name(), bySource);
		player.getPersistentData().put(KEY, blocks);
	}

	public static void blockAllForTicks(Player player, PlayerActionBlockSource source, int ticks) {
		for (PlayerAction action : PlayerAction.values())
			blockForTicks(player, action, source, ticks);
	}

	public static void clearAllBlocked(Player player, PlayerActionBlockSource source) {
		CompoundTag blocks = player.getPersistentData().getCompound(KEY);
		blocks.remove(source.name());
		player.getPersistentData().put(KEY, blocks);
	}

	public static boolean isAllowed(Player player, PlayerAction action) {
		CompoundTag blocks = player.getPersistentData().getCompound(KEY);
		long now = player.level().getGameTime();
		for (String source : blocks.getAllKeys())
			if (blocks.getCompound(source).getLong(action.name()) > now)
				return false;
		return true;
	}
}
