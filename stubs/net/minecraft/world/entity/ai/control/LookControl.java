// Stand-in for Minecraft's LookControl: turns its mob's head and body toward a point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class LookControl {
	private final Mob mob;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity) {
		setLookAt(entity.getX(), entity.getEyeY(), entity.getZ());
	}

	/**
	 * Drops both turn limits. Rotation snaps at once here, while Minecraft's look control turns at
	 * most that far each tick.
	 */
	public void setLookAt(Entity entity, float maxYaw, float maxPitch) {
		setLookAt(entity);
	}

	public void setLookAt(double x, double y, double z) {
		double dx = x - mob.getX();
		double dy = y - mob.getEyeY();
		double dz = z - mob.getZ();
		float yaw = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0F;
		float pitch = (float) -(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 180.0 / Math.PI);
		mob.setYRot(yaw);
		mob.setYHeadRot(yaw);
		mob.setXRot(pitch);
	}
}
