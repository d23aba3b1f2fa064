/*
 * Builds a VfxEventPacket on the server and delivers it. The at, between, attached and
 * stopAttached helpers all funnel into send. send drops the call if the level, cue or either
 * position is null, clamps the values, and adds a random seed from the level.
 * CascadeVfxBridge.play is offered the packet first, and the packet goes out over the network only
 * if that call returns false.
 */
package net.mcreator.kagurabachicraft.network.visual;

import net.mcreator.kagurabachicraft.compat.cascade.CascadeVfxBridge;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

public final class VfxDispatcher {
	private static final double TRACKING_RADIUS = 128.0D;

	private VfxDispatcher() {
	}

	public static void at(ServerLevel level, VfxCue cue, Vec3 position, float scale) {
		send(level, cue, null, null, position, position, scale, cue.defaultLifetime());
	}

	public static void at(ServerLevel level, VfxCue cue, @Nullable Entity source, Vec3 position, float scale) {
		send(level, cue, source, null, position, position, scale, cue.defaultLifetime());
	}

	public static void between(ServerLevel level, VfxCue cue, @Nullable Entity source, @Nullable Entity target, Vec3 start, Vec3 end, float scale) {
		send(level, cue, source, target, start, end, scale, cue.defaultLifetime());
	}

	public static void attached(ServerLevel level, VfxCue cue, Entity source, float scale, int lifetimeTicks) {
		// Centers the effect at half the entity's bounding box height; for example, a 1.8-tall
		// entity standing at y=64 gives y=64.9.
		Vec3 center = source.position().add(0.0D, source.getBbHeight() * 0.5D, 0.0D);
		send(level, cue, source, null, center, center, scale, lifetimeTicks);
	}

	public static void stopAttached(ServerLevel level, VfxCue cue, Entity source) {
		// Resends the same cue for the same source with lifetime 0, which stays 0 after clamping
		// in send.
		attached(level, cue, source, 1.0F, 0);
	}

	public static void send(ServerLevel level, VfxCue cue, @Nullable Entity source, @Nullable Entity target, Vec3 origin, Vec3 targetPosition, float scale, int lifetimeTicks) {
		if (level == null || cue == null || origin == null || targetPosition == null) {
			return;
		}
		// A missing source or target is encoded as id -1. Example: scale 20 on a cue with the
		// default cap becomes 8.0, scale 0 becomes 0.1, and a lifetime of 5000 becomes 1200.
		VfxEventPacket packet = new VfxEventPacket(
				cue,
				source == null ? -1 : source.getId(),
				target == null ? -1 : target.getId(),
				origin,
				targetPosition,
				Math.max(0.1F, Math.min(scale, cue.maxScale())),
				Math.max(0, Math.min(lifetimeTicks, 1200)),
				level.random.nextInt());
		if (CascadeVfxBridge.play(level, packet)) {
			return;
		}
		// Passing null as the excluded player means no nearby player is skipped; the 128-block
		// radius is measured from origin, not from targetPosition.
		PacketDistributor.sendToPlayersNear(level, null, origin.x, origin.y, origin.z, TRACKING_RADIUS, packet);
	}
}
