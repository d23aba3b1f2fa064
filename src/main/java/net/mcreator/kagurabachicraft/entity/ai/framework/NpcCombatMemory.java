/*
 * Keeps per-NPC combat memory in the entity's persistent NBT, scoped to one target at a time.
 * recordAction builds a newest-first history that repetitionPenalty and recentUses read.
 * beginAction queues each started action with a deadline; recordOutcome later removes a matching
 * entry, and tick turns entries past their deadline into WHIFF. Each resolved outcome adds to
 * decaying hit, guard and evade scores, which the tendency queries turn into ratios, and it is
 * also passed to NpcCombatPlanRuntime and NpcDecisionTrace. Switching targets wipes this memory
 * and the plan.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcCombatMemory {
    /**
     * The history keeps the new entry plus up to seven older ones, newest first, so the oldest
     * falls off.
     */
    private static final int MAX_RECENT_ACTIONS = 8;
    /**
     * Each past use's weight in repetitionPenalty shrinks by a factor of e every 90 ticks of age.
     */
    private static final double DECAY_TICKS = 90.0;
    /**
     * Hit, guard and evade scores shrink by a factor of e every 240 ticks without new outcomes.
     */
    private static final double OUTCOME_DECAY_TICKS = 240.0;
    private static final int MAX_PENDING_OUTCOMES = 6;

    private NpcCombatMemory() {
    }

    /**
     * Does nothing while the stored target UUID matches, so memory builds up over one fight. A new
     * target wipes history, repeat data, outcome scores and the combat plan, so lessons about one
     * opponent are not applied to another.
     */
    public static void prepareForTarget(PathfinderMob npc, LivingEntity target) {
        CompoundTag data = npc.getPersistentData();
        UUID targetId = target.getUUID();
        if (data.hasUUID("kbc_npc_brain_memory_target_uuid")
                && targetId.equals(data.getUUID("kbc_npc_brain_memory_target_uuid"))) {
            return;
        }
        data.putUUID("kbc_npc_brain_memory_target_uuid", targetId);
        data.remove("kbc_npc_brain_recent_actions");
        data.remove("kbc_npc_brain_last_action_id");
        data.remove("kbc_npc_brain_repeat_count");
        clearOutcomeMemory(npc);
        NpcCombatPlanRuntime.clear(npc);
    }

    /**
     * Queues the action as waiting for a result; tick will count it as a WHIFF once its outcome
     * window passes.
     */
    public static void beginAction(PathfinderMob npc, NpcActionSpec spec, long now) {
        CompoundTag data = npc.getPersistentData();
        ListTag pending = data.getList("kbc_npc_brain_outcome_pending_actions",
                Tag.TAG_COMPOUND);
        // Oldest entries are dropped first until there is room, so the queue holds at most six
        // after the add.
        while (pending.size() >= MAX_PENDING_OUTCOMES) {
            pending.remove(0);
        }
        CompoundTag entry = new CompoundTag();
        entry.putString("id", spec.id());
        // The deadline is now plus a window from 10 to 100 ticks that depends on the action
        // category.
        entry.putLong("until", now + outcomeWindow(spec));
        pending.add(entry);
        data.put("kbc_npc_brain_outcome_pending_actions", pending);
    }

    /**
     * Removes only the newest pending entry, undoing the most recent beginAction.
     */
    public static void cancelPendingAction(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        ListTag pending = data.getList("kbc_npc_brain_outcome_pending_actions",
                Tag.TAG_COMPOUND);
        if (!pending.isEmpty()) {
            pending.remove(pending.size() - 1);
            data.put("kbc_npc_brain_outcome_pending_actions", pending);
        }
    }

    public static void tick(PathfinderMob npc, long now) {
        CompoundTag data = npc.getPersistentData();
        ListTag pending = data.getList("kbc_npc_brain_outcome_pending_actions",
                Tag.TAG_COMPOUND);
        // Walks backwards so removing entry i does not shift the entries still to be checked.
        for (int i = pending.size() - 1; i >= 0; i--) {
            CompoundTag entry = pending.getCompound(i);
            // Strictly greater, so an entry whose deadline is exactly now survives this tick.
            if (now > entry.getLong("until")) {
                pending.remove(i);
                applyOutcome(npc, entry.getString("id"), NpcActionOutcome.WHIFF, now);
            }
        }
        data.put("kbc_npc_brain_outcome_pending_actions", pending);
        // Decay runs on every tick even when nothing expired, keeping the stored decay tick
        // current.
        decayOutcomeScores(npc, now);
    }

    public static void recordOutcome(PathfinderMob npc, NpcActionOutcome outcome, long now) {
        recordOutcome(npc, outcome, now, null);
    }

    /**
     * With no pending action the outcome is dropped, since there is no action to credit it to.
     */
    public static void recordOutcome(PathfinderMob npc, NpcActionOutcome outcome, long now,
            @Nullable String attackId) {
        CompoundTag data = npc.getPersistentData();
        ListTag pending = data.getList("kbc_npc_brain_outcome_pending_actions",
                Tag.TAG_COMPOUND);
        if (pending.isEmpty()) {
            return;
        }
        // Picks the entry to credit; the chosen entry is removed so one action gets at most one
        // outcome.
        int outcomeIndex = findPendingAction(pending, attackId);
        CompoundTag entry = pending.getCompound(outcomeIndex);
        pending.remove(outcomeIndex);
        data.put("kbc_npc_brain_outcome_pending_actions", pending);
        applyOutcome(npc, entry.getString("id"), outcome, now);
    }

    private static void applyOutcome(PathfinderMob npc, String actionId,
            NpcActionOutcome outcome, long now) {
        CompoundTag data = npc.getPersistentData();
        // Decays to the present before adding, so the new weight is not decayed for time before it
        // happened.
        decayOutcomeScores(npc, now);
        // Weights: HIT adds 1 to hit; BLOCKED adds 1 and PARRIED 1.35 to guard; GUARD_BREAK adds
        // 1.15 to hit and 0.25 to guard; WHIFF adds 1 to evade. Each score is capped to 0 through
        // 8.
        switch (outcome) {
            case HIT -> data.putDouble("kbc_npc_brain_outcome_hit_score",
                    clampScore(data.getDouble("kbc_npc_brain_outcome_hit_score") + 1.0));
            case BLOCKED -> data.putDouble("kbc_npc_brain_target_guard_score",
                    clampScore(data.getDouble("kbc_npc_brain_target_guard_score") + 1.0));
            case PARRIED -> data.putDouble("kbc_npc_brain_target_guard_score",
                    clampScore(data.getDouble("kbc_npc_brain_target_guard_score") + 1.35));
            case GUARD_BREAK -> {
                data.putDouble("kbc_npc_brain_outcome_hit_score",
                        clampScore(data.getDouble("kbc_npc_brain_outcome_hit_score") + 1.15));
                data.putDouble("kbc_npc_brain_target_guard_score",
                        clampScore(data.getDouble("kbc_npc_brain_target_guard_score") + 0.25));
            }
            case WHIFF -> data.putDouble("kbc_npc_brain_target_evade_score",
                    clampScore(data.getDouble("kbc_npc_brain_target_evade_score") + 1.0));
        }
        data.putString("kbc_npc_brain_last_outcome", outcome.name());
        data.putLong("kbc_npc_brain_last_outcome_tick", now);
        NpcCombatPlanRuntime.onOutcome(npc, outcome);
        NpcDecisionTrace.recordOutcome(npc, actionId, outcome);
    }

    /**
     * Share of guard among guard plus hit, from 0 to 1; for example guard 3 and hit 1 give 0.75,
     * and no data gives 0.
     */
    public static double targetGuardTendency(PathfinderMob npc, long now) {
        decayOutcomeScores(npc, now);
        CompoundTag data = npc.getPersistentData();
        double guard = data.getDouble("kbc_npc_brain_target_guard_score");
        double hit = data.getDouble("kbc_npc_brain_outcome_hit_score");
        return ratio(guard, guard + hit);
    }

    public static double targetEvadeTendency(PathfinderMob npc, long now) {
        decayOutcomeScores(npc, now);
        CompoundTag data = npc.getPersistentData();
        double evade = data.getDouble("kbc_npc_brain_target_evade_score");
        double hit = data.getDouble("kbc_npc_brain_outcome_hit_score");
        return ratio(evade, evade + hit);
    }

    /**
     * Same value as targetEvadeTendency, since expired pending actions are what raise the evade
     * score.
     */
    public static double recentWhiffRate(PathfinderMob npc, long now) {
        return targetEvadeTendency(npc, now);
    }

    public static void recordAction(PathfinderMob npc, String actionId, long now) {
        CompoundTag data = npc.getPersistentData();
        ListTag recent = data.getList("kbc_npc_brain_recent_actions", Tag.TAG_COMPOUND);
        ListTag updated = new ListTag();
        CompoundTag entry = new CompoundTag();
        entry.putString("id", actionId);
        entry.putLong("tick", now);
        updated.add(entry);
        // Copies older entries after the new one until the list holds eight.
        for (int i = 0; i < recent.size() && updated.size() < MAX_RECENT_ACTIONS; i++) {
            updated.add(recent.getCompound(i).copy());
        }
        data.put("kbc_npc_brain_recent_actions", updated);
    }

    /**
     * Sums exp(-age/90) over past uses of this id, times 0.20, capped at 0.58. One use now gives
     * 0.20; one use 90 ticks ago gives about 0.074; three uses now give 0.60, capped to 0.58.
     */
    public static double repetitionPenalty(PathfinderMob npc, String actionId, long now) {
        ListTag recent = npc.getPersistentData().getList("kbc_npc_brain_recent_actions",
                Tag.TAG_COMPOUND);
        double weight = 0.0;
        for (int i = 0; i < recent.size(); i++) {
            CompoundTag entry = recent.getCompound(i);
            if (!actionId.equals(entry.getString("id"))) {
                continue;
            }
            long age = Math.max(0L, now - entry.getLong("tick"));
            weight += Math.exp(-age / DECAY_TICKS);
        }
        return Math.min(0.58, weight * 0.20);
    }

    public static int recentUses(PathfinderMob npc, String actionId, long now) {
        ListTag recent = npc.getPersistentData().getList("kbc_npc_brain_recent_actions",
                Tag.TAG_COMPOUND);
        int uses = 0;
        for (int i = 0; i < recent.size(); i++) {
            CompoundTag entry = recent.getCompound(i);
            // Counts uses at most 160 ticks old; an entry stamped later than now also counts
            // because the age is negative.
            if (actionId.equals(entry.getString("id")) && now - entry.getLong("tick") <= 160) {
                uses++;
            }
        }
        return uses;
    }

    /**
     * Removes recent actions, the target UUID, outcome memory and the plan, so the next
     * prepareForTarget treats any target as new.
     */
    public static void clear(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        data.remove("kbc_npc_brain_recent_actions");
        data.remove("kbc_npc_brain_memory_target_uuid");
        clearOutcomeMemory(npc);
        NpcCombatPlanRuntime.clear(npc);
    }

    private static void clearOutcomeMemory(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        data.remove("kbc_npc_brain_outcome_pending_actions");
        data.remove("kbc_npc_brain_last_outcome");
        data.remove("kbc_npc_brain_last_outcome_tick");
        data.remove("kbc_npc_brain_outcome_hit_score");
        data.remove("kbc_npc_brain_target_guard_score");
        data.remove("kbc_npc_brain_target_evade_score");
        data.remove("kbc_npc_brain_outcome_decay_tick");
    }

    /**
     * Multiplies all three scores by the decay for the time since the last stamp, then stamps now,
     * so repeated calls in one tick do not decay twice.
     */
    private static void decayOutcomeScores(PathfinderMob npc, long now) {
        CompoundTag data = npc.getPersistentData();
        long previousTick = data.getLong("kbc_npc_brain_outcome_decay_tick");
        data.putLong("kbc_npc_brain_outcome_decay_tick", now);
        // The first call only records the stamp, and a clock that did not move forward applies no
        // decay.
        if (previousTick <= 0 || now <= previousTick) {
            return;
        }
        double factor = decayFactor(now - previousTick);
        data.putDouble("kbc_npc_brain_outcome_hit_score",
                data.getDouble("kbc_npc_brain_outcome_hit_score") * factor);
        data.putDouble("kbc_npc_brain_target_guard_score",
                data.getDouble("kbc_npc_brain_target_guard_score") * factor);
        data.putDouble("kbc_npc_brain_target_evade_score",
                data.getDouble("kbc_npc_brain_target_evade_score") * factor);
    }

    /**
     * For example 240 elapsed ticks give about 0.368; negative spans count as zero, giving 1.
     */
    static double decayFactor(long elapsedTicks) {
        return Math.exp(-Math.max(0L, elapsedTicks) / OUTCOME_DECAY_TICKS);
    }

    private static double ratio(double numerator, double denominator) {
        // Treats a near-zero denominator as no evidence and returns 0 instead of dividing.
        return denominator <= 0.000001 ? 0.0 : Math.max(0.0, Math.min(1.0, numerator / denominator));
    }

    private static double clampScore(double value) {
        return Math.max(0.0, Math.min(8.0, value));
    }

    /**
     * LIGHT and HEAVY windows grow with startup; for example a LIGHT action with 5 startup ticks
     * waits 12 ticks, and HEAVY with 90 gives 108, cut to 100.
     */
    private static long outcomeWindow(NpcActionSpec spec) {
        long baseTicks = switch (spec.category()) {
            case LIGHT -> spec.startupTicksHint() + 7L;
            case HEAVY -> spec.startupTicksHint() + 18L;
            case MOBILITY -> 28L;
            case RANGED, SIGNATURE -> 52L;
            case AREA, CONTROL -> 38L;
        };
        // Keeps each window between 10 and 100 ticks, so LIGHT with no startup still waits 10.
        return Math.max(10L, Math.min(100L, baseTicks));
    }

    /**
     * Searches newest to oldest and returns the first entry whose id matches the attack id. With
     * no match it falls back to the newest entry, so an outcome is never dropped while the queue
     * holds an entry.
     */
    private static int findPendingAction(ListTag pending, @Nullable String attackId) {
        if (attackId == null || attackId.isBlank()) {
            // Without an attack id, attribute the outcome to the newest pending action.
            return pending.size() - 1;
        }
        String normalizedAttack = attackId.toLowerCase(Locale.ROOT);
        for (int i = pending.size() - 1; i >= 0; i--) {
            String actionId = pending.getCompound(i).getString("id")
                    .toLowerCase(Locale.ROOT);
            // Ids match, ignoring case, if either contains the other or their last two underscore
            // tokens are equal, as with a_b_c and x_b_c.
            if (normalizedAttack.contains(actionId) || actionId.contains(normalizedAttack)
                    || sharesTwoTokenSuffix(actionId, normalizedAttack)) {
                return i;
            }
        }
        return pending.size() - 1;
    }

    /**
     * Needs at least two tokens on each side; a single-token id never matches this way.
     */
    private static boolean sharesTwoTokenSuffix(String first, String second) {
        String[] firstTokens = first.split("_");
        String[] secondTokens = second.split("_");
        if (firstTokens.length < 2 || secondTokens.length < 2) {
            return false;
        }
        return firstTokens[firstTokens.length - 1].equals(secondTokens[secondTokens.length - 1])
                && firstTokens[firstTokens.length - 2].equals(secondTokens[secondTokens.length - 2]);
    }
}
