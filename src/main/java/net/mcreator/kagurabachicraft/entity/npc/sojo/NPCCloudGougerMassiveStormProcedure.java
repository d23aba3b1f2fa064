/*
 * Spends CHARGES thunder charges to unleash a storm centred on the NPC, recording the SECONDARY
 * slot; it does not depend on the target. With CHARGES at 3, the radius is 43 and the damage is a
 * quarter of the calculated 42 base. After publishing the field intent and sending the storm
 * visual and flash, it strikes each non-friendly living entity in range through the Chain
 * Lightning strike helper. Each hit uses distance falloff and a wet bonus, and the helper then
 * applies a 100-tick stun and a -6 % drain. Block destruction and a thunder sound follow.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.entity.ai.SojoThunderManager;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.potion.WetnessMobEffect;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * NPC Massive Storm - the player's Cloud Gouger secondary hold with 3 charges: a storm around the NPC
 * (24 + 6 per charge, radius 7 + 12 per charge, weaker towards the edge, x1.5 on wet enemies) that breaks blocks.
 */
public class NPCCloudGougerMassiveStormProcedure {
	/**
	 * This constant drives the charge cost, radius, damage, stun tier, power drain, visual
	 * intensity and block cap together.
	 */
	private static final int CHARGES = 3;

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (!(npc.level() instanceof ServerLevel level) || !SojoThunderManager.consumeCharges(npc, CHARGES))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());

		double radius = 7.0 + CHARGES * 12.0;
		// If calculate returns 42, the storm's base hit is 10.5.
		float damage = DamageHelper.calculate(npc, 24.0 + CHARGES * 6.0) * 0.25f;
		Vec3 center = npc.position();
		InteractionEngine.publishCustomIntent(npc, "npc_cloud_gouger_storm", InteractionProfileId.SORCERY_IMPACT,
				InteractionIntentShape.field(Math.max(2.8, radius * 0.55), Math.max(3.5, radius)),
				EnumSet.of(InteractionVerb.FIELD, InteractionVerb.HEAVY_COMMIT, InteractionVerb.STRUCTURE_SHEAR, InteractionVerb.REDIRECTABLE), 8);
		Vec3 origin = center.add(0, 0.25, 0);
		VfxDispatcher.send(level, VfxCue.SOJO_MASSIVE_STORM, npc, null, origin, origin.add(radius, 0.0, 0.0), CHARGES, VfxCue.SOJO_MASSIVE_STORM.defaultLifetime());
		level.sendParticles(ParticleTypes.FLASH, center.x, center.y + 1.4, center.z, 1, 0, 0, 0, 0.0);

		// The box spans 43 blocks horizontally but only 21.5 vertically around the NPC's feet. Its
		// corners reach past the radius.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius, radius / 2, radius),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e))) {
			// The falloff runs from full damage at the centre to half at the radius, floored at
			// half beyond it. With a base of 10.5, that gives 10.5 at the centre, 7.875 at 21.5
			// blocks, and 5.25 at 43 blocks or more.
			float actual = (float) (damage * Math.max(0.5, 1.0 - entity.position().distanceTo(center) / radius * 0.5));
			if (WetnessMobEffect.isWet(entity)) {
				actual *= 1.5f;
				// Wetness is consumed, so x1.5 applies only once per soaking. For example, 7.875
				// becomes about 11.8.
				WetnessMobEffect.removeWetness(entity);
			}
			// strike receives CHARGES, which sets the stun to 100 ticks and the power drain to -6
			// % for every entity hit.
			NPCCloudGougerChainLightningProcedure.strike(level, npc, entity, actual, CHARGES, "cloud_gouger_storm");
		}
		DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.BURST_ARC).attacker(npc).origin(center)
				.direction(npc.getLookAngle()).radius(radius).maxBlocksOverride(CHARGES * 5).dropItems(false).build());
		CombatSoundRouter.playThunderImpact(level, npc.blockPosition(), 2.0f, 0.7f, SoundSource.HOSTILE);
	}
}
