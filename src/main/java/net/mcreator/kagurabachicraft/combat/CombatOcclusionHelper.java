/*
 * Decides whether an attack from a point reaches a target through terrain, using two block rays
 * that treat collision shapes as solid and ignore fluids. The target is hittable if either its
 * body centre or its eyes is reached.
 */
package net.mcreator.kagurabachicraft.combat;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Attacks don't pass through walls: the target must be reachable from the swing's origin. */
public final class CombatOcclusionHelper {
	private CombatOcclusionHelper() {
	}

	public static boolean canHitTarget(LevelAccessor world, LivingEntity attacker, Vec3 from, LivingEntity target) {
		// The body centre is half the target's height above its feet, e.g. 0.9 up for a 1.8-tall
		// target.
		Vec3 body = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
		return world.clip(new ClipContext(from, body, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, attacker)).getType() == HitResult.Type.MISS
				|| world.clip(new ClipContext(from, target.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, attacker))
						.getType() == HitResult.Type.MISS;
	}
}
