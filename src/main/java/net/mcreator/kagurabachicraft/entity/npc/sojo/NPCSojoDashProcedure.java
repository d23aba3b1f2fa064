/*
 * Launches the NPC horizontally toward the target at speed 1.6 with a slight lift, clears its fall
 * distance, and shows a short lightning streak with an electric sound. No ability slot or tick is
 * recorded.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** NPC Sojo Dash - a lightning-fast lunge that closes the gap to the target. */
public class NPCSojoDashProcedure {
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (!(npc.level() instanceof ServerLevel level))
			return;
		Vec3 direction = target != null ? target.position().subtract(npc.position()).multiply(1.0, 0.0, 1.0) : Vec3.ZERO;
		// With no target, or with the target directly above or below, the dash follows the NPC's
		// body yaw; pitch 0 keeps that direction flat.
		direction = direction.lengthSqr() > 1.0E-6 ? direction.normalize() : Vec3.directionFromRotation(0.0F, npc.getYRot());
		Vec3 start = npc.position().add(0, npc.getBbHeight() / 2.0f, 0);
		ActorMovementRuntime.setVelocity(npc, direction.x * 1.6, 0.1, direction.z * 1.6);
		npc.fallDistance = 0.0f;
		// The streak always spans 4 blocks from mid-height, whatever the actual distance to the
		// target.
		VfxDispatcher.between(level, VfxCue.SOJO_LIGHTNING, npc, null, start, start.add(direction.scale(4.0)), 0.6f);
		CombatSoundRouter.playElectricCharge(level, npc.blockPosition(), 0.6f, 1.4f, SoundSource.HOSTILE);
	}
}
