// Stand-in for Minecraft's AnimationChannel: the keyframes of one bone property (position or rotation), linearly interpolated.
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.geom.ModelPart;

public record AnimationChannel(AnimationChannel.Target target, Keyframe... keyframes) {
	public interface Target {
		void apply(ModelPart part, Vector3f value);
	}

	public interface Interpolation {
		Vector3f apply(Vector3f destination, float alpha, Keyframe[] keyframes, int currentFrame, int targetFrame, float scale);
	}

	public static class Targets {
		public static final Target POSITION = ModelPart::offsetPos;
		public static final Target ROTATION = ModelPart::offsetRotation;
	}

	/**
	 * Minecraft also has a Catmull-Rom curve; only linear is offered here.
	 */
	public static class Interpolations {
		public static final Interpolation LINEAR = (destination, alpha, keyframes, currentFrame, targetFrame, scale) -> keyframes[currentFrame].target()
				.lerp(keyframes[targetFrame].target(), alpha, destination).mul(scale);
	}
}
