package net.mcreator.kagurabachicraft.entity.npc.sojo;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.entity.ai.SojoThunderManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.potion.WetnessMobEffect;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * NPC Thunder Strike ability - AoE explosion that chains to wet
 * targets
 * Scales based on available charges
 */
public class NPCCloudGougerThunderStrikeProcedure {
	/**
	 * Runs only on the server. It records the cast, spends 1 to 3 thunder charges, blasts an area
	 * in front of the NPC, then chains to wet entities outside the blast.
	 */
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (npc == null || npc.level().isClientSide())
			return;
		if (!(npc.level() instanceof ServerLevel level))
			return;

		CompoundTag nbt = npc.getPersistentData();
		// The last-used stamp is written before the charge checks, so it is recorded even when the
		// cast stops for lack of charges.
		nbt.putString("kbc_npc_last_used_ability_slot", "PRIMARY");
		nbt.putLong("kbc_npc_last_used_ability_tick", level.getGameTime());

		// Check if they have at least 1 charge to execute
		if (!SojoThunderManager.hasCharges(npc, 1)) {
			return; // Not enough charges to execute
		}

		// Get charge level (1-3) and consume charges
		int availableCharges = SojoThunderManager.getCharges(npc);
		// The random roll of 1 to 3 is capped by the charges held. For example, 2 charges and a
		// roll of 3 give level 2.
		int thunderLevel = Math.min(3, Math.min(availableCharges, 1 + npc.getRandom().nextInt(3)));

		// Consume the charges
		if (!SojoThunderManager.consumeCharges(npc, thunderLevel)) {
			return; // Failed to consume charges
		}

		// Scale damage based on charges
		float baseDamage = 2.8f + thunderLevel * 1.68f;

		// Scale range based on charges
		double aoeRadius = 3.0 + thunderLevel * 1.5;

		// Apply damage using the Thunder multiplier
		float finalDamage = DamageHelper.calculate(npc, baseDamage, DamageHelper.DamageType.SORCERY);

		// Reduce AoE damage since it can hit multiple targets
		finalDamage = finalDamage * 0.25f;

		// Calculate explosion center (in front of NPC, towards target if any)
		Vec3 direction;
		if (target != null) {
			// If the target stands exactly on the NPC, normalize yields a zero vector and the
			// blast centres on the NPC itself.
			direction = target.position().subtract(npc.position()).normalize();
		} else {
			// Pitch 0 keeps the fallback direction horizontal, along the NPC's yaw.
			direction = Vec3.directionFromRotation(0, npc.getYRot());
		}
		Vec3 explosionCenter = npc.position().add(direction.scale(2.0)); // 2 blocks in front

		InteractionEngine.publishCustomIntent(
				npc,
				"npc_cloud_gouger_thunder_strike_cast",
				InteractionProfileId.SORCERY_IMPACT,
				InteractionIntentShape.field(Math.max(1.2, aoeRadius * 0.55), Math.max(2.0, aoeRadius * 1.35)),
				EnumSet.of(
						InteractionVerb.BEAM,
						InteractionVerb.PROJECTILE,
						InteractionVerb.STRUCTURE_SHEAR,
						InteractionVerb.REDIRECTABLE),
				8);

		// Create Thunder explosion effect
		createThunderExplosion(level, explosionCenter, aoeRadius, thunderLevel);

		// Track hit entities to avoid double damage
		Set<LivingEntity> hitEntities = new HashSet<>();

		// Deal damage in AOE area
		AABB damageArea = new AABB(explosionCenter, explosionCenter).inflate(aoeRadius, aoeRadius / 2.0, aoeRadius);

