/*
 * Records the SUPPORTIVE_1 slot, shows a rain visual at the target scaled to RADIUS / 3, and gives
 * the Wetness effect to each non-friendly living entity near the target. It deals no damage. The
 * payoff comes later, when other Cloud Gouger procedures check WetnessMobEffect.isWet and consume
 * the wetness.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * NPC Rain - a rain field over the target that soaks the enemies in it: wet targets take x1.5 from
 * Sojo's thunder and draw its chains.
 */
public class NPCCloudGougerRainProcedure {
	private static final double RADIUS = 6.0;
	/**
	 * 200 ticks is 10 seconds at 20 ticks per second.
	 */
	private static final int WETNESS_TICKS = 200;

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !(npc.level() instanceof ServerLevel level))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SUPPORTIVE_1");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		Vec3 center = target.position();
		VfxDispatcher.at(level, VfxCue.SOJO_RAIN_FIELD, npc, center, (float) (RADIUS / 3.0));
		// The box gathers candidates quickly, and the distance test trims them to a 6-block sphere
		// around the target's feet. An entity 5 blocks east and 5 north is 7.07 away and stays
		// dry.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(RADIUS),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e) && e.position().distanceTo(center) <= RADIUS))
			entity.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.WETNESS, WETNESS_TICKS, 0, false, true));
	}
}
