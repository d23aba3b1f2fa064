/*
 * Runs a short three-step plan for each NPC, kept in its persistent NBT as plan id, step, expiry
 * tick and failure count. prepare keeps a live plan or picks a new one from the context. score
 * favours actions that fill the current role, and onActionCommitted moves the plan on when one is
 * chosen. Outcomes passed on from NpcCombatMemory reset or raise the failure count, and a second
 * failure with no HIT or GUARD_BREAK in between clears the plan.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.Locale;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Tracks a short role-based combat plan per NPC.
 * <p>
 * A plan is a sequence of action roles. Actions that fill the current role are
 * scored higher and advance the plan; repeated failures abort it.
 */
public final class NpcCombatPlanRuntime {
    /**
     * A plan lasts 140 ticks from its start or its last step forward.
     */
    private static final long PLAN_TTL_TICKS = 140L;
    private static final int MAX_FAILURES = 2;

    /**
     * All four plans are three roles long; callers outside this class only get copies of these
     * arrays.
     */
    private static final Map<String, NpcActionRole[]> PLANS = Map.of(
            "pressure", new NpcActionRole[] {
                    NpcActionRole.OPENER, NpcActionRole.BASIC, NpcActionRole.PAYOFF
            },
            "guard_break", new NpcActionRole[] {
                    NpcActionRole.SETUP, NpcActionRole.BUILD, NpcActionRole.GUARD_BREAK
            },
            "punish", new NpcActionRole[] {
                    NpcActionRole.PUNISH, NpcActionRole.PAYOFF, NpcActionRole.FINISHER
            },
            "reset", new NpcActionRole[] {
                    NpcActionRole.REPOSITION, NpcActionRole.SETUP, NpcActionRole.PAYOFF
            }
    );

    private NpcCombatPlanRuntime() {
    }

    public static void prepare(PathfinderMob npc, NpcCombatContext context) {
        CompoundTag data = npc.getPersistentData();
        long now = context.now();
        String planId = data.getString("kbc_npc_brain_plan_id");
        int step = data.getInt("kbc_npc_brain_plan_step");
        NpcActionRole[] planRoles = PLANS.get(planId);
        // A plan stays in place while its id is known, its step is still inside the role list and
        // it has not expired. Finishing the last step or running past expiry makes prepare pick a
        // new plan.
        if (planRoles != null && step < planRoles.length
                && now <= data.getLong("kbc_npc_brain_plan_expires_tick")) {
            return;
        }

        String nextPlan = choosePlan(context);
        // A pressure plan begun within melee engage range skips OPENER and starts at BASIC.
        int initialStep = "pressure".equals(nextPlan)
                && context.distance() <= context.profile().meleeEngageRange()
                ? 1 : 0;
        start(npc, nextPlan, initialStep, now);
    }

    /**
     * Adds 0.30 to actions that fill the current role and subtracts 0.06 from the rest; without a
     * plan it gives 0.
     */
    public static double score(NpcCombatContext context, NpcActionSpec spec) {
        NpcActionRole role = currentRole(context.npc());
        if (role == null) {
            return 0.0;
        }
        return spec.hasRole(role) ? 0.30 : -0.06;
    }

    public static void onActionCommitted(PathfinderMob npc, NpcActionSpec spec, long now) {
        NpcActionRole role = currentRole(npc);
        // Actions outside the current role leave the step and expiry unchanged.
        if (role == null || !spec.hasRole(role)) {
            return;
        }
        CompoundTag data = npc.getPersistentData();
        data.putInt("kbc_npc_brain_plan_step",
                data.getInt("kbc_npc_brain_plan_step") + 1);
        // Moving forward also resets the 140-tick expiry.
        data.putLong("kbc_npc_brain_plan_expires_tick", now + PLAN_TTL_TICKS);
        NpcDecisionTrace.recordPlan(npc, "advance plan=" + currentPlanId(npc)
                + " action=" + spec.id() + " role=" + role);
    }

    public static void onOutcome(PathfinderMob npc, NpcActionOutcome outcome) {
        CompoundTag data = npc.getPersistentData();
        if (outcome == NpcActionOutcome.HIT || outcome == NpcActionOutcome.GUARD_BREAK) {
            data.putInt("kbc_npc_brain_plan_failures", 0);
            return;
        }
        // BLOCKED and GUARD_BREAK... only WHIFF and PARRIED count as failures; BLOCKED leaves the
        // count as it is.
        if (outcome == NpcActionOutcome.WHIFF || outcome == NpcActionOutcome.PARRIED) {
            int failures = data.getInt("kbc_npc_brain_plan_failures") + 1;
            data.putInt("kbc_npc_brain_plan_failures", failures);
            if (failures >= MAX_FAILURES) {
                NpcDecisionTrace.recordPlan(npc, "abort plan=" + currentPlanId(npc)
                        + " reason=" + outcome.name().toLowerCase(Locale.ROOT));
                clear(npc);
            }
        }
    }

    public static String currentPlanId(PathfinderMob npc) {
        return npc.getPersistentData().getString("kbc_npc_brain_plan_id");
    }

    @Nullable
    public static NpcActionRole currentRole(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        NpcActionRole[] roles = PLANS.get(data.getString("kbc_npc_brain_plan_id"));
        int step = data.getInt("kbc_npc_brain_plan_step");
        // Returns null for an unknown or empty plan id and for a step outside the role list, such
        // as 3 once a plan has finished.
        return roles != null && step >= 0 && step < roles.length ? roles[step] : null;
    }

    public static void clear(PathfinderMob npc) {
        CompoundTag data = npc.getPersistentData();
        data.remove("kbc_npc_brain_plan_id");
        data.remove("kbc_npc_brain_plan_step");
        data.remove("kbc_npc_brain_plan_expires_tick");
        data.remove("kbc_npc_brain_plan_failures");
    }

    private static String choosePlan(NpcCombatContext context) {
        // Checks run in priority order; for example health at 0.30 picks reset even when the
        // target is busy.
        if (context.healthRatio() <= 0.34 || context.recentWhiffRate() >= 0.58) {
            return "reset";
        }
        if (context.targetBusy()) {
            return "punish";
        }
        if (context.targetStabilityRatio() <= 0.42
                || context.targetGuardTendency() >= 0.48) {
            return "guard_break";
        }
        return "pressure";
    }

    private static void start(PathfinderMob npc, String planId, int initialStep, long now) {
        CompoundTag data = npc.getPersistentData();
        data.putString("kbc_npc_brain_plan_id", planId);
        // A negative step is raised to 0 so currentRole always finds a valid role.
        data.putInt("kbc_npc_brain_plan_step", Math.max(0, initialStep));
        data.putLong("kbc_npc_brain_plan_expires_tick", now + PLAN_TTL_TICKS);
        data.putInt("kbc_npc_brain_plan_failures", 0);
        NpcDecisionTrace.recordPlan(npc, "start plan=" + planId
                + " role=" + currentRole(npc));
    }

    static NpcActionRole[] rolesForTest(String planId) {
        NpcActionRole[] roles = PLANS.get(planId);
        // Returns a clone so tests cannot change the shared plan arrays; an unknown id gives an
        // empty array.
        return roles == null ? new NpcActionRole[0] : roles.clone();
    }
}
