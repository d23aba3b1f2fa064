/*
 * Runs one melee swing on the server side; clients return at once. Damage is worked out once from
 * the attack damage attribute, or 1.0 without one, through DamageHelper as a sword. The attack id
 * comes from the held-item style. Each living target in the box that is not friendly and is
 * reachable from the eyes is damaged and then pushed away.
 */
package net.mcreator.kagurabachicraft.combat.attacks;

import net.mcreator.kagurabachicraft.combat.CombatOcclusionHelper;
import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** The base melee swing: every hostile living entity in the box in front of the attacker takes the attacker's attack damage, scaled by its power modifiers as a blade. */
public class ExecuteAreaAttackProcedure {
	public static final double REACH = 3.0D;
	public static final double HALF_WIDTH = 1.25D;

	public static void execute(LevelAccessor world, Entity entity) {
		if (!(entity instanceof LivingEntity attacker) || world.isClientSide())
			return;
		Vec3 look = attacker.getLookAngle();
		// An axis-aligned box, not rotated. It is the attacker's box moved 1.5 along the
		// horizontal look, then grown 1.25 on each side and 0.5 up and down. For a 0.6-wide
		// attacker at the origin facing +z, it spans x -1.55 to 1.55 and z -0.05 to 3.05.
		AABB box = attacker.getBoundingBox().move(look.x * REACH * 0.5D, 0.0D, look.z * REACH * 0.5D).inflate(HALF_WIDTH, 0.5D, HALF_WIDTH);
		float damage = DamageHelper.calculate(attacker, attacker.getAttribute(Attributes.ATTACK_DAMAGE) != null ? attacker.getAttributeValue(Attributes.ATTACK_DAMAGE) : 1.0D, DamageHelper.DamageType.SWORD);
		String attackId = attackId(CombatStyleDetector.detectStyle(attacker));
		for (LivingEntity target : world.getEntitiesOfClass(LivingEntity.class, box, e -> e != attacker && e.isAlive())) {
			if (FactionManager.areFriendly(attacker, target) || !CombatOcclusionHelper.canHitTarget(world, attacker, attacker.getEyePosition(), target))
				continue;
			AttackData.dealDamage(attacker, target, damage, attackId, null);
			Vec3 push = target.position().subtract(attacker.position());
			// The push is horizontal, 0.35 away plus 0.1 up. It is skipped when both stand at one
			// spot, since a zero vector can't be normalised.
			if (push.lengthSqr() > 1.0E-6D)
				target.push(push.normalize().x * 0.35D, 0.1D, push.normalize().z * 0.35D);
		}
	}

	private static String attackId(CombatStyleDetector.CombatStyle style) {
		return switch (style) {
			case HAND -> "combat_light_hand";
			case SWORD -> "combat_light_sword";
			case DUAL_KATANA -> "light_dual_katana_combo";
			case TRIDENT -> "heavy_trident_light_stab";
		};
	}
}
