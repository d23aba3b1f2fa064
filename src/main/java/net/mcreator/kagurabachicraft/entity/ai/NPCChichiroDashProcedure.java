/*
 * Launches the NPC in a flat dash towards its target, then sprays ink particles at mid-body height
 * and plays a flap sound. With no target, or with the target straight above or below, it dashes
 * along its own yaw instead. Calls on the client do nothing.
 */
package net.mcreator.kagurabachicraft.entity.ai;

import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Chichiro's dash: a low lunge towards the target trailing Enten ink. */
public class NPCChichiroDashProcedure {
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (!(npc.level() instanceof ServerLevel level))
			return;
		// Multiplying by (1, 0, 1) drops the height difference, so the dash stays level even
		// against a target on a ledge.
		Vec3 direction = target != null ? target.position().subtract(npc.position()).multiply(1.0, 0.0, 1.0) : Vec3.ZERO;
		direction = direction.lengthSqr() > 1.0E-6 ? direction.normalize() : Vec3.directionFromRotation(0.0F, npc.getYRot());
		ActorMovementRuntime.setVelocity(npc, direction.x * 1.5, 0.1, direction.z * 1.5);
		// Clearing fall distance keeps the lunge's arc from adding fall damage when the NPC lands.
		npc.fallDistance = 0.0f;
		level.sendParticles(ParticleTypes.SQUID_INK, npc.getX(), npc.getY() + npc.getBbHeight() * 0.5, npc.getZ(), 12, 0.3, 0.3, 0.3, 0.05);
		level.playSound(null, npc.blockPosition(), SoundEvents.PHANTOM_FLAP, SoundSource.HOSTILE, 0.8f, 1.2f);
	}
}
