/*
 * Runs the server-side abilities of the Hiroto Soga NPC: a gravity field anchored on one target, a
 * wider field around the caster, a directional dash that breaks blocks and carries an enemy, a
 * thrown mass of torn-up terrain, and a single falling burning mass. Each start method checks its
 * conditions and writes the ability's state into the caster's persistent NBT; tick then advances
 * every active ability on each call and deletes the state when it ends. While active, the fields
 * and masses publish interaction intents under fixed publisher ids. The public remove and redirect
 * methods end or steer a field or mass whose intent id matches, and cleanup clears everything
 * except the awakening-used flag.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutionResult;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneSpec;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiCombatHelper;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Has no instance state. All ability state lives in the caster's persistent data, so two casters
 * never share state.
 */
public final class NPCKurotsuchiRuntime {
	/**
	 * Every caster-level key is built through state(), which passes "Kurotsuchi" and this prefix
	 * plus a suffix to SorceryNbtKeys.state; the final key text is whatever that helper returns.
	 */
	private static final String PREFIX = "npc_hiroto_";
	private static final String PRIMARY_UNTIL = state("primary_until");
	private static final String PRIMARY_TARGET = state("primary_target");
	private static final String WIDE_UNTIL = state("wide_until");
	private static final String DASH_UNTIL = state("dash_until");
	private static final String DASH_X = state("dash_x");
	private static final String DASH_Y = state("dash_y");
	private static final String DASH_Z = state("dash_z");
	private static final String DASH_TARGET = state("dash_target");
	private static final String DASH_BREACH_HIT = state("dash_breach_hit");
	private static final String TERRAIN_MASS = state("terrain_mass");
	private static final String AWAKENING_MASS = state("awakening_mass");
	private static final String AWAKENING_USED = state("awakening_used");
	/**
	 * These three keys are used only inside the mass compounds, never on the caster's root tag, so
	 * they are not run through state().
	 */
	private static final String INTENT_ID = "intent_id";
	private static final String BLOCKS = "blocks";
	private static final String HIT_TARGETS = "hit_targets";

	/**
	 * Publisher ids group the intents given to InteractionEngine. Clearing by the same id removes
	 * them, and removePressureFieldByIntentId compares callbacks against these exact strings.
	 */
	public static final String TERRAIN_MASS_PUBLISHER = "npc_hiroto_kurotsuchi_terrain_mass";
	public static final String AWAKENING_MASS_PUBLISHER = "npc_hiroto_kurotsuchi_awakening_mass";
	public static final String PRIMARY_FIELD_PUBLISHER = "npc_hiroto_kurotsuchi_primary_field";
	public static final String WIDE_FIELD_PUBLISHER = "npc_hiroto_kurotsuchi_wide_field";

	private NPCKurotsuchiRuntime() {
	}

	/**
	 * The ServerLevel check gates every later serverLevel() cast in the tick helpers. The order is
	 * fixed: both fields, then the dash, the terrain mass, the awakening mass, and last the
	 * passive ground pressure on the current combat target.
	 */
	public static void tick(HirotoSogaEntity caster, @Nullable LivingEntity combatTarget) {
		if (caster == null || !(caster.level() instanceof ServerLevel level))
			return;
		tickPrimary(caster);
		tickWidePressure(caster);
		tickDash(caster);
		tickTerrainMass(caster);
		tickAwakening(caster);
		tickGroundPressure(caster, combatTarget);
	}

	/**
	 * Fails when the target is invalid, is shielded by SumikaRuntime for this attack id, or is
	 * beyond PRIMARY_RANGE. On success it stores an absolute expiry tick and the target's UUID,
	 * turns the caster to look at the target, and plays a heartbeat sound at the target.
	 */
	public static boolean startPrimary(HirotoSogaEntity caster, LivingEntity target) {
		if (!validEnemy(caster, target)
				|| SumikaRuntime.blocksDirectSorceryEffect(target, caster, "npc_kurotsuchi_gravity_pressure"))
			return false;
		if (caster.distanceTo(target) > HirotoSogaNPCConfig.PRIMARY_RANGE)
			return false;
		CompoundTag nbt = caster.getPersistentData();
		// The primary and wide fields exclude each other. Each start removes the other's timer and
		// published intent, so at most one field is live per caster.
		nbt.remove(WIDE_UNTIL);
		InteractionEngine.clearPublishedRuntimeObjects(caster, WIDE_FIELD_PUBLISHER);
		// The stored value is an absolute game time. tickPrimary ends the field once it is less
		// than or equal to the current time.
		nbt.putLong(PRIMARY_UNTIL, caster.level().getGameTime() + HirotoSogaNPCConfig.PRIMARY_DURATION_TICKS);
		nbt.putUUID(PRIMARY_TARGET, target.getUUID());
		caster.getLookControl().setLookAt(target, 35.0F, 35.0F);
		caster.level().playSound(null, target.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 0.75F,
				0.82F);
		return true;
	}

	/**
	 * Has no target or range requirement; it refuses only a null caster or a client-side level,
	 * and otherwise always succeeds and cancels any primary field.
	 */
	public static boolean startWidePressure(HirotoSogaEntity caster) {
		if (caster == null || caster.level().isClientSide())
			return false;
		CompoundTag nbt = caster.getPersistentData();
		nbt.remove(PRIMARY_UNTIL);
		nbt.remove(PRIMARY_TARGET);
		InteractionEngine.clearPublishedRuntimeObjects(caster, PRIMARY_FIELD_PUBLISHER);
		nbt.putLong(WIDE_UNTIL, caster.level().getGameTime() + HirotoSogaNPCConfig.SUPPORTIVE_DURATION_TICKS);
		caster.level().playSound(null, caster.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 0.65F,
				1.35F);
		return true;
	}

	/**
	 * Picks one of three direction shapes. When the target is more than 2.5 blocks higher, the
	 * dash goes mostly up; for delta (3, 4, 0) that is (0.66, 1, 0), normalized to about (0.55,
	 * 0.83, 0). When the caster is airborne, the target is more than 2 blocks lower and the floor
	 * below is thin enough, the dash goes mostly down. Otherwise it is flat toward the target.
	 */
	public static boolean startDash(HirotoSogaEntity caster, LivingEntity target) {
		if (!validEnemy(caster, target))
			return false;
		Vec3 delta = target.position().subtract(caster.position());
		Vec3 direction;
		if (delta.y > 2.5D) {
			direction = new Vec3(delta.x * 0.22D, 1.0D, delta.z * 0.22D);
		} else if (!caster.onGround() && delta.y < -2.0D && measureSurfaceThicknessBelow(caster) <= HirotoSogaNPCConfig.UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS) {
			direction = new Vec3(delta.x * 0.12D, -1.0D, delta.z * 0.12D);
		} else {
			direction = new Vec3(delta.x, 0.0D, delta.z);
		}
		// With a flat delta of zero, for example a target standing directly above within 2.5
		// blocks, normalize falls back to the caster's look vector.
		direction = normalize(direction, caster.getLookAngle());
		CompoundTag nbt = caster.getPersistentData();
		long now = caster.level().getGameTime();
		nbt.putLong(DASH_UNTIL, now + HirotoSogaNPCConfig.UTILITY_DASH_TICKS);
		nbt.putDouble(DASH_X, direction.x);
		nbt.putDouble(DASH_Y, direction.y);
		nbt.putDouble(DASH_Z, direction.z);
		// Clearing the carried target and the breach flag lets a new dash capture afresh and deal
		// breach damage once more.
		nbt.remove(DASH_TARGET);
		nbt.remove(DASH_BREACH_HIT);
		// Velocity is applied at once; tickDash then sets it again every tick from the stored
		// direction until the timer runs out.
		ActorMovementRuntime.setVelocity(caster, direction.scale(HirotoSogaNPCConfig.UTILITY_DASH_SPEED));
		caster.level().playSound(null, caster.blockPosition(), SoundEvents.PHANTOM_FLAP, SoundSource.HOSTILE, 0.8F,
				0.72F);
		return true;
	}

