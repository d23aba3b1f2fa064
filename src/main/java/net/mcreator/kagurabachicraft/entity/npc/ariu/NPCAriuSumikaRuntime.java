/*
 * Drives the Sumika sorcery for one story NPC on the server, keeping all of its state in the
 * entity's persistent NBT. Each tick, the combat lifecycle step watches health ratios to fire a
 * once-per-combat special and a once-only true realm, then `tickSpecial` holds the NPC in place
 * and heals it while the special is active. Leaving combat starts an idle timer that later ends
 * the special and re-arms it. `reconstruct` is a separate beam strike, and `cleanup` wipes
 * everything except the true-realm-used flag.
 */
package net.mcreator.kagurabachicraft.entity.npc.ariu;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcDecisionTrace;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.CombatNpcProfiles;
import net.mcreator.kagurabachicraft.entity.npc.config.AriuMikaboshiNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.AriuMikaboshiEntity;
import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaTrueRealmRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public final class NPCAriuSumikaRuntime {
	/**
	 * NBT keys are namespaced through `SorceryNbtKeys.state` under "Sumika". This one blocks a
	 * second special until the NPC has been idle long enough to re-arm it.
	 */
	private static final String SPECIAL_USED_THIS_COMBAT = SorceryNbtKeys.state("Sumika", "npc_special_used_this_combat");
	/**
	 * Game time of the first idle tick. It is absent while the NPC is in combat.
	 */
	private static final String OUT_OF_COMBAT_SINCE_TICK = SorceryNbtKeys.state("Sumika", "npc_out_of_combat_since");
	/**
	 * Game time of the next special heal. It is rescheduled after each heal.
	 */
	private static final String SPECIAL_NEXT_REGEN_TICK = SorceryNbtKeys.state("Sumika", "npc_special_next_regen");
	/**
	 * Set only after a successful true-realm start. Nothing in this class removes it, so `cleanup`
	 * leaves it in place.
	 */
	private static final String TRUE_REALM_USED = SorceryNbtKeys.state("Sumika", "npc_true_realm_used");

	private NPCAriuSumikaRuntime() {
	}

	/**
	 * The lifecycle step runs before `tickSpecial`, so a special activated this tick already pins
	 * and heals the NPC in the same tick.
	 */
	public static void tick(AriuMikaboshiEntity ariu, long now, boolean inCombat) {
		if (ariu == null || ariu.level().isClientSide())
			return;
		tickCombatLifecycle(ariu, now, inCombat);
		tickSpecial(ariu, now);
	}

	public static boolean reconstruct(AriuMikaboshiEntity ariu, LivingEntity target) {
		// The squared-distance limit of 400 is a range of 20 blocks; a target at 21 blocks gets
		// nothing, and the method returns false.
		if (!(ariu.level() instanceof ServerLevel level) || !validEnemy(ariu, target) || ariu.distanceToSqr(target) > 400.0)
			return false;
		Vec3 start = ariu.getEyePosition();
		// The beam aims at 55% of the target's height, roughly its chest. The published intent's
		// length is at least 4: a target 2.5 blocks away still gets a 4-long beam.
		Vec3 end = target.position().add(0.0, target.getBbHeight() * 0.55, 0.0);
		InteractionEngine.publishCustomIntent(ariu, "ariu_sumika_reconstruct", InteractionProfileId.BEAM_LINE,
				InteractionIntentShape.beam(0.9, Math.max(4.0, start.distanceTo(end))),
				EnumSet.of(InteractionVerb.BEAM, InteractionVerb.PINNING, InteractionVerb.REDIRECTABLE), 12);
		VfxDispatcher.between(level, VfxCue.SUMIKA_TRUE_REALM_PIERCE, ariu, target, start, end, 0.72F);
		float damage = DamageHelper.calculate(ariu, AriuMikaboshiNPCConfig.RECONSTRUCT_DAMAGE, DamageHelper.DamageType.SORCERY);
		CompoundTag params = new CompoundTag();
		// Passed to `AttackData.dealDamage` along with the damage. What it scales is decided
		// there.
		params.putDouble("stability_multiplier", 1.5);
		AttackData.dealDamage(ariu, target, damage, "ariu_sumika_reconstruct", params);
		// Slowness with amplifier 1 (level II) for 36 ticks, with ambient and particles both off.
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 36, 1, false, false));
		ReactionRuntimeManager.applyLightStagger(target, 8);
		level.playSound(null, target.blockPosition(), SoundEvents.SCULK_SHRIEKER_SHRIEK, SoundSource.HOSTILE, 0.8F, 1.35F);
		return true;
	}

	public static boolean activateSpecial(AriuMikaboshiEntity ariu) {
		// Both guards are needed. The active check stops re-entry while the special runs, and the
		// used flag stops a second use in the same combat even after it ends.
		if (!(ariu.level() instanceof ServerLevel level) || isSpecialActive(ariu)
				|| ariu.getPersistentData().getBoolean(SPECIAL_USED_THIS_COMBAT))
			return false;
		long now = level.getGameTime();
		CompoundTag nbt = ariu.getPersistentData();
		nbt.putBoolean(SPECIAL_USED_THIS_COMBAT, true);
		nbt.putBoolean(SumikaNbtKeys.SPECIAL_ACTIVE, true);
		// The first heal lands one interval after activation. With an interval of 40 and
		// activation at tick 1000, heals come at 1040, 1080 and so on.
		nbt.putLong(SPECIAL_NEXT_REGEN_TICK, now + AriuMikaboshiNPCConfig.SPECIAL_REGEN_INTERVAL_TICKS);
		// The 48-tick hold matches the presentation lifetime and the intent duration below. The
		// stored position is where `tickSpecial` pins the NPC.
		nbt.putLong(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK, now + 48L);
		nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_X, ariu.getX());
		nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y, ariu.getY());
		nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z, ariu.getZ());
		spawnPresentation(ariu, false, 48);
		InteractionEngine.publishCustomIntent(ariu, "ariu_sumika_manifestation", InteractionProfileId.FIELD_TRAP,
				InteractionIntentShape.field(4.0, 8.0),
				EnumSet.of(InteractionVerb.FIELD, InteractionVerb.ABSORB, InteractionVerb.ANCHOR), 48);
		level.playSound(null, ariu.blockPosition(), SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.HOSTILE, 1.15F, 0.58F);
		SumikaRuntime.syncVisualState(ariu);
		NpcDecisionTrace.recordRuntime(ariu, "sumika_special=activated hp=" + healthPercent(ariu) + "% once_per_combat=true");
		return true;
	}

	public static boolean startTrueRealm(AriuMikaboshiEntity ariu) {
		// Refused when the awakenings game rule is off, when the realm is already active, or when
		// it has been used before.
		if (!(ariu.level() instanceof ServerLevel level) || isTrueRealmActive(ariu)
				|| ariu.getPersistentData().getBoolean(TRUE_REALM_USED)
				|| !level.getGameRules().getBoolean(KagurabachiCraftModGameRules.KBC_AWAKENINGS_ENABLED))
			return false;
		// The used flag is written only after a successful start, so a refused start can be
		// retried on a later tick.
		if (!SumikaTrueRealmRuntime.start(ariu, target -> validEnemy(ariu, target)))
			return false;
		ariu.getPersistentData().putBoolean(TRUE_REALM_USED, true);
		NpcDecisionTrace.recordRuntime(ariu, "sumika_true_realm=started hp=" + healthPercent(ariu) + "% shared_player_runtime=true");
		return true;
	}

	public static boolean isSpecialActive(LivingEntity entity) {
		return entity != null && entity.getPersistentData().getBoolean(SumikaNbtKeys.SPECIAL_ACTIVE);
	}

	public static boolean isTrueRealmActive(LivingEntity entity) {
		return entity != null && entity.getPersistentData().getBoolean(SumikaNbtKeys.TRUE_REALM_ACTIVE);
	}

	public static boolean hasUsedTrueRealm(LivingEntity entity) {
		return entity != null && entity.getPersistentData().getBoolean(TRUE_REALM_USED);
	}

	/**
	 * Clears both specials and their presentations and drops this NPC from the true-realm runtime.
	 * `TRUE_REALM_USED` survives, so the realm stays spent.
	 */
	public static void cleanup(AriuMikaboshiEntity ariu) {
		if (ariu == null)
			return;
		SumikaTrueRealmRuntime.cleanup(ariu.getUUID());
		CompoundTag nbt = ariu.getPersistentData();
		nbt.remove(SumikaNbtKeys.SPECIAL_ACTIVE);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_X);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z);
		nbt.remove(SumikaNbtKeys.TRUE_REALM_ACTIVE);
		nbt.remove(SPECIAL_USED_THIS_COMBAT);
		nbt.remove(OUT_OF_COMBAT_SINCE_TICK);
		nbt.remove(SPECIAL_NEXT_REGEN_TICK);
		discardPresentations(ariu, 0);
		SumikaRuntime.syncVisualState(ariu);
	}

	public static void markCombatStopped(AriuMikaboshiEntity ariu) {
		if (ariu == null || ariu.level().isClientSide())
			return;
		CompoundTag nbt = ariu.getPersistentData();
		// Only the first idle call records the time. Later calls must not reset it, or the idle
		// countdown would never finish.
		if (!nbt.contains(OUT_OF_COMBAT_SINCE_TICK)) {
			nbt.putLong(OUT_OF_COMBAT_SINCE_TICK, ariu.level().getGameTime());
			NpcDecisionTrace.recordRuntime(ariu, "combat=idle special_deactivate_in=600t");
		}
	}

	private static void tickCombatLifecycle(AriuMikaboshiEntity ariu, long now, boolean inCombat) {
		CompoundTag nbt = ariu.getPersistentData();
		// Covers a special that is active without its used flag, so the health check below cannot
		// trigger it again.
		if (isSpecialActive(ariu) && !nbt.getBoolean(SPECIAL_USED_THIS_COMBAT))
			nbt.putBoolean(SPECIAL_USED_THIS_COMBAT, true);
		// The NBT flag can outlive the shared runtime's record for this UUID. The flag is dropped
		// and the visuals resynced once the runtime no longer reports it active.
		if (isTrueRealmActive(ariu) && !SumikaTrueRealmRuntime.isActive(ariu.getUUID())) {
			nbt.remove(SumikaNbtKeys.TRUE_REALM_ACTIVE);
			SumikaRuntime.syncVisualState(ariu);
		}
		if (inCombat) {
			// Any combat tick cancels the idle timer, so the countdown restarts from the next idle
			// tick.
			nbt.remove(OUT_OF_COMBAT_SINCE_TICK);
			float healthRatio = ariu.getHealth() / ariu.getMaxHealth();
			// Both health checks run each combat tick, so a single big hit that crosses both
			// thresholds can fire the special and the true realm together.
			if (healthRatio <= AriuMikaboshiNPCConfig.SPECIAL_TRIGGER_RATIO && !nbt.getBoolean(SPECIAL_USED_THIS_COMBAT))
				activateSpecial(ariu);
			if (healthRatio <= AriuMikaboshiNPCConfig.TRUE_REALM_TRIGGER_RATIO && !nbt.getBoolean(TRUE_REALM_USED))
				startTrueRealm(ariu);
			return;
		}
		markCombatStopped(ariu);
		// The special stays up until the NPC has been idle for 600 ticks
		long stoppedAt = nbt.getLong(OUT_OF_COMBAT_SINCE_TICK);
		if (now - stoppedAt < AriuMikaboshiNPCConfig.SPECIAL_OUT_OF_COMBAT_DEACTIVATE_TICKS)
			return;
		if (isSpecialActive(ariu))
			deactivateSpecial(ariu);
		// Cleared even when no special was active, so the next combat can use it again.
		nbt.remove(SPECIAL_USED_THIS_COMBAT);
	}

	private static void deactivateSpecial(AriuMikaboshiEntity ariu) {
		CompoundTag nbt = ariu.getPersistentData();
		nbt.remove(SumikaNbtKeys.SPECIAL_ACTIVE);
		nbt.remove(SPECIAL_NEXT_REGEN_TICK);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_X);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y);
		nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z);
		// Only variant 1 centipedes are removed here. `cleanup` passes 0 to remove all of them.
		discardPresentations(ariu, 1);
		if (ariu.level() instanceof ServerLevel level)
			level.playSound(null, ariu.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 0.55F, 0.72F);
		SumikaRuntime.syncVisualState(ariu);
		NpcDecisionTrace.recordRuntime(ariu, "sumika_special=deactivated reason=out_of_combat_600t next_combat=ready");
	}

	private static void tickSpecial(AriuMikaboshiEntity ariu, long now) {
		if (!isSpecialActive(ariu))
			return;
		CompoundTag nbt = ariu.getPersistentData();
		// Hold the NPC at the stored spot while the manifestation plays
		if (nbt.getLong(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK) > now) {
			ariu.getNavigation().stop();
			ariu.setDeltaMovement(Vec3.ZERO);
			ariu.fallDistance = 0.0F;
			ariu.teleportTo(nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_X),
					nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y),
					nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z));
		} else if (nbt.contains(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK)) {
			nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK);
			nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_X);
			nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y);
			nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z);
		}
		// A missing key reads as 0, so the heal fires at once and then reschedules itself.
		if (nbt.getLong(SPECIAL_NEXT_REGEN_TICK) <= now) {
			ariu.heal(AriuMikaboshiNPCConfig.SPECIAL_REGEN_AMOUNT);
			nbt.putLong(SPECIAL_NEXT_REGEN_TICK, now + AriuMikaboshiNPCConfig.SPECIAL_REGEN_INTERVAL_TICKS);
		}
	}

	private static boolean validEnemy(AriuMikaboshiEntity ariu, LivingEntity target) {
		// Only players and combat NPCs count, never the NPC itself or anything its faction treats
		// as friendly.
		return target != null && target.isAlive() && !target.is(ariu)
				&& (target instanceof Player || CombatNpcProfiles.isCombatNpc(target))
				&& !FactionManager.areFriendly(ariu, target);
	}

	private static int healthPercent(LivingEntity entity) {
		// Rounded to a whole number for trace text. For example, 37.5 of 100 health gives 38.
		return Math.round(entity.getHealth() * 100.0F / entity.getMaxHealth());
	}

	private static void spawnPresentation(AriuMikaboshiEntity ariu, boolean trueRealm, int lifetimeTicks) {
		if (!(ariu.level() instanceof ServerLevel level))
			return;
		// The true-realm form spawns 6 blocks up, and the special form 0.2 blocks up. This class
		// only ever passes `false`.
		CentipedeEntity centipede = new CentipedeEntity(level, ariu.position().add(0.0, trueRealm ? 6.0 : 0.2, 0.0), ariu, trueRealm);
		centipede.configureSumikaPresentation(trueRealm, lifetimeTicks);
		level.addFreshEntity(centipede);
	}

	// variant 0 discards every owned centipede, otherwise only the matching variant
	private static void discardPresentations(AriuMikaboshiEntity ariu, int variant) {
		if (!(ariu.level() instanceof ServerLevel level))
			return;
		// The search covers the NPC's bounding box grown by 128 blocks, and only centipedes whose
		// owner UUID matches this NPC are discarded.
		level.getEntitiesOfClass(CentipedeEntity.class, ariu.getBoundingBox().inflate(128.0),
				entity -> ariu.getUUID().equals(entity.getOwnerUUID())
						&& (variant == 0 || entity.getSumikaVariant() == variant))
				.forEach(Entity::discard);
	}
}
