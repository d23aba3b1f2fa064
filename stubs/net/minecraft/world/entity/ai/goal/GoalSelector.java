// Stand-in for Minecraft's GoalSelector: runs goals by priority; a goal only starts when the goals holding its flags have a worse priority.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class GoalSelector {
	private final List<WrappedGoal> goals = new ArrayList<>();
	private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);

	public void addGoal(int priority, Goal goal) {
		goals.add(new WrappedGoal(priority, goal));
	}

	public List<WrappedGoal> getAvailableGoals() {
		return goals;
	}

	public void tick() {
		for (WrappedGoal wrapped : goals)
			if (wrapped.running && !wrapped.goal.canContinueToUse())
				stop(wrapped);
		goals.stream().sorted((a, b) -> Integer.compare(a.priority, b.priority)).forEach(wrapped -> {
			if (wrapped.running || !canReplaceAll(wrapped) || !wrapped.goal.canUse())
				return;
			for (Goal.Flag flag : wrapped.goal.getFlags()) {
				WrappedGoal holder = lockedFlags.get(flag);
				if (holder != null)
					stop(holder);
				lockedFlags.put(flag, wrapped);
			}
			wrapped.running = true;
			wrapped.goal.start();
		});
		// Ticks every running goal on each call and ignores requiresUpdateEveryTick. Minecraft
		// ticks goals without that flag only every other tick.
		for (WrappedGoal wrapped : goals)
			if (wrapped.running)
				wrapped.goal.tick();
	}

	private boolean canReplaceAll(WrappedGoal wrapped) {
		for (Goal.Flag flag : wrapped.goal.getFlags()) {
			WrappedGoal holder = lockedFlags.get(flag);
			if (holder != null && (holder.priority <= wrapped.priority || !holder.goal.isInterruptable()))
				return false;
		}
		return true;
	}

	private void stop(WrappedGoal wrapped) {
		wrapped.running = false;
		wrapped.goal.stop();
		lockedFlags.values().removeIf(holder -> holder == wrapped);
	}

	public static final class WrappedGoal {
		private final int priority;
		private final Goal goal;
		private boolean running;

		WrappedGoal(int priority, Goal goal) {
			this.priority = priority;
			this.goal = goal;
		}

		public Goal getGoal() {
			return goal;
		}

		public boolean isRunning() {
			return running;
		}
	}
}
