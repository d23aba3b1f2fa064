// Stand-in for Cascade's SpriteId: the sprite an effect's particles use (a particle kind, so a played effect is counted per sprite).
package dev.chocoboy.cascade.engine.effect;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public final class SpriteId implements ParticleOptions {
	public static final SpriteId SMOKE = new SpriteId("cascade:smoke");
	public static final SpriteId SPARK = new SpriteId("cascade:spark");
	private final ParticleType<SpriteId> type;

	private SpriteId(String name) {
		type = new ParticleType<>(name) {
		};
	}

	@Override
	public ParticleType<?> getType() {
		return type;
	}
}
