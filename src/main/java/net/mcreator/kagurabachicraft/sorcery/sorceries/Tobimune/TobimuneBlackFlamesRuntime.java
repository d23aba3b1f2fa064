/*
 * Runs a timed awakening state stored entirely in each entity's persistent NBT, using a progress
 * float clamped to 0–100, an active flag and an end tick. Players build progress from damage taken
 * and from a passive per-tick call, and can switch the state on only at full progress; NPCs are
 * switched on directly. While the state is active, the tick methods redraw particles, strip the
 * countered effects and turn the remaining ticks back into progress. When the end tick passes, the
 * entity is killed. One game rule gates activation and progress gain, and the other makes the
 * state endless and turns ending it into a deathless deactivation.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.condition.CombatConditionRuntime;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kumeyuri.KumeyuriIntoxicationRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class TobimuneBlackFlamesRuntime {
	private TobimuneBlackFlamesRuntime() {
	}

	/**
	 * Pressing this while active always ends the state and returns true. Under the infinite rule
	 * the player survives; otherwise the player dies with the manual-cancel message.
	 */
	public static boolean toggleAwakening(ServerPlayer owner) {
		if (owner == null || owner.level().isClientSide())
			return false;
		if (!areAwakeningsEnabled(owner))
			return false;
		if (isBlackFlamesActive(owner)) {
			if (hasInfiniteAwakening(owner)) {
				deactivateWithoutDeath(owner);
			} else {
				forceBlackFlamesDeath(owner, true);
			}
			return true;
		}
		float progress = getBlackFlamesProgress(owner);
		// The 0.001 margin lets float accumulation count as full: a stored 99.9995 gives 100.0005,
		// which is not below 100, so activation proceeds.
		if (progress + 0.001F < 100.0F)
			return false;
		activateState(owner, owner.level().getGameTime());
		emitBlackFlamesPresentation(owner, true);
		// Cleansing at activation removes any Magatsumi effect and Kumeyuri stacks already on the
		// owner. The tick methods keep removing them for as long as the state lasts.
		cleanseCounteredEffects(owner);
		owner.serverLevel().playSound(null, owner.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS,
				0.9F, 0.6F);
		owner.sendSystemMessage(Component.translatable("message.kagurabachi_craft.tobimune.black_flames.activated"),
				false);
		return true;
	}

	/**
	 * Unlike the player path, NPCs need no progress and get no chat message. The call returns
	 * false if the NPC is already active or awakenings are disabled.
	 */
	public static boolean activateNpc(LivingEntity owner) {
		if (owner == null || owner.level().isClientSide() || isBlackFlamesActive(owner)
				|| !areAwakeningsEnabled(owner))
			return false;
		activateState(owner, owner.level().getGameTime());
		emitBlackFlamesPresentation(owner, true);
		cleanseCounteredEffects(owner);
		owner.level().playSound(null, owner.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 0.9F,
				0.6F);
		return true;
	}

	/**
	 * Returns true while the state continues, and false when the NPC is inactive or has just
	 * expired and been killed.
	 */
	public static boolean tickNpc(LivingEntity owner, long now) {
		if (owner == null || owner.level().isClientSide() || !isBlackFlamesActive(owner))
			return false;
		emitBlackFlamesPresentation(owner, false);
		CompoundTag nbt = owner.getPersistentData();
		if (hasInfiniteAwakening(owner)) {
			nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, 100.0F);
			cleanseCounteredEffects(owner);
			return true;
		}
		long endTick = nbt.getLong(TobimuneNbtKeys.BLACK_FLAMES_END_TICK);
		if (endTick <= now) {
			// State is cleared before kill, so the persistent data no longer marks the entity as
			// active once it dies.
			clearState(owner);
			cleanseCounteredEffects(owner);
			owner.level().playSound(null, owner.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.HOSTILE, 0.9F,
					0.45F);
			owner.kill();
			return false;
		}
		// Maps the ticks left over the 1200-tick window onto progress; for example, 300 ticks left
		// gives 0.25, which becomes progress 25.
		float remaining = Mth.clamp((endTick - now) / 1200F, 0.0F, 1.0F);
		nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, remaining * 100.0F);
		cleanseCounteredEffects(owner);
		return true;
	}

	public static void tickOwner(ServerPlayer owner, long now) {
		if (owner == null || owner.level().isClientSide())
			return;
		CompoundTag nbt = owner.getPersistentData();
		float progress = Mth.clamp(nbt.getFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS), 0.0F, 100.0F);
		if (nbt.getBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE)) {
			emitBlackFlamesPresentation(owner, false);
			if (hasInfiniteAwakening(owner)) {
				nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, 100.0F);
				cleanseCounteredEffects(owner);
				return;
			}
			long endTick = nbt.getLong(TobimuneNbtKeys.BLACK_FLAMES_END_TICK);
			if (endTick <= now) {
				// Passing false selects the expired-death message instead of the manual-cancel
				// one.
				forceBlackFlamesDeath(owner, false);
				return;
			}
			float remaining = Mth.clamp((endTick - now) / 1200F, 0.0F, 1.0F);
			progress = remaining * 100F;
			nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, progress);
			cleanseCounteredEffects(owner);
			return;
		}
		// While inactive, this only rewrites the clamped value, so an out-of-range stored progress
		// is normalised every tick.
		nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, progress);
	}

	public static void onIncomingHpDamageTaken(ServerPlayer owner, float hpDamage) {
		if (owner == null || hpDamage <= 0.0F)
			return;
		// Each HP of damage adds 0.3 progress; a 20-damage hit adds 6.
		addProgress(owner, hpDamage * 0.3F);
	}

	public static void onSuzakuPassiveTick(ServerPlayer owner) {
		if (owner == null)
			return;
		// At 0.025 per call, going from zero to full takes 4000 calls.
		addProgress(owner, 0.025F);
	}

	public static boolean isBlackFlamesActive(@Nullable LivingEntity entity) {
		return entity != null && entity.getPersistentData().getBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE);
	}

	/**
	 * Both the Suzaku flag and the active state must be set; the multipliers below fall back to 1
	 * otherwise.
	 */
	public static boolean isEnhancedSuzaku(@Nullable LivingEntity entity) {
		if (entity == null)
			return false;
		CompoundTag nbt = entity.getPersistentData();
		return nbt.getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE)
				&& nbt.getBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE);
	}

	/**
	 * Adds the mode scalar to a base of 1, so a scalar of 0.5 yields 1.5.
	 */
	public static float getSuzakuDamageMultiplier(@Nullable LivingEntity entity) {
		if (!isEnhancedSuzaku(entity))
			return 1.0F;
		float scalar = CombatConditionRuntime.getModeEffectivenessScalar(entity);
		return 1.0F + (1.0F * scalar);
	}

	/**
	 * A scalar of 1 gives 1 + 1.5 = 2.5 times the radius.
	 */
	public static double getSuzakuRadiusMultiplier(@Nullable LivingEntity entity) {
		if (!isEnhancedSuzaku(entity))
			return 1.0D;
		double scalar = CombatConditionRuntime.getModeEffectivenessScalar(entity);
		return 1.0D + (1.5D * scalar);
	}

	/**
	 * Yields 2 when enhanced and 1 otherwise.
	 */
	public static int getSuzakuRepairBlocksMultiplier(@Nullable LivingEntity entity) {
		return isEnhancedSuzaku(entity)
				? Math.max(1, 2)
				: 1;
	}

	/**
	 * A missing key reads as 0, so an entity that has never gained progress reports 0.
	 */
	public static float getBlackFlamesProgress(@Nullable LivingEntity entity) {
		if (entity == null)
			return 0.0F;
		return Mth.clamp(entity.getPersistentData().getFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS), 0.0F, 100.0F);
	}

	public static void setBlackFlamesProgress(ServerPlayer owner, float progress) {
		if (owner == null)
			return;
		owner.getPersistentData().putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, Mth.clamp(progress, 0.0F, 100.0F));
	}

	/**
	 * Turning the state off keeps the stored progress, whereas clearState deletes it. Turning it
	 * on writes the same three values as activateState, using the level's current time, but emits
	 * no visuals or sound.
	 */
	public static void setBlackFlamesActive(ServerPlayer owner, boolean active) {
		if (owner == null || owner.level().isClientSide())
			return;
		CompoundTag nbt = owner.getPersistentData();
		if (!active) {
			nbt.putBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE, false);
			nbt.remove(TobimuneNbtKeys.BLACK_FLAMES_END_TICK);
			return;
		}
		nbt.putBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE, true);
		nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, 100.0F);
		nbt.putLong(TobimuneNbtKeys.BLACK_FLAMES_END_TICK, owner.level().getGameTime() + 1200L);
	}

	/**
	 * Removing progress as well means a player who dies after expiry or a manual cancel restarts
	 * from zero.
	 */
	public static void clearState(LivingEntity owner) {
		if (owner == null)
			return;
		CompoundTag nbt = owner.getPersistentData();
		nbt.putBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE, false);
		nbt.remove(TobimuneNbtKeys.BLACK_FLAMES_END_TICK);
		nbt.remove(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS);
	}

	public static void cleanseCounteredEffects(@Nullable LivingEntity target) {
		if (target == null)
			return;
		target.removeEffect(KagurabachiCraftModMobEffects.MAGATSUMI);
		CompoundTag nbt = target.getPersistentData();
		nbt.remove(SorceryNbtKeys.MAGATSUMI_EFFECT_OWNER);
		nbt.remove(SorceryNbtKeys.MAGATSUMI_LAST_DAMAGE_TICK);
		nbt.remove(SorceryNbtKeys.MAGATSUMI_STACK_LAST_TIME_TICK);
		KumeyuriIntoxicationRuntime.clearAllStacksAndSync(target);
	}

	/**
	 * Under the infinite rule this falls back to a deathless deactivation, so every caller
	 * respects that rule.
	 */
	public static void forceBlackFlamesDeath(ServerPlayer owner, boolean manualCancel) {
		if (owner == null || owner.level().isClientSide())
			return;
		if (hasInfiniteAwakening(owner)) {
			deactivateWithoutDeath(owner);
			return;
		}
		clearState(owner);
		cleanseCounteredEffects(owner);
		owner.serverLevel().playSound(null, owner.blockPosition(), SoundEvents.WITHER_DEATH, SoundSource.PLAYERS,
				0.9F, 0.45F);
		if (manualCancel) {
			owner.sendSystemMessage(
					Component.translatable("message.kagurabachi_craft.tobimune.black_flames.cancelled_death"), false);
		} else {
			owner.sendSystemMessage(
					Component.translatable("message.kagurabachi_craft.tobimune.black_flames.expired_death"), false);
		}
		owner.kill();
	}

	private static void addProgress(ServerPlayer owner, float amount) {
		if (owner == null || amount <= 0.0F || isBlackFlamesActive(owner) || !areAwakeningsEnabled(owner))
			return;
		CompoundTag nbt = owner.getPersistentData();
		// Only the upper bound is applied here; the raw stored value is read without the lower
		// clamp used elsewhere.
		float next = Math.min(100.0F, nbt.getFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS) + amount);
		nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, next);
	}

	private static boolean areAwakeningsEnabled(ServerPlayer owner) {
		// The cast selects the LivingEntity overload; without it, overload resolution would pick
		// this same method and it would recurse forever.
		return areAwakeningsEnabled((LivingEntity) owner);
	}

	private static boolean hasInfiniteAwakening(ServerPlayer owner) {
		return hasInfiniteAwakening((LivingEntity) owner);
	}

	private static boolean areAwakeningsEnabled(LivingEntity owner) {
		// Both rule checks return false when the entity is not in a ServerLevel.
		return owner.level() instanceof ServerLevel level
				&& level.getGameRules().getBoolean(KagurabachiCraftModGameRules.KBC_AWAKENINGS_ENABLED);
	}

	private static boolean hasInfiniteAwakening(LivingEntity owner) {
		return owner.level() instanceof ServerLevel level
				&& level.getGameRules().getBoolean(KagurabachiCraftModGameRules.KBC_INFINITE_AWAKENINGS);
	}

	private static void activateState(LivingEntity owner, long now) {
		CompoundTag nbt = owner.getPersistentData();
		nbt.putBoolean(TobimuneNbtKeys.BLACK_FLAMES_ACTIVE, true);
		nbt.putFloat(TobimuneNbtKeys.BLACK_FLAMES_PROGRESS, 100.0F);
		nbt.putLong(TobimuneNbtKeys.BLACK_FLAMES_END_TICK, now + 1200L);
	}

	/**
	 * The activation branch sends a one-off burst. The other branch is the sustained effect and is
	 * called once per tick from the tick methods.
	 */
	private static void emitBlackFlamesPresentation(LivingEntity owner, boolean activation) {
		if (!(owner.level() instanceof ServerLevel level))
			return;
		double centerY = owner.getY() + owner.getBbHeight() * 0.5D;
		if (activation) {
			VfxDispatcher.at(level, VfxCue.SAMURA_SUZAKU_FEATHER_BURST, owner,
					owner.position().add(0, owner.getBbHeight() * 0.55D, 0), 1.75F);
			VfxDispatcher.attached(level, VfxCue.SAMURA_SUZAKU_FEATHER_AURA, owner, 1.35F, 620);
			level.sendParticles(ParticleTypes.FLASH, owner.getX(), centerY, owner.getZ(), 1, 0, 0, 0, 0);
			level.sendParticles(KagurabachiCraftModParticleTypes.BLACK_FLAME.get(), owner.getX(),
					centerY, owner.getZ(), 28, owner.getBbWidth() * 0.65D, owner.getBbHeight() * 0.45D,
					owner.getBbWidth() * 0.65D, 0.035D);
			return;
		}
		long now = level.getGameTime();
		// Two particles are sent every third game tick rather than every tick.
		if (now % 3L == 0L) {
			level.sendParticles(KagurabachiCraftModParticleTypes.BLACK_FLAME.get(), owner.getX(),
					centerY, owner.getZ(), 2, owner.getBbWidth() * 0.4D, owner.getBbHeight() * 0.4D,
					owner.getBbWidth() * 0.4D, 0.012D);
		}
		// The same attached aura cue used at activation is sent again every 600 game ticks.
		if (now % 600L == 0L) {
			VfxDispatcher.attached(level, VfxCue.SAMURA_SUZAKU_FEATHER_AURA, owner, 1.35F, 620);
		}
	}

	private static void deactivateWithoutDeath(ServerPlayer owner) {
		if (owner == null || owner.level().isClientSide())
			return;
		setBlackFlamesActive(owner, false);
		// Progress is set back to full so that, under the infinite rule, the player can toggle the
		// state on again immediately.
		setBlackFlamesProgress(owner, 100.0F);
		cleanseCounteredEffects(owner);
		owner.serverLevel().playSound(null, owner.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS,
				0.6F, 0.9F);
	}
}
