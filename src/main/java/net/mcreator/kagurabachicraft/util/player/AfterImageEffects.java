/*
 * Spawns dust-particle clusters at evenly spaced points from start to end, tinted with the
 * config's colour and sized by its alpha times two, each centred at half the actor's height.
 */
package net.mcreator.kagurabachicraft.util.player;

import net.mcreator.kagurabachicraft.client.visual.AfterImageConfig;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

/** After-images along a teleport: the configured number of tinted silhouettes spaced evenly from the start to the end. */
public final class AfterImageEffects {
	private AfterImageEffects() {
	}

	public static void createTeleportEntity(LivingEntity actor, Vec3 from, Vec3 to, AfterImageConfig config) {
		if (!(actor.level() instanceof ServerLevel level) || config.imageCount() <= 0)
			return;
		DustParticleOptions dust = new DustParticleOptions(new Vector3f((float) config.color().x, (float) config.color().y, (float) config.color().z),
				config.alpha() * 2.0F);
		for (int i = 0; i < config.imageCount(); i++) {
			// The fraction runs from 0 to 1 across the images; with 3 images the points fall at 0,
			// 0.5 and 1, while a single image sits only at from.
			Vec3 at = from.lerp(to, config.imageCount() == 1 ? 0.0D : i / (double) (config.imageCount() - 1));
			level.sendParticles(dust, at.x, at.y + actor.getBbHeight() * 0.5D, at.z, 8, actor.getBbWidth() * 0.3D, actor.getBbHeight() * 0.3D,
					actor.getBbWidth() * 0.3D, 0.0D);
		}
	}
}
