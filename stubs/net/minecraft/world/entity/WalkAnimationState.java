// Stand-in for Minecraft's WalkAnimationState: the limb swing of a walking entity (not advanced here: entities are drawn standing).
package net.minecraft.world.entity;

public class WalkAnimationState {
	private float speed;
	private float position;

	public float speed(float partialTick) {
		return speed;
	}

	public float position(float partialTick) {
		return position;
	}
}
