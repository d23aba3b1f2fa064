// Stand-in for Cascade's Vfx: the server-side effect API; an emitter built here plays by sending its particles to the level (counted there per sprite).
package dev.chocoboy.cascade;

import dev.chocoboy.cascade.engine.effect.BlendMode;
import dev.chocoboy.cascade.engine.effect.SpriteId;
import dev.chocoboy.cascade.engine.emitter.ShapeSpec;
import dev.chocoboy.cascade.engine.tween.Easing;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class Vfx {
	public static EmitterBuilder emitter() {
		return new EmitterBuilder();
	}

	/** Cascade's emitter builder (its real name is not known from the mod's code). */
	public static final class EmitterBuilder {
		private int count = 1;
		private SpriteId sprite = SpriteId.SPARK;

		public EmitterBuilder shape(ShapeSpec shape) {
			return this;
		}

		public EmitterBuilder count(int count) {
			this.count = count;
			return this;
		}

		public EmitterBuilder lifetime(int ticks) {
			return this;
		}

		public EmitterBuilder speed(float speed) {
			return this;
		}

		public EmitterBuilder size(float from, float to, Easing easing) {
			return this;
		}

		public EmitterBuilder alpha(float from, float to, Easing easing) {
			return this;
		}

		public EmitterBuilder gradient(Easing easing, int[] colors) {
			return this;
		}

		public EmitterBuilder gravity(float x, float y, float z) {
			return this;
		}

		public EmitterBuilder curl(float strength, float scale) {
			return this;
		}

		public EmitterBuilder drag(float drag) {
			return this;
		}

		public EmitterBuilder sprite(SpriteId sprite) {
			this.sprite = sprite;
			return this;
		}

		public EmitterBuilder blend(BlendMode blend) {
			return this;
		}

		public EmitterBuilder stretch(float stretch) {
			return this;
		}

		public EmitterBuilder trail(int length) {
			return this;
		}

		public EmitterBuilder lit() {
			return this;
		}

		public EmitterBuilder soft() {
			return this;
		}

		public void play(ServerLevel level, Vec3 position) {
			level.sendParticles(sprite, position.x, position.y, position.z, count, 0.0, 0.0, 0.0, 0.0);
		}
	}
}
