/*
 * Needs a live, non-friendly target within SECONDARY_MAX_RANGE, and returns false otherwise. It
 * records SECONDARY, teleports three blocks from the target on the side the NPC came from, and
 * then faces the target. Each non-friendly living entity within SECONDARY_RANGE horizontally and
 * inside the facing cone takes the same damage and a knockback.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiruhiko;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Kumeyuri secondary: Hiruhiko blinks in close to the target, then sweeps a frontal cone that knocks back everyone in it. */
public final class NPCKumeyuriSecondaryProcedure {
	private NPCKumeyuriSecondaryProcedure() {
	}

	public static boolean execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !target.isAlive() || !(npc.level() instanceof ServerLevel level) || FactionManager.areFriendly(npc, target)
				|| npc.distanceTo(target) > HiruhikoNPCConfig.SECONDARY_MAX_RANGE)
			return false;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		// The flat offset points from the target back towards the NPC, which decides the side of
		// the blink.
		Vec3 toNpc = npc.position().subtract(target.position()).multiply(1.0, 0.0, 1.0);
		// Example: NPC at x=10 and target at x=0 on the same z gives (10, 0, 0), normalised and
		// scaled to 3, so the blink lands at x=3 at the target's height. If the two share a
		// column, the offset is zero and the NPC lands on the target's position.
		Vec3 blink = target.position().add(toNpc.lengthSqr() > 1.0E-6 ? toNpc.normalize().scale(3.0) : Vec3.ZERO);
		npc.teleportTo(blink.x, blink.y, blink.z);
		npc.fallDistance = 0.0f;
		level.playSound(null, npc.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 0.8f, 1.3f);

		// Facing is recomputed after the teleport, so it points from the new spot to the target.
		// It falls back to the look vector when the two coincide.
		Vec3 facing = target.position().subtract(npc.position()).multiply(1.0, 0.0, 1.0);
		facing = facing.lengthSqr() > 1.0E-6 ? facing.normalize() : npc.getLookAngle();
		InteractionEngine.publishCustomIntent(npc, "kumeyuri_secondary", InteractionProfileId.SORCERY_IMPACT,
				InteractionIntentShape.body(HiruhikoNPCConfig.SECONDARY_RANGE * 0.4, HiruhikoNPCConfig.SECONDARY_RANGE),
				EnumSet.of(InteractionVerb.CARRY, InteractionVerb.HEAVY_COMMIT), 8);
		float damage = DamageHelper.calculate(npc, HiruhikoNPCConfig.SECONDARY_DAMAGE);
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, npc.getBoundingBox().inflate(HiruhikoNPCConfig.SECONDARY_RANGE),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e))) {
			Vec3 offset = entity.position().subtract(npc.position()).multiply(1.0, 0.0, 1.0);
			// An entity is skipped when it is farther than SECONDARY_RANGE horizontally, or when
			// the dot product of its direction with facing is below SECONDARY_CONE_DOT (outside
			// the cone). An entity at zero horizontal offset skips the cone test and is hit.
			// Height is bounded only by the inflated box.
			if (offset.length() > HiruhikoNPCConfig.SECONDARY_RANGE || offset.lengthSqr() > 1.0E-6 && offset.normalize().dot(facing) < HiruhikoNPCConfig.SECONDARY_CONE_DOT)
				continue;
			AttackData.dealDamage(npc, entity, damage, "kumeyuri_secondary", null);
			ReactionRuntimeManager.applyImpactCollision(entity, HiruhikoNPCConfig.SECONDARY_KNOCKBACK, npc);
		}
		level.playSound(null, npc.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.0f, 0.8f);
		// Returns true even if nobody was in the cone, because the blink has already happened.
		return true;
	}
}
