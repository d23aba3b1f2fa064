/*
 * Names the persistent-data keys under which the combat brain keeps its per-NPC state, so that
 * state lives on the entity rather than in goal objects. Most keys hold game-tick timestamps that
 * are compared with the level's game time. A missing long reads as 0, so a gate such as the next
 * decision or next threat scan is open until it is first written. Every key shares one prefix,
 * which keeps it apart from other persistent data on the same entity.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public final class NpcBrainNbtKeys {

	public static final String STATE = "kbc_npc_brain_state";
	/**
	 * Tick until which new actions are locked out; the goal sets it to now + 8 after a dodge and
	 * to now + 6 after a predictive guard.
	 */
	public static final String ACTION_LOCK_UNTIL = "kbc_npc_brain_action_lock_until";
	/**
	 * Earliest tick for the next decision; it is rewritten after every decision attempt, whether
	 * or not an action ran.
	 */
	public static final String NEXT_DECISION_TICK = "kbc_npc_brain_next_decision_tick";
	/**
	 * Earliest tick for the next threat rescan, spaced by the profile's scan interval.
	 */
	public static final String NEXT_THREAT_SCAN_TICK = "kbc_npc_brain_next_threat_scan_tick";
	/**
	 * Dodge cooldown end, set to now + 42 when a dodge fires.
	 */
	public static final String NEXT_DODGE_TICK = "kbc_npc_brain_next_dodge_tick";
	public static final String DODGE_ACTIVE_UNTIL = "kbc_npc_brain_dodge_active_until";
	public static final String LAST_ACTION_ID = "kbc_npc_brain_last_action_id";
	public static final String LAST_ACTION_TICK = "kbc_npc_brain_last_action_tick";
	public static final String REPEAT_COUNT = "kbc_npc_brain_repeat_count";
	public static final String STRAFE_DIRECTION = "kbc_npc_brain_strafe_direction";
	public static final String STRAFE_SWITCH_TICK = "kbc_npc_brain_strafe_switch_tick";
	/**
	 * These three keys are owned by NpcCombatCadence: the end of the pressure window, its start,
	 * and the end of the recovery that follows it.
	 */
	public static final String MELEE_PRESSURE_UNTIL = "kbc_npc_brain_melee_pressure_until";
	public static final String MELEE_PRESSURE_STARTED_TICK = "kbc_npc_brain_melee_pressure_started_tick";
	public static final String NEXT_MELEE_PRESSURE_TICK = "kbc_npc_brain_next_melee_pressure_tick";
	public static final String RECENT_ACTIONS = "kbc_npc_brain_recent_actions";
	public static final String ACTION_COOLDOWNS = "kbc_npc_brain_action_cooldowns";
	public static final String MEMORY_TARGET_UUID = "kbc_npc_brain_memory_target_uuid";
	public static final String THREAT_SIGNATURE = "kbc_npc_brain_threat_signature";
	public static final String THREAT_FIRST_SEEN_TICK = "kbc_npc_brain_threat_first_seen_tick";
	public static final String THREAT_REACTION_TICK = "kbc_npc_brain_threat_reaction_tick";
	public static final String HANDLED_THREAT_SIGNATURE = "kbc_npc_brain_handled_threat_signature";
	public static final String HANDLED_THREAT_UNTIL = "kbc_npc_brain_handled_threat_until";
	public static final String DEFENSE_PARRY_WINDOW_UNTIL = "kbc_npc_brain_defense_parry_window_until";
	public static final String PLAN_ID = "kbc_npc_brain_plan_id";
	public static final String PLAN_STEP = "kbc_npc_brain_plan_step";
	public static final String PLAN_EXPIRES_TICK = "kbc_npc_brain_plan_expires_tick";
	public static final String PLAN_FAILURES = "kbc_npc_brain_plan_failures";
	public static final String OUTCOME_PENDING_ACTIONS = "kbc_npc_brain_outcome_pending_actions";
	public static final String LAST_OUTCOME = "kbc_npc_brain_last_outcome";
	public static final String LAST_OUTCOME_TICK = "kbc_npc_brain_last_outcome_tick";
	public static final String OUTCOME_HIT_SCORE = "kbc_npc_brain_outcome_hit_score";
	public static final String TARGET_GUARD_SCORE = "kbc_npc_brain_target_guard_score";
	public static final String TARGET_EVADE_SCORE = "kbc_npc_brain_target_evade_score";
	public static final String OUTCOME_DECAY_TICK = "kbc_npc_brain_outcome_decay_tick";

	private NpcBrainNbtKeys() {
	}
}
