/*
 * Base for per-NPC combat kits that fill a candidate list with actions for the current tick. An
 * action is offered only once both its own ready tick and its group's ready tick have passed. Each
 * action wraps an executor that writes new cooldowns and fatigue, but only when the executor
 * reports success.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.mcreator.kagurabachicraft.entity.npc.NPCHeavyAttackProcedure;
import net.mcreator.kagurabachicraft.entity.npc.NPCLightAttackProcedure;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.minecraft.world.entity.PathfinderMob;

public abstract class AbstractNpcCombatKit<T extends PathfinderMob> implements NpcCombatKit<T> {
	/**
	 * Sets which fatigue counter a successful action adds to, and feeds the cooldown scaling and
	 * shared-lock lookup in NpcCooldownRuntime.
	 */
	protected enum FatigueCost {
		NONE,
		SPECIAL,
		SIGNATURE
	}

	protected final void addLight(T npc, NpcCombatContext context, List<NpcCombatAction> actions, double maxRange, int cooldownTicks) {
		// The ideal range is clamped to maxRange, so a kit with maxRange 2.0 gets ideal 2.0
		// instead of 2.8.
		add(npc, context, actions, NpcActionSpec.of("light", NpcActionCategory.LIGHT, 0.0, Math.min(2.8, maxRange), maxRange, 1.02, 7)
						.withRoles(NpcActionRole.BASIC, NpcActionRole.BUILD)
						.withStartupHint(3),
				"kbc_npc_next_light_attack_tick",
				cooldownTicks,
				FatigueCost.NONE,
				() -> {
					NPCLightAttackProcedure.execute(npc.level(), npc, context.target());
					return true;
				});
	}

	protected final void addHeavy(T npc, NpcCombatContext context, List<NpcCombatAction> actions, double maxRange, boolean slam, double utility) {
		// Heavy attacks always use a 70-tick cooldown on the heavy group key, and the caller's
		// utility sets the base score.
		add(npc, context, actions, NpcActionSpec.of("heavy", NpcActionCategory.HEAVY, 0.0, Math.min(4.0, maxRange), maxRange, utility, 12)
						.withTactics(0.08, 0.0, 0.18)
						.withRoles(NpcActionRole.PAYOFF, NpcActionRole.PUNISH, NpcActionRole.GUARD_BREAK)
						.withStartupHint(8),
				"kbc_npc_next_heavy_attack_tick",
				70L,
				FatigueCost.NONE,
				() -> {
					NPCHeavyAttackProcedure.execute(npc.level(), npc, slam);
					return true;
				});
	}

	protected final void add(
			T npc,
			NpcCombatContext context,
			List<NpcCombatAction> actions,
			NpcActionSpec spec,
			String cooldownKey,
			long cooldownTicks,
			FatigueCost fatigueCost,
			BooleanSupplier executor) {
		long actionReadyTick = NpcCooldownRuntime.getActionReadyTick(npc, spec.id());
		long groupReadyTick = npc.getPersistentData().getLong(cooldownKey);
		// Both cooldowns must have passed. For example, action ready at 120, group ready at 130
		// and now 100 records a rejection with 30 ticks left.
		if (context.now() < actionReadyTick || context.now() < groupReadyTick) {
			NpcDecisionTrace.recordCooldownRejection(npc, spec.id(),
					Math.max(actionReadyTick, groupReadyTick) - context.now());
			return;
		}
		// The cooldown writes are deferred until the action runs, so a candidate the selector
		// never picks spends nothing.
		actions.add(new NpcCombatAction(spec, () -> {
			// A false result leaves every cooldown and the fatigue untouched, so the same action
			// can be offered again next decision.
			if (!executor.getAsBoolean())
				return false;
			long scaledCooldown = NpcCooldownRuntime.scaleActionCooldown(npc, cooldownTicks, fatigueCost);
			// Uses the context's now, captured when candidates were built, not the tick at which
			// the action actually runs.
			NpcCooldownRuntime.setActionReadyTick(npc, spec.id(), context.now() + scaledCooldown);
			long sharedLockTicks = NpcCooldownRuntime.getSharedLockTicks(fatigueCost);
			// The group key gets the fatigue tier's shared lock when that is positive, and
			// otherwise the same scaled cooldown as the action.
			npc.getPersistentData().putLong(cooldownKey, context.now() + (sharedLockTicks > 0L ? sharedLockTicks : scaledCooldown));
			if (fatigueCost == FatigueCost.SPECIAL)
				NpcFatigueRuntime.addSpecialFatigue(npc, context.now());
			else if (fatigueCost == FatigueCost.SIGNATURE)
				NpcFatigueRuntime.addSignatureFatigue(npc, context.now());
			return true;
		}));
	}
}
