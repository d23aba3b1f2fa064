/*
 * Builds the names of persistent-data keys for every sorcery. Per-sorcery keys come from state as
 * kbc_<sorceryId>_<name>. Per-slot keys pass through the private slot helper, which adds the
 * lowercased slot name. Most constants are prebuilt through state. The NPC signature and Samura
 * keys are literal strings: they share the kbc_ prefix but take no sorcery id, so changing state
 * does not rename them.
 */
package net.mcreator.kagurabachicraft.sorcery;

import java.util.Locale;

import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;

/** Names of the sorcery keys in an entity's persistent data. */
public final class SorceryNbtKeys {
	/**
	 * Built through state, e.g. state("CloudGouger", "stunned_until_tick") gives
	 * kbc_CloudGouger_stunned_until_tick. Renaming a sorcery id therefore renames its keys, and
	 * values saved under the old name are no longer found.
	 */
	public static final String CLOUD_GOUGER_STUNNED_UNTIL_TICK = state("CloudGouger", "stunned_until_tick");
	public static final String COIN_STUNNED = state("Coin", "stunned");
	public static final String COIN_STUNNED_UNTIL_TICK = state("Coin", "stunned_until_tick");
	public static final String COIN_UTILITY_AUTO_LAUNCH_COOLDOWN_UNTIL_TICK = state("Coin", "utility_auto_launch_cooldown_until_tick");
	public static final String ENTEN_FISH_OWNER_UUID = state("Enten", "fish_owner_uuid");
	public static final String ENTEN_FISH_LIFETIME_TICKS = state("Enten", "fish_lifetime_ticks");
	public static final String ENTEN_KURO_FISH_COUNT = state("Enten", "kuro_fish_count");
	public static final String ENTEN_IS_NISHIKI_DECORATION_FISH = state("Enten", "is_nishiki_decoration_fish");
	public static final String ENTEN_NISHIKI_BUFF_END_TICK = state("Enten", "nishiki_buff_end_tick");
	public static final String ENTEN_NISHIKI_SUPPORT_END_TICK = state("Enten", "nishiki_support_end_tick");
	public static final String ENTEN_NISHIKI_FISH_UUID = state("Enten", "nishiki_fish_uuid");
	public static final String ENTEN_NISHIKI_SUPPORT_FISH_UUID = state("Enten", "nishiki_support_fish_uuid");
	public static final String ENTEN_USING_COPIED_ABILITY = state("Enten", "using_copied_ability");
	public static final String MAGATSUMI_WEBBED = state("Magatsumi", "webbed");
	public static final String MAGATSUMI_WEBBED_UNTIL_TICK = state("Magatsumi", "webbed_until_tick");
	public static final String MAGATSUMI_WEBBED_TRUE_WOUND = state("Magatsumi", "webbed_true_wound");
	public static final String MAGATSUMI_EFFECT_OWNER = state("Magatsumi", "effect_owner");
	public static final String MAGATSUMI_LAST_DAMAGE_TICK = state("Magatsumi", "last_damage_tick");
	public static final String MAGATSUMI_STACK_LAST_TIME_TICK = state("Magatsumi", "stack_last_time_tick");
	/**
	 * Written out by hand rather than through state, so these keys must be kept in step with the
	 * state format manually if that format changes.
	 */
	public static final String NPC_SAMURA_BLACK_FLAMES_USED = "kbc_npc_samura_black_flames_used";
	public static final String NPC_SIGNATURE_EXECUTION_ACTIVE = "kbc_npc_signature_execution_active";
	public static final String NPC_SIGNATURE_EXECUTION_COOLDOWN_UNTIL_TICK = "kbc_npc_signature_execution_cooldown_until_tick";
	public static final String NPC_SIGNATURE_EXECUTION_END_TICK = "kbc_npc_signature_execution_end_tick";
	public static final String NPC_SIGNATURE_EXECUTION_DIRECTION_X = "kbc_npc_signature_execution_direction_x";
	public static final String NPC_SIGNATURE_EXECUTION_DIRECTION_Y = "kbc_npc_signature_execution_direction_y";
	public static final String NPC_SIGNATURE_EXECUTION_DIRECTION_Z = "kbc_npc_signature_execution_direction_z";
	public static final String NPC_SIGNATURE_FREEDOM_ACTIVE = "kbc_npc_signature_freedom_active";
	public static final String NPC_SIGNATURE_FREEDOM_COOLDOWN_UNTIL_TICK = "kbc_npc_signature_freedom_cooldown_until_tick";
	public static final String NPC_SIGNATURE_FREEDOM_TARGET_UUID = "kbc_npc_signature_freedom_target_uuid";
	public static final String NPC_SIGNATURE_FREEDOM_WINDUP_UNTIL_TICK = "kbc_npc_signature_freedom_windup_until_tick";
	public static final String TOBIMUNE_PHOENIX_EVASION_ACTIVE = state("Tobimune", "phoenix_evasion_active");
	// The player's Phoenix Evasion (ExecuteTobimuneUtilityProcedure) uses these two names too.
	public static final String TOBIMUNE_PHOENIX_EVASION_START_TICK = state("Tobimune", "phoenix_evasion_start_tick");
	/**
	 * Unlike its neighbours, this constant's name part has no phoenix_evasion_ prefix; the stored
	 * key is kbc_Tobimune_feather_positions.
	 */
	public static final String TOBIMUNE_PHOENIX_EVASION_FEATHER_POSITIONS = state("Tobimune", "feather_positions");
	public static final String TOBIMUNE_SUZAKU_ACTIVE = state("Tobimune", "suzaku_active");

	/**
	 * Holds only static members, so it has no instances.
	 */
	private SorceryNbtKeys() {
	}

	/** A sorcery's own state key. */
	public static String state(String sorceryId, String name) {
		// A plain concatenation with no validation, so two sorceries with the same id, or names
		// that join to the same string, share a key.
		return "kbc_" + sorceryId + "_" + name;
	}

	/**
	 * Each per-slot accessor differs only in its suffix; e.g. toggled("Coin", AbilitySlot.UTILITY)
	 * gives kbc_Coin_slot_utility_toggled.
	 */
	public static String toggled(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "toggled");
	}

	public static String isHolding(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "holding");
	}

	public static String isChanneling(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "channeling");
	}

	public static String channelStartTick(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "channel_start_tick");
	}

	/** The tick the ability is ready again. */
	public static String cooldown(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "cooldown");
	}

	public static String chargeStartTick(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "charge_start_tick");
	}

	/**
	 * Tap-or-charge abilities keep separate tap and charge cooldowns under these two keys instead
	 * of the single cooldown key.
	 */
	public static String tapCooldown(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "tap_cooldown");
	}

	public static String chargeCooldown(String sorceryId, AbilitySlot slot) {
		return slot(sorceryId, slot, "charge_cooldown");
	}

	private static String slot(String sorceryId, AbilitySlot slot, String name) {
		// Locale.ROOT keeps the lowercasing independent of the server's locale. For example,
		// SUPPORTIVE_1 with "cooldown" for Coin gives kbc_Coin_slot_supportive_1_cooldown.
		return state(sorceryId, "slot_" + slot.name().toLowerCase(Locale.ROOT) + "_" + name);
	}
}