	/**
	 * Needs the target within SECONDARY_RANGE and a solid block at or below the target's feet
	 * within the search depth. The disc of solid blocks under that surface must reach
	 * SECONDARY_MIN_MASS_BLOCKS both before and after destruction, because the executor may break
	 * fewer blocks than were offered.
	 */
	public static boolean startTerrainMass(HirotoSogaEntity caster, LivingEntity target) {
		if (!validEnemy(caster, target) || !(caster.level() instanceof ServerLevel level))
			return false;
		if (caster.distanceTo(target) > HirotoSogaNPCConfig.SECONDARY_RANGE)
			return false;
		BlockPos surface = findSurface(level, target.blockPosition(), HirotoSogaNPCConfig.SECONDARY_SURFACE_SEARCH_DEPTH);
		if (surface == null)
			return false;
		List<BlockPos> candidates = collectExtractionCandidates(level, surface);
		if (candidates.size() < HirotoSogaNPCConfig.SECONDARY_MIN_MASS_BLOCKS)
			return false;

		// The blocks are broken without drops, so they exist only as the block states recorded in
		// the new mass compound, capped at SECONDARY_MAX_MASS_BLOCKS.
		DestructionExecutionResult extracted = DestructionExecutor.execute(DestructionRequest
				.builder(level, DestructionProfile.ULTIMATE_STAGE).attacker(caster).origin(Vec3.atCenterOf(surface))
				.direction(new Vec3(0.0D, 1.0D, 0.0D)).radius(2.0D).length(2.0D).dropItems(false).maxBlocksOverride(HirotoSogaNPCConfig.SECONDARY_MAX_MASS_BLOCKS)
				.addCandidates(candidates).build());
		if (extracted.brokenCount() < HirotoSogaNPCConfig.SECONDARY_MIN_MASS_BLOCKS)
			return false;

		// The mass starts 0.35 above the caster's eyes and flies at SECONDARY_SPEED toward the
		// target's eyes. If the two points coincide, it uses the look vector instead.
		Vec3 start = caster.getEyePosition().add(0.0D, 0.35D, 0.0D);
		Vec3 direction = normalize(target.getEyePosition().subtract(start), caster.getLookAngle());
		CompoundTag mass = createMass(extracted.brokenStates(), start, direction.scale(HirotoSogaNPCConfig.SECONDARY_SPEED));
		caster.getPersistentData().put(TERRAIN_MASS, mass);
		level.playSound(null, surface, SoundEvents.STONE_BREAK, SoundSource.HOSTILE, 1.0F, 0.65F);
		return true;
	}

	/**
	 * The flag is set when the awakening starts and is removed nowhere in this class, not even in
	 * cleanup, so each caster gets one awakening.
	 */
	public static boolean hasUsedAwakening(HirotoSogaEntity caster) {
		return caster != null && caster.getPersistentData().getBoolean(AWAKENING_USED);
	}

	/**
	 * The impact point is the target's position at cast time. The mass spawns
	 * AWAKENING_SPAWN_HEIGHT above it at rest, and its visual block states are sampled from the
	 * ground around that point.
	 */
	public static boolean startAwakening(HirotoSogaEntity caster, LivingEntity target) {
		if (!validEnemy(caster, target) || !(caster.level() instanceof ServerLevel level) || hasUsedAwakening(caster))
			return false;
		Vec3 impact = target.position();
		CompoundTag mass = new CompoundTag();
		mass.putDouble("x", impact.x);
		mass.putDouble("y", impact.y + HirotoSogaNPCConfig.AWAKENING_SPAWN_HEIGHT);
		mass.putDouble("z", impact.z);
		// The stored ground height lets tickAwakening detonate at the original level even if the
		// target moves or the mass is pushed sideways.
		mass.putDouble("impact_y", impact.y);
		mass.putDouble("vy", 0.0D);
		mass.putInt("age", 0);
		mass.putString(INTENT_ID, UUID.randomUUID().toString());
		mass.put(BLOCKS, sampleVisualBlocks(level, BlockPos.containing(impact), HirotoSogaNPCConfig.AWAKENING_VISUAL_BLOCK_COUNT));
		caster.getPersistentData().put(AWAKENING_MASS, mass);
		// The flag is set at launch rather than at impact, so cancelling the mass through
		// removeAwakeningMassByIntentId still uses up the one awakening.
		caster.getPersistentData().putBoolean(AWAKENING_USED, true);
		level.playSound(null, BlockPos.containing(impact), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.6F,
				0.4F);
		return true;
	}

