/*
 * Gates info logging on a global flag or a per-category enabled set, and separately keeps a set of
 * player UUIDs that are toggled on and off with a chat confirmation. Each logged line is the
 * category's name in brackets followed by String.format applied to the format and args.
 */
package net.mcreator.kagurabachicraft.util;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Debug logging for Kagurabachi Craft: per-player debug mode, a global debug mode and log categories.
 * A category's lines reach the log while the category is enabled or global debug mode is on.
 */
public class KagurabachiLogger {
	public enum Category {
		/**
		 * Each category pairs a display name with a § colour code.
		 */
		AI("AI", "§b");

		private final String name;
		private final String color;

		Category(String name, String color) {
			this.name = name;
			this.color = color;
		}

		public String getName() {
			return name;
		}

		public String getColor() {
			return color;
		}
	}

	private static final Logger LOGGER = LogManager.getLogger("KagurabachiCraft");
	/**
	 * A plain HashSet of UUIDs; membership decides which way toggleDebugFor flips a player.
	 */
	private static final Set<UUID> DEBUG_PLAYERS = new HashSet<>();
	/**
	 * Starts empty, so with global mode off nothing is logged until a category is enabled.
	 */
	private static final Set<Category> ENABLED_CATEGORIES = EnumSet.noneOf(Category.class);
	private static boolean globalDebugMode = false;

	public static void info(Category category, String format, Object... args) {
		// The message is only formatted when it will be logged, so disabled categories skip
		// String.format entirely.
		if (globalDebugMode || isCategoryEnabled(category))
			LOGGER.info("[{}] {}", category.getName(), String.format(format, args));
	}

	public static boolean isCategoryEnabled(Category category) {
		return ENABLED_CATEGORIES.contains(category);
	}

	public static void enableCategory(Category category) {
		ENABLED_CATEGORIES.add(category);
	}

	public static void disableCategory(Category category) {
		ENABLED_CATEGORIES.remove(category);
	}

	public static boolean isGlobalDebugMode() {
		return globalDebugMode;
	}

	public static void setGlobalDebugMode(boolean enabled) {
		globalDebugMode = enabled;
	}

	public static void toggleDebugFor(ServerPlayer player) {
		if (DEBUG_PLAYERS.contains(player.getUUID()))
			disableDebugFor(player);
		else
			enableDebugFor(player);
	}

	public static void enableDebugFor(ServerPlayer player) {
		DEBUG_PLAYERS.add(player.getUUID());
		player.sendSystemMessage(Component.literal("§a[KBC] Debug mode: §aENABLED"));
	}

	public static void disableDebugFor(ServerPlayer player) {
		DEBUG_PLAYERS.remove(player.getUUID());
		player.sendSystemMessage(Component.literal("§a[KBC] Debug mode: §cDISABLED"));
	}
}
