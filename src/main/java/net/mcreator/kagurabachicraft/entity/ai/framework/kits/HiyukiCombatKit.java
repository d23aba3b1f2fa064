/*
 * Supplies Hiyuki's combat options: a light and a heavy attack from the base helpers, plus five
 * Flame Bone actions. Each action is bound to a persistent key, a cooldown, a fatigue cost and a
 * lambda that returns its procedure's result. tickRuntime advances the owner's Flame Bone runtime
 * on every call, and onCombatStopped clears it with cleanupAll.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.hiyuki.NPCHiyukiBoneBurstProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiyuki.NPCHiyukiFlameDashProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiyuki.NPCHiyukiHeavyExplosionProcedure;
import net.mcreator.kagurabachicraft.entity.npc.hiyuki.NPCHiyukiSummonRibsProcedure;
import net.mcreator.kagurabachicraft.entity.npc.story.HiyukiEntity;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.minecraft.world.entity.LivingEntity;

final class HiyukiCombatKit extends AbstractNpcCombatKit<HiyukiEntity> {
	/**
	 * Unlike the literal kbc_npc_next_* keys, which other kits in this package also use, the
	 * rampart key is built through SorceryNbtKeys.state under the FlameBone group. No other action
	 * here shares it.
	 */
	private static final String NEXT_RAMPART_TICK = SorceryNbtKeys.state("FlameBone", "npc_next_rampart_tick");

	@Override
	public void tickRuntime(HiyukiEntity npc, LivingEntity target, long now) {
		// The target argument is ignored; only the owner and the time drive the Flame Bone tick.
		FlameBoneRuntime.tickOwner(npc, now);
	}

	@Override
	public void collectActions(HiyukiEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 5.0D, 18);
		// The heavy's flag is fixed at true here, while Shiba's kit derives it from the nearby
		// enemy count.
		addHeavy(npc, context, actions, 6.0D, true, 0.88D);
		add(npc, context, actions,
				NpcActionSpec.of("hiyuki_secondary_hand", NpcActionCategory.RANGED, 5.0D, 14.0D, 30.0D, 0.96D, 10)
						.withRoles(NpcActionRole.OPENER, NpcActionRole.PUNISH),
				"kbc_npc_next_dash_tick", 120L, FatigueCost.SPECIAL,
				() -> NPCHiyukiFlameDashProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiyuki_primary_hold", NpcActionCategory.MOBILITY, 4.0D, 9.0D, 16.0D, 1.02D, 14)
						.withTactics(0.2D, 0.0D, 0.12D)
						.withRoles(NpcActionRole.PAYOFF, NpcActionRole.GUARD_BREAK, NpcActionRole.FINISHER),
				"kbc_npc_next_special_attack_tick", 70L, FatigueCost.SPECIAL,
				() -> NPCHiyukiHeavyExplosionProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiyuki_primary_tap", NpcActionCategory.AREA, 0.0D, 4.0D, 8.0D, 0.94D, 11)
						.withTactics(0.18D, 0.0D, 0.08D)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.ANTI_CROWD),
				"kbc_npc_next_alt_special_tick", 30L, FatigueCost.SPECIAL,
				() -> NPCHiyukiBoneBurstProcedure.execute(npc, context.target()));
		add(npc, context, actions,
				NpcActionSpec.of("hiyuki_ribs_uprise", NpcActionCategory.CONTROL, 5.0D, 10.0D, 26.0D, 0.9D, 12)
						.withTactics(0.12D, 0.12D, 0.0D)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.PUNISH),
				"kbc_npc_next_supportive_tick", 220L, FatigueCost.SPECIAL,
				() -> NPCHiyukiSummonRibsProcedure.executeUprise(npc, context.target()));
		// The rampart lambda takes only the NPC, so it runs without reading the context's target.
		add(npc, context, actions,
				NpcActionSpec.of("hiyuki_ribs_rampart", NpcActionCategory.CONTROL, 0.0D, 4.0D, 10.0D, 0.84D, 13)
						.withTactics(0.22D, 0.2D, 0.0D)
						.withRoles(NpcActionRole.SETUP, NpcActionRole.DISENGAGE, NpcActionRole.ANTI_CROWD),
				NEXT_RAMPART_TICK, 300L, FatigueCost.SPECIAL,
				() -> NPCHiyukiSummonRibsProcedure.executeRampart(npc));
	}

	@Override
	public void onCombatStopped(HiyukiEntity npc) {
		// Stopping combat hands the NPC to FlameBoneRuntime.cleanupAll, the counterpart of the
		// tickOwner call made on each tick.
		FlameBoneRuntime.cleanupAll(npc);
	}
}
