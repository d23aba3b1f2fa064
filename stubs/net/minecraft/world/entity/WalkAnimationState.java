// Stand-in for Minecraft's WalkAnimationState: the limb swing of a walking entity (not advanced here: entities are drawn standing).
package net.minecraft.world.entity;

public class WalkAnimationState {
	public float speed(float partialTick) {
		return 0.0F;
	}

	public float position(float partialTick) {
		return 0.0F;
	}
}
