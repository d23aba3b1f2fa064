// Stand-in for Veil's Quasar ParticleEmitter: an emitter of a particle definition with its position, lifetime, budget and attachment.
package foundry.veil.api.quasar.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ParticleEmitter {
	private final ResourceLocation id;
	private Vec3 position = Vec3.ZERO;
	private int maxLifetime, maxParticles;
	private boolean loop, removed;
	private Entity attachedEntity;

	public ParticleEmitter(ResourceLocation id) {
		this.id = id;
	}

	public void setPosition(Vec3 position) {
		this.position = position;
	}

	public void setMaxLifetime(int maxLifetime) {
		this.maxLifetime = maxLifetime;
	}

	public void setMaxParticles(int maxParticles) {
		this.maxParticles = maxParticles;
	}

	public void setLoop(boolean loop) {
		this.loop = loop;
	}

	public void setAttachedEntity(Entity entity) {
		this.attachedEntity = entity;
	}

	public boolean isRemoved() {
		return removed;
	}

	public void remove() {
		removed = true;
	}
}