	/**
	 * A missing expiry reads as 0, so when no field is active the first branch runs on each call
	 * and clears the key and publisher again. The field also ends early if the anchor is unloaded,
	 * dead, allied, shielded, or more than 18 blocks away; that limit is hard-coded and separate
	 * from PRIMARY_RANGE.
	 */
	private static void tickPrimary(HirotoSogaEntity caster) {
		CompoundTag nbt = caster.getPersistentData();
		long now = caster.level().getGameTime();
		if (nbt.getLong(PRIMARY_UNTIL) <= now) {
			nbt.remove(PRIMARY_UNTIL);
			nbt.remove(PRIMARY_TARGET);
			InteractionEngine.clearPublishedRuntimeObjects(caster, PRIMARY_FIELD_PUBLISHER);
			return;
		}
		LivingEntity anchor = resolveLiving(serverLevel(caster), nbt, PRIMARY_TARGET);
		if (!validEnemy(caster, anchor)
				|| SumikaRuntime.blocksDirectSorceryEffect(anchor, caster, "npc_kurotsuchi_gravity_pressure")
				|| caster.distanceTo(anchor) > 18.0D) {
			nbt.remove(PRIMARY_UNTIL);
			nbt.remove(PRIMARY_TARGET);
			InteractionEngine.clearPublishedRuntimeObjects(caster, PRIMARY_FIELD_PUBLISHER);
			return;
		}
		// The field is centred at 45% of the anchor's height and follows it as it moves. Every
		// valid, unshielded enemy inside the radius is affected, not only the anchor.
		Vec3 center = anchor.position().add(0.0D, anchor.getBbHeight() * 0.45D, 0.0D);
		List<LivingEntity> targets = enemiesInRadius(caster, center, HirotoSogaNPCConfig.PRIMARY_RADIUS).stream()
				.filter(enemy -> !SumikaRuntime.blocksDirectSorceryEffect(enemy, caster,
						"npc_kurotsuchi_gravity_pressure"))
				.toList();
		// Pulses use absolute game time, so the first damage may land anywhere from 0 to
		// interval-1 ticks after the start. With an interval of 10 and a start at tick 1003, the
		// first pulse lands at 1010.
		boolean damagePulse = now % HirotoSogaNPCConfig.PRIMARY_DAMAGE_INTERVAL_TICKS == 0L;
		float damage = damagePulse
				? DamageHelper.calculate(caster, HirotoSogaNPCConfig.PRIMARY_DAMAGE_PER_PULSE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster))
				: 0.0F;
		for (LivingEntity target : targets) {
			KurotsuchiCombatHelper.applyContinuousPressure(caster, target, "npc_kurotsuchi_gravity_pressure", HirotoSogaNPCConfig.PRIMARY_SLOWNESS_TICKS, HirotoSogaNPCConfig.PRIMARY_SLOWNESS_AMP, HirotoSogaNPCConfig.PRIMARY_STAGGER_TICKS,
					HirotoSogaNPCConfig.PRIMARY_DOWNWARD_ACCELERATION, HirotoSogaNPCConfig.PRIMARY_MAX_DOWNWARD_SPEED);
			if (damagePulse)
				AttackData.dealDamage(caster, target, damage, "npc_kurotsuchi_gravity_pressure",
						KurotsuchiCombatHelper.techniqueDamageParams());
		}
		// The intent is republished on every active tick with a window from now-1 to now+3, so it
		// stays valid briefly and is replaced before it lapses.
		publishPressureFieldIntent(caster, PRIMARY_FIELD_PUBLISHER, "primary", "npc_kurotsuchi_gravity_pressure", center,
				HirotoSogaNPCConfig.PRIMARY_RADIUS, 1.15F);
		if (now % HirotoSogaNPCConfig.PRIMARY_VFX_INTERVAL_TICKS == 0L)
			sendPressureVfx(caster, center, HirotoSogaNPCConfig.PRIMARY_RADIUS, targets);
	}

	/**
	 * Uses the same pattern as tickPrimary, but the field is centred 0.4 above the caster's feet,
	 * moves with the caster, uses the SUPPORTIVE settings and a separate attack id, and publishes
	 * with power 0.85 instead of 1.15.
	 */
	private static void tickWidePressure(HirotoSogaEntity caster) {
		CompoundTag nbt = caster.getPersistentData();
		long now = caster.level().getGameTime();
		if (nbt.getLong(WIDE_UNTIL) <= now) {
			nbt.remove(WIDE_UNTIL);
			InteractionEngine.clearPublishedRuntimeObjects(caster, WIDE_FIELD_PUBLISHER);
			return;
		}
		Vec3 center = caster.position().add(0.0D, 0.4D, 0.0D);
		List<LivingEntity> targets = enemiesInRadius(caster, center, HirotoSogaNPCConfig.SUPPORTIVE_RADIUS).stream()
				.filter(enemy -> !SumikaRuntime.blocksDirectSorceryEffect(enemy, caster,
						"npc_kurotsuchi_wide_gravity_pressure"))
				.toList();
		boolean damagePulse = now % HirotoSogaNPCConfig.SUPPORTIVE_DAMAGE_INTERVAL_TICKS == 0L;
		float damage = damagePulse
				? DamageHelper.calculate(caster, HirotoSogaNPCConfig.SUPPORTIVE_DAMAGE_PER_PULSE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster))
				: 0.0F;
		for (LivingEntity target : targets) {
			KurotsuchiCombatHelper.applyContinuousPressure(caster, target, "npc_kurotsuchi_wide_gravity_pressure", HirotoSogaNPCConfig.SUPPORTIVE_SLOWNESS_TICKS, HirotoSogaNPCConfig.SUPPORTIVE_SLOWNESS_AMP,
					HirotoSogaNPCConfig.SUPPORTIVE_STAGGER_TICKS, HirotoSogaNPCConfig.SUPPORTIVE_DOWNWARD_ACCELERATION, HirotoSogaNPCConfig.SUPPORTIVE_MAX_DOWNWARD_SPEED);
			if (damagePulse)
				AttackData.dealDamage(caster, target, damage, "npc_kurotsuchi_wide_gravity_pressure",
						KurotsuchiCombatHelper.techniqueDamageParams());
		}
		publishPressureFieldIntent(caster, WIDE_FIELD_PUBLISHER, "wide", "npc_kurotsuchi_wide_gravity_pressure", center,
				HirotoSogaNPCConfig.SUPPORTIVE_RADIUS, 0.85F);
		if (now % HirotoSogaNPCConfig.SUPPORTIVE_VFX_INTERVAL_TICKS == 0L)
			sendPressureVfx(caster, center, HirotoSogaNPCConfig.SUPPORTIVE_RADIUS, targets);
	}

	/**
	 * Advances one tick of an active dash. It first probes a sphere one step ahead for solid
	 * blocks, then breaks through them or stops. Next it keeps or captures an enemy to carry,
	 * applies the capture and breach damage, republishes the intent and sets the caster's
	 * velocity.
	 */
	private static void tickDash(HirotoSogaEntity caster) {
		CompoundTag nbt = caster.getPersistentData();
		long now = caster.level().getGameTime();
		long until = nbt.getLong(DASH_UNTIL);
		if (until <= now) {
			clearDash(nbt);
			return;
		}

		Vec3 direction = normalize(new Vec3(nbt.getDouble(DASH_X), nbt.getDouble(DASH_Y), nbt.getDouble(DASH_Z)),
				caster.getLookAngle());
		Vec3 velocity = direction.scale(HirotoSogaNPCConfig.UTILITY_DASH_SPEED);
		// The origin is the caster's mid-body, and next is where it will be after one tick at dash
		// speed; the block sphere and the capture box are both built around this step.
		Vec3 origin = caster.position().add(0.0D, caster.getBbHeight() * 0.45D, 0.0D);
		Vec3 next = origin.add(velocity);
		Set<BlockPos> obstacles = collectSolidSphere(serverLevel(caster), next, HirotoSogaNPCConfig.UTILITY_BREACH_RADIUS);
		boolean barrier = !obstacles.isEmpty();
		int broken = 0;
		// A steep downward dash (y below -0.8) that meets blocks over a floor thicker than the
		// allowed maximum stops dead instead of drilling down.
		if (barrier && direction.y < -0.8D && measureSurfaceThicknessBelow(caster) > HirotoSogaNPCConfig.UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS) {
			clearDash(nbt);
			ActorMovementRuntime.setVelocity(caster, Vec3.ZERO);
			return;
		}
		// Any other blocked step breaks up to UTILITY_BREACH_MAX_BLOCKS of the found blocks
		// without drops. broken stays 0 when nothing was in the way.
		if (barrier && (direction.y >= -0.8D || measureSurfaceThicknessBelow(caster) <= HirotoSogaNPCConfig.UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS)) {
			broken = DestructionExecutor.execute(DestructionRequest.builder(serverLevel(caster), DestructionProfile.DASH_PATH).attacker(caster).origin(origin).direction(direction).radius(HirotoSogaNPCConfig.UTILITY_BREACH_RADIUS).length(2.8D).dropItems(false).maxBlocksOverride(HirotoSogaNPCConfig.UTILITY_BREACH_MAX_BLOCKS).addCandidates(obstacles).build()).brokenCount();
		}

		// A previously captured enemy is kept while it stays a valid enemy. Otherwise the box
		// swept from origin to next, grown by the capture radius, is searched, and the enemy
		// nearest the caster is captured and takes impact damage once, at capture time.
		LivingEntity carried = resolveLiving(serverLevel(caster), nbt, DASH_TARGET);
		if (!validEnemy(caster, carried)) {
			carried = serverLevel(caster)
					.getEntitiesOfClass(LivingEntity.class, new AABB(origin, next).inflate(HirotoSogaNPCConfig.UTILITY_CAPTURE_RADIUS),
							target -> validEnemy(caster, target))
					.stream()
					.min((left, right) -> Double.compare(left.distanceToSqr(caster), right.distanceToSqr(caster)))
					.orElse(null);
			if (carried != null) {
				nbt.putUUID(DASH_TARGET, carried.getUUID());
				float damage = DamageHelper.calculate(caster,
						HirotoSogaNPCConfig.UTILITY_IMPACT_DAMAGE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster));
				AttackData.dealDamage(caster, carried, damage, "npc_kurotsuchi_directional_dash",
						KurotsuchiCombatHelper.techniqueDamageParams());
			}
		}
		if (carried != null) {
			// The tether is renewed each tick to cover the remaining dash ticks plus 3, with a
			// floor of 4. With 5 ticks left it lasts 8; with 1 tick left it lasts max(4, 4) = 4.
			ReactionRuntimeManager.startCarryTether(caster, carried, (int) Math.max(4L, until - now + 3L),
					ReactionRuntimeManager.CarryTetherStrength.STRONG_PLUS);
			// Breach damage needs a carried enemy and at least one block actually broken on this
			// step. The flag limits it to one hit per dash.
			if (barrier && broken > 0 && !nbt.getBoolean(DASH_BREACH_HIT)) {
				float damage = DamageHelper.calculate(caster,
						HirotoSogaNPCConfig.UTILITY_BREACH_DAMAGE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster));
				AttackData.dealDamage(caster, carried, damage, "npc_kurotsuchi_directional_dash_breach",
						KurotsuchiCombatHelper.techniqueDamageParams());
				nbt.putBoolean(DASH_BREACH_HIT, true);
			}
		}
		InteractionEngine.publishCustomIntent(caster, "npc_kurotsuchi_directional_dash",
				InteractionProfileId.SORCERY_IMPACT, InteractionIntentShape.body(1.2D, 2.6D),
				Set.of(InteractionVerb.CARRY, InteractionVerb.HEAVY_COMMIT, InteractionVerb.STRUCTURE_SHEAR), 3);
		ActorMovementRuntime.setVelocity(caster, velocity);
		// Resetting fallDistance every tick keeps a dash, including a downward one, from building
		// up fall damage for the caster.
		caster.fallDistance = 0.0F;
	}

	/**
	 * Applies each tick while the caster stands on ground and the target is within
	 * PASSIVE_CONTACT_RANGE horizontally; comparing squared distances avoids a square root.
	 */
	private static void tickGroundPressure(HirotoSogaEntity caster, @Nullable LivingEntity target) {
		if (!caster.onGround() || !validEnemy(caster, target))
			return;
		if (horizontalDistanceSqr(caster, target) > HirotoSogaNPCConfig.PASSIVE_CONTACT_RANGE * HirotoSogaNPCConfig.PASSIVE_CONTACT_RANGE)
			return;
		// The slowness effect is created with ambient and particle flags off, so it shows no
		// particles.
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, HirotoSogaNPCConfig.PASSIVE_SLOWNESS_TICKS, HirotoSogaNPCConfig.PASSIVE_SLOWNESS_AMP, false, false));
		KurotsuchiCombatHelper.applyMobilityPressure(target, HirotoSogaNPCConfig.PASSIVE_STAGGER_TICKS);
		// Horizontal motion is zeroed and vertical motion is kept no higher than
		// PASSIVE_MAX_DOWNWARD_SPEED. hurtMarked makes the server send the changed velocity to
		// clients.
		ActorMovementRuntime.setVelocity(target, 0.0D, Math.min(target.getDeltaMovement().y, HirotoSogaNPCConfig.PASSIVE_MAX_DOWNWARD_SPEED), 0.0D);
		target.fallDistance = 0.0F;
		target.hurtMarked = true;
	}

	/**
	 * Tag type 10 is a compound. A mass ends when it is older than its lifetime, has fewer blocks
	 * than the minimum, or its momentum (speed times blocks) falls below SECONDARY_MIN_MOMENTUM.
	 * For example, 0.5 speed times 6 blocks gives 3.0.
	 */
	private static void tickTerrainMass(HirotoSogaEntity caster) {
		CompoundTag ownerNbt = caster.getPersistentData();
		if (!ownerNbt.contains(TERRAIN_MASS, 10)) {
			InteractionEngine.clearPublishedRuntimeObjects(caster, TERRAIN_MASS_PUBLISHER);
			return;
		}
		CompoundTag mass = ownerNbt.getCompound(TERRAIN_MASS);
		int age = mass.getInt("age") + 1;
		int remaining = mass.getInt("mass");
		Vec3 position = vector(mass, "x", "y", "z");
		Vec3 velocity = vector(mass, "vx", "vy", "vz");
		if (age > HirotoSogaNPCConfig.SECONDARY_MAX_LIFETIME_TICKS || remaining < HirotoSogaNPCConfig.SECONDARY_MIN_MASS_BLOCKS || velocity.length() * remaining < HirotoSogaNPCConfig.SECONDARY_MIN_MOMENTUM) {
			finishTerrainMass(caster, mass, position);
			return;
		}

		Vec3 next = position.add(velocity);
		Set<BlockPos> obstacles = collectSolidSphere(serverLevel(caster), next, HirotoSogaNPCConfig.SECONDARY_COLLISION_RADIUS);
		// On a collision the mass breaks blocks around its current position along its path. If
		// none break, it ends at the blocked point. Otherwise it sheds about half the broken
		// count, rounded up, and never more than it holds. Breaking 5 sheds 3, and breaking 1
		// sheds 1.
		if (!obstacles.isEmpty()) {
			DestructionExecutionResult breach = DestructionExecutor.execute(DestructionRequest
					.builder(serverLevel(caster), DestructionProfile.ULTIMATE_STAGE).attacker(caster).origin(position)
					.direction(velocity).radius(HirotoSogaNPCConfig.SECONDARY_COLLISION_RADIUS).length(Math.max(1.0D, velocity.length())).dropItems(false)
					.maxBlocksOverride(HirotoSogaNPCConfig.SECONDARY_BREACH_BLOCKS_PER_IMPACT).addCandidates(obstacles).build());
			if (breach.brokenCount() <= 0) {
				finishTerrainMass(caster, mass, next);
				return;
			}
			int shed = Math.min(remaining, Math.max(1, (breach.brokenCount() + 1) / 2));
			remaining -= shed;
			// Each breach keeps 84% of the speed, and the mass still advances to next on this
			// tick. Shedding can push remaining below the minimum, which ends the mass on the
			// following tick.
			velocity = velocity.scale(Math.max(0.45D, 0.84D));
			shedMass(serverLevel(caster), mass, next, shed, velocity);
		}

		// Each enemy is hit at most once per mass, keyed by UUID string. Damage scales with the
		// remaining fraction of the mass, with a floor of 0.4; 12 of 20 blocks gives 0.6 ×
		// SECONDARY_DAMAGE. Each hit also cuts speed to 82%.
		CompoundTag hitTargets = mass.getCompound(HIT_TARGETS);
		for (LivingEntity target : enemiesInRadius(caster, next, HirotoSogaNPCConfig.SECONDARY_COLLISION_RADIUS)) {
			String key = target.getUUID().toString();
			if (hitTargets.getBoolean(key))
				continue;
			float ratio = remaining / (float) Math.max(1, mass.getInt("initial_mass"));
			float damage = DamageHelper.calculate(caster,
					HirotoSogaNPCConfig.SECONDARY_DAMAGE * Math.max(0.4F, ratio) * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster));
			AttackData.dealDamage(caster, target, damage, "npc_kurotsuchi_terrain_mass_impact",
					KurotsuchiCombatHelper.techniqueDamageParams());
			ReactionRuntimeManager.applyImpactCollision(target, 1.15F * Math.max(0.45F, ratio), caster, next,
					velocity.lengthSqr() > 1.0E-6D ? velocity.normalize() : caster.getLookAngle());
			hitTargets.putBoolean(key, true);
			velocity = velocity.scale(0.82D);
		}

		// Position, velocity, age, block count and the hit set are all written back and the
		// compound is stored again under the caster's key, so the next tick continues from here.
		putVector(mass, "x", "y", "z", next);
		putVector(mass, "vx", "vy", "vz", velocity);
		mass.putInt("age", age);
		mass.putInt("mass", remaining);
		mass.put(HIT_TARGETS, hitTargets);
		ownerNbt.put(TERRAIN_MASS, mass);
		emitMassParticles(serverLevel(caster), mass, next, velocity);
		publishTerrainIntent(caster, mass, next, velocity);
	}

	/**
	 * For the first AWAKENING_ASSEMBLY_TICKS the mass hovers. After that vy drops by the fall
	 * acceleration each tick, and Math.max clamps it at AWAKENING_MAX_FALL_SPEED.
	 */
	private static void tickAwakening(HirotoSogaEntity caster) {
		CompoundTag ownerNbt = caster.getPersistentData();
		if (!ownerNbt.contains(AWAKENING_MASS, 10)) {
			InteractionEngine.clearPublishedRuntimeObjects(caster, AWAKENING_MASS_PUBLISHER);
			return;
		}
		CompoundTag mass = ownerNbt.getCompound(AWAKENING_MASS);
		int age = mass.getInt("age") + 1;
		Vec3 position = vector(mass, "x", "y", "z");
		double velocityY = mass.getDouble("vy");
		if (age > HirotoSogaNPCConfig.AWAKENING_ASSEMBLY_TICKS) {
			velocityY = Math.max(HirotoSogaNPCConfig.AWAKENING_MAX_FALL_SPEED, velocityY - HirotoSogaNPCConfig.AWAKENING_FALL_ACCELERATION);
			position = position.add(0.0D, velocityY, 0.0D);
		}
		double impactY = mass.getDouble("impact_y");
		// The mass detonates when its underside, centre y minus AWAKENING_MASS_RADIUS, is within
		// 0.35 of the stored ground height or is inside a block with collision. It also detonates
		// when its lifetime runs out, even in mid-air.
		BlockPos lower = BlockPos.containing(position.x, position.y - HirotoSogaNPCConfig.AWAKENING_MASS_RADIUS, position.z);
		BlockState lowerState = serverLevel(caster).getBlockState(lower);
		boolean hit = position.y - HirotoSogaNPCConfig.AWAKENING_MASS_RADIUS <= impactY + 0.35D || !lowerState.isAir()
				&& !lowerState.getCollisionShape(serverLevel(caster), lower).isEmpty();
		if (hit || age >= HirotoSogaNPCConfig.AWAKENING_MAX_LIFETIME_TICKS) {
			// The blast height is clamped so it is never lower than the original ground level.
			impactAwakening(caster, mass, new Vec3(position.x, Math.max(impactY, position.y - HirotoSogaNPCConfig.AWAKENING_MASS_RADIUS), position.z));
			return;
		}
		mass.putDouble("y", position.y);
		mass.putDouble("vy", velocityY);
		mass.putInt("age", age);
		ownerNbt.put(AWAKENING_MASS, mass);
		emitAwakeningVisuals(serverLevel(caster), mass, position, age);
		// The intent is published only during the fall, so the hovering assembly phase cannot be
		// matched by interaction callbacks.
		if (age > HirotoSogaNPCConfig.AWAKENING_ASSEMBLY_TICKS)
			publishAwakeningIntent(caster, mass, position);
	}

	/**
	 * Base damage is computed once. Each enemy takes a share by distance: falloff is 1 -
	 * distance/radius, clamped to 0.35..1. With radius 8, a target 4 blocks away takes 0.5, and
	 * one 7 blocks away takes 0.35.
	 */
	private static void impactAwakening(HirotoSogaEntity caster, CompoundTag mass, Vec3 impact) {
		ServerLevel level = serverLevel(caster);
		double radius = HirotoSogaNPCConfig.AWAKENING_IMPACT_RADIUS;
		float damage = DamageHelper.calculate(caster, HirotoSogaNPCConfig.AWAKENING_IMPACT_DAMAGE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster));
		for (LivingEntity target : enemiesInRadius(caster, impact, radius)) {
			float falloff = (float) Mth.clamp(1.0D - Math.sqrt(target.distanceToSqr(impact)) / radius, 0.35D, 1.0D);
			AttackData.dealDamage(caster, target, damage * falloff, "npc_kurotsuchi_burning_heaven_mass",
					KurotsuchiCombatHelper.techniqueDamageParams());
			CombatBurningHelper.applyBurn(caster, target, CombatBurningHelper.BurnTier.TWILIGHT, HirotoSogaNPCConfig.AWAKENING_BURN_TICKS,
					"npc_kurotsuchi_burning_heaven_mass");
			// Enemies are pushed directly away from the impact; one standing exactly on it is
			// pushed straight up.
			Vec3 away = target.position().subtract(impact);
			ReactionRuntimeManager.applyImpactCollision(target, HirotoSogaNPCConfig.AWAKENING_IMPACT_FORCE * falloff, caster, impact,
					away.lengthSqr() > 1.0E-6D ? away.normalize() : new Vec3(0.0D, 1.0D, 0.0D));
		}
		// Unlike the other destruction calls, this one supplies no candidates, so the executor
		// chooses blocks itself within the radius, up to AWAKENING_DESTRUCTION_MAX_BLOCKS.
		DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.ULTIMATE_STAGE)
				.attacker(caster).origin(impact).direction(new Vec3(0.0D, 1.0D, 0.0D)).radius(radius).length(5.0D)
				.dropItems(false).maxBlocksOverride(HirotoSogaNPCConfig.AWAKENING_DESTRUCTION_MAX_BLOCKS).build());
		// Shedding the full list size turns every stored visual block into a burst of block
		// particles before the state is removed.
		shedMass(level, mass, impact, mass.getList(BLOCKS, 10).size(), Vec3.ZERO);
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, impact.x, impact.y, impact.z, 3, 1.0D, 0.6D, 1.0D, 0.0D);
		level.sendParticles(ParticleTypes.FLAME, impact.x, impact.y, impact.z, 180, radius * 0.65D, 2.0D, radius * 0.65D,
				0.16D);
		level.playSound(null, BlockPos.containing(impact), SoundEvents.GENERIC_EXPLODE.value(),
				SoundSource.HOSTILE, 2.0F, 0.45F);
		caster.getPersistentData().remove(AWAKENING_MASS);
		InteractionEngine.clearPublishedRuntimeObjects(caster, AWAKENING_MASS_PUBLISHER);
	}

	/**
	 * Sends one distortion cue sized to the field radius, plus one size-1 cue at the mid-body of
	 * each affected enemy. Both field types use the PRIMARY distortion cue.
	 */
	private static void sendPressureVfx(HirotoSogaEntity caster, Vec3 center, double radius, List<LivingEntity> targets) {
		VfxDispatcher.send(serverLevel(caster), VfxCue.KUROTSUCHI_PRIMARY_DISTORTION, caster, null, center, center,
				(float) radius, VfxCue.KUROTSUCHI_PRIMARY_DISTORTION.defaultLifetime());
		for (LivingEntity target : targets) {
			Vec3 at = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D);
			VfxDispatcher.send(serverLevel(caster), VfxCue.KUROTSUCHI_PRIMARY_DISTORTION, caster, target, at, at, 1.0F,
					VfxCue.KUROTSUCHI_PRIMARY_DISTORTION.defaultLifetime());
		}
	}

	/**
	 * Both initial_mass and mass start at the number of broken blocks. The block list follows the
	 * map's iteration order, and shedMass removes entries from its end.
	 */
	private static CompoundTag createMass(Map<BlockPos, BlockState> extracted, Vec3 start, Vec3 velocity) {
		CompoundTag mass = new CompoundTag();
		putVector(mass, "x", "y", "z", start);
		putVector(mass, "vx", "vy", "vz", velocity);
		mass.putInt("age", 0);
		mass.putInt("initial_mass", extracted.size());
		mass.putInt("mass", extracted.size());
		mass.putString(INTENT_ID, UUID.randomUUID().toString());
		mass.put(HIT_TARGETS, new CompoundTag());
		ListTag blocks = new ListTag();
		for (BlockState state : extracted.values()) {
			CompoundTag block = new CompoundTag();
			block.put("state", NbtUtils.writeBlockState(state));
			blocks.add(block);
		}
		mass.put(BLOCKS, blocks);
		return mass;
	}

	/**
	 * Samples positions within ±5 horizontally and 1 to 3 blocks below the centre. Duplicates are
	 * possible, and air or fluid samples become deepslate, so the list always holds exactly count
	 * solid-looking states.
	 */
	private static ListTag sampleVisualBlocks(ServerLevel level, BlockPos center, int count) {
		ListTag blocks = new ListTag();
		for (int index = 0; index < count; index++) {
			BlockPos sample = center.offset(level.random.nextInt(11) - 5, -1 - level.random.nextInt(3),
					level.random.nextInt(11) - 5);
			BlockState state = level.getBlockState(sample);
			if (state.isAir() || !state.getFluidState().isEmpty())
				state = Blocks.DEEPSLATE.defaultBlockState();
			CompoundTag block = new CompoundTag();
			block.put("state", NbtUtils.writeBlockState(state));
			blocks.add(block);
		}
		return blocks;
	}

	private static void emitMassParticles(ServerLevel level, CompoundTag mass, Vec3 center, Vec3 velocity) {
		ListTag blocks = mass.getList(BLOCKS, 10);
		if (blocks.isEmpty())
			return;
		// The particle count follows the remaining block count, clamped between 6 and
		// SECONDARY_VFX_PARTICLES_PER_TICK. Each particle uses a state picked at random from the
		// list.
		int count = Math.min(HirotoSogaNPCConfig.SECONDARY_VFX_PARTICLES_PER_TICK, Math.max(6, mass.getInt("mass")));
		for (int index = 0; index < count; index++) {
			BlockState state = readState(level, blocks.getCompound(level.random.nextInt(blocks.size())));
			level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), center.x, center.y, center.z, 1, 0.8D,
					0.8D, 0.8D, Math.max(0.02D, velocity.length() * 0.08D));
		}
	}

	private static void emitAwakeningVisuals(ServerLevel level, CompoundTag mass, Vec3 center, int age) {
		ListTag blocks = mass.getList(BLOCKS, 10);
		if (blocks.isEmpty())
			return;
		double radius = HirotoSogaNPCConfig.AWAKENING_MASS_RADIUS;
		// The mass uses a fixed 18 block particles per tick while assembling and the configured
		// count while falling, scattered through the sphere. Flame and smoke are emitted on every
		// tick either way.
		int count = age <= HirotoSogaNPCConfig.AWAKENING_ASSEMBLY_TICKS ? 18 : HirotoSogaNPCConfig.AWAKENING_BLOCK_PARTICLES_PER_TICK;
		for (int index = 0; index < count; index++) {
			Vec3 offset = randomInsideSphere(level, radius);
			BlockState state = readState(level, blocks.getCompound(level.random.nextInt(blocks.size())));
			level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), center.x + offset.x,
					center.y + offset.y, center.z + offset.z, 1, 0.08D, 0.08D, 0.08D, 0.015D);
		}
		level.sendParticles(ParticleTypes.FLAME, center.x, center.y, center.z, 32, radius * 0.82D, radius * 0.82D,
				radius * 0.82D, 0.055D);
		level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y + radius * 0.35D, center.z, 15,
				radius * 0.7D, radius * 0.55D, radius * 0.7D, 0.035D);
	}

	/**
	 * Pops up to amount entries from the end of the list, stopping early when it is empty. Each
	 * popped state becomes 8 block particles whose speed has a floor of 0.18, and the shortened
	 * list is written back into the mass.
	 */
	private static void shedMass(ServerLevel level, CompoundTag mass, Vec3 center, int amount, Vec3 velocity) {
		ListTag blocks = mass.getList(BLOCKS, 10);
		for (int index = 0; index < amount && !blocks.isEmpty(); index++) {
			BlockState state = readState(level, blocks.getCompound(blocks.size() - 1));
			blocks.remove(blocks.size() - 1);
			level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), center.x, center.y, center.z, 8,
					0.8D, 0.8D, 0.8D, Math.max(0.18D, velocity.length() * 0.3D));
		}
		mass.put(BLOCKS, blocks);
	}

	/**
	 * Sheds all remaining blocks as particles, plays the break effects, then removes the mass and
	 * its published intent. Tick expiry, a blocked breach and removeTerrainMassByIntentId all end
	 * the mass here.
	 */
	private static void finishTerrainMass(HirotoSogaEntity caster, CompoundTag mass, Vec3 center) {
		shedMass(serverLevel(caster), mass, center, mass.getInt("mass"), Vec3.ZERO);
		serverLevel(caster).sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 2, 0.5D, 0.5D, 0.5D,
				0.0D);
		serverLevel(caster).playSound(null, BlockPos.containing(center), SoundEvents.STONE_BREAK, SoundSource.HOSTILE,
				1.2F, 0.55F);
		caster.getPersistentData().remove(TERRAIN_MASS);
		InteractionEngine.clearPublishedRuntimeObjects(caster, TERRAIN_MASS_PUBLISHER);
	}

	/**
	 * Several numeric arguments are multiplied by the remaining-mass ratio, so a mass that has
	 * shed half its blocks publishes them at half strength. The direction comes from the velocity,
	 * or from the look vector when the mass is stopped.
	 */
	private static void publishTerrainIntent(HirotoSogaEntity caster, CompoundTag mass, Vec3 position, Vec3 velocity) {
		float ratio = mass.getInt("mass") / (float) Math.max(1, mass.getInt("initial_mass"));
		long now = caster.level().getGameTime();
		InteractionEngine.replacePublishedRuntimeObjects(caster, TERRAIN_MASS_PUBLISHER,
				List.of(InteractionEngine.buildRuntimeObjectIntent(TERRAIN_MASS_PUBLISHER, mass.getString(INTENT_ID),
						"npc_kurotsuchi_terrain_mass_impact", InteractionProfileId.SORCERY_IMPACT,
						CombatStyleDetector.detectStyle(caster), InteractionIntentShape.projectile(HirotoSogaNPCConfig.SECONDARY_COLLISION_RADIUS, 3.2D),
						1.4F * ratio, 1.65F * ratio, 0.30F, 0.35F, 0.10F, 0.30F, 1.15F, 1.30F, 1.40F * ratio, 2, 1.10F,
						InteractionSceneType.BREACH_LANE, Set.of(InteractionVerb.PROJECTILE,
								InteractionVerb.HEAVY_COMMIT, InteractionVerb.STRUCTURE_SHEAR,
								InteractionVerb.SPLITTABLE, InteractionVerb.REDIRECTABLE),
						position, normalize(velocity, caster.getLookAngle()), now - 1L, now + 3L)));
	}

	/**
	 * All strengths are fixed, and the direction is straight down, matching the vertical fall in
	 * tickAwakening.
	 */
	private static void publishAwakeningIntent(HirotoSogaEntity caster, CompoundTag mass, Vec3 position) {
		long now = caster.level().getGameTime();
		InteractionEngine.replacePublishedRuntimeObjects(caster, AWAKENING_MASS_PUBLISHER,
				List.of(InteractionEngine.buildRuntimeObjectIntent(AWAKENING_MASS_PUBLISHER,
						mass.getString(INTENT_ID), "npc_kurotsuchi_burning_heaven_mass",
						InteractionProfileId.SORCERY_IMPACT, CombatStyleDetector.detectStyle(caster),
						InteractionIntentShape.projectile(HirotoSogaNPCConfig.AWAKENING_MASS_RADIUS, 10.4D), 2.7F, 3.10F, 0.08F, 0.50F, 0.00F, 0.65F, 2.30F,
						2.40F, 2.90F, 4, 1.75F, InteractionSceneType.BREACH_LANE,
						Set.of(InteractionVerb.PROJECTILE, InteractionVerb.HEAVY_COMMIT,
								InteractionVerb.STRUCTURE_SHEAR, InteractionVerb.SPLITTABLE,
								InteractionVerb.PINNING),
						position, new Vec3(0.0D, -1.0D, 0.0D), now - 1L, now + 3L)));
	}

	/**
	 * objectId is "primary" or "wide", the same literal that removePressureFieldByIntentId checks
	 * before ending a field.
	 */
	private static void publishPressureFieldIntent(HirotoSogaEntity caster, String publisher, String objectId,
			String attackId, Vec3 center, double radius, float power) {
		long now = caster.level().getGameTime();
		InteractionEngine.replacePublishedRuntimeObjects(caster, publisher,
				List.of(InteractionEngine.buildRuntimeObjectIntent(publisher, objectId, attackId,
						InteractionProfileId.FIELD_TRAP, CombatStyleDetector.detectStyle(caster),
						InteractionIntentShape.field(radius, 3.0D), power, 1.15F, 0.05F, 0.05F, 0.10F, 1.25F, 0.20F,
						1.20F, 0.20F, 2, 1.00F, InteractionSceneType.PIN_IMPACT,
						Set.of(InteractionVerb.FIELD, InteractionVerb.PINNING, InteractionVerb.ANCHOR), center,
						new Vec3(0.0D, -1.0D, 0.0D), now - 1L, now + 3L)));
	}

	/**
	 * Ends a field only when both the publisher and the object id match one of the two fields.
	 * Owners that are not this NPC type, and a null id, are ignored.
	 */
	public static void removePressureFieldByIntentId(LivingEntity owner, String publisher, String intentId) {
		if (!(owner instanceof HirotoSogaEntity caster) || intentId == null)
			return;
		CompoundTag nbt = caster.getPersistentData();
		if (PRIMARY_FIELD_PUBLISHER.equals(publisher) && "primary".equals(intentId)) {
			nbt.remove(PRIMARY_UNTIL);
			nbt.remove(PRIMARY_TARGET);
			InteractionEngine.clearPublishedRuntimeObjects(caster, PRIMARY_FIELD_PUBLISHER);
		} else if (WIDE_FIELD_PUBLISHER.equals(publisher) && "wide".equals(intentId)) {
			nbt.remove(WIDE_UNTIL);
			InteractionEngine.clearPublishedRuntimeObjects(caster, WIDE_FIELD_PUBLISHER);
		}
	}

	/**
	 * Acts only when the id equals the stored mass's id. The mass then ends at its stored
	 * position, exactly as if it had expired.
	 */
	public static void removeTerrainMassByIntentId(LivingEntity owner, String intentId) {
		if (!(owner instanceof HirotoSogaEntity caster))
			return;
		CompoundTag mass = caster.getPersistentData().getCompound(TERRAIN_MASS);
		if (intentId != null && intentId.equals(mass.getString(INTENT_ID)))
			finishTerrainMass(caster, mass, vector(mass, "x", "y", "z"));
	}

	/**
	 * Turns the mass sideways in the horizontal plane: side is the heading rotated 90° (sign picks
	 * the direction), weighted by max(0.5, strength) plus 0.35 of the heading. Speed becomes
	 * max(0.65, 0.72 × current). Heading +x at speed 1 with sign 1 and strength 1 gives about
	 * (0.33, 0, 0.94) × 0.72, and vertical motion is dropped.
	 */
	public static void redirectTerrainMassByIntentId(LivingEntity owner, String intentId, @Nullable InteractionSceneSpec sceneSpec,
			int sign, double strength) {
		if (!(owner instanceof HirotoSogaEntity caster))
			return;
		CompoundTag mass = caster.getPersistentData().getCompound(TERRAIN_MASS);
		if (intentId == null || !intentId.equals(mass.getString(INTENT_ID)))
			return;
		Vec3 current = vector(mass, "vx", "vy", "vz");
		Vec3 base = sceneSpec != null ? sceneSpec.direction() : current;
		Vec3 horizontal = normalize(new Vec3(base.x, 0.0D, base.z), caster.getLookAngle());
		Vec3 side = new Vec3(-horizontal.z, 0.0D, horizontal.x).scale(sign);
		Vec3 redirected = normalize(side.scale(Math.max(0.5D, strength)).add(horizontal.scale(0.35D)), horizontal)
				.scale(Math.max(0.65D, current.length() * 0.72D));
		putVector(mass, "vx", "vy", "vz", redirected);
		caster.getPersistentData().put(TERRAIN_MASS, mass);
	}

	/**
	 * Removes the awakening mass with no impact, damage or particles. AWAKENING_USED stays set.
	 */
	public static void removeAwakeningMassByIntentId(LivingEntity owner, String intentId) {
		if (!(owner instanceof HirotoSogaEntity caster))
			return;
		CompoundTag mass = caster.getPersistentData().getCompound(AWAKENING_MASS);
		if (intentId != null && intentId.equals(mass.getString(INTENT_ID))) {
			caster.getPersistentData().remove(AWAKENING_MASS);
			InteractionEngine.clearPublishedRuntimeObjects(caster, AWAKENING_MASS_PUBLISHER);
		}
	}

	/**
	 * Shifts the mass's position sideways instead of changing its velocity, by max(0.25, strength)
	 * capped at 2.4 blocks, times sign; strength 5 moves it 2.4 blocks. A direction with no
	 * horizontal part leaves it unchanged, and impact_y is not touched.
	 */
	public static void redirectAwakeningMassByIntentId(LivingEntity owner, String intentId, @Nullable InteractionSceneSpec sceneSpec,
			int sign, double strength) {
		if (!(owner instanceof HirotoSogaEntity caster))
			return;
		CompoundTag mass = caster.getPersistentData().getCompound(AWAKENING_MASS);
		if (intentId == null || !intentId.equals(mass.getString(INTENT_ID)))
			return;
		Vec3 base = sceneSpec != null ? sceneSpec.direction() : caster.getLookAngle();
		Vec3 horizontal = new Vec3(base.x, 0.0D, base.z);
		if (horizontal.lengthSqr() <= 1.0E-6D)
			return;
		horizontal = horizontal.normalize().scale(Math.min(2.4D, Math.max(0.25D, strength)) * sign);
		mass.putDouble("x", mass.getDouble("x") + horizontal.x);
		mass.putDouble("z", mass.getDouble("z") + horizontal.z);
		caster.getPersistentData().put(AWAKENING_MASS, mass);
	}

	/**
	 * Clears every ability's state and all four publishers without any impact effects.
	 * AWAKENING_USED is left, so the awakening cannot be cast again afterwards.
	 */
	public static void cleanup(HirotoSogaEntity caster) {
		if (caster == null || caster.level().isClientSide())
			return;
		CompoundTag nbt = caster.getPersistentData();
		nbt.remove(PRIMARY_UNTIL);
		nbt.remove(PRIMARY_TARGET);
		nbt.remove(WIDE_UNTIL);
		clearDash(nbt);
		nbt.remove(TERRAIN_MASS);
		nbt.remove(AWAKENING_MASS);
		InteractionEngine.clearPublishedRuntimeObjects(caster, TERRAIN_MASS_PUBLISHER);
		InteractionEngine.clearPublishedRuntimeObjects(caster, AWAKENING_MASS_PUBLISHER);
		InteractionEngine.clearPublishedRuntimeObjects(caster, PRIMARY_FIELD_PUBLISHER);
		InteractionEngine.clearPublishedRuntimeObjects(caster, WIDE_FIELD_PUBLISHER);
	}

	/**
	 * The box query is only a prefilter. The real test measures from each enemy's mid-body to the
	 * centre against the squared radius.
	 */
	private static List<LivingEntity> enemiesInRadius(HirotoSogaEntity caster, Vec3 center, double radius) {
		double radiusSqr = radius * radius;
		return serverLevel(caster).getEntitiesOfClass(LivingEntity.class,
				new AABB(center, center).inflate(radius), target -> validEnemy(caster, target)
						&& target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D).distanceToSqr(center) <= radiusSqr);
	}

	/**
	 * Rejects null, dead, self and allied entities; every ability uses this as its single test for
	 * a valid enemy.
	 */
	private static boolean validEnemy(HirotoSogaEntity caster, @Nullable LivingEntity target) {
		return caster != null && target != null && target.isAlive() && target != caster && !caster.isAlliedTo(target);
	}

	/**
	 * Returns null when no UUID is stored or when the entity is not found in this level or is not
	 * a LivingEntity, so callers treat an unloaded anchor as gone.
	 */
	@Nullable private static LivingEntity resolveLiving(ServerLevel level, CompoundTag nbt, String key) {
		if (!nbt.hasUUID(key))
			return null;
		Entity entity = level.getEntity(nbt.getUUID(key));
		return entity instanceof LivingEntity living ? living : null;
	}

	/**
	 * Checks depth+1 blocks, from start downward, and returns the first one with a collision
	 * shape.
	 */
	@Nullable private static BlockPos findSurface(ServerLevel level, BlockPos start, int depth) {
		for (int offset = 0; offset <= depth; offset++) {
			BlockPos pos = start.below(offset);
			BlockState state = level.getBlockState(pos);
			if (!state.isAir() && !state.getCollisionShape(level, pos).isEmpty())
				return pos.immutable();
		}
		return null;
	}

	/**
	 * Gathers solid blocks in a disc of SECONDARY_EXTRACTION_RADIUS repeated for
	 * SECONDARY_EXTRACTION_DEPTH layers, starting at the surface. With radius 2, each layer covers
	 * 13 columns.
	 */
	private static List<BlockPos> collectExtractionCandidates(ServerLevel level, BlockPos center) {
		ArrayList<BlockPos> candidates = new ArrayList<>();
		int radius = HirotoSogaNPCConfig.SECONDARY_EXTRACTION_RADIUS;
		for (int depth = 0; depth < HirotoSogaNPCConfig.SECONDARY_EXTRACTION_DEPTH; depth++)
			for (int dx = -radius; dx <= radius; dx++)
				for (int dz = -radius; dz <= radius; dz++) {
					if (dx * dx + dz * dz > radius * radius)
						continue;
					BlockPos pos = center.offset(dx, -depth, dz);
					BlockState state = level.getBlockState(pos);
					if (!state.isAir() && !state.getCollisionShape(level, pos).isEmpty())
						candidates.add(pos.immutable());
				}
		return candidates;
	}

	/**
	 * Tests integer offsets inside the radius around an exact point and keeps the containing
	 * blocks that have collision. The HashSet removes duplicates when two offsets fall in the same
	 * block. Radius 1.5 tests 19 offsets.
	 */
	private static Set<BlockPos> collectSolidSphere(ServerLevel level, Vec3 center, double radius) {
		HashSet<BlockPos> candidates = new HashSet<>();
		int ceil = (int) Math.ceil(radius);
		for (int dx = -ceil; dx <= ceil; dx++)
			for (int dy = -ceil; dy <= ceil; dy++)
				for (int dz = -ceil; dz <= ceil; dz++) {
					if (dx * dx + dy * dy + dz * dz > radius * radius)
						continue;
					BlockPos pos = BlockPos.containing(center.x + dx, center.y + dy, center.z + dz);
					BlockState state = level.getBlockState(pos);
					if (!state.isAir() && !state.getCollisionShape(level, pos).isEmpty())
						candidates.add(pos.immutable());
				}
		return candidates;
	}

	/**
	 * Starts 0.2 below the feet so the block stood on is counted first. Returns the number of
	 * consecutive solid blocks below, 0 to 4, with 4 meaning all four checked blocks were solid.
	 */
	private static int measureSurfaceThicknessBelow(HirotoSogaEntity caster) {
		BlockPos cursor = BlockPos.containing(caster.position().add(0.0D, -0.2D, 0.0D));
		int thickness = 0;
		for (; thickness <= 3; thickness++) {
			BlockPos pos = cursor.below(thickness);
			BlockState state = caster.level().getBlockState(pos);
			if (state.isAir() || state.getCollisionShape(caster.level(), pos).isEmpty())
				return thickness;
		}
		return thickness;
	}

	/**
	 * Any failure to read a stored state falls back to stone, so the particle code always has a
	 * state to render.
	 */
	private static BlockState readState(ServerLevel level, CompoundTag block) {
		try {
			return NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK), block.getCompound("state"));
		} catch (RuntimeException ignored) {
			return Blocks.STONE.defaultBlockState();
		}
	}

	/**
	 * Rejection sampling in the unit cube gives a uniform point inside the unit ball, excluding
	 * points very near its centre, which is then scaled by radius.
	 */
	private static Vec3 randomInsideSphere(ServerLevel level, double radius) {
		Vec3 offset;
		do {
			offset = new Vec3(level.random.nextDouble() * 2.0D - 1.0D, level.random.nextDouble() * 2.0D - 1.0D,
					level.random.nextDouble() * 2.0D - 1.0D);
		} while (offset.lengthSqr() > 1.0D || offset.lengthSqr() <= 1.0E-6D);
		return offset.scale(radius);
	}

	/**
	 * Near-zero vectors fall back to the normalized fallback, and then to +z, so callers always
	 * get a unit vector.
	 */
	private static Vec3 normalize(Vec3 value, Vec3 fallback) {
		if (value != null && value.lengthSqr() > 1.0E-6D)
			return value.normalize();
		if (fallback != null && fallback.lengthSqr() > 1.0E-6D)
			return fallback.normalize();
		return new Vec3(0.0D, 0.0D, 1.0D);
	}

	private static Vec3 vector(CompoundTag nbt, String x, String y, String z) {
		return new Vec3(nbt.getDouble(x), nbt.getDouble(y), nbt.getDouble(z));
	}

	private static void putVector(CompoundTag nbt, String x, String y, String z, Vec3 value) {
		nbt.putDouble(x, value.x);
		nbt.putDouble(y, value.y);
		nbt.putDouble(z, value.z);
	}

	private static double horizontalDistanceSqr(LivingEntity left, LivingEntity right) {
		double dx = left.getX() - right.getX();
		double dz = left.getZ() - right.getZ();
		return dx * dx + dz * dz;
	}

	private static void clearDash(CompoundTag nbt) {
		nbt.remove(DASH_UNTIL);
		nbt.remove(DASH_X);
		nbt.remove(DASH_Y);
		nbt.remove(DASH_Z);
		nbt.remove(DASH_TARGET);
		nbt.remove(DASH_BREACH_HIT);
	}

	private static String state(String suffix) {
		return SorceryNbtKeys.state("Kurotsuchi", PREFIX + suffix);
	}

	/**
	 * Casts without checking, so it must only be reached from server-side paths.
	 */
	private static ServerLevel serverLevel(HirotoSogaEntity caster) {
		return (ServerLevel) caster.level();
	}
}
