/*
 * Enten's primary attack, run on the server. It publishes an attack intent, then sweeps a wavy ink
 * ribbon from the attacker's eyes toward the target. Along the path it damages each non-allied
 * living entity at most once per cast.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class NPCEntenPrimaryProcedure {

	public static void execute(LivingEntity attacker, LivingEntity target) {
		if (attacker == null || target == null || attacker.level().isClientSide())
			return;

		LevelAccessor world = attacker.level();
		InteractionEngine.publishLivingAttackIntent(attacker, "enten_primary", false);

		// 1. SERVER LOGIC & DAMAGE
		if (world instanceof ServerLevel serverLevel) {
			RandomSource random = serverLevel.getRandom();

			// A range of 20 to 25 blocks walked in 0.5 steps gives 40 to 50 head positions. Each
			// head draws 10 ribbon segments trailing 5 blocks behind it.
			double slashDistance = 20.0 + random.nextDouble() * 5.0;
			double slashLength = 5.0;
			double slashWidth = 1.2;
			double step = 0.5;

			// Orientation logic
			Vec3 directionVec = new Vec3(target.getX() - attacker.getX(), target.getEyeY() - attacker.getEyeY(), target.getZ() - attacker.getZ()).normalize();
			Vec3 startPos = attacker.getEyePosition().add(directionVec.scale(1.5));

			double randomAngle = random.nextDouble() * 2 * Math.PI;
			// Builds a frame perpendicular to the aim and tilts the wave plane by a random angle,
			// so each cast's ribbon undulates at a different orientation.
			Vec3 horizontalVec = new Vec3(-directionVec.z, 0, directionVec.x).normalize();
			Vec3 upVec = directionVec.cross(horizontalVec).normalize();
			Vec3 slashPlaneVec = horizontalVec.scale(Math.cos(randomAngle)).add(upVec.scale(Math.sin(randomAngle)));

			// Damage is computed once per cast and reused for every entity hit.
			float damage = DamageHelper.calculate(attacker, 5.5, DamageHelper.DamageType.SORCERY);
			List<Entity> alreadyHit = new ArrayList<>();

			for (double i = 0; i < slashDistance; i += step) {
				Vec3 headPos = startPos.add(directionVec.scale(i));

				// Draw "Ribbon" using particles
				// Loop: Particles
				for (double j = 0; j < slashLength; j += step) {
					Vec3 currentSegmentPos = headPos.subtract(directionVec.scale(j));
					// The sideways offset swings up to 1.2 blocks. Its phase depends on both head
					// and segment position, so the wave appears to travel.
					double wave = Math.sin((i + j) * 1.5) * slashWidth;
					Vec3 particlePos = currentSegmentPos.add(slashPlaneVec.scale(wave));

					// Render SQUID_INK
					serverLevel.sendParticles(ParticleTypes.SQUID_INK, particlePos.x, particlePos.y, particlePos.z, 2, 0.05, 0.05, 0.05, 0.0);
				}

				// Damage
				AABB currentHitbox = new AABB(headPos, headPos).inflate(2.0, 2.0, 2.0);
				// Hit boxes are 4-block cubes around heads only 0.5 apart, so they overlap
				// heavily; alreadyHit keeps each entity to one hit.
				List<Entity> targets = world.getEntities(attacker, currentHitbox, e -> e instanceof LivingEntity && !e.is(attacker) && !alreadyHit.contains(e) && !attacker.isAlliedTo(e));

				for (Entity hitTarget : targets) {
					AttackData.dealDamage(attacker, hitTarget, damage, "enten_primary", null);
					alreadyHit.add(hitTarget);
				}
			}
		}
	}
}
