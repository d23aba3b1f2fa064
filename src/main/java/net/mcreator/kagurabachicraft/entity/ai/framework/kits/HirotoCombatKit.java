/*
 * Runs the Hiroto Soga NPC's Kurotsuchi kit. Each tick advances the special runtime and then
 * checks two health thresholds. Below half health the special is activated once: signature fatigue
 * is added and the use is recorded in persistent data. Below 22% health, with a living target,
 * awakening is started unless the Kurotsuchi runtime reports it already used. Collection offers
 * light and heavy attacks plus five techniques with no conditions, and combat stop cleans up the
 * special runtime.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiPrimaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiSecondaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiSpecialRuntime;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiSupportiveProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiUtilityProcedure;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.minecraft.world.entity.LivingEntity;

final class HirotoCombatKit extends AbstractNpcCombatKit<HirotoSogaEntity> {
	@Override
	public void tickRuntime(HirotoSogaEntity npc, LivingEntity target, long now) {
		// Ticked before the threshold check, so isActive below sees the runtime after this tick's
		// update.
		NPCKurotsuchiSpecialRuntime.tick(npc);
		// At 45 of 100 health the fraction is 0.45, below 0.50, so this branch runs if the used
		// flag is unset and the special is idle. It bypasses action selection, which is why
		// fatigue is added directly rather than through a FatigueCost.
		if (npc.getHealth() / npc.getMaxHealth() < 0.50F
				&& !npc.getPersistentData().getBoolean("kbc_npc_special_runtime_used")
				&& !NPCKurotsuchiSpecialRuntime.isActive(npc)) {
			NPCKurotsuchiSpecialRuntime.activate(npc);
			NpcFatigueRuntime.addSignatureFatigue(npc, now);
			// Set right after activation so this branch cannot fire again. Nothing in this kit
			// clears the flag, including onCombatStopped.
			npc.getPersistentData().putBoolean("kbc_npc_special_runtime_used", true);
		}
		// The target is checked because it may be null or dead. At 20 of 100 health (0.20) both
		// thresholds pass on the same tick: the special activates first, then awakening starts.
		if (target != null && target.isAlive() && npc.getHealth() / npc.getMaxHealth() < 0.22F
				&& !NPCKurotsuchiRuntime.hasUsedAwakening(npc)) {
			NPCKurotsuchiRuntime.startAwakening(npc, target);
		}
	}

	@Override
	public void collectActions(HirotoSogaEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 5.0, 18);
		addHeavy(npc, context, actions, 6.0, true, 0.76);
		add(npc, context, actions,
				NpcActionSpec.of("hiroto_gravity_dash", NpcActionCategory.MOBILITY, 5.0, 11.0, 20.0, 0.86, 9)
						.withRoles(NpcActionRole.OPENER, NpcActionRole.REPOSITION),
				"kbc_npc_next_dash_tick", 35L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> NPCKurotsuchiUtilityProcedure.execute(npc, context.target()));
		// The primary, terrain mass and null burst actions all share the special-attack key, with
		// values of 60, 90 and 110.
		add(npc, context, actions,
				NpcActionSpec.of("hiroto_primary", NpcActionCategory.CONTROL, 3.0, 9.0, 14.0, 0.92, 12)
						.withTactics(0.10, 0.0, 0.18)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.PUNISH, NpcActionRole.GUARD_BREAK),
				"kbc_npc_next_special_attack_tick", 60L,
				AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> NPCKurotsuchiPrimaryProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiroto_terrain_mass", NpcActionCategory.RANGED, 9.0, 17.0, 26.0, 0.95, 13)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.PUNISH),
				"kbc_npc_next_special_attack_tick", 90L,
				AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> NPCKurotsuchiSecondaryProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiroto_null_burst", NpcActionCategory.AREA, 0.0, 3.0, 8.0, 1.00, 13)
						.withTactics(0.24, 0.0, 0.08)
						.withRoles(NpcActionRole.ANTI_CROWD, NpcActionRole.DISENGAGE, NpcActionRole.PAYOFF),
				"kbc_npc_next_special_attack_tick", 110L,
				AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> NPCKurotsuchiSupportiveProcedure.executeNullGravityBurst(npc));
		// This is the only technique here that costs signature fatigue. It sits alone on the
		// supportive key with a value of 160.
		add(npc, context, actions,
				NpcActionSpec.of("hiroto_wide_pressure", NpcActionCategory.AREA, 7.0, 13.0, 28.0, 1.04, 15)
						.withTactics(0.25, 0.0, 0.12)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.ANTI_CROWD, NpcActionRole.PAYOFF),
				"kbc_npc_next_supportive_tick", 160L,
				AbstractNpcCombatKit.FatigueCost.SIGNATURE,
				() -> NPCKurotsuchiSupportiveProcedure.executeWidePressure(npc, context.target()));
	}

	@Override
	public void onCombatStopped(HirotoSogaEntity npc) {
		// Only the special runtime is cleaned up; awakening state is not touched here.
		NPCKurotsuchiSpecialRuntime.cleanup(npc);
	}
}
