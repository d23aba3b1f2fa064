package net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * Adaptation: a player with the Adaptation sorcery adapts to crowd control. A status still running is not applied
 * again, and after enough contacts with one phenomenon the player ignores it for good.
 */
public final class AdaptationRuntime {
	public static final String ID = "Adaptation";
	public static final int CONTACTS_TO_ADAPT = 3;
	private static final String EXPOSURE = "kbc_adaptation_exposure_";

	private AdaptationRuntime() {
	}

	public static boolean isAdaptationSelected(LivingEntity entity) {
		return entity instanceof Player player && ID.equals(player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType);
	}

	/**
	 * Non-Adaptation targets are never spared. A status is skipped while its earlier exposure tick
	 * is still ahead of now, or once the phenomenon has reached three contacts.
	 */
	public static boolean shouldIgnoreStatusApplication(LivingEntity target, String statusId, String phenomenonId) {
		if (!isAdaptationSelected(target))
			return false;
		return target.getPersistentData().getLong(EXPOSURE + statusId) > target.level().getGameTime()
				|| AdaptationPhenomenonTracker.contacts(target, phenomenonId) >= CONTACTS_TO_ADAPT;
	}

	/**
	 * untilTick is an absolute game tick and is written only for Adaptation users.
	 */
	public static void markStatusExposure(Player player, String statusId, long untilTick) {
		if (isAdaptationSelected(player))
			player.getPersistentData().putLong(EXPOSURE + statusId, untilTick);
	}
}
