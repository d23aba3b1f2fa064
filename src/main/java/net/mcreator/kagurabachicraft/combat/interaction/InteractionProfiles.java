/*
 * A static table of default tuning for each InteractionProfileId, filled once when the class loads
 * and read-only afterwards. forStyle maps a melee style and a light or heavy flag to an id, and
 * get looks up that id's profile. inferPower starts from the same table, adds bonuses for keywords
 * in the attack id, and scales the result by the owner's max health.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.minecraft.world.entity.LivingEntity;

/** Default numbers per kind of intent, and which kind a melee style makes. */
public final class InteractionProfiles {
	/**
	 * Only ids put in the static block are present; EnumMap.get returns null for any other id.
	 */
	private static final Map<InteractionProfileId, InteractionProfile> PROFILES = new EnumMap<>(InteractionProfileId.class);

	static {
		// The arguments follow put's order: power, integrity, redirectability, splitBias,
		// clinchBias, pinBias, carryStrength, guardPressure, shearPower, priorityBand,
		// runtimeTicks, scene, shape, then one or more verbs.
		put(InteractionProfileId.GENERIC, 1.00F, 0.80F, 0.60F, 0.30F, 0.30F, 0.20F, 0.20F, 0.60F, 0.20F, 1, 6, InteractionSceneType.CLASH_FAN,
				InteractionIntentShape.body(0.8D, 2.0D), InteractionVerb.DEFLECT, InteractionVerb.REDIRECTABLE);
		put(InteractionProfileId.SORCERY_IMPACT, 1.20F, 1.10F, 0.45F, 0.40F, 0.20F, 0.50F, 0.40F, 1.00F, 0.60F, 2, 10,
				InteractionSceneType.PIN_IMPACT, InteractionIntentShape.body(1.5D, 3.0D), InteractionVerb.HEAVY_COMMIT, InteractionVerb.PINNING);
		// A field shape with length 0 centres the focus on the origin. Its 20-tick runtime ties
		// with PROJECTILE_LIGHT for the longest in the table.
		put(InteractionProfileId.FIELD_TRAP, 0.90F, 1.30F, 0.20F, 0.20F, 0.60F, 0.90F, 0.30F, 0.80F, 0.30F, 2, 20,
				InteractionSceneType.PIN_IMPACT, InteractionIntentShape.field(4.0D, 0.0D), InteractionVerb.FIELD, InteractionVerb.ANCHOR);
		// The beam has the highest priority band (3) and the longest reach (12) of all the
		// profiles here.
		put(InteractionProfileId.BEAM_LINE, 1.30F, 1.00F, 0.30F, 0.60F, 0.10F, 0.30F, 0.20F, 1.20F, 0.80F, 3, 8,
				InteractionSceneType.BREACH_LANE, InteractionIntentShape.beam(0.6D, 12.0D), InteractionVerb.BEAM, InteractionVerb.PIERCE);
		put(InteractionProfileId.PROJECTILE_LIGHT, 0.70F, 0.50F, 0.90F, 0.70F, 0.10F, 0.20F, 0.10F, 0.40F, 0.30F, 1, 20,
				InteractionSceneType.CLASH_FAN, InteractionIntentShape.projectile(0.4D, 1.0D), InteractionVerb.PROJECTILE, InteractionVerb.REDIRECTABLE,
				InteractionVerb.SPLITTABLE);
		put(InteractionProfileId.HAND_LIGHT, 0.60F, 0.60F, 0.70F, 0.20F, 0.60F, 0.20F, 0.20F, 0.40F, 0.10F, 0, 6, InteractionSceneType.CLASH_FAN,
				InteractionIntentShape.body(0.7D, 1.8D), InteractionVerb.DEFLECT);
		put(InteractionProfileId.HAND_HEAVY, 0.95F, 0.80F, 0.50F, 0.20F, 0.80F, 0.40F, 0.40F, 0.90F, 0.20F, 1, 8, InteractionSceneType.PIN_IMPACT,
				InteractionIntentShape.body(0.8D, 2.0D), InteractionVerb.HEAVY_COMMIT, InteractionVerb.CARRY);
		put(InteractionProfileId.SWORD_LIGHT, 0.85F, 0.80F, 0.60F, 0.30F, 0.30F, 0.20F, 0.20F, 0.70F, 0.50F, 1, 6, InteractionSceneType.CLASH_FAN,
				InteractionIntentShape.body(0.9D, 2.6D), InteractionVerb.CUT, InteractionVerb.DEFLECT);
		put(InteractionProfileId.SWORD_HEAVY, 1.15F, 1.00F, 0.40F, 0.40F, 0.30F, 0.30F, 0.30F, 1.10F, 0.80F, 2, 8, InteractionSceneType.SHEAR_PLANE,
				InteractionIntentShape.body(1.1D, 3.2D), InteractionVerb.CUT, InteractionVerb.HEAVY_COMMIT, InteractionVerb.STRUCTURE_SHEAR);
		put(InteractionProfileId.DUAL_KATANA_LIGHT, 0.80F, 0.70F, 0.70F, 0.40F, 0.30F, 0.20F, 0.20F, 0.70F, 0.50F, 1, 6,
				InteractionSceneType.CLASH_FAN, InteractionIntentShape.body(1.0D, 2.6D), InteractionVerb.CUT, InteractionVerb.DEFLECT);
		put(InteractionProfileId.DUAL_KATANA_HEAVY, 1.10F, 0.90F, 0.50F, 0.50F, 0.30F, 0.30F, 0.30F, 1.05F, 0.80F, 2, 8,
				InteractionSceneType.SHEAR_PLANE, InteractionIntentShape.body(1.2D, 3.0D), InteractionVerb.CUT, InteractionVerb.HEAVY_COMMIT);
		put(InteractionProfileId.TRIDENT_LIGHT, 0.90F, 0.80F, 0.50F, 0.20F, 0.20F, 0.40F, 0.20F, 0.80F, 0.40F, 1, 6, InteractionSceneType.BREACH_LANE,
				InteractionIntentShape.body(0.6D, 3.4D), InteractionVerb.PIERCE);
		put(InteractionProfileId.TRIDENT_HEAVY, 1.20F, 1.00F, 0.40F, 0.20F, 0.20F, 0.60F, 0.40F, 1.10F, 0.60F, 2, 8,
				InteractionSceneType.BREACH_LANE, InteractionIntentShape.body(0.7D, 4.0D), InteractionVerb.PIERCE, InteractionVerb.HEAVY_COMMIT,
				InteractionVerb.PINNING);
	}

