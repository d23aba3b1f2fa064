/*
 * Supplies Samura's combat options: a light and a heavy attack, plus four Tobimune and Iai actions
 * added through the base helpers. tickRuntime always ticks the Tobimune utility and ticks Iai only
 * while its flag is set. It also fires a one-time emergency activation at low health. The dash and
 * secondary lambdas always return true, while the phoenix strike and Iai return their procedure's
 * result. onCombatStopped tears Iai down.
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
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimunePhoenixStrikeProcedure;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimunePrimaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimuneSecondaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimuneUtilityProcedure;
import net.mcreator.kagurabachicraft.entity.npc.signature.NPCIaiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.world.entity.LivingEntity;

final class SamuraCombatKit extends AbstractNpcCombatKit<SamuraEntity> {
	@Override
	public void tickRuntime(SamuraEntity npc, LivingEntity target, long now) {
		// This runs before the low-health check, so an activation made later in the same call is
		// not ticked until the next call.
		NPCTobimuneUtilityProcedure.tick(npc);
		if (npc.getPersistentData().getBoolean("kbc_npc_samura_iai_active")) {
			NPCIaiRuntime.tick(npc, target, now);
		}
		// The check is strictly below 30%: 14/50 gives 0.28 and triggers, while 15/50 gives
		// exactly 0.3 and does not. It is also skipped while phoenix evasion is active, or once
		// the used flag is set.
		if (npc.getHealth() / npc.getMaxHealth() < 0.3F
				&& !npc.getPersistentData().getBoolean("kbc_npc_special_runtime_used")
				&& !npc.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE)) {
			// Activation adds signature fatigue, then sets the used flag. This class never clears
			// that flag, so the emergency activation fires at most once while the flag stays set.
			NPCTobimuneUtilityProcedure.activate(npc);
			NpcFatigueRuntime.addSignatureFatigue(npc, now);
			npc.getPersistentData().putBoolean("kbc_npc_special_runtime_used", true);
		}
	}

	@Override
	public void collectActions(SamuraEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 5.0D, 18);
		addHeavy(npc, context, actions, 6.0D, true, 0.86D);
		add(npc, context, actions,
				NpcActionSpec.of("samura_primary", NpcActionCategory.MOBILITY, 4.0D, 9.0D, 20.0D, 0.93D, 10)
						.withTactics(0.0D, 0.0D, 0.14D)
						.withRoles(NpcActionRole.OPENER, NpcActionRole.REPOSITION, NpcActionRole.PUNISH),
				"kbc_npc_next_dash_tick", 35L, FatigueCost.SPECIAL,
				() -> {
					NPCTobimunePrimaryProcedure.execute(npc, context.target());
					return true;
				});
		add(npc, context, actions,
				NpcActionSpec.of("samura_secondary", NpcActionCategory.RANGED, 3.0D, 7.5D, 16.0D, 1.11D, 10)
						.withTactics(0.08D, 0.0D, 0.16D)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.PUNISH),
				"kbc_npc_next_special_attack_tick", 60L, FatigueCost.SPECIAL,
				() -> {
					NPCTobimuneSecondaryProcedure.execute(npc, context.target());
					return true;
				});
		add(npc, context, actions,
				NpcActionSpec.of("samura_phoenix_strike", NpcActionCategory.RANGED, 6.0D, 12.0D, 18.0D, 1.06D, 14)
						.withTactics(0.12D, 0.0D, 0.2D)
						.withRoles(NpcActionRole.PAYOFF, NpcActionRole.PUNISH, NpcActionRole.ANTI_CROWD),
				"kbc_npc_next_supportive_tick", 120L, FatigueCost.SPECIAL,
				() -> NPCTobimunePhoenixStrikeProcedure.execute(npc, context.target()));
		// Iai is the only action here with a startup hint. It is also the only one with its own
		// cooldown key instead of a kbc_npc_next_* name that other kits also use.
		add(npc, context, actions,
				NpcActionSpec.of("samura_iai", NpcActionCategory.SIGNATURE, 5.0D, 10.0D, 18.0D, 1.16D, 18)
						.withTactics(0.0D, 0.12D, 0.24D)
						.withRoles(NpcActionRole.FINISHER, NpcActionRole.PUNISH, NpcActionRole.PAYOFF)
						.withStartupHint(12),
				"kbc_npc_samura_iai_cooldown_until", 160L, FatigueCost.SIGNATURE,
				() -> NPCIaiRuntime.tryStart(npc, context.target(), context.distance(), context.now()));
	}

	@Override
	public void onCombatStopped(SamuraEntity npc) {
		// Like Hiruhiko's Freedom Style cleanup, this passes true and the live game time, because
		// the hook gets no timestamp.
		NPCIaiRuntime.cleanup(npc, true, npc.level().getGameTime());
	}
}
