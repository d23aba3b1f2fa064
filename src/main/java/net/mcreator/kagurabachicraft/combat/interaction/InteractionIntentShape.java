/*
 * A shape kind with a radius and a length, plus one factory per kind so callers never spell out
 * the Kind themselves.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

/**
 * InteractionIntent.focusPoint reads length as reach ahead of the origin. The field profile uses
 * length 0.
 */
public record InteractionIntentShape(Kind kind, double radius, double length) {
	public static InteractionIntentShape body(double radius, double length) {
		return new InteractionIntentShape(Kind.BODY, radius, length);
	}

	public static InteractionIntentShape field(double radius, double length) {
		return new InteractionIntentShape(Kind.FIELD, radius, length);
	}

	public static InteractionIntentShape projectile(double radius, double length) {
		return new InteractionIntentShape(Kind.PROJECTILE, radius, length);
	}

	public static InteractionIntentShape beam(double radius, double length) {
		return new InteractionIntentShape(Kind.BEAM, radius, length);
	}

	public enum Kind {
		BODY, FIELD, PROJECTILE, BEAM
	}
}
