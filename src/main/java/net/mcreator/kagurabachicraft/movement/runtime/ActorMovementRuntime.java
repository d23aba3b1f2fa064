/*
 * Every velocity helper ends in setVelocity, so each change of motion also sets hurtMarked.
 * Setting that flag makes the server send the new motion to clients. moveTraversalEntity builds on
 * the same path: it places the entity at the destination with the given facing, then stops it.
 */
package net.mcreator.kagurabachicraft.movement.runtime;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Sets an actor's motion and marks it for sync, and moves it with its facing. */
public final class ActorMovementRuntime {
	private ActorMovementRuntime() {
	}

	public static void setVelocity(Entity entity, Vec3 velocity) {
		entity.setDeltaMovement(velocity);
		// Without this flag the motion change would stay on the server and the client would not
		// see the push.
		entity.hurtMarked = true;
	}

	public static void setVelocity(Entity entity, double x, double y, double z) {
		setVelocity(entity, new Vec3(x, y, z));
	}

	/**
	 * Adds to the current motion rather than replacing it. For example, motion (0,0.2,0) plus
	 * (1,0,0) gives (1,0.2,0).
	 */
	public static void addVelocity(Entity entity, Vec3 velocity) {
		setVelocity(entity, entity.getDeltaMovement().add(velocity));
	}

	public static void zeroVelocity(Entity entity) {
		setVelocity(entity, Vec3.ZERO);
	}

	public static void moveTraversalEntity(LivingEntity entity, Vec3 destination, float yaw, float pitch) {
		// The teleport comes first so that the rotation and zeroed motion apply at the
		// destination. Zeroing the velocity at the end stops any motion left from before the move
		// from carrying the entity past the destination.
		entity.teleportTo(destination.x, destination.y, destination.z);
		entity.setYRot(yaw);
		entity.setXRot(pitch);
		entity.setYHeadRot(yaw);
		entity.setYBodyRot(yaw);
		zeroVelocity(entity);
	}
}
