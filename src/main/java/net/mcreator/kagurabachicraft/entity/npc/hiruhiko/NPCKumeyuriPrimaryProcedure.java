/*
 * A single-target strike. It returns false and does nothing when the target is missing, dead,
 * friendly or beyond PRIMARY_RANGE, or when off the server. Otherwise it records PRIMARY as the
 * last-used slot with the game tick, publishes a non-heavy attack intent, deals the configured
 * damage, applies the configured slowness and plays a sweep sound.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiruhiko;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** Kumeyuri primary: a close strike that leaves the target slowed. */
public final class NPCKumeyuriPrimaryProcedure {
	private NPCKumeyuriPrimaryProcedure() {
	}

	public static boolean execute(LivingEntity npc, LivingEntity target) {
		// The null target check comes first, so the later calls never dereference null; the
		// distance is checked last.
		if (target == null || !target.isAlive() || !(npc.level() instanceof ServerLevel level) || FactionManager.areFriendly(npc, target)
				|| npc.distanceTo(target) > HiruhikoNPCConfig.PRIMARY_RANGE)
			return false;
		// The other Kumeyuri procedures write these same two keys, each with its own slot name.
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "PRIMARY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		InteractionEngine.publishLivingAttackIntent(npc, "kumeyuri_primary", false);
		AttackData.dealDamage(npc, target, DamageHelper.calculate(npc, HiruhikoNPCConfig.PRIMARY_DAMAGE), "kumeyuri_primary", null);
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, HiruhikoNPCConfig.PRIMARY_SLOWNESS_TICKS, HiruhikoNPCConfig.PRIMARY_SLOWNESS_AMP, false, true));
		level.playSound(null, target.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 0.9f, 1.2f);
		return true;
	}
}
