package net.mcreator.kagurabachicraft.client.model.animations;

import net.minecraft.client.animation.AnimationChannel;
import net.minecraft.client.animation.AnimationDefinition;
import net.minecraft.client.animation.Keyframe;
import net.minecraft.client.animation.KeyframeAnimations;

// Looping idles of CentipedeEntityModel: the segments sway side to side, each against the one before it, the legs paddle, the head nods.
// Idle2 (enhanced) is faster and wider, with the head rising.
public class CentipedeAnimation {
	public static final AnimationDefinition Idle = sway(2.0F, 6.0F, 12.0F, 5.0F, 0.0F);
	/**
	 * Idle's headRise of 0 leaves the head's position still; only Idle2 raises it.
	 */
	public static final AnimationDefinition Idle2 = sway(1.2F, 12.0F, 22.0F, 10.0F, 1.5F);

	private static AnimationDefinition sway(float length, float segmentYaw, float legSwing, float headNod, float headRise) {
		AnimationDefinition.Builder builder = AnimationDefinition.Builder.withLength(length).looping()
				.addAnimation("head", swing(AnimationChannel.Targets.ROTATION, length, headNod, 0.0F))
				.addAnimation("head", swing(AnimationChannel.Targets.POSITION, length, 0.0F, headRise));
		for (int i = 1; i <= 6; i++) {
			// Odd segments swing one way and even ones the other, so each turns against the one
			// before it.
			float side = i % 2 == 0 ? 1.0F : -1.0F;
			// The left and right legs of a segment move in opposite phase.
			builder.addAnimation("seg" + i, swing(AnimationChannel.Targets.ROTATION, length, 0.0F, side * segmentYaw))
					.addAnimation("leg_l" + i, swing(AnimationChannel.Targets.ROTATION, length, side * legSwing, 0.0F))
					.addAnimation("leg_r" + i, swing(AnimationChannel.Targets.ROTATION, length, -side * legSwing, 0.0F));
		}
		return builder.build();
	}

	// Rotation: x = pitch, y = yaw (degrees). Position: y = rise (pixels).
	private static AnimationChannel swing(AnimationChannel.Target target, float length, float x, float y) {
		boolean position = target == AnimationChannel.Targets.POSITION;
		// Three keyframes, -v, +v, -v, so the end equals the start and the loop wraps without a
		// jump. Idle, with length 2, peaks at 1 s.
		return new AnimationChannel(target,
				new Keyframe(0.0F, position ? KeyframeAnimations.posVec(0.0F, -y, 0.0F) : KeyframeAnimations.degreeVec(-x, -y, 0.0F), AnimationChannel.Interpolations.LINEAR),
				new Keyframe(length / 2.0F, position ? KeyframeAnimations.posVec(0.0F, y, 0.0F) : KeyframeAnimations.degreeVec(x, y, 0.0F), AnimationChannel.Interpolations.LINEAR),
				new Keyframe(length, position ? KeyframeAnimations.posVec(0.0F, -y, 0.0F) : KeyframeAnimations.degreeVec(-x, -y, 0.0F), AnimationChannel.Interpolations.LINEAR));
	}
}
