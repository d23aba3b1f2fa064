/*
 * Fires the NPC's attached Flame Bone hand as a projectile on the server, and refuses unless
 * FlameBoneRuntime reports a hand attached. It records SECONDARY and the tick as the last used
 * ability, then publishes an attack intent. It spawns a FlameBoneHandEntity moving toward the
 * target or along the look vector and registers it with FlameBoneRuntime as outbound. It ends by
 * broadcasting the dash animation and a shoot sound.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiyuki;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.entity.sorcery.FlameBoneHandEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class NPCHiyukiFlameDashProcedure {
	public static boolean execute(LivingEntity hiyuki, LivingEntity target) {
		if (hiyuki == null || hiyuki.level().isClientSide())
			return false;
		if (!(hiyuki.level() instanceof ServerLevel serverLevel))
			return false;
		if (!FlameBoneRuntime.isHandAttached(hiyuki))
			return false;

		// The slot and tick are written before the hand is created, so they stay recorded even if
		// creation returns null and the method reports false.
		CompoundTag nbt = hiyuki.getPersistentData();
		nbt.putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		nbt.putLong("kbc_npc_last_used_ability_tick", serverLevel.getGameTime());

		// Publish the hand launch as an attack intent to the interaction engine.
		InteractionEngine.publishLivingAttackIntent(hiyuki, "flame_bone_secondary_hand_launch", true);

		// Launch attached hand as a flying projectile toward target or look direction.
		Vec3 direction = target != null
				? target.position().subtract(hiyuki.position()).normalize()
				: hiyuki.getLookAngle();
		// A target at the NPC's exact position normalizes to a zero vector; falling back to the
		// rotation-derived direction keeps the hand from being launched with no motion.
		if (direction.lengthSqr() <= 1.0E-6D)
			direction = Vec3.directionFromRotation(hiyuki.getXRot(), hiyuki.getYRot());
		direction = direction.normalize();

		FlameBoneHandEntity hand = KagurabachiCraftModEntities.FLAME_BONE_HAND.get().create(serverLevel);
		if (hand == null)
			return false;
		// The hand spawns 0.55 blocks ahead of the eyes and moves 2.4 blocks per tick, e.g. facing
		// +X gives spawn at eye + (0.55, 0, 0) and velocity (2.4, 0, 0).
		Vec3 spawnPos = hiyuki.getEyePosition().add(direction.scale(0.55D));
		hand.setOwner(hiyuki);
		hand.setPos(spawnPos);
		hand.setDeltaMovement(direction.scale(2.4D));
		hand.setYRot(hiyuki.getYRot());
		hand.setXRot(hiyuki.getXRot());
		serverLevel.addFreshEntity(hand);
		FlameBoneRuntime.registerOutboundHand(hiyuki, hand);

		PacketDistributor.sendToPlayersInDimension(serverLevel,
				new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("flame_bone_dash", hiyuki.getId(), false));
		serverLevel.playSound(null, hiyuki.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.2F, 0.85F);
		return true;
	}
}
