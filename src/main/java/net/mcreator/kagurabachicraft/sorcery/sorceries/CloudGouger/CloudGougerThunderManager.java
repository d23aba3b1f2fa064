package net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

/**
 * The player's thunder charges (0..5) for the Cloud Gouger secondary: the count left at the last use, plus one per
 * regeneration interval since then. A pool never used is full. Creative and an Enten-copied Cloud Gouger spend none.
 */
public final class CloudGougerThunderManager {
	private CloudGougerThunderManager() {
	}

	public static int getCharges(Player player) {
		CompoundTag nbt = player.getPersistentData();
		if (!nbt.contains(CloudGougerConfig.THUNDER_CHARGES_KEY))
			return CloudGougerConfig.MAX_THUNDER_CHARGES;
		// For example, with 2 charges left at tick 1000 and the time now at tick 1250, 250 / 80
		// gives 3 regenerated charges, so 5 after the cap. The max() turns a negative elapsed time
		// into zero.
		long regenerated = Math.max(0L, player.level().getGameTime() - nbt.getLong(CloudGougerConfig.THUNDER_LAST_USE_KEY)) / CloudGougerConfig.THUNDER_REGEN_INTERVAL_TICKS;
		return (int) Math.min(CloudGougerConfig.MAX_THUNDER_CHARGES, nbt.getInt(CloudGougerConfig.THUNDER_CHARGES_KEY) + regenerated);
	}

	public static void setCharges(Player player, int charges) {
		CompoundTag nbt = player.getPersistentData();
		nbt.putInt(CloudGougerConfig.THUNDER_CHARGES_KEY, Mth.clamp(charges, 0, CloudGougerConfig.MAX_THUNDER_CHARGES));
		// Stamping the time restarts the interval, so any part of an interval already accrued is
		// lost.
		nbt.putLong(CloudGougerConfig.THUNDER_LAST_USE_KEY, player.level().getGameTime());
		sendHudUpdate(player);
	}

	public static boolean hasCharges(Player player, int amount) {
		return bypasses(player) || getCharges(player) >= amount;
	}

	public static boolean consumeCharges(Player player, int amount) {
		// Creative players and Enten copies keep their stored count unchanged.
		if (bypasses(player))
			return true;
		if (getCharges(player) < amount)
			return false;
		setCharges(player, getCharges(player) - amount);
		return true;
	}

	/** The charge count on the player's action bar. */
	public static void sendHudUpdate(Player player) {
		if (player instanceof ServerPlayer serverPlayer)
			serverPlayer.sendSystemMessage(Component.literal("§eThunder " + getCharges(player) + "/" + CloudGougerConfig.MAX_THUNDER_CHARGES), true);
	}

	private static boolean bypasses(Player player) {
		return player.isCreative() || player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY);
	}
}
