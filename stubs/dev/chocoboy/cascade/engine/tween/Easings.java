// Stand-in for Cascade's Easings: the easing curves.
package dev.chocoboy.cascade.engine.tween;

public final class Easings {
	public static final Easing LINEAR = t -> t;
	public static final Easing EASE_OUT_QUAD = t -> 1.0F - (1.0F - t) * (1.0F - t);
}
