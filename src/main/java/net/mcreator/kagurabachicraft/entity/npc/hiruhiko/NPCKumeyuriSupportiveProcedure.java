/*
 * Fires a one-shot area pulse centred on the NPC, gated on the target being alive, on a server
 * level and within SUPPORTIVE_RANGE of the NPC. When it fires, it records the SUPPORTIVE_1 slot
 * and the game tick in the NPC's persistent data. It then damages and slows every non-friendly
 * living entity in that range and plays a cast sound. Only the cast path returns true, which tells
 * the caller whether the ability was actually spent.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiruhiko;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/** Kumeyuri supportive: a pulse around Hiruhiko that hurts and bogs down every enemy near him; needs the target in range. */
public final class NPCKumeyuriSupportiveProcedure {
	private NPCKumeyuriSupportiveProcedure() {
	}

	public static boolean execute(LivingEntity npc, LivingEntity target) {
		// The target only gates the cast. The hits below go to whoever the area query finds, not
		// to the target in particular.
		if (target == null || !target.isAlive() || !(npc.level() instanceof ServerLevel level)
				|| npc.distanceTo(target) > HiruhikoNPCConfig.SUPPORTIVE_RANGE)
			return false;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SUPPORTIVE_1");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		// Damage is computed once and dealt in full to each enemy hit, with no falloff by
		// distance.
		float damage = DamageHelper.calculate(npc, HiruhikoNPCConfig.SUPPORTIVE_DAMAGE);
		// The inflated box is a cube, so the distanceTo test trims it to a sphere. For example,
		// with a range of 5, an entity offset by (4, 0, 4) is inside the box but 5.66 away, so it
		// is skipped.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, npc.getBoundingBox().inflate(HiruhikoNPCConfig.SUPPORTIVE_RANGE),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e) && npc.distanceTo(e) <= HiruhikoNPCConfig.SUPPORTIVE_RANGE)) {
			AttackData.dealDamage(npc, entity, damage, "kumeyuri_supportive", null);
			entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, HiruhikoNPCConfig.SUPPORTIVE_SLOW_TICKS, HiruhikoNPCConfig.SUPPORTIVE_SLOW_AMP, false, true));
		}
		level.playSound(null, npc.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 0.9f, 1.1f);
		return true;
	}
}
