/*
 * Keeps the client's latest ordered status ids per entity id. Setting an empty list removes the
 * entry, so get returns null for an entity with no statuses. The map is concurrent, so set and get
 * can be called from different threads.
 */
package net.mcreator.kagurabachicraft.client.ui;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ClientStabilityState {
	private static final Map<Integer, StabilitySnapshot> SNAPSHOTS = new ConcurrentHashMap<>();

	private ClientStabilityState() {
	}

	public static StabilitySnapshot get(int entityId) {
		return SNAPSHOTS.get(entityId);
	}

	public static void set(int entityId, List<String> orderedStatusIds) {
		// Removing on empty keeps the rule that every stored snapshot has at least one id.
		if (orderedStatusIds.isEmpty())
			SNAPSHOTS.remove(entityId);
		else
			SNAPSHOTS.put(entityId, new StabilitySnapshot(orderedStatusIds));
	}

	public static class StabilitySnapshot {
		public final List<String> orderedStatusIds;

		public StabilitySnapshot(List<String> orderedStatusIds) {
			this.orderedStatusIds = orderedStatusIds;
		}
	}
}
