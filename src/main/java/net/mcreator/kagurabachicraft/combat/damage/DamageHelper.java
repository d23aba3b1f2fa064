package net.mcreator.kagurabachicraft.combat.damage;

import net.mcreator.kagurabachicraft.combat.config.DamageCalculationConfig;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** The central damage formula: base damage scaled by the attacker's level and its running power modifiers. */
public final class DamageHelper {
	private DamageHelper() {
	}

	public static float calculate(LivingEntity attacker, double base) {
		return calculate(attacker, base, DamageType.SORCERY);
	}

	/** Sorcery scales with the attacker's level; a blade only with its power modifiers. */
	public static float calculate(LivingEntity attacker, double base, DamageType type) {
		double damage = base;
		if (type == DamageType.SORCERY)
			damage *= DamageCalculationConfig.getLevelMultiplier(level(attacker));
		// Base 10 at level 11 gives 15; with modifiers totalling +20%, it gives 18. Reading the
		// modifiers also prunes expired ones.
		damage *= 1.0 + PowerModifierEngine.getTotalPercent(attacker, attacker.level().getGameTime()) / 100.0;
		// Modifiers of -100% or less give 0, never negative damage.
		return (float) Math.max(0.0, damage);
	}

	/** Damage of a swing of an enchanted blade (the sorcery swords). */
	public static float calculateEnchantedBladeDamage(Player player, float base) {
		return calculate(player, base, DamageType.SWORD);
	}

	/** A player's sorcery level, or an NPC's recommended level. */
	private static int level(LivingEntity attacker) {
		if (attacker instanceof Player player)
			return player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).sorceryLevel;
		// An NPC with no RecommendedLevel reads 0, which clamps to level 1 and a multiplier of
		// 1.0.
		return attacker.getPersistentData().getInt("RecommendedLevel");
	}

	public enum DamageType {
		SORCERY, SWORD
	}
}
