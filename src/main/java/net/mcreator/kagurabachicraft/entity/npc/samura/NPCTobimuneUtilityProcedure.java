/*
 * Manages an NPC's phoenix evasion state, which is kept entirely in the NPC's persistent data.
 * activate sets the active flag and start tick and builds a list of up to 15 standable feather
 * positions. tick rebuilds that list every 40 ticks and emits particles, and deactivate removes
 * all three keys. While the flag is set, a caller of tryEvasionTeleport may, subject to stun, web
 * and chance checks, move the NPC to a random stored feather position.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneVfx;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class NPCTobimuneUtilityProcedure {

	/**
	 * 飛呪刃煉獄 鳳凰回避を発動
	 */
	public static void activate(LivingEntity npc) {
		if (npc == null || npc.level().isClientSide())
			return;
		
		CompoundTag nbt = npc.getPersistentData();
		// The start tick stored here is what tick measures its 40-tick rebuild cycle from.
		nbt.putBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE, true);
		nbt.putLong(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_START_TICK, npc.level().getGameTime());
		
		// 鳳凰の羽根の位置を生成
		generateFeatherPositions(npc);
		
		npc.level().playSound(null, npc.blockPosition(), SoundEvents.FIRECHARGE_USE, SoundSource.HOSTILE, 1.0f, 1.5f);
		npc.level().playSound(null, npc.blockPosition(), SoundEvents.ENDER_DRAGON_FLAP, SoundSource.HOSTILE, 0.8f, 1.2f);
		if (npc.level() instanceof ServerLevel serverLevel) {
			TobimuneVfx.scatter(serverLevel, npc, npc.position().add(0.0, 1.0, 0.0), 1.2f);
		}
	}

	/**
	 * Deactivation clears the flag and deletes the start tick and feather list, so
	 * getFeatherPositions returns an empty list afterward.
	 */
	public static void deactivate(LivingEntity npc) {
		if (npc == null || npc.level().isClientSide())
			return;
		CompoundTag nbt = npc.getPersistentData();
		nbt.putBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE, false);
		nbt.remove(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_START_TICK);
		nbt.remove(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_FEATHER_POSITIONS);
		npc.level().playSound(null, npc.blockPosition(), SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 0.8f, 1.0f);
	}

	/**
	 * 周囲に最大15個の鳳凰の羽根の位置を生成（安全な位置が見つかったもののみ）
	 */
	private static void generateFeatherPositions(LivingEntity npc) {
		CompoundTag nbt = npc.getPersistentData();
		ListTag featherList = new ListTag();
		RandomSource random = npc.level().getRandom();
		Vec3 npcPos = npc.position();
		// Each attempt picks a random angle, a horizontal distance from 3 up to 8 blocks, and a
		// height offset from -1 up to 2. Attempts with no standable spot are dropped, so the list
		// can hold anywhere from 0 to 15 entries.
		int featherCount = 15;
		for (int i = 0; i < featherCount; i++) {
			double angle = random.nextDouble() * Math.PI * 2.0;
			double distance = 3.0 + random.nextDouble() * 5.0;
			double height = random.nextDouble() * 3.0 - 1.0;
			
			double x = npcPos.x + Math.cos(angle) * distance;
			double y = npcPos.y + height;
			double z = npcPos.z + Math.sin(angle) * distance;
			
			BlockPos checkPos = BlockPos.containing(x, y, z);
			Vec3 safePos = findSafePosition(npc, checkPos);
			
			if (safePos != null) {
				CompoundTag posTag = new CompoundTag();
				posTag.putDouble("x", safePos.x);
				posTag.putDouble("y", safePos.y);
				posTag.putDouble("z", safePos.z);
				featherList.add(posTag);
			}
		}
		
		// The new list replaces the old one completely, so earlier feather positions are never
		// kept.
		nbt.put(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_FEATHER_POSITIONS, featherList);
	}

	private static Vec3 findSafePosition(LivingEntity npc, BlockPos pos) {
		// The search alternates upward and downward up to 5 blocks. At dy 0 the same block is
		// checked twice, because +0 and -0 match.
		for (int dy = 0; dy <= 5; dy++) {
			for (int sign : new int[]{1, -1}) {
				BlockPos checkPos = pos.offset(0, dy * sign, 0);
				BlockState groundState = npc.level().getBlockState(checkPos.below());
				BlockState bodyState = npc.level().getBlockState(checkPos);
				BlockState headState = npc.level().getBlockState(checkPos.above());
				
				// A spot qualifies when the block below is solid and both the body block and head
				// block have no collision shape. That leaves room for a two-block-tall body.
				if (groundState.isSolid() && 
					bodyState.getCollisionShape(npc.level(), checkPos).isEmpty() && 
					headState.getCollisionShape(npc.level(), checkPos.above()).isEmpty()) {
					// The returned point is the bottom centre of the block, for example (10.5, 64,
					// -3.5) for block (10, 64, -4).
					return Vec3.atBottomCenterOf(checkPos);
				}
			}
		}
		return null;
	}

	/**
	 * 現在有効な鳳凰の羽根の位置を取得
	 */
	public static List<Vec3> getFeatherPositions(LivingEntity npc) {
		List<Vec3> positions = new ArrayList<>();
		CompoundTag nbt = npc.getPersistentData();
		
		// Tag type 9 is a list and 10 is a compound. A missing or differently typed key yields an
		// empty result instead of an error.
		if (nbt.contains(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_FEATHER_POSITIONS, 9)) {
			ListTag featherList = nbt.getList(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_FEATHER_POSITIONS, 10);
			for (int i = 0; i < featherList.size(); i++) {
				CompoundTag posTag = featherList.getCompound(i);
				positions.add(new Vec3(posTag.getDouble("x"), posTag.getDouble("y"), posTag.getDouble("z")));
			}
		}
		
		return positions;
	}

	/**
	 * 確率回避処理
	 */
	public static boolean tryEvasionTeleport(LivingEntity npc) {
		// Unlike the other entry points, this method has no null check on npc.
		if (npc.level().isClientSide())
			return false;
		
		CompoundTag nbt = npc.getPersistentData();
		
		// 鳳凰回避がアクティブか確認
		if (!nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE))
			return false;
		
		// 蜘蛛の巣に捕らわれている間は回避不可
		if (nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED))
			return false;
		
		// パリィによるスタン中は回避不可
		if (npc.level().getGameTime() <= nbt.getLong("kbc_combat_parry_stunned_until"))
			return false;
		
		// 確率で発動
		if (npc.getRandom().nextDouble() > 0.4)
			return false;
		
		// 鳳凰の羽根の位置を取得
		List<Vec3> featherPositions = getFeatherPositions(npc);
		if (featherPositions.isEmpty())
			return false;
		
		// ランダムに羽根の位置を選択
		Vec3 teleportPos = featherPositions.get(npc.getRandom().nextInt(featherPositions.size()));
		
		// 瞬間移動
		npc.teleportTo(teleportPos.x, teleportPos.y, teleportPos.z);
		npc.fallDistance = 0.0f;
		
		// VFXと音
		if (npc.level() instanceof ServerLevel serverLevel) {
			// Two effect bursts are emitted: one at the entity's xo/yo/zo fields raised by a
			// block, and one at the destination.
			TobimuneVfx.scatter(serverLevel, npc, new Vec3(npc.xo, npc.yo + 1.0, npc.zo), 0.9f);
			TobimuneVfx.scatter(serverLevel, npc, teleportPos.add(0.0, 1.0, 0.0), 0.8f);
		}
		
		npc.level().playSound(null, npc.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.HOSTILE, 0.8f, 1.5f);
		
		return true;
	}

	/**
	 * 定期的に羽根の位置を更新（40tick = 2秒毎）
	 */
	public static void tick(LivingEntity npc) {
		if (npc == null || npc.level().isClientSide())
			return;
		
		CompoundTag nbt = npc.getPersistentData();
		if (!nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE))
			return;
		
		long startTick = nbt.getLong(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_START_TICK);
		long currentTick = npc.level().getGameTime();
		long elapsed = currentTick - startTick;
		
		// 40tickごとに羽根を再生成
		if (elapsed % 40L == 0L && elapsed > 0L) {
			generateFeatherPositions(npc);
		}
		
		// パーティクル演出（羽根は10%確率、本体周囲は10tickごと）
		if (npc.level() instanceof ServerLevel serverLevel) {
			List<Vec3> featherPositions = getFeatherPositions(npc);
			RandomSource random = serverLevel.getRandom();
			for (Vec3 pos : featherPositions) {
				// Each feather gets an independent 10% roll every tick, so about 1.5 feathers
				// flash per tick when all 15 are present.
				if (random.nextFloat() < 0.1f) {
					TobimuneVfx.scatter(serverLevel, npc, pos.add(0.0, 1.0, 0.0), 0.55f);
				}
			}
			
			// This cadence uses absolute game time, not elapsed time, so it is not aligned to the
			// activation tick.
			if (currentTick % 10L == 0L) {
				TobimuneVfx.scatter(serverLevel, npc, npc.position().add(0.0, 1.0, 0.0), 0.65f);
			}
		}
	}
}
