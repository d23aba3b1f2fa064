/*
 * Supplies Shiba's combat options: the base light and heavy attacks, plus two teleport actions
 * bound to separate dash and special-attack keys. Shiba has no per-tick runtime and no stop-combat
 * override, so this kit advances no running state for it.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.ally.ShibaEntity;
import net.mcreator.kagurabachicraft.entity.npc.shiba.NPCShibaTeleportPrimaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.shiba.NPCShibaTeleportSecondaryProcedure;
import net.minecraft.world.entity.LivingEntity;

final class ShibaCombatKit extends AbstractNpcCombatKit<ShibaEntity> {
	/**
	 * The body is empty: nothing is advanced per tick for Shiba, and the target and time arguments
	 * go unused.
	 */
	@Override
	public void tickRuntime(ShibaEntity npc, LivingEntity target, long now) {
	}

	@Override
	public void collectActions(ShibaEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 4.0D, 15);
		// The heavy's flag is true only with more than one nearby enemy: three enemies give true,
		// a lone enemy gives false.
		addHeavy(npc, context, actions, 7.0D, context.nearbyEnemies() > 1, 0.78D);
		add(npc, context, actions,
				NpcActionSpec.of("shiba_teleport_primary", NpcActionCategory.MOBILITY, 5.0D, 12.0D, 32.0D, 0.96D, 9)
						.withTactics(0.0D, 0.0D, 0.18D)
						.withRoles(NpcActionRole.OPENER, NpcActionRole.REPOSITION, NpcActionRole.PUNISH),
				"kbc_npc_next_dash_tick", 40L, FatigueCost.SPECIAL,
				() -> {
					// Both teleport lambdas return true after calling their procedure, so the
					// action reports success whatever the teleport did.
					NPCShibaTeleportPrimaryProcedure.execute(npc, context.target());
					return true;
				});
		add(npc, context, actions,
				NpcActionSpec.of("shiba_teleport_secondary", NpcActionCategory.CONTROL, 6.0D, 16.0D, 32.0D, 0.91D, 10)
						.withTactics(0.18D, 0.0D, 0.1D)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.PUNISH, NpcActionRole.ANTI_CROWD),
				"kbc_npc_next_special_attack_tick", 120L, FatigueCost.SPECIAL,
				() -> {
					NPCShibaTeleportSecondaryProcedure.execute(npc, context.target());
					return true;
				});
	}
}
