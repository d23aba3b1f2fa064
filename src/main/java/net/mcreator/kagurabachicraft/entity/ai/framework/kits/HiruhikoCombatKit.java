/*
 * Supplies Hiruhiko's combat options to the NPC framework: a light attack plus six specced
 * actions, each bound through add to a persistent key, a cooldown, a fatigue cost and a lambda
 * that performs it. Freedom Style is the one action whose runtime this class ticks and tears down.
 * tickRuntime advances it only while the NPC's persistent flag is set, and onCombatStopped cleans
 * it up. The lambdas read the context given to collectActions, so they use the target, distance
 * and time seen when the list was built.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.NPCHeavyAttackProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiruhiko.NPCKumeyuriPrimaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiruhiko.NPCKumeyuriPuppetRiotProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiruhiko.NPCKumeyuriSecondaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiruhiko.NPCKumeyuriSupportiveProcedure;
import net.mcreator.kagurabachicraft.entity.npc.signature.NPCFreedomStyleRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.HiruhikoEntity;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.world.entity.LivingEntity;

final class HiruhikoCombatKit extends AbstractNpcCombatKit<HiruhikoEntity> {
	@Override
	public void tickRuntime(HiruhikoEntity npc, LivingEntity target, long now) {
		// getBoolean yields false for a missing key, so an NPC that never started Freedom Style
		// skips the runtime tick.
		if (npc.getPersistentData().getBoolean(SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_ACTIVE)) {
			NPCFreedomStyleRuntime.tick(npc, target, now);
		}
	}

	@Override
	public void collectActions(HiruhikoEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 4.5D, 20);
		// The heavy is built with add and its own spec instead of the addHeavy helper used by the
		// Hiyuki, Samura and Shiba kits.
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_heavy", NpcActionCategory.HEAVY, 0.0D, 4.0D, 6.5D, 0.8D, 12)
						.withTactics(0.14D, 0.0D, 0.14D)
						.withRoles(NpcActionRole.PAYOFF, NpcActionRole.GUARD_BREAK),
				"kbc_npc_next_heavy_attack_tick", 80L, FatigueCost.NONE,
				() -> {
					// The flag is true only with more than one nearby enemy: two enemies give
					// true, one gives false. The lambda then returns true whatever the procedure
					// did, while the later actions return their procedure's own result.
					NPCHeavyAttackProcedure.execute(npc.level(), npc, context.nearbyEnemies() > 1);
					return true;
				});
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_primary", NpcActionCategory.CONTROL, 0.0D, 3.5D, 5.0D, 0.88D, 10)
						.withTactics(0.0D, 0.0D, 0.16D)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.SETUP),
				"kbc_npc_next_special_attack_tick", 65L, FatigueCost.SPECIAL,
				() -> NPCKumeyuriPrimaryProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_secondary", NpcActionCategory.AREA, 5.0D, 9.0D, 14.0D, 0.91D, 12)
						.withTactics(0.2D, 0.0D, 0.08D)
						.withRoles(NpcActionRole.REPOSITION, NpcActionRole.ANTI_CROWD),
				"kbc_npc_next_teleport_tick", 100L, FatigueCost.SPECIAL,
				() -> NPCKumeyuriSecondaryProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_supportive", NpcActionCategory.CONTROL, 0.0D, 7.0D, 9.0D, 0.83D, 11)
						.withTactics(0.16D, 0.12D, 0.0D)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.PUNISH),
				"kbc_npc_next_supportive_tick", 220L, FatigueCost.SPECIAL,
				() -> NPCKumeyuriSupportiveProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_puppet_riot", NpcActionCategory.SIGNATURE, 0.0D, 8.0D, 12.0D, 1.08D, 17)
						.withTactics(0.3D, 0.24D, 0.0D)
						.withRoles(NpcActionRole.FINISHER, NpcActionRole.ANTI_CROWD, NpcActionRole.PAYOFF),
				"kbc_npc_next_alt_special_tick", 500L, FatigueCost.SIGNATURE,
				() -> NPCKumeyuriPuppetRiotProcedure.execute(npc));
		// This key comes from SorceryNbtKeys, like the active flag read in tickRuntime. tryStart
		// also receives the context's distance and time.
		add(npc, context, actions,
				NpcActionSpec.of("hiruhiko_freedom_style", NpcActionCategory.SIGNATURE, 2.0D, 6.0D, 8.5D, 1.12D, 18)
						.withTactics(0.0D, 0.16D, 0.26D)
						.withRoles(NpcActionRole.FINISHER, NpcActionRole.PUNISH, NpcActionRole.REPOSITION)
						.withStartupHint(8),
				SorceryNbtKeys.NPC_SIGNATURE_FREEDOM_COOLDOWN_UNTIL_TICK, 240L, FatigueCost.SIGNATURE,
				() -> NPCFreedomStyleRuntime.tryStart(npc, context.target(), context.distance(), context.now()));
	}

	@Override
	public void onCombatStopped(HiruhikoEntity npc) {
		// This hook gets no timestamp, so cleanup is handed the level's current game time.
		NPCFreedomStyleRuntime.cleanup(npc, true, npc.level().getGameTime());
	}
}
