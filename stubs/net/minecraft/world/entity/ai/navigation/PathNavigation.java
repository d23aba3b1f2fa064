// Stand-in for Minecraft's PathNavigation: walks its mob straight toward the goal at the given speed (no path finding), stepping up a block in its way.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
	private final Mob mob;
	@Nullable
	private Vec3 goal;
	@Nullable
	private Entity goalEntity;
	private double speed;

	public PathNavigation(Mob mob) {
		this.mob = mob;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		this.goal = new Vec3(x, y, z);
		this.goalEntity = null;
		this.speed = speed;
		// Always true, whereas Minecraft returns false when no path is found.
		return true;
	}

	public boolean moveTo(Entity entity, double speed) {
		this.goalEntity = entity;
		this.goal = null;
		this.speed = speed;
		return true;
	}

	public boolean isInProgress() {
		return goal != null || goalEntity != null;
	}

	public boolean isDone() {
		return !isInProgress();
	}

	public void stop() {
		goal = null;
		goalEntity = null;
	}

	public void tick() {
		Vec3 target = goalEntity != null ? (goalEntity.isAlive() ? goalEntity.position() : null) : goal;
		if (target == null) {
			stop();
			return;
		}
		Vec3 offset = new Vec3(target.x - mob.getX(), 0, target.z - mob.getZ());
		double step = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED) * 0.5;
		if (offset.length() <= Math.max(step, 0.5)) {
			if (goalEntity == null)
				stop();
			return;
		}
		Vec3 move = offset.normalize().scale(step);
		// a block in the way is stepped onto, as a mob jumps up a one-block rise
		boolean rise = mob.level().getBlockState(BlockPos.containing(mob.getX() + move.x, mob.getY(), mob.getZ() + move.z)).blocksMotion();
		mob.setPos(mob.getX() + move.x, rise ? Math.floor(mob.getY()) + 1.0 : mob.getY(), mob.getZ() + move.z);
		mob.setYRot((float) (Math.atan2(move.z, move.x) * 180.0 / Math.PI) - 90.0F);
	}
}
