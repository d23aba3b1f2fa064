/*
 * Sorts living entities into fixed combat profiles by their registered entity type, and returns
 * tuning values for each profile. Every public query goes through profileId, so a type added there
 * counts as managed everywhere. Types that are not listed fall to NONE and get neutral values.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class CombatNpcProfiles {
	private CombatNpcProfiles() {
	}

	/**
	 * Accepts any entity. A non-living entity, or null, gives false before any type lookup.
	 */
	public static boolean isCombatNpc(Entity entity) {
		return entity instanceof LivingEntity living && profileId(living) != ProfileId.NONE;
	}

	public static boolean isStabilityNpc(LivingEntity entity) {
		return profileId(entity) != ProfileId.NONE;
	}

	/**
	 * Unlike the other checks, this one leaves out SOJO, so a SOJO entity is combat-managed yet
	 * returns false here.
	 */
	public static boolean isManagedReactionNpc(LivingEntity entity) {
		ProfileId profile = profileId(entity);
		return profile == ProfileId.SHIBA
				|| profile == ProfileId.ARIU
				|| profile == ProfileId.HIYUKI
				|| profile == ProfileId.SAMURA
				|| profile == ProfileId.HIROTO
				|| profile == ProfileId.AZAMI
				|| profile == ProfileId.HIRUHIKO
				|| profile == ProfileId.CHICHIRO_ARC;
	}

	public static boolean isManagedDefenseNpc(LivingEntity entity) {
		return profileId(entity) != ProfileId.NONE;
	}

	/**
	 * NONE returns the entity's current max health, so entities without a profile stay unchanged.
	 * For CHICHIRO_ARC, the config value is used only when the instance is a
	 * ChichiroVSSojoArcEntity; any other instance gets 90.
	 */
	public static double targetMaxHealth(LivingEntity entity) {
		return switch (profileId(entity)) {
			case NONE -> entity.getMaxHealth();
			case SOJO -> 75.0D;
			case ARIU -> 140.0D;
			case SHIBA -> 125.0D;
			case HIYUKI -> 125.0D;
			case SAMURA -> 125.0D;
			case HIROTO -> 120.0D;
			case AZAMI -> 120.0D;
			case HIRUHIKO -> 100.0D;
			case CHICHIRO_ARC -> entity instanceof ChichiroVSSojoArcEntity npc ? ChichiroNPCConfig.maxHealth(npc) : 90.0D;
		};
	}

	public static float parryChance(LivingEntity entity) {
		return switch (profileId(entity)) {
			case ARIU -> 0.12F;
			case SHIBA -> 0.14F;
			case SAMURA -> 0.22F;
			case HIROTO -> 0.20F;
			case HIRUHIKO -> 0.18F;
			case CHICHIRO_ARC -> 0.16F;
			// The default of 0.10 covers NONE, SOJO, HIYUKI and AZAMI.
			default -> 0.10F;
		};
	}

	public static float blockChance(LivingEntity entity) {
		return switch (profileId(entity)) {
			case ARIU -> 0.22F;
			case HIYUKI -> 0.28F;
			case SAMURA -> 0.24F;
			case HIROTO -> 0.24F;
			case HIRUHIKO -> 0.20F;
			// The default of 0.20 covers NONE, SOJO, SHIBA, AZAMI and CHICHIRO_ARC; the HIRUHIKO
			// case gives the same value.
			default -> 0.20F;
		};
	}

	/**
	 * The first matching type wins. SAMURA_IMPOSTER shares SAMURA's profile, and CHICHIRO_MASUMI
	 * shares CHICHIRO_ARC's.
	 */
	private static ProfileId profileId(LivingEntity entity) {
		if (entity == null)
			return ProfileId.NONE;
		if (entity.getType() == KagurabachiCraftModEntities.SOJO.get())
			return ProfileId.SOJO;
		if (entity.getType() == KagurabachiCraftModEntities.ARIU_MIKABOSHI.get())
			return ProfileId.ARIU;
		if (entity.getType() == KagurabachiCraftModEntities.SHIBA.get())
			return ProfileId.SHIBA;
		if (entity.getType() == KagurabachiCraftModEntities.HIYUKI.get())
			return ProfileId.HIYUKI;
		if (entity.getType() == KagurabachiCraftModEntities.SAMURA.get()
				|| entity.getType() == KagurabachiCraftModEntities.SAMURA_IMPOSTER.get())
			return ProfileId.SAMURA;
		if (entity.getType() == KagurabachiCraftModEntities.HIROTO_SOGA.get())
			return ProfileId.HIROTO;
		if (entity.getType() == KagurabachiCraftModEntities.AZAMI_KAMUNABI.get())
			return ProfileId.AZAMI;
		if (entity.getType() == KagurabachiCraftModEntities.HIRUHIKO_KUMEYURI.get())
			return ProfileId.HIRUHIKO;
		if (entity.getType() == KagurabachiCraftModEntities.CHICHIRO_VS_SOJO_ARC.get()
				|| entity.getType() == KagurabachiCraftModEntities.CHICHIRO_MASUMI.get())
			return ProfileId.CHICHIRO_ARC;
		return ProfileId.NONE;
	}

	/**
	 * The switch in targetMaxHealth has no default, so a new constant needs a case there to
	 * compile.
	 */
	private enum ProfileId {
		NONE,
		SOJO,
		ARIU,
		SHIBA,
		HIYUKI,
		SAMURA,
		HIROTO,
		AZAMI,
		HIRUHIKO,
		CHICHIRO_ARC
	}
}
