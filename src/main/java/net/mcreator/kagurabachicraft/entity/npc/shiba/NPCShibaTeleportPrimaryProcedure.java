/*
 * Moves the NPC to 1.5 blocks from the target, on the side it approached from, and follows at once
 * with the shared light attack. The PRIMARY slot and tick are recorded before anything moves.
 */
package net.mcreator.kagurabachicraft.entity.npc.shiba;

import net.mcreator.kagurabachicraft.entity.npc.NPCLightAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** Shiba's teleport strike: he appears right beside the target and strikes at once. */
public class NPCShibaTeleportPrimaryProcedure {
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !target.isAlive() || !(npc.level() instanceof ServerLevel level))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "PRIMARY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		level.playSound(null, npc.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 1.2f);
		// This is the horizontal offset from target to NPC; y is zeroed so the NPC arrives at the
		// target's own height.
		Vec3 toNpc = npc.position().subtract(target.position()).multiply(1.0, 0.0, 1.0);
		// If the NPC is 6 blocks east of the target, it lands 1.5 blocks east of it. When the two
		// stand at the same horizontal spot, normalizing a zero vector is avoided and the NPC
		// lands on the target's position.
		Vec3 arrival = target.position().add(toNpc.lengthSqr() > 1.0E-6 ? toNpc.normalize().scale(1.5) : Vec3.ZERO);
		npc.teleportTo(arrival.x, arrival.y, arrival.z);
		// Clearing the fall distance stops height the NPC had built up before the teleport from
		// counting as a fall at the arrival point.
		npc.fallDistance = 0.0f;
		NPCLightAttackProcedure.execute(level, npc, target);
	}
}
