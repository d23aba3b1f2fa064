/*
 * Maps each supported story, ally or construct NPC to a fixed, shared combat profile of tuning
 * values. The profiles are built once as constants and handed out by reference from forEntity, so
 * every NPC of one kind gets the same instance. Two kinds choose between a pair of profiles using
 * a flag read from the entity at call time.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.ally.ShibaEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.AriuMikaboshiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.AzamiKamunabiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HiruhikoEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HiyukiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SojoEntity;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcCombatProfiles {
	private static final NpcCombatProfile AZAMI = new NpcCombatProfile("azami", 5.0D, 10.0D, 4.5D, 42, 18, 1.45D, 1.3D, 1.38D, true, 5, 3, 20.0D, 0.84D, 0.86D);
	private static final NpcCombatProfile ARIU = new NpcCombatProfile("ariu_mikaboshi", 5.0D, 11.0D, 5.0D, 44, 18, 1.48D, 1.32D, 1.42D, true, 4, 2, 22.0D, 0.9D, 0.88D);
	private static final NpcCombatProfile SOJO = new NpcCombatProfile("sojo", 5.0D, 10.0D, 5.0D, 44, 18, 1.45D, 1.25D, 1.35D, true, 5, 2, 18.0D, 0.88D, 0.78D);
	private static final NpcCombatProfile SHIBA = new NpcCombatProfile("shiba", 7.0D, 14.0D, 4.2D, 36, 20, 1.6D, 1.5D, 1.55D, true, 4, 2, 22.0D, 0.82D, 0.95D);
	private static final NpcCombatProfile HIYUKI = new NpcCombatProfile("hiyuki", 2.8D, 5.2D, 5.0D, 52, 12, 1.45D, 1.3D, 1.3D, false, 5, 3, 16.0D, 1.0D, 0.66D);
	private static final NpcCombatProfile SAMURA = new NpcCombatProfile("samura", 4.5D, 8.0D, 5.0D, 44, 18, 1.5D, 1.35D, 1.45D, true, 4, 2, 20.0D, 0.92D, 0.94D);
	/**
	 * Carries the same numbers as SAMURA and differs only in its id, so the imposter can be told
	 * apart by id while its tuning stays identical; editing one set of values does not change the
	 * other.
	 */
	private static final NpcCombatProfile SAMURA_IMPOSTER = new NpcCombatProfile("samura_imposter", 4.5D, 8.0D, 5.0D, 44, 18, 1.5D, 1.35D, 1.45D, true, 4, 2, 20.0D, 0.92D, 0.94D);
	private static final NpcCombatProfile HIROTO = new NpcCombatProfile("hiroto", 7.0D, 12.0D, 5.0D, 38, 24, 1.45D, 1.3D, 1.4D, true, 5, 3, 20.0D, 0.74D, 0.84D);
	private static final NpcCombatProfile HIRUHIKO = new NpcCombatProfile("hiruhiko_kumeyuri", 7.0D, 12.0D, 4.5D, 38, 22, 1.35D, 1.3D, 1.4D, true, 5, 3, 20.0D, 0.76D, 0.82D);
	private static final NpcCombatProfile CHICHIRO = new NpcCombatProfile("chichiro_arc", 3.5D, 7.0D, 5.0D, 48, 14, 1.45D, 1.35D, 1.4D, true, 4, 2, 18.0D, 0.94D, 0.88D);
	/**
	 * Same pairing as the Samura entries: the values match CHICHIRO and only the id differs.
	 */
	private static final NpcCombatProfile CHICHIRO_MASUMI = new NpcCombatProfile("chichiro_masumi", 3.5D, 7.0D, 5.0D, 48, 14, 1.45D, 1.35D, 1.4D, true, 4, 2, 18.0D, 0.94D, 0.88D);

	private NpcCombatProfiles() {
	}

	/**
	 * Checks run in a fixed order and the first matching type wins, so if one listed class extends
	 * another, the subclass check must come before its parent. Any other mob type throws
	 * IllegalArgumentException naming its entity type, so callers must pass only the listed kinds.
	 */
	public static NpcCombatProfile forEntity(PathfinderMob npc) {
		if (npc instanceof AriuMikaboshiEntity)
			return ARIU;
		if (npc instanceof AzamiKamunabiEntity)
			return AZAMI;
		if (npc instanceof SojoEntity)
			return SOJO;
		if (npc instanceof ShibaEntity)
			return SHIBA;
		if (npc instanceof HiyukiEntity)
			return HIYUKI;
		// The variant is chosen on each call, so an NPC whose imposter flag changes gets the other
		// profile on the next lookup.
		if (npc instanceof SamuraEntity samura)
			return samura.isImposter() ? SAMURA_IMPOSTER : SAMURA;
		if (npc instanceof HirotoSogaEntity)
			return HIROTO;
		if (npc instanceof HiruhikoEntity)
			return HIRUHIKO;
		if (npc instanceof ChichiroVSSojoArcEntity chichiro)
			return chichiro.isMasumi() ? CHICHIRO_MASUMI : CHICHIRO;
		throw new IllegalArgumentException("No NPC combat profile for " + npc.getType());
	}
}
