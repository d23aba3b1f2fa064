// Stand-in for Veil's Quasar ParticleSystemManager: creates emitters by id and keeps those added until removed.
package foundry.veil.api.quasar.particle;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class ParticleSystemManager {
	private final List<ParticleEmitter> emitters = new ArrayList<>();

	public ParticleEmitter createEmitter(ResourceLocation id) {
		return new ParticleEmitter(id);
	}

	public void addParticleSystem(ParticleEmitter emitter) {
		emitters.removeIf(ParticleEmitter::isRemoved);
		emitters.add(emitter);
	}
}
