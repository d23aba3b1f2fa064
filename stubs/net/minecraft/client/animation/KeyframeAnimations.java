// Stand-in for Minecraft's KeyframeAnimations: applies an animation at a time to a model's bones (as MC: keyframe search, interpolation, offset).
package net.minecraft.client.animation;

import org.joml.Vector3f;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.util.Mth;

public class KeyframeAnimations {
	public static void animate(HierarchicalModel<?> model, AnimationDefinition animationDefinition, long accumulatedTime, float scale, Vector3f animationVecCache) {
		float seconds = accumulatedTime / 1000.0F;
		float elapsed = animationDefinition.looping() ? seconds % animationDefinition.lengthInSeconds() : seconds;
		animationDefinition.boneAnimations().forEach((bone, channels) -> model.getAnyDescendantWithName(bone).ifPresent(part -> channels.forEach(channel -> {
			Keyframe[] keyframes = channel.keyframes();
			int next = 0;
			while (next < keyframes.length && elapsed > keyframes[next].timestamp())
				next++;
			int current = Math.max(0, next - 1);
			int target = Math.min(keyframes.length - 1, current + 1);
			float sinceCurrent = elapsed - keyframes[current].timestamp();
			float alpha = target != current ? Mth.clamp(sinceCurrent / (keyframes[target].timestamp() - keyframes[current].timestamp()), 0.0F, 1.0F) : 0.0F;
			keyframes[target].interpolation().apply(animationVecCache, alpha, keyframes, current, target, scale);
			channel.target().apply(part, animationVecCache);
		})));
	}

	public static Vector3f posVec(float x, float y, float z) {
		return new Vector3f(x, -y, z);
	}

	public static Vector3f degreeVec(float xDegrees, float yDegrees, float zDegrees) {
		return new Vector3f(xDegrees * Mth.DEG_TO_RAD, yDegrees * Mth.DEG_TO_RAD, zDegrees * Mth.DEG_TO_RAD);
	}
}
