/*
 * Gives the Ariu Mikaboshi NPC its combat options. Each collection offers the shared light and
 * heavy attacks plus one Sumika reconstruct action aimed at the current target. When combat stops,
 * the Sumika runtime is notified through markCombatStopped.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.ariu.NPCAriuSumikaRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.AriuMikaboshiEntity;
import net.minecraft.world.entity.LivingEntity;

final class AriuCombatKit extends AbstractNpcCombatKit<AriuMikaboshiEntity> {
	/**
	 * Left empty: unlike the other kits, nothing here is advanced once per tick.
	 */
	@Override
	public void tickRuntime(AriuMikaboshiEntity npc, LivingEntity target, long now) {
	}

	@Override
	public void collectActions(AriuMikaboshiEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
		addLight(npc, context, actions, 5.0, 18);
		addHeavy(npc, context, actions, 6.0, true, 0.90);
		// Reconstruct is the kit's only technique. It uses the alternate-special key with a value
		// of 70 and costs special fatigue. Its lambda returns whatever reconstruct reports, so the
		// kit does not decide success itself.
		add(npc, context, actions,
				NpcActionSpec.of("ariu_sumika_reconstruct", NpcActionCategory.RANGED, 4.0, 10.0, 20.0, 1.02, 12)
						.withTactics(0.14, 0.0, 0.12)
						.withRoles(NpcActionRole.BUILD, NpcActionRole.PUNISH, NpcActionRole.GUARD_BREAK),
				"kbc_npc_next_alt_special_tick", 70L, AbstractNpcCombatKit.FatigueCost.SPECIAL,
				() -> NPCAriuSumikaRuntime.reconstruct(npc, context.target()));
	}

	@Override
	public void onCombatStopped(AriuMikaboshiEntity npc) {
		// This is the only lifecycle hook that reaches the Sumika runtime; combat start is not
		// overridden.
		NPCAriuSumikaRuntime.markCombatStopped(npc);
	}
}
