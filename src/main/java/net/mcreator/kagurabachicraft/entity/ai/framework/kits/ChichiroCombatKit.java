/*
 * Supplies the Chichiro NPC's combat actions. Every collection offers light and heavy attacks, a
 * dash and three Enten techniques. An iai signature is added when the entity is in its Masumi
 * state, and two Nishiki actions are added whenever the Nishiki runtime allows activation. The iai
 * is begun as an action, advanced in tickRuntime only while its persistent active flag is set, and
 * cleaned up on combat stop, each step only for Masumi. Where a procedure's result is not
 * returned, the lambda yields true itself.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.NPCChichiroDashProcedure;
import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenNishikiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenPrimaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenSecondaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenSupportive1Procedure;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.signature.NPCIaiRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.world.entity.LivingEntity;

final class ChichiroCombatKit extends AbstractNpcCombatKit<ChichiroVSSojoArcEntity> {
	/**
	 * Passed only as the secondary technique's value, in place of a literal.
	 */
	private static final int TECHNIQUE_COOLDOWN = 100;
	/**
	 * Built through SorceryNbtKeys under the Enten namespace instead of a kbc_npc_ literal. Both
	 * Nishiki actions pass this same key.
	 */
	private static final String NEXT_NISHIKI_TICK = SorceryNbtKeys.state("Enten", "npc_next_nishiki_tick");

	@Override
	public void tickRuntime(ChichiroVSSojoArcEntity npc, LivingEntity target, long now) {
		// Both conditions must hold, and the flag is read from persistent data on every tick. A
		// non-Masumi entity therefore never ticks the iai runtime, even if the flag is still set.
		if (npc.isMasumi() && npc.getPersistentData().getBoolean("kbc_npc_samura_iai_active")) {
			NPCIaiRuntime.tick(npc, target, now);
		}
	}

	@Override
	public void collectActions(ChichiroVSSojoArcEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 5.0, 18);
		addHeavy(npc, context, actions, 6.0, true, 0.86);
		add(npc, context, actions,
				NpcActionSpec.of("chichiro_dash", NpcActionCategory.MOBILITY, 6.0, 11.0, 18.0, 0.90, 8)
						.withRoles(NpcActionRole.OPENER, NpcActionRole.REPOSITION),
				"kbc_npc_next_dash_tick", 60L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> {
					// Whatever execute does is not turned into the outcome; the lambda reports
					// true unconditionally.
					NPCChichiroDashProcedure.execute(npc, context.target());
					return true;
				});
		// Unlike the fixed values elsewhere, this action's value is computed per entity by
		// ChichiroNPCConfig on every collection.
		add(npc, context, actions,
				NpcActionSpec.of("enten_primary", NpcActionCategory.RANGED, 3.0, 8.0, 16.0, 0.93, 11)
						.withTactics(0.0, 0.0, 0.16)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.PUNISH),
				"kbc_npc_next_alt_special_tick",
				ChichiroNPCConfig.kuroCooldownTicks(npc), AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> {
					NPCEntenPrimaryProcedure.execute(npc, context.target());
					return true;
				});
		add(npc, context, actions,
				NpcActionSpec.of("enten_secondary", NpcActionCategory.AREA, 0.0, 5.0, 11.0, 0.90, 11)
						.withTactics(0.20, 0.0, 0.08)
						.withRoles(NpcActionRole.ANTI_CROWD, NpcActionRole.PAYOFF),
				"kbc_npc_next_special_attack_tick", TECHNIQUE_COOLDOWN,
				AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> {
					NPCEntenSecondaryProcedure.execute(npc);
					return true;
				});
		// This lambda returns the procedure's own result directly, unlike the dash and the other
		// two Enten actions.
		add(npc, context, actions,
				NpcActionSpec.of("enten_supportive_one", NpcActionCategory.CONTROL, 0.0, 5.0, 12.0, 0.82, 10)
						.withTactics(0.10, 0.14, 0.0)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.GUARD_BREAK),
				"kbc_npc_next_supportive_tick", 60L,
				AbstractNpcCombatKit.FatigueCost.SPECIAL, () -> NPCEntenSupportive1Procedure.execute(npc));
		if (npc.isMasumi()) {
			// The iai uses its own cooldown-until key with a value of 240. It is the only action
			// here with a startup hint, 14. Distance and the context time are handed to tryStart,
			// so its lambda's result comes from that check.
			add(npc, context, actions,
					NpcActionSpec.of("chichiro_masumi_iai", NpcActionCategory.SIGNATURE, 5.0, 9.0, 15.0, 1.08, 16)
							.withTactics(0.0, 0.10, 0.22)
							.withRoles(NpcActionRole.FINISHER, NpcActionRole.PUNISH, NpcActionRole.PAYOFF)
							.withStartupHint(14),
					"kbc_npc_samura_iai_cooldown_until", 240L,
					AbstractNpcCombatKit.FatigueCost.SIGNATURE, () -> NPCIaiRuntime.tryStart(npc,
							context.target(), context.distance(), context.now()));
		}
		// One canActivate check at the context's time gates both actions. They share
		// NEXT_NISHIKI_TICK and a value of 20, and differ mainly in their tactic weights (0.55
		// versus 0.70) and roles.
		if (NPCEntenNishikiRuntime.canActivate(npc, context.now())) {
			add(npc, context, actions,
					NpcActionSpec.of("enten_supportive_two", NpcActionCategory.CONTROL, 0.0, 6.0, 14.0, 0.98, 13)
							.withTactics(0.18, 0.55, 0.0)
							.withRoles(NpcActionRole.PAYOFF, NpcActionRole.FINISHER, NpcActionRole.ANTI_CROWD),
					NEXT_NISHIKI_TICK, 20L, AbstractNpcCombatKit.FatigueCost.SIGNATURE,
					() -> NPCEntenNishikiRuntime.activateSupport(npc));
			add(npc, context, actions,
					NpcActionSpec.of("enten_special", NpcActionCategory.SIGNATURE, 0.0, 7.0, 18.0, 1.08, 16)
							.withTactics(0.12, 0.70, 0.12)
							.withRoles(NpcActionRole.FINISHER, NpcActionRole.PAYOFF),
					NEXT_NISHIKI_TICK, 20L, AbstractNpcCombatKit.FatigueCost.SIGNATURE,
					() -> NPCEntenNishikiRuntime.activateOffense(npc));
		}
	}

	@Override
	public void onCombatStopped(ChichiroVSSojoArcEntity npc) {
		if (npc.isMasumi()) {
			// No time parameter exists here, so the game time is read from the entity's level.
			NPCIaiRuntime.cleanup(npc, true, npc.level().getGameTime());
		}
	}
}
