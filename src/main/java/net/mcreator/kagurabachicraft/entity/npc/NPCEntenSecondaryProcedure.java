/*
 * Publishes a field-shaped cut intent so other systems can see the whirl, and draws a spiral of
 * ink around the attacker. It then damages and knocks back each living, non-allied entity within
 * 5.5 blocks. Damage is computed once before the loop, so every target takes the same amount.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Enten secondary: an ink whirl of slashing ribbons around the NPC that cuts and throws back every enemy within reach. */
public class NPCEntenSecondaryProcedure {
	private static final double RADIUS = 5.5;

	public static void execute(LivingEntity attacker) {
		if (attacker == null || !(attacker.level() instanceof ServerLevel serverLevel))
			return;
		InteractionEngine.publishCustomIntent(attacker, "enten_secondary", InteractionProfileId.SORCERY_IMPACT, InteractionIntentShape.field(RADIUS * 0.5, RADIUS),
				EnumSet.of(InteractionVerb.FIELD, InteractionVerb.CUT), 8);

		// Ink ribbons circling the NPC
		for (double angle = 0; angle < Math.PI * 2; angle += Math.PI / 24) {
			// Each angle places particles at radii 1.5, 2.5, 3.5, 4.5 and 5.5. Adding r * 0.4 to
			// the angle twists the rings into a spiral: the inner ring is shifted 0.6 radians and
			// the outer ring 2.2 radians.
			for (double r = 1.5; r <= RADIUS; r += 1.0) {
				double x = attacker.getX() + Math.cos(angle + r * 0.4) * r;
				double z = attacker.getZ() + Math.sin(angle + r * 0.4) * r;
				serverLevel.sendParticles(ParticleTypes.SQUID_INK, x, attacker.getY() + 1.0, z, 1, 0.05, 0.2, 0.05, 0.0);
			}
		}

		float damage = DamageHelper.calculate(attacker, 5.5, DamageHelper.DamageType.SORCERY);
		// The box inflated by RADIUS only pre-filters the search. The distanceTo check trims it to
		// 5.5 blocks from the attacker, and passing the attacker to getEntities leaves the
		// attacker out.
		for (Entity hitTarget : serverLevel.getEntities(attacker, attacker.getBoundingBox().inflate(RADIUS),
				e -> e instanceof LivingEntity && e.isAlive() && !attacker.isAlliedTo(e) && attacker.distanceTo(e) <= RADIUS)) {
			AttackData.dealDamage(attacker, hitTarget, damage, "enten_secondary", null);
			ReactionRuntimeManager.applyImpactCollision((LivingEntity) hitTarget, 0.8f, attacker);
		}
	}
}
