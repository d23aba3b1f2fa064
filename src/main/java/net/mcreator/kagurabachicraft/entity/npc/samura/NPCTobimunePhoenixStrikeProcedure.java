/*
 * Performs the Tobimune phoenix strike for an NPC on the server, a straight line attack from the
 * NPC's eyes toward the target's center. It records SUPPORTIVE_1 and the tick, publishes an attack
 * intent, and plays slash and scatter effects along the line. Every living, non-allied entity
 * other than the NPC that lies close enough to the segment is damaged and burned. Candidates come
 * from a box around the line and are then filtered by exact point-to-segment distance.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneVfx;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class NPCTobimunePhoenixStrikeProcedure {
	private static final String ATTACK_ID = "tobimune_phoenix_strike";

	private NPCTobimunePhoenixStrikeProcedure() {
	}

	public static boolean execute(LivingEntity npc, LivingEntity target) {
		// A missing or dead target, or a target center at the eye position, returns false before
		// any state is written.
		if (!(npc.level() instanceof ServerLevel level) || target == null || !target.isAlive()) {
			return false;
		}

		Vec3 origin = npc.getEyePosition();
		Vec3 direction = target.getBoundingBox().getCenter().subtract(origin);
		if (direction.lengthSqr() <= 1.0E-6D) {
			return false;
		}
		direction = direction.normalize();
		// The line extends 2 blocks past the target's center, capped at the configured range, e.g.
		// a target 6 away gives 8 when the cap is larger.
		double range = Math.min(SamuraNPCConfig.PHOENIX_STRIKE_RANGE, origin.distanceTo(target.getBoundingBox().getCenter()) + 2.0D);
		Vec3 end = origin.add(direction.scale(range));

		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SUPPORTIVE_1");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		InteractionEngine.publishLivingAttackIntent(npc, ATTACK_ID, true);
		VfxDispatcher.between(level, VfxCue.SAMURA_IAI_SLASH, npc, target, origin, end, 1.15F);
		// Five scatter effects are spaced evenly from one fifth of the way to the end, growing in
		// scale from 0.77 to 0.97.
		for (int step = 1; step <= 5; step++) {
			TobimuneVfx.scatter(level, npc, origin.lerp(end, step / 5.0D), 0.72F + step * 0.05F);
		}
		float multiplier = TobimuneBlackFlamesRuntime.getSuzakuDamageMultiplier(npc);
		// Damage is the configured value scaled by the Suzaku multiplier, passed through
		// DamageHelper as sorcery, then quartered.
		float damage = DamageHelper.calculate(npc, SamuraNPCConfig.PHOENIX_STRIKE_DAMAGE * multiplier, DamageHelper.DamageType.SORCERY) * 0.25F;
		CombatBurningHelper.BurnTier burnTier = TobimuneBlackFlamesRuntime.isEnhancedSuzaku(npc)
				? CombatBurningHelper.BurnTier.FLAME_BONE
				: CombatBurningHelper.BurnTier.EMBER;
		// The box spanning origin and end, inflated by the hit radius, only narrows the
		// candidates; entities in its corners far from the line are rejected below.
		AABB hitBox = new AABB(origin, end).inflate(SamuraNPCConfig.PHOENIX_STRIKE_HIT_RADIUS);
		for (LivingEntity victim : level.getEntitiesOfClass(LivingEntity.class, hitBox,
				entity -> entity != npc && entity.isAlive() && !npc.isAlliedTo(entity))) {
			// Half the victim's width is added so wide entities count when their side, not just
			// their center, is near the line, e.g. radius 1 and width 0.6 gives 1.3.
			double hitRadius = SamuraNPCConfig.PHOENIX_STRIKE_HIT_RADIUS + victim.getBbWidth() * 0.5D;
			if (distanceToSegmentSqr(victim.getBoundingBox().getCenter(), origin, end) > hitRadius * hitRadius) {
				continue;
			}
			AttackData.dealDamage(npc, victim, damage, ATTACK_ID, null);
			CombatBurningHelper.applyBurn(npc, victim, burnTier,
					Math.max(70, burnTier.defaultDurationTicks()), ATTACK_ID);
			TobimuneVfx.scatter(level, npc, victim.position().add(0.0D, victim.getBbHeight() * 0.5D, 0.0D), 0.8F);
			level.sendParticles(ParticleTypes.SWEEP_ATTACK, victim.getX(),
					victim.getY() + victim.getBbHeight() * 0.5D, victim.getZ(),
					1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
		// Swing and sounds play whether or not anything was hit, and the method still returns
		// true.
		npc.swing(InteractionHand.MAIN_HAND, true);
		level.playSound(null, npc.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.1F, 0.8F);
		level.playSound(null, npc.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.8F, 1.15F);
		return true;
	}

	/**
	 * Projects the point onto the segment with t clamped to 0..1, so points past either end
	 * measure to the nearer endpoint. For example, start (0,0,0), end (10,0,0) and point (12,1,0)
	 * give t = 1 and a squared distance of 4 + 1 = 5. A near-zero segment falls back to the
	 * distance from the start.
	 */
	private static double distanceToSegmentSqr(Vec3 point, Vec3 start, Vec3 end) {
		Vec3 segment = end.subtract(start);
		double lengthSqr = segment.lengthSqr();
		if (lengthSqr <= 1.0E-6D) {
			return point.distanceToSqr(start);
		}
		double t = Math.max(0.0D, Math.min(1.0D, point.subtract(start).dot(segment) / lengthSqr));
		return point.distanceToSqr(start.add(segment.scale(t)));
	}
}
