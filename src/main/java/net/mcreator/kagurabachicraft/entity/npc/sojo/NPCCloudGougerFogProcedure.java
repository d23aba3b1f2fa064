/*
 * Records the SPECIAL slot, shows a fog visual scaled to RADIUS / 3, and blinds every non-friendly
 * living entity around the NPC for 60 ticks. When a target is given, the NPC is also pushed
 * horizontally away from it with a small upward lift; with no target, only the blinding happens.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** NPC Fog - a fog bank around Sojo blinds the enemies in it while he slips back out of reach. */
public class NPCCloudGougerFogProcedure {
	private static final double RADIUS = 8.0;

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (!(npc.level() instanceof ServerLevel level))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SPECIAL");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		VfxDispatcher.at(level, VfxCue.SOJO_FOG_FIELD, npc, npc.position(), (float) (RADIUS / 3.0));
		// The box is a cube with no distance trim, so the fog reaches past 8 blocks along the
		// diagonals.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, npc.getBoundingBox().inflate(RADIUS),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e)))
			entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, false, true));
		if (target != null) {
			Vec3 away = npc.position().subtract(target.position()).multiply(1.0, 0.0, 1.0);
			// When the NPC stands right over the target, it falls back to moving backward from its
			// look direction. Because only x and z are used, looking up or down makes that
			// fallback push weaker than 1.2.
			away = away.lengthSqr() > 1.0E-6 ? away.normalize() : npc.getLookAngle().scale(-1.0);
			ActorMovementRuntime.setVelocity(npc, away.x * 1.2, 0.35, away.z * 1.2);
		}
	}
}