		List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, damageArea, e -> {
			return e != npc && e.isAlive();
		});

		for (LivingEntity entity : entities) {
			float damage = finalDamage;

			// BONUS: Extra damage to wet targets in the AOE
			if (WetnessMobEffect.isWet(entity)) {
				// Wetness is stripped here, so these entities no longer qualify for the chain;
				// hitEntities also excludes them.
				damage *= 1.5f; // 50% bonus damage to wet targets
				// Remove wetness as part of the bonus effect
				WetnessMobEffect.removeWetness(entity);
			}

			AttackData.dealDamage(npc, entity, damage, "cloud_gouger_thunder_strike", null);
			hitEntities.add(entity);
		}

		// CHAIN LIGHTNING: Find and hit nearby wet targets that weren't in the initial
		// AOE
		chainLightningToWetTargets(level, npc, explosionCenter, hitEntities, finalDamage);

		// Play Thunder explosion sound with power scaling
		CombatSoundRouter.playThunderImpact(level, BlockPos.containing(explosionCenter), 1.5f,
				0.8f + (thunderLevel * 0.1f), SoundSource.HOSTILE);
	}

	/**
	 * Create Thunder explosion
	 */
	private static void createThunderExplosion(ServerLevel level, Vec3 center, double radius, int thunderLevel) {
		VfxDispatcher.at(level, VfxCue.SOJO_THUNDER_BURST, center, Math.max(0.8F, (float) radius / 5.0F));

		// Create actual lightning bolt
		LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(level);
		if (lightning != null) {
			lightning.moveTo(center.x, center.y, center.z);
			// Bolts are visual only, so all damage comes from dealDamage and not from vanilla
			// lightning.
			lightning.setVisualOnly(true); // Visual only, no real damage (we handle that)
			level.addFreshEntity(lightning);
		}

		// Create explosion effect with Thunder particles
		int particleCount = (int) (radius * 20 * thunderLevel);

		for (int i = 0; i < particleCount; i++) {
			double angle = Math.random() * 2 * Math.PI;
			double distance = Math.random() * radius;
			double x = center.x + Math.cos(angle) * distance;
			double z = center.z + Math.sin(angle) * distance;
			double y = center.y + Math.random() * 2;

			// Spawn Thunder particles
			level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), x, y, z, 3, 0.1, 0.1, 0.1, 0.0);
		}

		// Additional explosion particles
		level.sendParticles(ParticleTypes.EXPLOSION, center.x, center.y + 1, center.z, 3 + thunderLevel,
				radius / 4, radius / 4, radius / 4, 0.1);

		level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y + 1, center.z, 15 * thunderLevel,
				radius / 3, radius / 3, radius / 3, 0.05);

		// Spawn multiple lightning bolts for larger charges
		if (thunderLevel >= 2) {
			// Level 2 gives 3 extra bolts and level 3 gives 6, spaced evenly on a ring at 70% of
			// the radius.
			int strikeCount = (thunderLevel - 1) * 3;
			for (int i = 0; i < strikeCount; i++) {
				double angle = (2 * Math.PI * i) / strikeCount;
				double strikeRadius = radius * 0.7;
				Vec3 strikePos = center.add(
						Math.cos(angle) * strikeRadius,
						0,
						Math.sin(angle) * strikeRadius);

				LightningBolt subLightning = EntityType.LIGHTNING_BOLT.create(level);
				if (subLightning != null) {
					subLightning.moveTo(strikePos.x, strikePos.y, strikePos.z);
					subLightning.setVisualOnly(true);
					level.addFreshEntity(subLightning);
				}
			}
		}
	}

	/**
	 * Chain lightning to nearby wet targets
	 */
	private static void chainLightningToWetTargets(ServerLevel level, LivingEntity npc, Vec3 center,
			Set<LivingEntity> alreadyHit, float baseDamage) {
		// Chain range is 2x the AoE range
		double aoeRadius = 3.0 + 3 * 1.5; // Level 3 AoE radius
		double chainRadius = aoeRadius * 2.0;

		// Find all nearby wet entities
		AABB searchArea = new AABB(center, center).inflate(chainRadius);
		List<LivingEntity> nearbyEntities = level.getEntitiesOfClass(LivingEntity.class, searchArea, e -> {
			return e != npc &&
					e.isAlive() &&
					!alreadyHit.contains(e) &&
					WetnessMobEffect.isWet(e);
		});
		if (!nearbyEntities.isEmpty()) {
			InteractionEngine.publishCustomIntent(
					npc,
					"npc_cloud_gouger_thunder_chain_arc",
					InteractionProfileId.BEAM_LINE,
					InteractionIntentShape.beam(0.85, Math.max(4.0, chainRadius)),
					EnumSet.of(
							InteractionVerb.BEAM,
							InteractionVerb.PROJECTILE,
							InteractionVerb.REDIRECTABLE),
					8);
		}

		// Create chain lightning to each wet target
		for (LivingEntity entity : nearbyEntities) {
			// Visual lightning chain using small thunder particles
			createLightningChain(level, center, entity.position().add(0, entity.getBbHeight() / 2f, 0));

			// Deal 50% of the AoE damage (chain lightning is weaker) + 50% bonus to wet
			// targets
			float chainDamage = baseDamage * 0.5f * 1.5f; // 50% base + 50% wet bonus
			AttackData.dealDamage(npc, entity, chainDamage, "cloud_gouger_chain_lightning", null);

			// Chaining consumes the wetness
			WetnessMobEffect.removeWetness(entity);
			alreadyHit.add(entity);
		}
	}

	/**
	 * Create visual chain lightning connecting two points
	 */
	private static void createLightningChain(ServerLevel level, Vec3 start, Vec3 end) {
		// Create particles along the path
		Vec3 direction = end.subtract(start);
		double distance = direction.length();
		Vec3 step = direction.normalize().scale(0.5); // Half block spacing

		// Steps are floored and the loop is inclusive. A 3.2-block path gives 7 particles ending
		// at 3.0; a zero-length path gives one particle at the start.
		int steps = (int) (distance / 0.5);
		for (int i = 0; i <= steps; i++) {
			Vec3 particlePos = start.add(step.scale(i));

			// Small random offset for lightning effect
			double offsetX = (Math.random() - 0.5) * 0.3;
			double offsetY = (Math.random() - 0.5) * 0.3;
			double offsetZ = (Math.random() - 0.5) * 0.3;

			level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(),
					particlePos.x + offsetX, particlePos.y + offsetY, particlePos.z + offsetZ,
					2, 0.1, 0.1, 0.1, 0.0);
		}
	}
}
