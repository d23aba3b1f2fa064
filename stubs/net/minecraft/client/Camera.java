// Stand-in for Minecraft's Camera: first-person position (the entity's eye) and rotation.
package net.minecraft.client;

import org.joml.Quaternionf;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private final Quaternionf rotation = new Quaternionf();

	/**
	 * Unlike Minecraft, this stub never moves the camera back for third person.
	 */
	public void setup(Entity entity, float partialTick) {
		position = new Vec3(Mth.lerp(partialTick, entity.xOld, entity.getX()), Mth.lerp(partialTick, entity.yOld, entity.getY()) + entity.getEyeHeight(),
				Mth.lerp(partialTick, entity.zOld, entity.getZ()));
		float yRot = Mth.lerp(partialTick, entity.yRotO, entity.getYRot());
		float xRot = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
		rotation.rotationYXZ((float) Math.PI - yRot * Mth.DEG_TO_RAD, -xRot * Mth.DEG_TO_RAD, 0.0F);
	}

	public Vec3 getPosition() {
		return position;
	}

	public Quaternionf rotation() {
		return rotation;
	}
}
