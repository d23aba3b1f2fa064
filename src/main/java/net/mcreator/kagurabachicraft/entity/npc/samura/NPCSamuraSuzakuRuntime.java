/*
 * Runs the Samura NPC's Suzaku mode on the server each tick, spending a tick reserve to keep a
 * Suzaku effect on itself and wounded allies. Each tick clamps the reserve, gathers wounded
 * recipients sorted weakest first, and switches the mode on either from black flames or from
 * enough reserve. SamuraSuzakuReserve then decides how many recipients are paid for, and only that
 * many from the front of the list are served. The active flag lives in persistent data under
 * TOBIMUNE_SUZAKU_ACTIVE, and the standard mode turns itself off when nobody is wounded or the
 * reserve is empty.
 */
package net.mcreator.kagurabachicraft.entity.npc.samura;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.condition.CombatConditionRuntime;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public final class NPCSamuraSuzakuRuntime {
	/**
	 * Health must be more than 0.01 below max to count as wounded, e.g. 19.995 of 20 is treated as
	 * full.
	 */
	private static final float MISSING_HEALTH_EPSILON = 0.01F;

	private NPCSamuraSuzakuRuntime() {
	}

	public static void tick(SamuraEntity owner, long now, boolean blackFlames) {
		if (owner == null || owner.level().isClientSide() || !owner.isAlive()) {
			return;
		}

		int maxReserve = owner.getMaxSuzakuTicks();
		// Clamping first keeps the stored reserve within 0 to max before it is compared against
		// the activation minimum or passed to the reserve step.
		owner.setSuzakuTicks(Mth.clamp(owner.getSuzakuTicks(), 0, maxReserve));
		boolean active = owner.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE);
		double radius = 20.0D * TobimuneBlackFlamesRuntime.getSuzakuRadiusMultiplier(owner);
		// Recipients are gathered before activation is decided because a standard activation
		// requires at least one wounded recipient.
		List<LivingEntity> recipients = collectWoundedRecipients(owner, radius);

		// Black flames force the mode on regardless of reserve or recipients.
		if (blackFlames && !active) {
			setActive(owner, true);
			active = true;
		}
		if (!active && owner.getSuzakuTicks() >= SamuraNPCConfig.SUZAKU_MIN_ACTIVATION_TICKS && !recipients.isEmpty()) {
			activateStandard(owner);
			active = true;
		}

		// While inactive, zero recipients are requested from the reserve step.
		int requestedRecipients = active ? recipients.size() : 0;
		SamuraSuzakuReserve.Step step = SamuraSuzakuReserve.tick(owner.getSuzakuTicks(), maxReserve,
				owner.getSuzakuRecoveryProgress(), requestedRecipients);
		owner.setSuzakuTicks(step.reserve());
		owner.setSuzakuRecoveryProgress(step.recoveryProgress());

		// Fatigue is added once per spending tick, not per recipient. The effect lasts a
		// fatigue-scaled 40 ticks and is refreshed once a quarter of that remains, never below 5,
		// e.g. 40 ticks gives a threshold of 10.
		if (step.spentRecipients() > 0) {
			NpcFatigueRuntime.addModeFatigue(owner, now);
			int effectDuration = NpcFatigueRuntime.scaleDuration(owner, 40);
			int refreshThreshold = Math.max(5, effectDuration / 4);
			float modeScalar = CombatConditionRuntime.getModeEffectivenessScalar(owner);
			// Because the list is sorted by health ratio, when the reserve cannot pay for everyone
			// the lowest-health recipients are served first.
			for (int i = 0; i < step.spentRecipients(); i++) {
				applySuzaku(owner, recipients.get(i), effectDuration, refreshThreshold, blackFlames, modeScalar);
			}
		}

		// Only the standard mode deactivates itself here; under black flames the flag stays set.
		if (!blackFlames && active && (recipients.isEmpty() || owner.getSuzakuTicks() <= 0)) {
			deactivateStandard(owner);
			active = false;
		}

		// Every 40 game ticks the attached feather aura cue is dispatched again while the standard
		// mode stays on.
		if (!blackFlames && active && now % 40L == 0L && owner.level() instanceof ServerLevel level) {
			VfxDispatcher.attached(level, VfxCue.SAMURA_SUZAKU_FEATHER_AURA, owner, 1.0F, 60);
		}
	}

	/**
	 * Fills the reserve to max, resets recovery progress and sets the active flag, without the
	 * fatigue, sound or visual cues of a standard activation.
	 */
	public static void onBlackFlamesActivated(SamuraEntity owner) {
		if (owner == null || owner.level().isClientSide()) {
			return;
		}
		owner.setSuzakuTicks(owner.getMaxSuzakuTicks());
		owner.setSuzakuRecoveryProgress(0);
		setActive(owner, true);
	}

	private static List<LivingEntity> collectWoundedRecipients(SamuraEntity owner, double radius) {
		List<LivingEntity> recipients = new ArrayList<>();
		// The owner is added first, but like every recipient its final place is set by the health
		// sort.
		if (needsHealing(owner)) {
			recipients.add(owner);
		}
		AABB searchBox = owner.getBoundingBox().inflate(radius);
		for (LivingEntity candidate : owner.level().getEntitiesOfClass(
				LivingEntity.class,
				searchBox,
				entity -> entity != owner && entity.isAlive() && !entity.isRemoved())) {
			if (isHealingAlly(owner, candidate) && needsHealing(candidate)) {
				recipients.add(candidate);
			}
		}
		// Ties in health ratio are broken by entity id, so the serving order is the same for equal
		// candidates from tick to tick.
		recipients.sort(Comparator.comparingDouble(NPCSamuraSuzakuRuntime::healthRatio)
				.thenComparingInt(Entity::getId));
		return recipients;
	}

	private static void applySuzaku(
			SamuraEntity owner,
			LivingEntity target,
			int duration,
			int refreshThreshold,
			boolean blackFlames,
			float modeScalar) {
		MobEffectInstance existing = target.getEffect(KagurabachiCraftModMobEffects.SUZAKU);
		// An existing Suzaku effect is replaced only once its remaining duration falls to the
		// threshold, so a new instance is not added every tick.
		if (existing == null || existing.getDuration() <= refreshThreshold) {
			target.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.SUZAKU, duration, 0, false, false, true));
		}
		if (blackFlames) {
			TobimuneBlackFlamesRuntime.cleanseCounteredEffects(target);
			// Under black flames each served recipient heals 0.35 times the mode scalar per
			// spending tick, e.g. a scalar of 2 heals 0.7.
			target.heal(0.35F * modeScalar);
		}
	}

	private static void activateStandard(SamuraEntity owner) {
		setActive(owner, true);
		NpcFatigueRuntime.addSignatureFatigue(owner, owner.level().getGameTime());
		owner.level().playSound(null, owner.blockPosition(), SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 1.0F, 0.5F);
		if (owner.level() instanceof ServerLevel level) {
			VfxDispatcher.at(level, VfxCue.SAMURA_SUZAKU_FEATHER_BURST, owner,
					owner.position().add(0.0D, owner.getBbHeight() * 0.55D, 0.0D), 1.35F);
			VfxDispatcher.attached(level, VfxCue.SAMURA_SUZAKU_FEATHER_AURA, owner, 1.0F, 60);
			level.sendParticles(ParticleTypes.FLASH, owner.getX(), owner.getY() + 1.0D, owner.getZ(),
					1, 0.0D, 0.0D, 0.0D, 0.0D);
		}
	}

	private static void deactivateStandard(SamuraEntity owner) {
		setActive(owner, false);
		if (owner.level() instanceof ServerLevel level) {
			VfxDispatcher.stopAttached(level, VfxCue.SAMURA_SUZAKU_FEATHER_AURA, owner);
		}
	}

	private static void setActive(SamuraEntity owner, boolean active) {
		owner.getPersistentData().putBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE, active);
	}

	private static boolean needsHealing(LivingEntity entity) {
		return entity.getHealth() < entity.getMaxHealth() - MISSING_HEALTH_EPSILON;
	}

	private static boolean isHealingAlly(SamuraEntity owner, LivingEntity candidate) {
		// Anyone the owner is targeting, was last hurt by, or who last hurt the owner is never
		// healed, even if their faction is friendly.
		if (owner.getTarget() == candidate || owner.getLastHurtByMob() == candidate
				|| candidate.getLastHurtMob() == owner) {
			return false;
		}
		// A player with a non-blank primary faction id is judged by that id against the owner's
		// faction; otherwise the generic friendliness check decides.
		if (candidate instanceof Player player) {
			String progressionFaction = sanitizeFactionId(player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).primaryFactionId);
			if (progressionFaction != null) {
				return FactionManager.areFactionsFriendly(
						FactionManager.getEntityFaction(owner), progressionFaction);
			}
		}
		return FactionManager.areFriendly(owner, candidate);
	}

	private static String sanitizeFactionId(String factionId) {
		if (factionId == null) {
			return null;
		}
		// Quote characters are stripped and whitespace trimmed, and a value left empty counts as
		// no faction.
		String sanitized = factionId.replace("\"", "").trim();
		return sanitized.isEmpty() ? null : sanitized;
	}

	private static double healthRatio(LivingEntity entity) {
		// A non-positive max health yields a ratio of 0, which sorts that entity to the front
		// instead of dividing by zero.
		return entity.getMaxHealth() <= 0.0F ? 0.0D : entity.getHealth() / entity.getMaxHealth();
	}
}
