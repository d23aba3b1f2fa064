package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class FlameBoneProcedureHelper {
	private FlameBoneProcedureHelper() {
	}

	/** Takes the SE of a cast; false when the player has too little (creative pays nothing). */
	public static boolean consumeSe(ServerPlayer player, double cost) {
		// Creative players are checked first, so their SE is never changed or synced.
		if (player.isCreative())
			return true;
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		// SE exactly equal to the cost is enough. For example, 50 SE against a cost of 50 leaves
		// 0.
		if (vars.currentSE < cost)
			return false;
		vars.currentSE -= cost;
		// The sync runs only after an actual deduction.
		vars.syncPlayerVariables(player);
		return true;
	}

	public static void playFailSound(ServerPlayer player) {
		player.level().playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.6f, 1.4f);
	}

	/** The cast branch (tap or charge) is ready again at readyAt; the HUD previews the tap cooldown after a tap. */
	public static void setBranchCooldown(ServerPlayer player, FlameBoneSorcery sorcery, AbilitySlot slot, long readyAt, boolean chargeCast) {
		// Each branch has its own key, so a tap cooldown never blocks a charge cast, and a charge
		// cooldown never blocks a tap.
		player.getPersistentData().putLong(chargeCast ? sorcery.getChargeCooldownKey(slot) : sorcery.getTapCooldownKey(slot), readyAt);
		if (chargeCast)
			sorcery.clearTapCooldownPreview(player, slot);
		else
			sorcery.showTapCooldownPreview(player, slot);
	}
}
