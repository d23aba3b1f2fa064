/*
 * Toggles a "Phoenix Evasion" state that is kept in the player's persistent NBT. While it is on,
 * the code holds a list of standing spots around the player that the player can be teleported to.
 * execute flips an active flag: activate records the start tick and fills the spot list through
 * generateFeatherPositions and findSafePosition, and deactivate clears both and stops the aura. An
 * outside caller is expected to run tick each tick, which rebuilds the list every 40 ticks and
 * scatters effects. tryEvasionTeleport and handlePhoenixStrike only act while the flag is set, and
 * every entry point returns early on the client.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.util.PlayerAnimationUtils;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ExecuteTobimuneUtilityProcedure {

	/**
	 * Game time at activation. tick measures the 40-tick regeneration schedule from it, and
	 * deactivate removes it.
	 */
	private static final String PHOENIX_EVASION_START_TICK_KEY = SorceryNbtKeys.state("Tobimune", "phoenix_evasion_start_tick");

	/**
	 * ListTag of compound tags, each holding "x", "y" and "z" doubles. generateFeatherPositions
	 * writes it and getFeatherPositions reads it back.
	 */
	private static final String FEATHER_POSITIONS_KEY = SorceryNbtKeys.state("Tobimune", "feather_positions");

	public static void execute(Player player) {
		if (player.level().isClientSide())
			return;

		CompoundTag nbt = player.getPersistentData();
		// A missing key reads as false, so the first use always activates.
		boolean isActive = nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE);

		if (isActive) {
			deactivate(player);
		} else {
			activate(player);
		}
	}

	/**
	 * Activate Phoenix Evasion.
	 */
	private static void activate(Player player) {
		CompoundTag nbt = player.getPersistentData();

		PlayerAnimationUtils.playAnimation(player, "tobimune_phoenix_evasion", true);

		nbt.putBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE, true);
		// The start tick is stored before the spots are built, so tick's modulo-40 check counts
		// from this activation.
		nbt.putLong(PHOENIX_EVASION_START_TICK_KEY, player.level().getGameTime());
		generateFeatherPositions(player);
		player.level().playSound(null, player.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.0f, 1.5f);
		player.level().playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.PLAYERS, 0.8f, 1.2f);
		player.sendSystemMessage(Component.translatable("message.kagurabachi_craft.tobimune.phoenix_evasion.activated"));

		if (player.level() instanceof ServerLevel level) {

			// Long attached feather aura

			VfxDispatcher.attached(level, VfxCue.SAMURA_FEATHER_AURA, player, 1.0f, 1200);

			// Activation burst

			VfxDispatcher.at(level, VfxCue.SAMURA_FEATHER_BURST, player, player.position().add(0, 1.0, 0), 1.0f);

			TobimuneVfx.scatter(level, player, player.position().add(0, 1.0, 0), 1.2f);
		}
	}

	private static void deactivate(Player player) {
		// Removing the start tick and the spot list makes getFeatherPositions return an empty list
		// afterwards, so any stale spot can no longer be used for a teleport.
		CompoundTag nbt = player.getPersistentData();

		nbt.putBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE, false);
		nbt.remove(PHOENIX_EVASION_START_TICK_KEY);
		nbt.remove(FEATHER_POSITIONS_KEY);

		if (player.level() instanceof ServerLevel level) {

			VfxDispatcher.stopAttached(level, VfxCue.SAMURA_FEATHER_AURA, player);
		}

		player.level().playSound(null, player.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 0.8f, 1.0f);
		player.sendSystemMessage(Component.translatable("message.kagurabachi_craft.tobimune.phoenix_evasion.deactivated"));
	}

	/**
	 * Generate random evasion positions around the player.
	 */
	private static void generateFeatherPositions(Player player) {
		CompoundTag nbt = player.getPersistentData();
		ListTag featherList = new ListTag();
		RandomSource random = player.level().getRandom();
		Vec3 playerPos = player.position();
		// Makes 15 attempts. A spot where findSafePosition finds nothing is dropped, so the list
		// holds 0 to 15 entries, and it replaces the previous list entirely.
		int featherCount = 15;

		for (int i = 0; i < featherCount; i++) {
			double angle = random.nextDouble() * Math.PI * 2;
			double distance = 3 + random.nextDouble() * 5;
			// Picks a horizontal angle in [0, 2π), a distance of 3 to 8 blocks and a height of -1
			// to 2 from the feet. With every roll at 0.5: angle π, distance 5.5, height 0.5, so x
			// = px - 5.5, z ≈ pz, y = py + 0.5.
			double height = random.nextDouble() * 3 - 1;

			double x = playerPos.x + Math.cos(angle) * distance;
			double y = playerPos.y + height;
			double z = playerPos.z + Math.sin(angle) * distance;

			// Find safe position near calculated coordinates
			BlockPos checkPos = BlockPos.containing(x, y, z);
			// The raw point is snapped to the block that contains it before the vertical search.
			Vec3 safePos = findSafePosition(player, checkPos);

			if (safePos != null) {
				CompoundTag posTag = new CompoundTag();
				posTag.putDouble("x", safePos.x);
				posTag.putDouble("y", safePos.y);
				posTag.putDouble("z", safePos.z);
				featherList.add(posTag);
			}
		}

		nbt.put(FEATHER_POSITIONS_KEY, featherList);
	}

	/**
	 * Find a safe position near the given block position.
	 */
	private static Vec3 findSafePosition(Player player, BlockPos pos) {
		// Search for safe position around the target location
		for (int dy = 0; dy <= 5; dy++) {
			// Rows are tried in the order 0 (twice, since ±0 are equal), +1, -1, +2, -2 … ±5. The
			// first match wins, so nearer rows come first and upward beats downward at the same
			// distance.
			for (int sign : new int[] { 1, -1 }) {
				BlockPos checkPos = pos.offset(0, dy * sign, 0);
				BlockState groundState = player.level().getBlockState(checkPos.below());
				BlockState bodyState = player.level().getBlockState(checkPos);
				BlockState headState = player.level().getBlockState(checkPos.above());

				// Check if position is safe (solid ground, no collision at body/head level)
				if (groundState.isSolid() && bodyState.getCollisionShape(player.level(), checkPos).isEmpty()
						&& headState.getCollisionShape(player.level(), checkPos.above()).isEmpty()) {
					// A spot is valid when the block below is solid and the body and head blocks
					// have no collision. It returns the bottom centre, so block (10, 64, -3) gives
					// (10.5, 64.0, -2.5). Null is returned after all 11 rows fail.
					return Vec3.atBottomCenterOf(checkPos);
				}
			}
		}
		return null;
	}

	/**
	 * Tick handler for maintaining Phoenix Evasion state.
	 */
	public static void tick(Player player) {
		if (player == null || player.level().isClientSide()) {
			return;
		}

		CompoundTag nbt = player.getPersistentData();

		// Check if Phoenix Evasion is active
		if (!nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE)) {
			return;
		}

		long startTick = nbt.getLong(PHOENIX_EVASION_START_TICK_KEY);
		long currentTick = player.level().getGameTime();
		// A missing start tick reads as 0, which makes elapsed equal the full game time.
		long elapsed = currentTick - startTick;

		// Regenerate feather positions every 2 seconds
		if (elapsed % 40 == 0 && elapsed > 0) {
			// The elapsed > 0 test skips the activation tick, which already built a list. At 40,
			// 80, … ticks the spots are rebuilt around the player's current position, so they
			// follow the player.
			generateFeatherPositions(player);
		}

		// Spawn feather particles indicating evasion positions
		if (player.level() instanceof ServerLevel level) {
			// Re-read from NBT on every tick, producing a fresh list each time.
			List<Vec3> featherPositions = getFeatherPositions(player);
			RandomSource random = level.getRandom();

			for (Vec3 pos : featherPositions) {
				// Small particle spawn chance per tick
				if (random.nextFloat() < 0.1f) {

					// Each spot has a 10% chance per tick, so a full list of 15 averages about 1.5
					// scatters per tick.
					TobimuneVfx.scatter(level, player, pos.add(0, 1, 0), 0.55f);
				}
			}

			// Continuous duration dust

			if (currentTick % 10 == 0) {

				// Keyed to the world clock rather than elapsed, so this fires on every tenth game
				// tick whenever activation happened.
				TobimuneVfx.scatter(level, player, player.position().add(0, 1, 0), 0.65f);
			}
		}
	}

	/**
	 * Get current feather positions for visualization.
	 */
	public static List<Vec3> getFeatherPositions(Player player) {
		List<Vec3> positions = new ArrayList<>();
		CompoundTag nbt = player.getPersistentData();

		// Tag type 9 is a list and 10 is a compound. An absent or wrong-typed key yields an empty
		// list.
		if (nbt.contains(FEATHER_POSITIONS_KEY, 9)) {
			ListTag featherList = nbt.getList(FEATHER_POSITIONS_KEY, 10);
			for (int i = 0; i < featherList.size(); i++) {
				CompoundTag posTag = featherList.getCompound(i);
				positions.add(new Vec3(posTag.getDouble("x"), posTag.getDouble("y"), posTag.getDouble("z")));
			}
		}

		return positions;
	}

	/**
	 * Try to teleport player to a random feather position.
	 */
	public static boolean tryEvasionTeleport(Player player) {
		if (player.level().isClientSide()) {
			return false;
		}

		CompoundTag nbt = player.getPersistentData();

		// Check if Phoenix Evasion is active
		if (!nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE)) {
			return false;
		}

		// Cannot evade while webbed
		if (nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED)) {
			return false;
		}

		// Cannot teleport while parry-stunned
		if (player.level().getGameTime() <= nbt.getLong("kbc_combat_parry_stunned_until")) {
			return false;
		}

		// 40% chance to trigger evasion
		if (player.getRandom().nextDouble() > 0.40) {
			// Proceeds only when the roll is at most 0.40. Earlier gates return before the roll is
			// made.
			return false;
		}

		List<Vec3> featherPositions = getFeatherPositions(player);
		if (featherPositions.isEmpty()) {
			return false;
		}

		// Pick a random feather position and teleport
		Vec3 teleportPos = featherPositions.get(player.getRandom().nextInt(featherPositions.size()));

		if (player instanceof ServerPlayer sp) {
			sp.teleportTo(teleportPos.x, teleportPos.y, teleportPos.z);
			// Fall distance built up before the jump is cleared so it does not count on landing.
			player.fallDistance = 0.0f;

			// Teleport feather scatter VFX

			if (player.level() instanceof ServerLevel level) {

				TobimuneVfx.scatter(level, player, new Vec3(player.xo, player.yo + 1.0, player.zo), 0.9f);

				TobimuneVfx.scatter(level, player, teleportPos.add(0, 1, 0), 0.80f);
			}

			// Sound effects

			player.level().playSound(null, player.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 0.8f, 1.5f);
		}

		// Returns true once the gates, the roll and the non-empty check have passed.
		return true;
	}

	/**
	 * Handle Phoenix Strike - teleport behind target and deal damage when aiming at
	 * an entity.
	 *
	 * @param player The player using the ability
	 * @return true if Phoenix Strike was executed
	 */
	public static boolean handlePhoenixStrike(Player player) {
		if (player.level().isClientSide()) {
			return false;
		}

		CompoundTag nbt = player.getPersistentData();

		// Check if Phoenix Evasion is active
		if (!nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE)) {
			return false;
		}

		// Find entity the player is looking at
		Vec3 eyePos = player.getEyePosition();
		Vec3 lookVec = player.getLookAngle();
		// The candidate box is a cube reaching 20 blocks in every direction from the eyes. Its
		// corners lie beyond 20, which the distance check below excludes.
		double maxDistance = 20.0;

		// Get nearby candidate entities
		AABB searchBox = new AABB(eyePos, eyePos).inflate(maxDistance);
		List<LivingEntity> nearbyEntities = player.level().getEntitiesOfClass(
				LivingEntity.class,
				searchBox,
				entity -> entity != player
						&& entity.isAlive()
						&& entity.isAttackable()
						&& !player.isAlliedTo(entity));

		LivingEntity closestTarget = null;
		// A target must lie within about 45.6° of the look direction (dot 0.7). The loop raises
		// the threshold to each accepted dot, so the best-aligned target wins, not the nearest.
		double closestAngle = 0.7; // Minimum dot product to consider "looking at"

		for (LivingEntity entity : nearbyEntities) {
			Vec3 dirToEntity = entity.getBoundingBox().getCenter().subtract(eyePos).normalize();
			double dot = lookVec.dot(dirToEntity);
			if (dot > closestAngle) {
				// Distance is measured to the target's feet, while alignment uses its box centre.
				double distance = eyePos.distanceTo(entity.position());
				if (distance <= maxDistance) {
					closestAngle = dot;
					closestTarget = entity;
				}
			}
		}

		if (closestTarget == null || !(player instanceof ServerPlayer sp)) {
			return false;
		}

		// Calculate position behind target (2 blocks behind their facing direction)
		Vec3 targetPos = closestTarget.position();
		// The pitch is zeroed, so this is the target's horizontal facing. Yaw 0 gives (0, 0, 1),
		// so a target at (5, 64, 5) places the player at (5, 64, 3).
		Vec3 targetLookVec = Vec3.directionFromRotation(0.0F, closestTarget.getYRot());
		Vec3 teleportPos = targetPos.subtract(targetLookVec.scale(2.0));

		// Calculate rotation to face target from new position
		Vec3 lookAtPos = closestTarget.getBoundingBox().getCenter();
		Vec3 lookDir = lookAtPos.subtract(teleportPos).normalize();
		// Converts the direction to Minecraft yaw. For lookDir (0, 0, 1), atan2(1, 0) = 90°, minus
		// 90 gives yaw 0, which faces +Z. Pitch is positive when the target's centre is below the
		// arrival point.
		float yaw = (float) Mth.wrapDegrees(Mth.atan2(lookDir.z, lookDir.x) * (180D / Math.PI) - 90.0D);
		float pitch = (float) Mth.wrapDegrees(Mth.atan2(-lookDir.y, Math.sqrt(lookDir.x * lookDir.x + lookDir.z * lookDir.z)) * (180D / Math.PI));

		// Execute teleport
		sp.teleportTo(sp.serverLevel(), teleportPos.x, teleportPos.y, teleportPos.z, yaw, pitch);
		player.fallDistance = 0.0f;

		// Deal damage

		float damage = DamageHelper.calculateEnchantedBladeDamage(player, 4.0f);

		AttackData.dealDamage(player, closestTarget, damage, "Tobimune_phoenix_evasion_tp", null);

		// The same source id as the damage call is passed so both effects are tagged alike.
		CombatBurningHelper.applyBurn(player, closestTarget,
				net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper.BurnTier.EMBER, 70,
				"Tobimune_phoenix_evasion_tp");

		// Visual/sound effects at arrival

		if (player.level() instanceof ServerLevel level) {

			TobimuneVfx.scatter(level, player, teleportPos.add(0, 1, 0), 1.0f);
		}

		// blockPosition is read after the teleport, so the sounds play at the arrival point.
		player.level().playSound(null, player.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1.0f, 1.4f);
		player.level().playSound(null, player.blockPosition(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.0f, 1.2f);

		return true;
	}

}
