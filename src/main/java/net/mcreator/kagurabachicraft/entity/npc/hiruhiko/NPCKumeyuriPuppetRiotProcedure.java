/*
 * Collects every living, non-friendly entity within PUPPET_RIOT_RANGE and returns false with no
 * effect if there is none. Otherwise it records SPECIAL as the last-used slot, publishes a field
 * intent with heavy-commit and carry verbs, and damages and knocks back each victim. One sound
 * plays at the end.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiruhiko;

import java.util.EnumSet;
import java.util.List;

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

/** Kumeyuri Puppet Riot: Hiruhiko's signature, a riot that batters and throws back every enemy around him; fails with nobody in reach. */
public final class NPCKumeyuriPuppetRiotProcedure {
	private NPCKumeyuriPuppetRiotProcedure() {
	}

	public static boolean execute(LivingEntity npc) {
		if (!(npc.level() instanceof ServerLevel level))
			return false;
		double range = HiruhikoNPCConfig.PUPPET_RIOT_RANGE;
		// The inflated box only pre-filters, and distanceTo trims it to the range. The NPC is
		// excluded explicitly because the class query would otherwise return it too.
		List<LivingEntity> victims = level.getEntitiesOfClass(LivingEntity.class, npc.getBoundingBox().inflate(range),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e) && npc.distanceTo(e) <= range);
		if (victims.isEmpty())
			return false;
		// The slot and tick are written only after victims are confirmed, so a failed cast leaves
		// the previous record in place.
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SPECIAL");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		// The intent shape takes half the range and the full range.
		InteractionEngine.publishCustomIntent(npc, "kumeyuri_puppet_riot", InteractionProfileId.SORCERY_IMPACT, InteractionIntentShape.field(range * 0.5, range),
				EnumSet.of(InteractionVerb.FIELD, InteractionVerb.HEAVY_COMMIT, InteractionVerb.CARRY), 10);
		// Damage is computed once, so every victim takes the same amount.
		float damage = DamageHelper.calculate(npc, HiruhikoNPCConfig.PUPPET_RIOT_DAMAGE);
		for (LivingEntity entity : victims) {
			AttackData.dealDamage(npc, entity, damage, "kumeyuri_puppet_riot", null);
			ReactionRuntimeManager.applyImpactCollision(entity, HiruhikoNPCConfig.PUPPET_RIOT_KNOCKBACK, npc);
		}
		level.playSound(null, npc.blockPosition(), SoundEvents.WITHER_SHOOT, SoundSource.HOSTILE, 1.0f, 0.8f);
		return true;
	}
}
