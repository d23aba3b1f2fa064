/*
 * Supplies the Sojo NPC's combat behaviour to the shared kit framework. tickRuntime runs per tick
 * for upkeep, and collectActions offers the candidate moves the framework may pick from. Thunder
 * charges are kept by SojoThunderManager: tickRuntime lets them regenerate, and addRanged reads
 * them to decide which lightning moves are offered at all. Each candidate pairs an NpcActionSpec
 * with a cooldown key, a cooldown length, a fatigue cost and a lambda that performs the move and
 * returns whether it went ahead.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework.kits;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.ai.SojoThunderManager;
import net.mcreator.kagurabachicraft.entity.ai.framework.AbstractNpcCombatKit;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionCategory;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionRole;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionSpec;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatAction;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatContext;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloakedMeiProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerChainLightningProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerColdStreamProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerFogProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerIceSpikesProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerMassiveStormProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerRainProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCCloudGougerThunderStrikeProcedure;
import net.mcreator.kagurabachicraft.entity.npc.sojo.NPCSojoDashProcedure;
import net.mcreator.kagurabachicraft.entity.npc.story.SojoEntity;
import net.minecraft.world.entity.LivingEntity;

final class SojoCombatKit extends AbstractNpcCombatKit<SojoEntity> {
    @Override
    public void tickRuntime(SojoEntity npc, LivingEntity target, long gameTime) {
        // Regeneration runs on every tick, apart from the low-health check, so charges keep
        // refilling through the whole fight.
        SojoThunderManager.tickRegeneration(npc);
        // This fires only once health falls strictly below a quarter of maximum. With 200 max
        // health, 49 gives 0.245 and fires, while 50 gives exactly 0.25 and does not.
        if (npc.getHealth() / npc.getMaxHealth() < 0.25F && !npc.getPersistentData().getBoolean("cloaked_mei_active")) {
            NPCCloakedMeiProcedure.activate(npc);
            NpcFatigueRuntime.addSignatureFatigue(npc, gameTime);
            // The flag is stored in persistent data and nothing here clears it, so the cloak and
            // its signature fatigue are applied at most once while the flag stays set.
            npc.getPersistentData().putBoolean("cloaked_mei_active", true);
        }
    }

    @Override
    public void collectActions(SojoEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
        addLight(npc, context, actions, 5.0, 18);
        addHeavy(npc, context, actions, 5.0, true, 0.78);
        // Among the add calls here, the dash is the only one with its own cooldown key. Every
        // other one passes kbc_npc_next_special_attack_tick, so they all name the same key.
        add(npc, context, actions, NpcActionSpec.of("sojo_dash", NpcActionCategory.MOBILITY, 5.0, 10.0, 15.0, 0.86, 8)
                        .withRoles(NpcActionRole.OPENER, NpcActionRole.REPOSITION), "kbc_npc_next_dash_tick", 30L, FatigueCost.SPECIAL,
                () -> { NPCSojoDashProcedure.execute(npc, context.target()); return true; });
        add(npc, context, actions, NpcActionSpec.of("thunder_strike", NpcActionCategory.CONTROL, 0.0, 4.0, 7.0, 0.92, 10)
                        .withTactics(0.0, 0.0, 0.16)
                        .withRoles(NpcActionRole.PUNISH, NpcActionRole.GUARD_BREAK), "kbc_npc_next_special_attack_tick", 60L,
                FatigueCost.SPECIAL, () -> {
                    // Chain lightning and massive storm are filtered by charges when they are
                    // collected, but this check runs only when the action executes. Returning
                    // false reports that the strike did not happen.
                    if (!SojoThunderManager.hasCharges(npc, 1)) return false;
                    NPCCloudGougerThunderStrikeProcedure.execute(npc, context.target());
                    return true;
                });
        add(npc, context, actions, NpcActionSpec.of("ice_spikes", NpcActionCategory.AREA, 4.0, 8.0, 13.0, 0.84, 10)
                        .withTactics(0.14, 0.0, 0.0)
                        .withRoles(NpcActionRole.SETUP, NpcActionRole.ANTI_CROWD), "kbc_npc_next_special_attack_tick", 60L,
                FatigueCost.SPECIAL, () -> { NPCCloudGougerIceSpikesProcedure.execute(npc, context.target()); return true; });

        // Ranged and storm moves are appended last, after the melee, dash and close special
        // options.
        addRanged(npc, context, actions);
    }

    private void addRanged(SojoEntity npc, NpcCombatContext context, List<NpcCombatAction> actions) {
        // Charges are read once, so both thresholds below compare the same snapshot.
        int charges = SojoThunderManager.getCharges(npc);
        // Massive storm needs three charges. With 3 or more, both it and chain lightning are
        // offered; with 1 or 2, only chain lightning; with 0, neither.
        if (charges >= 3) {
            add(npc, context, actions, NpcActionSpec.of("massive_storm", NpcActionCategory.SIGNATURE, 8.0, 14.0, 24.0, 1.18, 18)
                            .withTactics(0.22, 0.18, 0.0)
                            .withRoles(NpcActionRole.FINISHER, NpcActionRole.ANTI_CROWD, NpcActionRole.PAYOFF)
                            .withStartupHint(12), "kbc_npc_next_special_attack_tick", 140L, FatigueCost.SIGNATURE,
                    () -> { NPCCloudGougerMassiveStormProcedure.execute(npc, context.target()); return true; });
        }
        if (charges >= 1) add(npc, context, actions, NpcActionSpec.of("chain_lightning", NpcActionCategory.RANGED, 7.0, 13.0, 24.0, 1.02, 12)
                        .withTactics(0.18, 0.0, 0.10)
                        .withRoles(NpcActionRole.PUNISH, NpcActionRole.ANTI_CROWD), "kbc_npc_next_special_attack_tick", 95L, FatigueCost.SPECIAL,
                () -> { NPCCloudGougerChainLightningProcedure.execute(npc, context.target()); return true; });
        // Rain, cold stream and fog are offered whatever the charge count.
        add(npc, context, actions, NpcActionSpec.of("rain", NpcActionCategory.AREA, 6.0, 12.0, 22.0, 0.83, 12)
                        .withTactics(0.20, 0.0, 0.08)
                        .withRoles(NpcActionRole.SETUP, NpcActionRole.ANTI_CROWD), "kbc_npc_next_special_attack_tick", 60L, FatigueCost.SPECIAL,
                () -> { NPCCloudGougerRainProcedure.execute(npc, context.target()); return true; });
        add(npc, context, actions, NpcActionSpec.of("cold_stream", NpcActionCategory.RANGED, 8.0, 15.0, 25.0, 0.88, 12)
                        .withRoles(NpcActionRole.BUILD, NpcActionRole.PUNISH), "kbc_npc_next_special_attack_tick", 60L, FatigueCost.SPECIAL,
                () -> { NPCCloudGougerColdStreamProcedure.execute(npc, context.target()); return true; });
        // Fog is the only action here that calls withoutLineOfSight.
        add(npc, context, actions, NpcActionSpec.of("fog", NpcActionCategory.CONTROL, 5.0, 10.0, 18.0, 0.72, 10)
                        .withoutLineOfSight()
                        .withTactics(0.12, 0.16, 0.0)
                        .withRoles(NpcActionRole.SETUP, NpcActionRole.DISENGAGE), "kbc_npc_next_special_attack_tick", 60L, FatigueCost.SPECIAL,
                () -> { NPCCloudGougerFogProcedure.execute(npc, context.target()); return true; });
    }
}
