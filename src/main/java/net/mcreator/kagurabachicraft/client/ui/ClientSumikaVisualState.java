/*
 * Keeps a client-side table, keyed by owner UUID, of which owners currently show the special field
 * and which show the awakening visuals. setState writes an entry when either flag is true and
 * removes it when both are false, so presence in the map means the owner is visible. Queries
 * either read the flags for a UUID or test whether a viewer is near an active owner: within 64
 * blocks of an awakened one, or within 20 blocks of a special-active one other than the viewer.
 * Owners are found by searching entities around the viewer, and a concurrent map holds the
 * entries.
 */
package net.mcreator.kagurabachicraft.client.ui;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public final class ClientSumikaVisualState {
    private static final Map<UUID, VisualState> OWNER_STATES = new ConcurrentHashMap<>();

    private ClientSumikaVisualState() {}

    public static void setState(UUID ownerId, boolean specialActive, boolean awakeningActive, boolean impactPulse) {
        if (ownerId == null) return;
        // An all-false state is never stored; the entry is removed instead.
        if (!specialActive && !awakeningActive) {
            OWNER_STATES.remove(ownerId);
        } else {
            OWNER_STATES.put(ownerId, new VisualState(specialActive, awakeningActive));
        }
    }

    public static boolean isVisible(UUID ownerId) {
        return ownerId != null && OWNER_STATES.containsKey(ownerId);
    }

    public static boolean isAwakeningActive(UUID ownerId) {
        VisualState state = ownerId == null ? null : OWNER_STATES.get(ownerId);
        return state != null && state.awakeningActive();
    }

    public static boolean isAnyTrueRealmActive() {
        // Checks every entry regardless of distance or whether the owner is loaded.
        return OWNER_STATES.values().stream().anyMatch(VisualState::awakeningActive);
    }

    public static void clear() {
        OWNER_STATES.clear();
    }

    public static boolean isInsideTrueRealm(Player viewer) {
        if (viewer == null || viewer.level() == null) return false;
        double radiusSqr = 64D * 64D;
        for (Map.Entry<UUID, VisualState> entry : OWNER_STATES.entrySet()) {
            // The search box uses the same 64-block reach as the squared-distance check below.
            Entity owner = findOwner(viewer, entry.getKey(), 64D);
            if (owner != null && entry.getValue().awakeningActive() && owner.distanceToSqr(viewer) <= radiusSqr) return true;
        }
        return false;
    }

    public static boolean isInsideSpecialField(Player viewer) {
        if (viewer == null || viewer.level() == null) return false;
        for (Map.Entry<UUID, VisualState> entry : OWNER_STATES.entrySet()) {
            Entity owner = findOwner(viewer, entry.getKey(), 20D);
            // Excludes the viewer's own field, so an owner never counts as inside their own
            // special field.
            if (owner != null && owner != viewer && entry.getValue().specialActive() && owner.distanceToSqr(viewer) <= 20D * 20D) return true;
        }
        return false;
    }

    private static Entity findOwner(Player viewer, UUID ownerId, double radius) {
        // Returns the viewer directly, because the entity query below excludes the viewer and
        // would never find it.
        if (viewer.getUUID().equals(ownerId)) return viewer;
        return viewer.level().getEntities(viewer, viewer.getBoundingBox().inflate(radius),
                        entity -> ownerId.equals(entity.getUUID()))
                .stream()
                .findFirst()
                .orElse(null);
    }

    private record VisualState(boolean specialActive, boolean awakeningActive) {}
}
