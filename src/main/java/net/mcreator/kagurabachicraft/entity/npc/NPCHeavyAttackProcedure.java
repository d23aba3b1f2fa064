package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.combat.attacks.AttackTickRecorder;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * NPC heavy attack: {@link #execute} starts the wind-up; once its scheduled tick is reached the brain goal calls
 * {@link #performHeavyAttack}, which ends the charge and lands the sword payload.
 * slam = the committed lunge {@code performDashAttack} (higher damage, hits every enemy on its lane, fitting the kits'
 * slam=true with several enemies near; its Hiyuki-only knockback is reached because Hiyuki always slams);
 * otherwise the frontal cleave {@code performRandomSlash}.
 */
public class NPCHeavyAttackProcedure {
	private static final String CHARGING = "kbc_combat_is_charging_heavy_attack";
	private static final String SCHEDULED_TICK = "kbc_combat_heavy_attack_scheduled_tick";
	private static final String SLAM = "kbc_combat_heavy_attack_slam";
	// Matches the heavy action's startup hint.
	private static final int WINDUP_TICKS = 8;

	public static void execute(LevelAccessor world, Entity entity, boolean slam) {
		if (!(entity instanceof LivingEntity npc) || world.isClientSide())
			return;
		CompoundTag nbt = npc.getPersistentData();
		// A call while already charging is ignored, so the wind-up can't be restarted nor its slam
		// flag changed.
		if (nbt.getBoolean(CHARGING))
			return;
		nbt.putBoolean(CHARGING, true);
		// Ready after the wind-up: started at tick 1000, it may land at 1008.
		nbt.putLong(SCHEDULED_TICK, npc.level().getGameTime() + WINDUP_TICKS);
		nbt.putBoolean(SLAM, slam);
		faceTarget(npc);
		// Telegraph: the charging heavy is visible to the threat sensors of its opponents.
		InteractionEngine.publishLivingAttackIntent(npc, "npc_heavy_attack_windup", true);
		if (world instanceof ServerLevel level)
			level.sendParticles(ParticleTypes.CRIT, npc.getX(), npc.getY() + npc.getBbHeight() * 0.6, npc.getZ(), 10, 0.3, 0.3, 0.3, 0.05);
	}

	public static void performHeavyAttack(LevelAccessor world, Entity entity) {
		if (!(entity instanceof LivingEntity npc) || world.isClientSide())
			return;
		CompoundTag nbt = npc.getPersistentData();
		// Read before the keys are removed below.
		boolean slam = nbt.getBoolean(SLAM);
		// Clearing CHARGING lets execute start the next wind-up. This method lands a payload
		// whether or not a wind-up was recorded; a missing SLAM key reads false and gives the
		// random slash.
		nbt.remove(CHARGING);
		nbt.remove(SCHEDULED_TICK);
		nbt.remove(SLAM);
		// Re-aimed because the target may have moved during the wind-up.
		faceTarget(npc);
		AttackTickRecorder.execute(npc);
		InteractionEngine.publishLivingAttackIntent(npc, slam ? "npc_sword_heavy_dash" : "npc_sword_heavy_random_slash", true);
		if (slam)
			NPCSwordHeavyAttackProcedure.performDashAttack(world, npc);
		else
			NPCSwordHeavyAttackProcedure.performRandomSlash(world, npc);
	}

	private static void faceTarget(LivingEntity npc) {
		// Without a Mob target the NPC keeps its current facing.
		if (!(npc instanceof Mob mob) || mob.getTarget() == null)
			return;
		LivingEntity target = mob.getTarget();
		double dx = target.getX() - npc.getX();
		double dz = target.getZ() - npc.getZ();
		// Radians to degrees, minus 90 because Minecraft yaw 0 faces +Z: a target due +X (dz 0)
		// gives yaw -90.
		float yaw = (float) (Math.atan2(dz, dx) * 57.29577951308232D) - 90.0F;
		// Negated because Minecraft pitch is positive looking down: a target eye 1 block higher at
		// 1 block away gives -45.
		float pitch = (float) -(Math.atan2(target.getEyeY() - npc.getEyeY(), Math.sqrt(dx * dx + dz * dz)) * 57.29577951308232D);
		npc.setYRot(yaw);
		npc.setXRot(pitch);
		// Head and body get the same yaw so the visible pose matches the aim.
		npc.setYHeadRot(yaw);
		npc.setYBodyRot(yaw);
	}
}
