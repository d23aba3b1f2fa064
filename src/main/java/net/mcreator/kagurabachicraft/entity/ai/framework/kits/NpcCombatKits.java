/*
 * Maps an NPC entity to the combat kit that drives it. One kit per character is created once and
 * shared by every entity of that kind. forEntity picks the kit by testing the entity's class in
 * turn and throws when none matches.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatKit;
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

public final class NpcCombatKits {
	/**
	 * These are static singletons, so any field a kit held would be shared by all entities of that
	 * kind. Per-entity state belongs on the entity, as the kits here keep it in persistent data.
	 */
	private static final SojoCombatKit SOJO = new SojoCombatKit();
	private static final AzamiCombatKit AZAMI = new AzamiCombatKit();
	private static final AriuCombatKit ARIU = new AriuCombatKit();
	private static final ShibaCombatKit SHIBA = new ShibaCombatKit();
	private static final HiyukiCombatKit HIYUKI = new HiyukiCombatKit();
	private static final SamuraCombatKit SAMURA = new SamuraCombatKit();
	private static final HirotoCombatKit HIROTO = new HirotoCombatKit();
	private static final HiruhikoCombatKit HIRUHIKO = new HiruhikoCombatKit();
	private static final ChichiroCombatKit CHICHIRO = new ChichiroCombatKit();

	private NpcCombatKits() {
	}

	/**
	 * Tests run top to bottom and the first match wins, so a subclass must be checked before any
	 * class it extends. The unchecked cast holds only while each branch returns the kit typed on
	 * the tested class, as HiyukiCombatKit is on HiyukiEntity.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends PathfinderMob> NpcCombatKit<T> forEntity(T npc) {
		if (npc instanceof AriuMikaboshiEntity)
			return (NpcCombatKit<T>) ARIU;
		if (npc instanceof AzamiKamunabiEntity)
			return (NpcCombatKit<T>) AZAMI;
		if (npc instanceof SojoEntity)
			return (NpcCombatKit<T>) SOJO;
		if (npc instanceof ShibaEntity)
			return (NpcCombatKit<T>) SHIBA;
		if (npc instanceof HiyukiEntity)
			return (NpcCombatKit<T>) HIYUKI;
		if (npc instanceof SamuraEntity)
			return (NpcCombatKit<T>) SAMURA;
		if (npc instanceof HirotoSogaEntity)
			return (NpcCombatKit<T>) HIROTO;
		if (npc instanceof HiruhikoEntity)
			return (NpcCombatKit<T>) HIRUHIKO;
		if (npc instanceof ChichiroVSSojoArcEntity)
			return (NpcCombatKit<T>) CHICHIRO;
		// Any PathfinderMob outside the nine listed classes ends here. The message names its
		// entity type.
		throw new IllegalArgumentException("No NPC combat kit for " + npc.getType());
	}
}
