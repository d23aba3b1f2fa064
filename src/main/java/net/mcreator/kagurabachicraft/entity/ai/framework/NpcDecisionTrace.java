/*
 * Keeps a rolling text log and tallies of one NPC's combat decisions for one player who asked to
 * watch it, and writes them to the server log on request. Two static maps link the pair both ways:
 * BY_NPC keys each session by the NPC's UUID and NPC_BY_OBSERVER points each observer at the NPC
 * they watch, so an NPC has at most one session and an observer at most one. The record methods
 * take the NPC and do nothing when it has no session; the player-facing methods act only on a
 * session that player still owns.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.util.KagurabachiLogger;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;

public final class NpcDecisionTrace {
	/**
	 * Cap on stored log lines per session; the oldest lines are dropped first once it is reached.
	 */
	private static final int MAX_ENTRIES = 1_600;
	private static final int CHAT_PREVIEW_ENTRIES = 8;

	/**
	 * Entries leave only through start and stop, so a session lasts until its observer stops it or
	 * another session replaces it, even after the NPC is gone.
	 */
	private static final Map<UUID, TraceSession> BY_NPC = new HashMap<>();
	private static final Map<UUID, UUID> NPC_BY_OBSERVER = new HashMap<>();

	private NpcDecisionTrace() {
	}

	public static String start(ServerPlayer observer, PathfinderMob npc) {
		// Ends the observer's earlier session first so they never hold two.
		stop(observer);
		TraceSession session = new TraceSession(observer.getUUID(), npc.getUUID(), npc.getName().getString());
		TraceSession previous = BY_NPC.put(npc.getUUID(), session);
		// Another observer was watching this NPC; their link is dropped, so they lose the session
		// to the new observer.
		if (previous != null)
			NPC_BY_OBSERVER.remove(previous.observerId);
		NPC_BY_OBSERVER.put(observer.getUUID(), npc.getUUID());
		session.add("TRACE START npc=" + session.npcName + " uuid=" + session.npcId);
		return "NPC AI trace started for " + session.npcName + ".";
	}

	public static String stop(ServerPlayer observer) {
		UUID npcId = NPC_BY_OBSERVER.remove(observer.getUUID());
		if (npcId == null)
			return "NPC AI trace is already off.";
		TraceSession session = BY_NPC.get(npcId);
		// The session may already have been taken over by another observer through start, in which
		// case only this observer's link is removed and the new owner's session is kept.
		if (session != null && observer.getUUID().equals(session.observerId))
			BY_NPC.remove(npcId);
		return "NPC AI trace stopped.";
	}

	public static String clear(ServerPlayer observer) {
		TraceSession session = sessionFor(observer);
		if (session == null)
			return "No active NPC AI trace.";
		// Resets the buffer and tallies in place; the observer keeps watching the same NPC.
		session.clear();
		return "NPC AI trace buffer cleared.";
	}

	public static String status(ServerPlayer observer) {
		TraceSession session = sessionFor(observer);
		if (session == null)
			return "NPC AI trace: OFF";
		return "NPC AI trace: ON | " + session.npcName + " | decisions=" + session.decisions + " | entries=" + session.entries.size();
	}

	/**
	 * Returns 0 when there is no session and 1 after a dump.
	 */
	public static int dump(ServerPlayer observer) {
		TraceSession session = sessionFor(observer);
		if (session == null) {
			observer.sendSystemMessage(Component.literal("No active NPC AI trace."));
			return 0;
		}
		List<String> lines = session.dumpLines();
		// The dump must reach the log even when the AI category is switched off, so it is turned
		// on for the dump and switched back off in finally, even if a log call throws.
		boolean aiLoggingWasEnabled = KagurabachiLogger.isCategoryEnabled(KagurabachiLogger.Category.AI);
		if (!aiLoggingWasEnabled)
			KagurabachiLogger.enableCategory(KagurabachiLogger.Category.AI);
		try {
			KagurabachiLogger.info(KagurabachiLogger.Category.AI, "NPC AI TRACE DUMP BEGIN observer=%s npc=%s uuid=%s",
					observer.getGameProfile().getName(), session.npcName, session.npcId);
			for (String line : lines)
				KagurabachiLogger.info(KagurabachiLogger.Category.AI, "%s", line);
			KagurabachiLogger.info(KagurabachiLogger.Category.AI, "NPC AI TRACE DUMP END");
		} finally {
			if (!aiLoggingWasEnabled)
				KagurabachiLogger.disableCategory(KagurabachiLogger.Category.AI);
		}
		observer.sendSystemMessage(Component.literal("NPC AI trace dumped to logs/latest.log (" + lines.size() + " lines)."));
		observer.sendSystemMessage(Component.literal(session.summary()));
		// Sends only the newest entries to chat: with 20 entries skip is 12, so entries 12 through
		// 19 are shown; with 5 entries skip is 0 and all are shown.
		int skip = Math.max(0, session.entries.size() - CHAT_PREVIEW_ENTRIES);
		int index = 0;
		for (String entry : session.entries)
			if (index++ >= skip)
				observer.sendSystemMessage(Component.literal(entry));
		return 1;
	}

	public static boolean isTracing(PathfinderMob npc) {
		return npc != null && BY_NPC.containsKey(npc.getUUID());
	}

	/**
	 * Only buffers the remaining ticks; they are printed on the next recordDecision line and then
	 * cleared. A later rejection for the same action overwrites the earlier value, while its
	 * rejection count keeps growing.
	 */
	public static void recordCooldownRejection(PathfinderMob npc, String actionId, long remainingTicks) {
		TraceSession session = sessionFor(npc);
		if (session == null)
			return;
		session.cooldownRejections.merge(actionId, 1, Integer::sum);
		session.pendingCooldowns.put(actionId, Math.max(0L, remainingTicks));
	}

	public static void recordDecision(PathfinderMob npc, NpcCombatContext context, List<NpcScoredAction> candidates,
			@Nullable NpcScoredAction selected, boolean executed) {
		TraceSession session = sessionFor(npc);
		if (session == null)
			return;
		session.decisions++;
		// Rejected candidates are tallied under "id:reason", so one action rejected for two
		// different reasons gets two counters.
		for (NpcScoredAction candidate : candidates) {
			if (candidate.score().eligible())
				session.eligible.merge(candidate.action().spec().id(), 1, Integer::sum);
			else
				session.scoreRejections.merge(candidate.action().spec().id() + ":" + candidate.score().rejection(), 1, Integer::sum);
		}
		if (selected != null) {
			session.selected.merge(selected.action().spec().id(), 1, Integer::sum);
			// Executed counts are a subset of selected ones: a selection that was not executed
			// bumps only the selected tally.
			if (executed)
				session.executed.merge(selected.action().spec().id(), 1, Integer::sum);
		}

		StringBuilder line = new StringBuilder();
		line.append("t=").append(context.now())
				.append(" d=").append(format(context.distance()))
				.append(" selfHp=").append(percent(context.healthRatio()))
				.append(" targetHp=").append(percent(context.targetHealthRatio()))
				.append(" targetStab=").append(percent(context.targetStabilityRatio()))
				.append(" fatigue=").append(percent(context.fatigueRatio()))
				.append(" beat=").append(context.cadenceBeat())
				.append(" plan=").append(NpcCombatPlanRuntime.currentPlanId(npc)).append(':').append(NpcCombatPlanRuntime.currentRole(npc))
				.append(" guardTendency=").append(percent(context.targetGuardTendency()))
				.append(" evadeTendency=").append(percent(context.targetEvadeTendency()))
				.append(" threat=").append(context.threat().response())
				.append(" choose=").append(selected == null ? "none" : selected.action().spec().id())
				.append(" executed=").append(executed);
		// Flushes the cooldown rejections gathered since the previous decision onto this line,
		// then empties them so each is printed once.
		if (!session.pendingCooldowns.isEmpty()) {
			line.append(" cooldown[");
			appendMap(line, session.pendingCooldowns);
			line.append(']');
			session.pendingCooldowns.clear();
		}
		session.add(line.toString());

		// Adds up to six eligible candidates, highest total first, then up to four rejected ones
		// in the order they were passed in.
		candidates.stream()
				.filter(candidate -> candidate.score().eligible())
				.sorted(Comparator.comparingDouble((NpcScoredAction value) -> value.score().total()).reversed())
				.limit(6)
				.forEach(candidate -> session.add(formatScore(candidate)));
		candidates.stream()
				.filter(candidate -> !candidate.score().eligible())
				.limit(4)
				.forEach(candidate -> session.add("  " + candidate.action().spec().id()
						+ " rejected=" + candidate.score().rejection()));
	}

	public static void recordDefense(PathfinderMob npc, String event) {
		TraceSession session = sessionFor(npc);
		if (session != null) {
			session.defenseEvents++;
			session.add("t=" + npc.level().getGameTime() + " defense=" + event);
		}
	}

	public static void recordExecutionFailure(PathfinderMob npc, String actionId) {
		TraceSession session = sessionFor(npc);
		if (session != null) {
			session.failed.merge(actionId, 1, Integer::sum);
			session.add("t=" + npc.level().getGameTime() + " execute_failed=" + actionId + " fallback=next_candidate");
		}
	}

	public static void recordOutcome(PathfinderMob npc, String actionId, NpcActionOutcome outcome) {
		TraceSession session = sessionFor(npc);
		if (session != null) {
			session.outcomes.merge(outcome.name(), 1, Integer::sum);
			session.add("t=" + npc.level().getGameTime() + " outcome action=" + actionId + " result=" + outcome.name().toLowerCase(Locale.ROOT));
		}
	}

	public static void recordPlan(PathfinderMob npc, String event) {
		TraceSession session = sessionFor(npc);
		if (session != null)
			session.add("t=" + npc.level().getGameTime() + " plan=" + event);
	}

	public static void recordRuntime(PathfinderMob npc, String event) {
		TraceSession session = sessionFor(npc);
		if (session != null)
			session.add("t=" + npc.level().getGameTime() + " runtime=" + event);
	}

	/**
	 * Throttles blocked-gate lines: a reason different from the last one is logged at once, the
	 * same reason at most every 20 ticks; e.g. reason X logs at t=100, is skipped at t=110 and
	 * logs again at t=120. A null or empty reason means the gate is open and logs one "open" line
	 * only if a block was the last thing recorded.
	 */
	public static void recordGateState(PathfinderMob npc, String reason) {
		TraceSession session = sessionFor(npc);
		if (session == null)
			return;
		long now = npc.level().getGameTime();
		if (reason != null && !reason.isEmpty()) {
			if (!reason.equals(session.lastGateReason) || now - session.lastGateTraceTick >= 20) {
				session.add("t=" + now + " gate=blocked reason=" + reason);
				session.lastGateReason = reason;
				session.lastGateTraceTick = now;
			}
		} else if (!session.lastGateReason.isEmpty()) {
			session.add("t=" + now + " gate=open after=" + session.lastGateReason);
			session.lastGateReason = "";
		}
	}

	@Nullable
	private static TraceSession sessionFor(PathfinderMob npc) {
		return npc == null ? null : BY_NPC.get(npc.getUUID());
	}

	@Nullable
	private static TraceSession sessionFor(ServerPlayer observer) {
		UUID npcId = NPC_BY_OBSERVER.get(observer.getUUID());
		TraceSession session = npcId == null ? null : BY_NPC.get(npcId);
		// Also requires the session to still name this player as its observer, otherwise the
		// player is treated as having no session.
		return session != null && observer.getUUID().equals(session.observerId) ? session : null;
	}

	private static String formatScore(NpcScoredAction candidate) {
		NpcActionScore score = candidate.score();
		return "  " + candidate.action().spec().id()
				+ " total=" + format(score.total())
				+ " base=" + format(score.base())
				+ " range=" + signed(score.range())
				+ " tactics=" + signed(score.tactics())
				+ " cadence=" + signed(score.cadence())
				+ " plan=" + signed(score.plan())
				+ " outcome=" + signed(score.expectedOutcome())
				+ " fatigue=" + signed(score.fatigue())
				+ " memory=" + signed(score.repetition())
				+ " risk=" + signed(score.risk());
	}

	private static String format(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	private static String signed(double value) {
		return String.format(Locale.ROOT, "%+.2f", value);
	}

	private static String percent(double value) {
		// Rounds to a whole percent, e.g. 0.456 gives "46%".
		return Math.round(value * 100.0D) + "%";
	}

	/**
	 * Writes "key=value" pairs joined by commas with no surrounding brackets, in the map's
	 * iteration order, which for the LinkedHashMaps used here is first-seen order; an empty map
	 * writes nothing.
	 */
	private static void appendMap(StringBuilder builder, Map<String, ? extends Number> values) {
		boolean first = true;
		for (Map.Entry<String, ? extends Number> entry : values.entrySet()) {
			if (!first)
				builder.append(',');
			first = false;
			builder.append(entry.getKey()).append('=').append(entry.getValue());
		}
	}

	/**
	 * One observer's view of one NPC: a bounded line buffer plus per-action counters that build up
	 * across decisions until clear.
	 */
	private static final class TraceSession {
		private final UUID observerId;
		private final UUID npcId;
		private final String npcName;
		private final Deque<String> entries = new ArrayDeque<>();
		private final Map<String, Integer> eligible = new LinkedHashMap<>();
		private final Map<String, Integer> selected = new LinkedHashMap<>();
		private final Map<String, Integer> executed = new LinkedHashMap<>();
		private final Map<String, Integer> failed = new LinkedHashMap<>();
		private final Map<String, Integer> cooldownRejections = new LinkedHashMap<>();
		private final Map<String, Integer> scoreRejections = new LinkedHashMap<>();
		private final Map<String, Integer> outcomes = new LinkedHashMap<>();
		/**
		 * Cooldown rejections waiting to be printed on the next decision line.
		 */
		private final Map<String, Long> pendingCooldowns = new LinkedHashMap<>();
		private int decisions;
		private int defenseEvents;
		/**
		 * Empty means the gate was last seen open or no block has been logged yet.
		 */
		private String lastGateReason = "";
		private long lastGateTraceTick;

		private TraceSession(UUID observerId, UUID npcId, String npcName) {
			this.observerId = observerId;
			this.npcId = npcId;
			this.npcName = npcName;
		}

		/**
		 * Evicts from the front before appending, so the buffer holds at most MAX_ENTRIES lines
		 * and always the newest ones.
		 */
		private void add(String line) {
			while (entries.size() >= MAX_ENTRIES)
				entries.removeFirst();
			entries.addLast(line);
		}

		private void clear() {
			entries.clear();
			eligible.clear();
			selected.clear();
			executed.clear();
			failed.clear();
			cooldownRejections.clear();
			scoreRejections.clear();
			outcomes.clear();
			pendingCooldowns.clear();
			decisions = 0;
			defenseEvents = 0;
			lastGateReason = "";
			lastGateTraceTick = 0L;
			// The marker is added after the reset, so a freshly cleared buffer holds exactly this
			// one line.
			add("TRACE CLEARED npc=" + npcName + " observer=" + observerId);
		}

		private String summary() {
			StringBuilder result = new StringBuilder("summary decisions=").append(decisions)
					.append(" defense=").append(defenseEvents)
					.append(" selected[");
			NpcDecisionTrace.appendMap(result, selected);
			result.append("] executed[");
			NpcDecisionTrace.appendMap(result, executed);
			result.append("] failed[");
			NpcDecisionTrace.appendMap(result, failed);
			result.append("] cooldownReject[");
			NpcDecisionTrace.appendMap(result, cooldownRejections);
			result.append("] scoreReject[");
			NpcDecisionTrace.appendMap(result, scoreRejections);
			result.append("] outcomes[");
			NpcDecisionTrace.appendMap(result, outcomes);
			return result.append(']').toString();
		}

		/**
		 * Log order: summary first, then the eligible tally printed through the map's toString,
		 * then every buffered line, oldest first.
		 */
		private java.util.List<String> dumpLines() {
			java.util.List<String> lines = new java.util.ArrayList<>();
			lines.add(summary());
			lines.add("eligible=" + eligible);
			lines.addAll(entries);
			return lines;
		}
	}
}
