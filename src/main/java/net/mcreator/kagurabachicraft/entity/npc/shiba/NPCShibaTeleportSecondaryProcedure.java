package net.mcreator.kagurabachicraft.entity.npc.shiba;

import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.entity.npc.NPCLightAttackProcedure;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Shiba's sky drop, the player's Shiba Teleportation secondary: he teleports onto the target, strikes with +6 % power,
 * and sends it 100 blocks up above his starting point. Shiba himself returns to his starting point, since unlike
 * the player he has no way to survive the fall.
 */
public class NPCShibaTeleportSecondaryProcedure {
	public static void execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !target.isAlive() || !(npc.level() instanceof ServerLevel level)
				|| SumikaRuntime.blocksDirectSorceryEffect(target, npc, "ShibaTeleportation"))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		level.playSound(null, npc.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.HOSTILE, 1.0f, 0.8f);
		// Captured before any teleport, because both return points are taken from it.
		Vec3 origin = npc.position();
		// Taken from the higher of the two, so the target always ends at least 100 blocks above
		// Shiba's starting height.
		double skyY = Math.max(npc.getY(), target.getY()) + 100.0;
		npc.teleportTo(target.getX(), target.getY(), target.getZ());
		// Set before the strike and for a single tick, so only this light attack gets the +6 %.
		PowerModifierEngine.setTimedModifier(npc, "shiba_secondary", 6.0f, 1L, level.getGameTime());
		NPCLightAttackProcedure.execute(level, npc, target);
		target.teleportTo(origin.x, skyY, origin.z);
		npc.teleportTo(origin.x, origin.y, origin.z);
		// Cleared after the moves, so the fall is counted from the sky point only.
		target.fallDistance = 0;
		npc.fallDistance = 0;
	}
}
