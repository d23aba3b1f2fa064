// Stand-in for Cascade's easing function type (its real name is not known from the mod's code).
package dev.chocoboy.cascade.engine.tween;

@FunctionalInterface
public interface Easing {
	float ease(float t);
}
