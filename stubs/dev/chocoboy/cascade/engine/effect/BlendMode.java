// Stand-in for Cascade's BlendMode: how an effect's particles blend.
package dev.chocoboy.cascade.engine.effect;

public enum BlendMode {
	ALPHA
}
