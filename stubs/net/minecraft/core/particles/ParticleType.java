// Stand-in for Minecraft's ParticleType: a particle kind, known by name (or by its registry id).
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;

public abstract class ParticleType<T extends ParticleOptions> {
	private final String name;

	protected ParticleType(String name) {
		this.name = name;
	}

	/**
	 * overrideLimiter is dropped here; Minecraft keeps it for getOverrideLimiter.
	 */
	protected ParticleType(boolean overrideLimiter) {
		this((String) null);
	}

	@Override
	public String toString() {
		return name != null ? name : String.valueOf(BuiltInRegistries.PARTICLE_TYPE.getKey(this));
	}
}
