/*
 * Drives the Azami Kamunabi NPC's fight around coin projectiles. Combat start tries to begin the
 * villains' execution runtime. Each tick advances that runtime and then the coin techniques, and
 * both are cleaned up when combat stops. Each collection always offers light and heavy attacks and
 * a coin shot. Discharge, recall, heal and the signature special are added only when the live coin
 * count or health thresholds allow them.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.azami.NPCCoinTechniques;
import net.mcreator.kagurabachicraft.entity.npc.signature.NPCVillainsExecutionRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.AzamiKamunabiEntity;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.minecraft.world.entity.LivingEntity;

final class AzamiCombatKit extends AbstractNpcCombatKit<AzamiKamunabiEntity> {
	@Override
	public void onCombatStarted(AzamiKamunabiEntity npc, LivingEntity target, long now) {
		NPCVillainsExecutionRuntime.tryStart(npc, target, now);
	}

	@Override
	public void tickRuntime(AzamiKamunabiEntity npc, LivingEntity target, long now) {
		NPCVillainsExecutionRuntime.tick(npc, now);
		NPCCoinTechniques.tick(npc, now);
	}

	@Override
	public void collectActions(AzamiKamunabiEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 4.5, 17);
		addHeavy(npc, context, actions, 5.3, false, 0.86);
		// The basic coin shot is added without any condition and costs no fatigue, so it is the
		// one technique always on offer. Its value of 36 sits on the alternate-special key.
		add(npc, context, actions,
				NpcActionSpec.of("azami_coin_primary", NpcActionCategory.RANGED, 3.0, 10.0, 24.0, 0.98, 10)
						.withRoles(NpcActionRole.BASIC, NpcActionRole.OPENER, NpcActionRole.BUILD),
				"kbc_npc_next_alt_special_tick", 36L, AbstractNpcCombatKit.FatigueCost.NONE,
				() -> NPCCoinTechniques.shoot(npc, context.target()));

		// This is counted fresh on every collection from the coins currently in flight. With one
		// coin out, only the shot and the health-gated actions join the melee options; from two
		// coins on, discharge and recall are added as well.
		int activeCoins = CoinSorcery.getCoinProjectiles(npc).size();
		if (activeCoins >= 2) {
			// Discharge shares the special-attack key with the signature special, and recall
			// shares the supportive key with heal. Both actions carry a value of 180.
			add(npc, context, actions,
					NpcActionSpec.of("azami_coin_secondary", NpcActionCategory.AREA, 0.0, 8.0, 20.0, 1.08, 14)
							.withTactics(0.22, 0.0, 0.12)
							.withRoles(NpcActionRole.PAYOFF, NpcActionRole.PUNISH, NpcActionRole.ANTI_CROWD),
					"kbc_npc_next_special_attack_tick", 180L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
					() -> NPCCoinTechniques.discharge(npc));
			add(npc, context, actions,
					NpcActionSpec.of("azami_coin_utility", NpcActionCategory.CONTROL, 2.0, 6.0, 16.0, 0.78, 9)
							.withTactics(0.12, 0.16, 0.0)
							.withRoles(NpcActionRole.SETUP, NpcActionRole.REPOSITION),
					"kbc_npc_next_supportive_tick", 180L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
					() -> NPCCoinTechniques.recall(npc));
		}
		// Uses the health fraction. At 60 of 100 the fraction is 0.60, below 0.68, so heal is
		// offered. At 70 of 100 (0.70) heal is skipped, but the special's 0.72 threshold still
		// passes.
		if (npc.getHealth() / npc.getMaxHealth() < 0.68F) {
			add(npc, context, actions,
					NpcActionSpec.of("azami_coin_heal", NpcActionCategory.CONTROL, 0.0, 5.0, 24.0, 0.82, 10)
							.withTactics(0.0, 0.24, 0.0)
							.withRoles(NpcActionRole.SETUP, NpcActionRole.DISENGAGE),
					"kbc_npc_next_supportive_tick", 160L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
					() -> NPCCoinTechniques.heal(npc));
		}
		// Besides the health check, the special is skipped while it is already active at the
		// context's time, so it is not offered again mid-effect. It carries the largest value
		// here, 1200, and signature fatigue.
		if (npc.getHealth() / npc.getMaxHealth() < 0.72F && !NPCCoinTechniques.isSpecialActive(npc, context.now())) {
			add(npc, context, actions,
					NpcActionSpec.of("azami_coin_special", NpcActionCategory.SIGNATURE, 0.0, 7.0, 28.0, 1.04, 15)
							.withTactics(0.12, 0.08, 0.12)
							.withRoles(NpcActionRole.SETUP, NpcActionRole.PAYOFF, NpcActionRole.FINISHER),
					"kbc_npc_next_special_attack_tick", 1200L, AbstractNpcCombatKit.FatigueCost.SIGNATURE,
					() -> NPCCoinTechniques.activateSpecial(npc));
		}
	}

	@Override
	public void onCombatStopped(AzamiKamunabiEntity npc) {
		// Cleans up the same two runtimes that tickRuntime advances, in the same order.
		NPCVillainsExecutionRuntime.cleanup(npc);
		NPCCoinTechniques.cleanup(npc);
	}
}
