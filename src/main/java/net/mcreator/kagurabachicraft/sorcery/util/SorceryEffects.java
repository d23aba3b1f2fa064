package net.mcreator.kagurabachicraft.sorcery.util;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public final class SorceryEffects {
	private SorceryEffects() {
	}

	/** Pushes the target along the direction; with a source, the target also takes that share of the source's own motion. */
	public static void applyKnockback(LivingEntity target, Vec3 direction, double horizontal, double vertical, @Nullable LivingEntity source, float sourceMotionShare) {
		// The vertical part of direction is dropped. A direction straight up or down normalizes to
		// zero, leaving only the vertical push.
		Vec3 flat = new Vec3(direction.x, 0.0, direction.z).normalize();
		Vec3 push = new Vec3(flat.x * horizontal, vertical, flat.z * horizontal);
		if (source != null)
			push = push.add(source.getDeltaMovement().scale(sourceMotionShare));
		// This replaces the target's velocity rather than adding to it.
		setVelocity(target, push);
	}

	public static void setVelocity(LivingEntity entity, Vec3 velocity) {
		entity.setDeltaMovement(velocity);
		// Marks the velocity to be sent to clients, so the push shows on the player's side too.
		entity.hurtMarked = true;
	}
}
