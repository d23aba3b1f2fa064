/*
 * Puts a reaction time between an NPC noticing a threat and answering it, tracked in persistent
 * data. isReady stores each new threat under a signature and schedules its reaction tick from
 * defense awareness plus random terms. It reports true once that tick is reached. consume marks
 * the signature as handled for 12 ticks so the same attack is not answered twice, and
 * clearLostThreat drops a pending threat, tracing it if it vanished before the reaction.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.Locale;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntent;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcThreatReactionRuntime {
    private NpcThreatReactionRuntime() {
    }

    public static boolean isReady(PathfinderMob npc, NpcThreatAssessment threat, NpcCombatProfile profile, long now) {
        // An absent threat wipes any pending state, so a later threat starts fresh.
        if (!threat.isPresent()) {
            clear(npc);
            return false;
        }

        CompoundTag data = npc.getPersistentData();
        String signature = signature(threat.intent());
        // An attack that was already answered is ignored until its handled window ends.
        if (signature.equals(data.getString("kbc_npc_brain_handled_threat_signature"))
            && now <= data.getLong("kbc_npc_brain_handled_threat_until")) {
            return false;
        }

        // Only the first sighting of a signature schedules a reaction; later ticks reuse the
        // stored tick, so the delay is not re-rolled each tick.
        if (!signature.equals(data.getString("kbc_npc_brain_threat_signature"))) {
            boolean baseLightAttack = isBaseLightAttack(threat.intent());
            // Example with awareness 0.5: light gives 1 + round(1.0) = 2, telegraphed gives 3 +
            // round(3.5) = 7. Variance then adds 0..1 or 0..2, and failing the awareness roll adds
            // 2 or 4. At awareness 1.0 the base is 1 or 3 and the penalty never applies.
            int baseDelay = baseLightAttack ? (1 + (int) Math.round((1.0D - profile.defenseAwareness()) * 2.0D)) : (3 + (int) Math.round((1.0D - profile.defenseAwareness()) * 7.0D));
            int variance = npc.getRandom().nextInt(baseLightAttack ? 2 : 3);
            int missedTellPenalty = npc.getRandom().nextDouble() > profile.defenseAwareness() ? (baseLightAttack ? 2 : 4) : 0;
            int reactionDelay = baseDelay + variance + missedTellPenalty;
            // The remaining window feeds only the trace and is clamped at 0.
            long remainingWindow = Math.max(0L, threat.intent().endTick() - now);

            data.putString("kbc_npc_brain_threat_signature", signature);
            data.putLong("kbc_npc_brain_threat_first_seen_tick", now);
            data.putLong("kbc_npc_brain_threat_reaction_tick", now + reactionDelay);
            NpcDecisionTrace.recordDefense(
                npc,
                "noticed attack=" + threat.intent().attackId()
                    + " reactIn=" + reactionDelay
                    + " window=" + remainingWindow
                    + " timing=" + (baseLightAttack ? "light_chain" : "telegraph")
                    + " danger=" + String.format(Locale.ROOT, "%.2f", threat.danger())
            );
        }

        return now >= data.getLong("kbc_npc_brain_threat_reaction_tick");
    }

    public static void consume(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        // The signature is copied into the handled slot before clear removes it, and the 12-tick
        // window is measured in level game time.
        data.putString("kbc_npc_brain_handled_threat_signature", data.getString("kbc_npc_brain_threat_signature"));
        data.putLong("kbc_npc_brain_handled_threat_until", npc.level().getGameTime() + 12L);
        clear(npc);
    }

    public static void clearLostThreat(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        // Traces only when a threat was pending, meaning the signature key was stored.
        if (!data.getString("kbc_npc_brain_threat_signature").isEmpty()) {
            long now = npc.level().getGameTime();
            long reactionTick = data.getLong("kbc_npc_brain_threat_reaction_tick");
            if (now < reactionTick) {
                NpcDecisionTrace.recordDefense(npc, "threat_expired_before_reaction remainingDelay=" + (reactionTick - now));
            }
        }
        clear(npc);
    }

    public static void clear(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        data.remove("kbc_npc_brain_threat_signature");
        data.remove("kbc_npc_brain_threat_first_seen_tick");
        data.remove("kbc_npc_brain_threat_reaction_tick");
    }

    /**
     * One attack instance is identified by owner, source entity, attack id and start tick, with
     * "none" for a missing owner or source; the same attack restarted at another tick is a new
     * threat.
     */
    private static String signature(InteractionIntent intent) {
        String owner = intent.owner() == null ? "none" : intent.owner().getUUID().toString();
        String source = intent.sourceEntity() == null ? "none" : intent.sourceEntity().getUUID().toString();
        return owner + "|" + source + "|" + intent.attackId() + "|" + intent.startTick();
    }

    /**
     * These ids get the short light-chain delay in isReady.
     */
    private static boolean isBaseLightAttack(InteractionIntent intent) {
        String attackId = intent.attackId();
        return "combat_light_sword".equals(attackId)
            || "light_dual_katana_combo".equals(attackId)
            || "light_sheathed_katana".equals(attackId)
            || "heavy_trident_light_stab".equals(attackId)
            || "npc_light_attack".equals(attackId);
    }
}