	private InteractionProfiles() {
	}

	/**
	 * Taking a first verb plus varargs forces at least one verb, which EnumSet.of needs.
	 * Set.copyOf stores an unmodifiable set. sceneWeight is fixed at 1.0 for every profile.
	 */
	private static void put(InteractionProfileId id, float power, float integrity, float redirectability, float splitBias, float clinchBias,
			float pinBias, float carryStrength, float guardPressure, float shearPower, int priorityBand, int runtimeTicks,
			InteractionSceneType scene, InteractionIntentShape shape, InteractionVerb first, InteractionVerb... rest) {
		PROFILES.put(id, new InteractionProfile(power, integrity, redirectability, splitBias, clinchBias, pinBias, carryStrength, guardPressure,
				shearPower, 1.0F, priorityBand, runtimeTicks, scene, Set.copyOf(EnumSet.of(first, rest)), shape));
	}

	public static InteractionProfile get(InteractionProfileId id) {
		return PROFILES.get(id);
	}

	public static InteractionProfileId forStyle(CombatStyleDetector.CombatStyle style, boolean heavy) {
		// Builds the constant name, e.g. SWORD with heavy gives SWORD_HEAVY. Enum.valueOf throws
		// IllegalArgumentException when no constant of that name exists.
		return InteractionProfileId.valueOf(style.name() + (heavy ? "_HEAVY" : "_LIGHT"));
	}

	/** Heavy, signature and sorcery attacks hit harder than the profile's default; a stronger attacker pushes harder. */
	public static float inferPower(LivingEntity owner, String attackId, InteractionProfileId profileId) {
		float power = get(profileId).power();
		// The keyword checks are case-insensitive substring matches on the attack id.
		String id = attackId.toLowerCase();
		// The two bonuses stack, so an id containing both "heavy" and "special" gets +0.50.
		if (id.contains("heavy") || id.contains("signature") || id.contains("hold"))
			power += 0.20F;
		if (id.contains("special") || id.contains("awakening") || id.contains("true_realm"))
			power += 0.30F;
		// The factor is min(1.5, maxHealth/20)*0.25+0.75, floored at 0.5. 20 HP gives 1.0, 40 HP
		// caps at 1.125, and 4 HP gives 0.8. So SWORD_HEAVY with "heavy_slash" at 40 HP gives
		// (1.15+0.20)*1.125 ≈ 1.52.
		return power * (float) Math.max(0.5D, Math.min(1.5D, owner.getMaxHealth() / 20.0D) * 0.25D + 0.75D);
	}
}
