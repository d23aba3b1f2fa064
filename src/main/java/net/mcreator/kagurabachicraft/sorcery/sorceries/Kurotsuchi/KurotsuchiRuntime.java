/*
 * Runs the server side of one sorcery's abilities and stores all of their state as keys in each
 * player's persistent NBT, so nothing here keeps per-player fields. Ability handlers such as the
 * two channelled pressure fields, the terrain-mass grab and throw, the gravity dash, the area slam
 * and the special toggle start or change that state. tickCombatRuntimes then advances it every
 * tick: pool regeneration, the dash, the thrown or held terrain mass, the falling awakening mass
 * and passive ground pressure. Moving masses are published to InteractionEngine as runtime-object
 * intents and mirrored to nearby clients by packet. Other systems can remove or deflect a mass by
 * its intent id.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.attacks.HeavyDashPathHelper;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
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
import net.mcreator.kagurabachicraft.combat.stats.AbilityUsageTracker;
import net.mcreator.kagurabachicraft.combat.stats.CombatStatsTracker;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.movement.runtime.ActorMovementRuntime;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.ui.PlayerStatsUpdater;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public final class KurotsuchiRuntime {
    /**
     * Every key below lives in the player's persistent data. Absent keys read as 0, false or an
     * empty compound, and the tick code treats those defaults as "not active" or "not
     * initialised".
     */
    private static final String AWAKEN_PROGRESS_KEY = SorceryNbtKeys.state("Kurotsuchi", "awaken_progress");
    private static final String SPECIAL_ACTIVE_KEY = SorceryNbtKeys.state("Kurotsuchi", "special_active");
    /**
     * The primary and wide-pressure channels each use three keys: the remaining stored channel
     * ticks, a flag showing the pool was filled once, and the game time of the next regeneration
     * step.
     */
    private static final String PRIMARY_STORED_KEY = SorceryNbtKeys.state("Kurotsuchi", "primary_stored_ticks");
    private static final String PRIMARY_POOL_INITIALIZED_KEY = SorceryNbtKeys.state("Kurotsuchi", "primary_pool_initialized");
    private static final String PRIMARY_REGEN_TICK_KEY = SorceryNbtKeys.state("Kurotsuchi", "primary_regen_tick");
    private static final String WIDE_STORED_KEY = SorceryNbtKeys.state("Kurotsuchi", "wide_pressure_stored_ticks");
    private static final String WIDE_POOL_INITIALIZED_KEY = SorceryNbtKeys.state("Kurotsuchi", "wide_pressure_pool_initialized");
    private static final String WIDE_REGEN_TICK_KEY = SorceryNbtKeys.state("Kurotsuchi", "wide_pressure_regen_tick");
    /**
     * These keys describe the gravity dash: its end game time, its unit direction, the UUID of the
     * captured target, and whether the one-time breach damage has been dealt.
     */
    private static final String DASH_UNTIL_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_until");
    private static final String DASH_DIR_X_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_dir_x");
    private static final String DASH_DIR_Y_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_dir_y");
    private static final String DASH_DIR_Z_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_dir_z");
    private static final String DASH_TARGET_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_target");
    private static final String DASH_BREACH_HIT_KEY = SorceryNbtKeys.state("Kurotsuchi", "gravity_drive_breach_hit");
    /**
     * captureDashInput writes these movement inputs and resolveDashDirection reads and removes
     * them, so each input is used for at most one dash.
     */
    private static final String DASH_INPUT_FORWARD_KEY = SorceryNbtKeys.state("Kurotsuchi", "dash_input_forward");
    private static final String DASH_INPUT_STRAFE_KEY = SorceryNbtKeys.state("Kurotsuchi", "dash_input_strafe");
    private static final String DASH_INPUT_JUMP_KEY = SorceryNbtKeys.state("Kurotsuchi", "dash_input_jump");
    /**
     * Holds the whole terrain-mass compound. Its keys include position, velocity, held flag, ages,
     * block count, intent id, hit targets and block list.
     */
    private static final String TERRAIN_MASS_KEY = SorceryNbtKeys.state("Kurotsuchi", "terrain_mass");
    /**
     * Publisher name under which the terrain mass's interaction intent is replaced or cleared. It
     * is public so other code can match intents from this publisher.
     */
    public static final String TERRAIN_MASS_INTERACTION_PUBLISHER = "kurotsuchi_terrain_mass";
    /**
     * Key for the random UUID string stored inside both kinds of mass. It serves as the
     * interaction intent id, the client visual id and the match key for the remove and redirect
     * calls.
     */
    private static final String TERRAIN_MASS_INTENT_ID = "intent_id";
    /**
     * Holds the compound for the falling awakening mass. Only one can exist, because
     * toggleAwakening refuses to start while this key is present.
     */
    private static final String AWAKENING_MASS_KEY = SorceryNbtKeys.state("Kurotsuchi", "awakening_burning_mass");
    public static final String AWAKENING_MASS_INTERACTION_PUBLISHER = "kurotsuchi_awakening_burning_mass";

    /**
     * Not instantiable; every member is static and works on a player passed in.
     */
    private KurotsuchiRuntime() {
    }

    /**
     * Runs only on TICK. Each tick spends one stored tick and that tick's SE through
     * consumeStoredChannelTick. When either runs out, that call ends the channel and starts the
     * cooldown, and this method returns before doing anything.
     */
    public static void handlePrimary(ServerPlayer user, Ability.ActivationPhase phase) {
        if (phase != Ability.ActivationPhase.TICK || !consumeStoredChannelTick(user, AbilitySlot.PRIMARY, PRIMARY_STORED_KEY, PRIMARY_POOL_INITIALIZED_KEY, KurotsuchiConfig.PRIMARY_STORED_TICKS, KurotsuchiConfig.PRIMARY_SE_COST_PER_TICK, KurotsuchiConfig.PRIMARY_COOLDOWN_TICKS)) {
            return;
        }

        // While channelling, dash and jump are locked for a short window. The window is renewed
        // every tick, so it lapses soon after the channel stops.
        PlayerActionFlags.blockForTicks(user, PlayerAction.DASH, PlayerActionBlockSource.KUROTSUCHI_PRIMARY, KurotsuchiConfig.PRIMARY_ACTION_LOCK_TICKS);
        PlayerActionFlags.blockForTicks(user, PlayerAction.JUMP, PlayerActionBlockSource.KUROTSUCHI_PRIMARY, KurotsuchiConfig.PRIMARY_ACTION_LOCK_TICKS);

        ServerLevel level = user.serverLevel();
        Vec3 center = resolveGravityPressureCenter(user);
        // Pulses follow global game time, not the start of the channel. With an interval of 10,
        // damage lands on ticks 10, 20, 30 and so on, so the first pulse can come anywhere from 0
        // to 9 ticks after the channel starts.
        boolean damagePulse = level.getGameTime() % KurotsuchiConfig.PRIMARY_DAMAGE_INTERVAL_TICKS == 0L;
        // Damage is worked out once per pulse and shared by all targets. The special's multiplier
        // is applied before DamageHelper scales it for the user.
        float damage = damagePulse
            ? DamageHelper.calculate(user, KurotsuchiConfig.PRIMARY_DAMAGE_PER_PULSE * specialMultiplier(user))
            : 0.0f;
        // Targets come from a sphere around the body centre of each entity. Any entity Sumika's
        // effect shields from this named technique is dropped before pressure or damage is
        // applied.
        List<LivingEntity> targets = validTargetsInRadius(level, user, center, KurotsuchiConfig.PRIMARY_RADIUS).stream()
            .filter(target -> !SumikaRuntime.blocksDirectSorceryEffect(target, user, "kurotsuchi_gravity_pressure"))
            .toList();

        for (LivingEntity target : targets) {
            KurotsuchiCombatHelper.applyContinuousPressure(user, target, "kurotsuchi_gravity_pressure", KurotsuchiConfig.PRIMARY_SLOWNESS_TICKS, KurotsuchiConfig.PRIMARY_SLOWNESS_AMP, KurotsuchiConfig.PRIMARY_STUN_TICKS, KurotsuchiConfig.PRIMARY_DOWNWARD_ACCELERATION, KurotsuchiConfig.PRIMARY_MAX_DOWNWARD_SPEED);
            if (damagePulse) {
                AttackData.dealDamage(
                    user,
                    target,
                    damage,
                    "kurotsuchi_gravity_pressure",
                    KurotsuchiCombatHelper.techniqueDamageParams()
                );
                // Progress is granted per target hit on each pulse. Hitting three targets on one
                // pulse adds 2.25, and addAwakenProgress caps the total.
                addAwakenProgress(user, 0.75f);
            }
        }

        // Distortion VFX go out every third game tick to limit packet volume. One cue marks the
        // field centre and one marks each affected target.
        if (level.getGameTime() % 3L == 0L) {
            VfxDispatcher.send(level, VfxCue.KUROTSUCHI_PRIMARY_DISTORTION, user, null, center, center, 4.0f,
                    VfxCue.KUROTSUCHI_PRIMARY_DISTORTION.defaultLifetime());
            sendTargetDistortions(level, user, targets);
        }
    }

    /**
     * Press grabs terrain into a held mass and release throws it. throwHeldTerrainMass does
     * nothing if the press failed or the hold has already ended.
     */
    public static void handleSecondary(ServerPlayer user, Ability.ActivationPhase phase) {
        if (phase == Ability.ActivationPhase.PRESS) {
            executeSecondary(user);
        } else if (phase == Ability.ActivationPhase.RELEASE) {
            throwHeldTerrainMass(user);
        }
    }

    /**
     * Needs at least the minimum number of solid blocks twice: once as candidates and again as
     * blocks actually broken, since the destruction profile and the block cap may break fewer. On
     * either failure the hold flag is cleared and false is returned, and no cooldown or SE is
     * charged.
     */
    public static boolean executeSecondary(ServerPlayer user) {
        ServerLevel level = user.serverLevel();
        normalizeLook(user);
        Vec3 surface = resolveTerrainSurface(user);
        List<BlockPos> candidates = collectTerrainMassCandidates(level, surface);
        if (candidates.size() < KurotsuchiConfig.SECONDARY_MIN_MASS_BLOCKS) {
            cancelSecondaryHold(user);
            return false;
        }

        // Destruction is limited to the precomputed candidates, with no item drops, and stops at
        // the configured maximum. The broken states it returns become the mass's block list.
        DestructionExecutionResult extracted = DestructionExecutor.execute(
            DestructionRequest.builder(level, DestructionProfile.ULTIMATE_STAGE)
                .attacker(user)
                .origin(surface)
                .direction(new Vec3(0.0, 1.0, 0.0))
                .radius(KurotsuchiConfig.SECONDARY_EXTRACTION_RADIUS)
                .length(KurotsuchiConfig.SECONDARY_EXTRACTION_DEPTH)
                .dropItems(false)
                .maxBlocksOverride(KurotsuchiConfig.SECONDARY_MAX_MASS_BLOCKS)
                .addCandidates(candidates)
                .build()
        );
        if (extracted.brokenCount() < KurotsuchiConfig.SECONDARY_MIN_MASS_BLOCKS) {
            cancelSecondaryHold(user);
            return false;
        }

        // The new mass is stored as held. The cost, cooldown and usage counters are committed only
        // after this point, once extraction has succeeded.
        CompoundTag mass = createTerrainMass(user, extracted.brokenStates(), surface);
        user.getPersistentData().put(TERRAIN_MASS_KEY, mass);

        commitSecondaryActivation(user);
        // The first visual sync is forced so clients see the mass at once, whatever the parity of
        // the game tick.
        syncTerrainMassVisual(user, mass, surface.add(0.0, 0.80, 0.0), true);
        level.playSound(null, user.blockPosition(), SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 0.90f, 0.70f);
        VfxDispatcher.at(level, VfxCue.KUROTSUCHI_STONE_LIFT, user, surface, 1.80f);
        addAwakenProgress(user, KurotsuchiConfig.AWAKEN_PROGRESS_PER_HURL);
        return true;
    }

    /**
     * Returns true only while a mass compound exists and its held flag is set. A thrown mass
     * returns false.
     */
    public static boolean hasHeldTerrainMass(Player user) {
        return user != null
            && user.getPersistentData().contains(TERRAIN_MASS_KEY, Tag.TAG_COMPOUND)
            && user.getPersistentData().getCompound(TERRAIN_MASS_KEY).getBoolean("held");
    }

    /**
     * Turns the held mass into a projectile. It starts from the current held position and moves
     * along the look direction at the configured speed. The age is reset so the flight lifetime
     * counts from the throw.
     */
    public static boolean throwHeldTerrainMass(ServerPlayer user) {
        if (!hasHeldTerrainMass(user)) {
            return false;
        }

        CompoundTag mass = user.getPersistentData().getCompound(TERRAIN_MASS_KEY);
        Vec3 direction = normalizeLook(user);
        Vec3 velocity = direction.scale(KurotsuchiConfig.SECONDARY_SPEED);
        Vec3 launchPosition = heldTerrainMassPosition(user);
        mass.putBoolean("held", false);
        mass.putInt("age", 0);
        mass.putDouble("x", launchPosition.x);
        mass.putDouble("y", launchPosition.y);
        mass.putDouble("z", launchPosition.z);
        mass.putDouble("vx", velocity.x);
        mass.putDouble("vy", velocity.y);
        mass.putDouble("vz", velocity.z);
        user.getPersistentData().put(TERRAIN_MASS_KEY, mass);
        // Publishing the intent at once, without waiting for the next tick, lets interactions see
        // the projectile on its launch tick.
        publishTerrainMassIntent(user, mass, launchPosition, velocity);
        syncTerrainMassVisual(user, mass, launchPosition, true);
        user.serverLevel().playSound(null, user.blockPosition(), SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.PLAYERS, 0.90f, 0.62f);
        return true;
    }

    /**
     * Clearing the hold flag keeps the later release from acting on a mass that was never created.
     */
    private static void cancelSecondaryHold(ServerPlayer user) {
        user.getPersistentData().remove(SorceryNbtKeys.isHolding("Kurotsuchi", AbilitySlot.SECONDARY));
        user.sendSystemMessage(Component.translatable("message.kagurabachi_craft.ability.cannot_use_now"));
    }

    /**
     * A pre-check only: it tests the cooldown and whether SE covers the cost, and spends nothing.
     * Creative players skip the SE test but not the cooldown.
     */
    public static boolean canStartSecondary(ServerPlayer user) {
        if (user == null) return false;
        long readyAt = user.getPersistentData().getLong(SorceryNbtKeys.cooldown("Kurotsuchi", AbilitySlot.SECONDARY));
        if (user.level().getGameTime() < readyAt) return false;
        return user.isCreative()
            || user.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE >= KurotsuchiConfig.SECONDARY_COST;
    }

    /**
     * Sets the cooldown, counts usage, and outside creative deducts the cost with SE floored at
     * zero before syncing the player variables to the client.
     */
    private static void commitSecondaryActivation(ServerPlayer user) {
        user.getPersistentData().putLong(
            SorceryNbtKeys.cooldown("Kurotsuchi", AbilitySlot.SECONDARY),
            user.level().getGameTime() + KurotsuchiConfig.SECONDARY_COOLDOWN_TICKS
        );
        AbilityUsageTracker.incrementUsage(user, "Kurotsuchi", AbilitySlot.SECONDARY.name());
        CombatStatsTracker.incrementSorceryUseCount(user);

        if (user.isCreative()) {
            return;
        }

        KagurabachiCraftModVariables.PlayerVariables vars =
            user.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
        vars.currentSE = Math.max(0.0, vars.currentSE - KurotsuchiConfig.SECONDARY_COST);
        vars.syncPlayerVariables(user);
    }

    /**
     * Starts the gravity dash and returns true in every case. The direction comes from captured
     * input or the fallback rules. The end time and direction are stored for tickGravityDrive,
     * which re-applies the velocity every tick until the dash ends.
     */
    public static boolean executeUtility(ServerPlayer user) {
        CompoundTag nbt = user.getPersistentData();
        Vec3 direction = resolveDashDirection(user, nbt);
        long now = user.level().getGameTime();
        nbt.putLong(DASH_UNTIL_KEY, now + KurotsuchiConfig.UTILITY_DASH_TICKS);
        nbt.putDouble(DASH_DIR_X_KEY, direction.x);
        nbt.putDouble(DASH_DIR_Y_KEY, direction.y);
        nbt.putDouble(DASH_DIR_Z_KEY, direction.z);
        // The previous target and breach flag are cleared, so each dash can capture a new target
        // and deal breach damage once.
        nbt.remove(DASH_TARGET_KEY);
        nbt.remove(DASH_BREACH_HIT_KEY);

        ActorMovementRuntime.setVelocity(user, dashVelocity(direction));
        // Resetting fall distance here and on every dash tick keeps a downward or mid-air dash
        // from causing fall damage.
        user.fallDistance = 0.0f;
        ServerLevel level = user.serverLevel();
        level.playSound(null, user.blockPosition(), SoundEvents.PHANTOM_FLAP, SoundSource.PLAYERS, 0.70f, 0.70f);
        return true;
    }

    /**
     * Has the same pool and SE pattern as handlePrimary, but centres on the user instead of the
     * aim point. It does not lock actions, does not grant awakening progress, and sends VFX every
     * fifth tick with a larger scale.
     */
    public static void handleSupportive1(ServerPlayer user, Ability.ActivationPhase phase) {
        if (phase != Ability.ActivationPhase.TICK || !consumeStoredChannelTick(user, AbilitySlot.SUPPORTIVE_1, WIDE_STORED_KEY, WIDE_POOL_INITIALIZED_KEY, KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS, KurotsuchiConfig.SUPPORTIVE1_SE_COST_PER_TICK, KurotsuchiConfig.SUPPORTIVE1_COOLDOWN_TICKS)) {
            return;
        }

        ServerLevel level = user.serverLevel();
        boolean damagePulse = level.getGameTime() % KurotsuchiConfig.SUPPORTIVE1_DAMAGE_INTERVAL_TICKS == 0L;
        float damage = damagePulse
            ? DamageHelper.calculate(user, KurotsuchiConfig.SUPPORTIVE1_DAMAGE_PER_PULSE * specialMultiplier(user))
            : 0.0f;
        Vec3 center = user.position().add(0.0, 0.4, 0.0);
        List<LivingEntity> targets = validTargetsInRadius(level, user, center, KurotsuchiConfig.SUPPORTIVE1_RADIUS).stream()
            .filter(target -> !SumikaRuntime.blocksDirectSorceryEffect(target, user, "kurotsuchi_wide_gravity_pressure"))
            .toList();

        for (LivingEntity target : targets) {
            KurotsuchiCombatHelper.applyContinuousPressure(user, target, "kurotsuchi_wide_gravity_pressure", KurotsuchiConfig.SUPPORTIVE1_SLOWNESS_TICKS, KurotsuchiConfig.SUPPORTIVE1_SLOWNESS_AMP, KurotsuchiConfig.SUPPORTIVE1_STUN_TICKS, KurotsuchiConfig.SUPPORTIVE1_DOWNWARD_ACCELERATION, KurotsuchiConfig.SUPPORTIVE1_MAX_DOWNWARD_SPEED);
            if (damagePulse) {
                AttackData.dealDamage(
                    user,
                    target,
                    damage,
                    "kurotsuchi_wide_gravity_pressure",
                    KurotsuchiCombatHelper.techniqueDamageParams()
                );
            }
        }

        if (level.getGameTime() % 5L == 0L) {
            VfxDispatcher.send(level, VfxCue.KUROTSUCHI_PRIMARY_DISTORTION, user, null, center, center, 32.0f,
                    VfxCue.KUROTSUCHI_PRIMARY_DISTORTION.defaultLifetime());
            sendTargetDistortions(level, user, targets);
        }
    }

    /**
     * A one-shot slam on every hostile living entity inside the user's bounding box grown by the
     * radius, which is a box, not a sphere. It returns false with no effect when nothing
     * qualifies. Cost and cooldown are not handled here.
     */
    public static boolean executeSupportive2(ServerPlayer user) {
        ServerLevel level = user.serverLevel();
        List<LivingEntity> targets = level.getEntitiesOfClass(
            LivingEntity.class,
            user.getBoundingBox().inflate(KurotsuchiConfig.SUPPORTIVE2_RADIUS),
            target -> target.isAlive()
                && target != user
                && !user.isAlliedTo(target)
                && !SumikaRuntime.blocksDirectSorceryEffect(target, user, "kurotsuchi_gravity_collapse")
        );
        if (targets.isEmpty()) {
            return false;
        }

        // Damage is calculated once and dealt to each target. The crush is applied after the hit,
        // so its slowness, stun and downward slam follow the damage.
        float damage = DamageHelper.calculate(user, KurotsuchiConfig.SUPPORTIVE2_DAMAGE * specialMultiplier(user));
        for (LivingEntity target : targets) {
            AttackData.dealDamage(
                user,
                target,
                damage,
                "kurotsuchi_gravity_collapse",
                KurotsuchiCombatHelper.techniqueDamageParams()
            );
            KurotsuchiCombatHelper.applyGravityCrush(user, target, "kurotsuchi_gravity_collapse", KurotsuchiConfig.SUPPORTIVE2_SLOWNESS_TICKS, KurotsuchiConfig.SUPPORTIVE2_SLOWNESS_AMP, KurotsuchiConfig.SUPPORTIVE2_STUN_TICKS, KurotsuchiConfig.SUPPORTIVE2_SLAM_VELOCITY);
        }
        level.playSound(null, user.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.20f, 0.45f);
        return true;
    }

    /**
     * Writes the active flag, then adds or removes the special's effects. When active, slow
     * falling is given a very long duration so it lasts until removeSpecialBuffs takes it off. The
     * speed effect is refreshed and the visual state is pushed in both cases.
     */
    public static void setSpecialActive(ServerPlayer user, boolean active) {
        CompoundTag nbt = user.getPersistentData();
        nbt.putBoolean(SPECIAL_ACTIVE_KEY, active);

        if (active) {
            user.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 1_000_000, 0, false, false));
            user.serverLevel().playSound(null, user.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.PLAYERS, 0.90f, 0.60f);
        } else {
            removeSpecialBuffs(user);
            user.serverLevel().playSound(null, user.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.70f, 0.70f);
        }
        PlayerStatsUpdater.refreshSpeedEffect(user);
        syncSpecialVisual(user, active);
    }

    /**
     * Sends the visual packet to the player and to everyone tracking the player, so both
     * first-person and other viewers update.
     */
    private static void syncSpecialVisual(ServerPlayer user, boolean active) {
        if (user == null || user.serverLevel() == null) {
            return;
        }
        UpdateKurotsuchiVisualPacket packet =
            new UpdateKurotsuchiVisualPacket(user.getUUID(), active);
        PacketDistributor.sendToPlayer(user, packet);
        PacketDistributor.sendToPlayersTrackingEntity(user, packet);
    }

    /**
     * Reads the flag straight from NBT. A null entity counts as inactive.
     */
    public static boolean isSpecialActive(@Nullable LivingEntity user) {
        return user != null && user.getPersistentData().getBoolean(SPECIAL_ACTIVE_KEY);
    }

    /**
     * The per-tick driver, run on the server only. Pools regenerate first, then the dash moves,
     * then both masses advance, and passive ground pressure runs last. tickGroundPressure reads
     * the dash end key, so it sees the state this tick's dash update left behind.
     */
    public static void tickCombatRuntimes(ServerPlayer user) {
        if (user == null || user.level().isClientSide()) {
            return;
        }

        tickStoredPoolRegen(user);
        tickGravityDrive(user);
        tickTerrainMass(user);
        tickAwakeningMass(user);
        tickGroundPressure(user);
    }

    /**
     * Both pools are initialised before regeneration, so a player who has never channelled starts
     * with full pools instead of empty ones.
     */
    private static void tickStoredPoolRegen(ServerPlayer user) {
        CompoundTag nbt = user.getPersistentData();
        long now = user.level().getGameTime();
        initializePool(nbt, PRIMARY_STORED_KEY, PRIMARY_POOL_INITIALIZED_KEY, KurotsuchiConfig.PRIMARY_STORED_TICKS);
        initializePool(nbt, WIDE_STORED_KEY, WIDE_POOL_INITIALIZED_KEY, KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS);
        tickStoredPoolRegen(user, PRIMARY_STORED_KEY, PRIMARY_REGEN_TICK_KEY, AbilitySlot.PRIMARY, KurotsuchiConfig.PRIMARY_STORED_TICKS, KurotsuchiConfig.PRIMARY_REGEN_AMOUNT, KurotsuchiConfig.PRIMARY_REGEN_INTERVAL_TICKS, now);
        tickStoredPoolRegen(user, WIDE_STORED_KEY, WIDE_REGEN_TICK_KEY, AbilitySlot.SUPPORTIVE_1, KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS, KurotsuchiConfig.SUPPORTIVE1_REGEN_AMOUNT, KurotsuchiConfig.SUPPORTIVE1_REGEN_INTERVAL_TICKS, now);
    }

    /**
     * While the slot is channelling, or the pool is full, the next regen time is pushed a full
     * interval ahead, so regen starts only one interval after use or depletion. A stored time of 0
     * or less means "not scheduled". Example: capacity 40, amount 5, stored 37 at the due tick
     * gives min(40, 42) = 40.
     */
    private static void tickStoredPoolRegen(ServerPlayer user, String storedKey, String regenTickKey, AbilitySlot slot, int capacity, int amount, int interval, long now) {
        CompoundTag nbt = user.getPersistentData();
        if (nbt.getBoolean(SorceryNbtKeys.isChanneling("Kurotsuchi", slot))) {
            nbt.putLong(regenTickKey, now + interval);
            return;
        }
        // The stored count is clamped before comparing, so out-of-range NBT values cannot make the
        // pool look over or under its capacity.
        int stored = Mth.clamp(nbt.getInt(storedKey), 0, capacity);
        if (stored >= capacity) {
            nbt.putLong(regenTickKey, now + interval);
            return;
        }
        long regenAt = nbt.getLong(regenTickKey);
        if (regenAt <= 0L) {
            nbt.putLong(regenTickKey, now + interval);
        } else if (now >= regenAt) {
            nbt.putInt(storedKey, Math.min(capacity, stored + amount));
            nbt.putLong(regenTickKey, now + interval);
        }
    }

    /**
     * Each tick, an ended dash clears every dash key, which also tidies up keys left over from a
     * missing dash. An active dash first breaks blocks along its path. It then carries a target:
     * one saved earlier, or the nearest one newly found on the path ahead, which takes impact
     * damage when captured.
     */
    private static void tickGravityDrive(ServerPlayer user) {
        CompoundTag nbt = user.getPersistentData();
        long now = user.level().getGameTime();
        long until = nbt.getLong(DASH_UNTIL_KEY);
        if (until <= now) {
            clearGravityDrive(nbt);
            return;
        }

        Vec3 direction = new Vec3(
            nbt.getDouble(DASH_DIR_X_KEY),
            nbt.getDouble(DASH_DIR_Y_KEY),
            nbt.getDouble(DASH_DIR_Z_KEY)
        );
        // The stored direction is normalised again because it went through NBT doubles. The helper
        // supplies a fallback for a zero vector.
        direction = HeavyDashPathHelper.normalizeOrFallback(direction);

        Vec3 origin = user.position().add(0.0, user.getBbHeight() * 0.45, 0.0);
        // The path ahead runs 2.95 blocks from about mid-body height. Capture only counts entities
        // whose slightly grown box this segment passes through.
        Vec3 pathEnd = origin.add(direction.scale(2.95));
        // A mostly downward dash (y below -0.8) is stopped with zero velocity once the ground
        // beneath is thicker than the configured limit. measureSurfaceThicknessBelow can return at
        // most limit + 1, which triggers the stop.
        if (direction.y < -0.8) {
            int thickness = measureSurfaceThicknessBelow(user);
            if (thickness > KurotsuchiConfig.UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS) {
                clearGravityDrive(nbt);
                ActorMovementRuntime.setVelocity(user, Vec3.ZERO);
                return;
            }
        }

        // The barrier test runs before the breach, so a barrier counts even when the breach then
        // destroys it on this same tick. That is what allows the breach-impact damage further
        // down.
        boolean barrierAhead = HeavyDashPathHelper.hasOffensiveDashBarrierAhead(user.serverLevel(), user, origin, direction, 2.8, KurotsuchiConfig.UTILITY_BREACH_RADIUS);
        int broken = HeavyDashPathHelper.applyOffensiveDashBreach(user.serverLevel(), user, origin, direction, 3.2, KurotsuchiConfig.UTILITY_BREACH_RADIUS, KurotsuchiConfig.UTILITY_BREACH_MAX_BLOCKS).brokenCount();
        if (broken > 0) {
            // The player is pushed through the new gap only if blocks were actually broken. The
            // flag for horizontal collision is passed through.
            HeavyDashPathHelper.advancePlayerThroughBreach(user, direction, KurotsuchiConfig.UTILITY_DASH_SPEED, user.horizontalCollision);
        }

        // A saved target that has despawned, died or left this level resolves to null. The capture
        // search below then runs again and may grab another entity and deal impact damage to it.
        LivingEntity carried = resolveGravityDriveTarget(user, nbt);

        if (carried == null) {
            carried = user.serverLevel().getEntitiesOfClass(
                LivingEntity.class,
                new AABB(origin, pathEnd).inflate(KurotsuchiConfig.UTILITY_CAPTURE_RADIUS),
                target -> target.isAlive()
                    && target != user
                    && !user.isAlliedTo(target)
                    && target.getBoundingBox().inflate(0.35).clip(origin, pathEnd).isPresent()
            ).stream().min((left, right) -> Double.compare(left.distanceToSqr(user), right.distanceToSqr(user)))
                .orElse(null);
            if (carried != null) {
                nbt.putUUID(DASH_TARGET_KEY, carried.getUUID());
                float damage = DamageHelper.calculate(user, KurotsuchiConfig.UTILITY_IMPACT_DAMAGE * specialMultiplier(user));
                AttackData.dealDamage(
                    user,
                    carried,
                    damage,
                    "kurotsuchi_gravity_drive",
                    KurotsuchiCombatHelper.techniqueDamageParams()
                );
            }
        }
        if (carried != null) {
            // The tether lasts for the rest of the dash plus 4 ticks, with a minimum of 4.
            // Example: 6 ticks left gives a 10-tick tether. It is renewed on every dash tick.
            ReactionRuntimeManager.startCarryTether(
                user,
                carried,
                (int) Math.max(4, until - now + 4),
                ReactionRuntimeManager.CarryTetherStrength.STRONG_PLUS
            );
        }
        // Breach damage needs a carried target and a barrier ahead, and the flag limits it to once
        // per dash.
        if (carried != null && barrierAhead && !nbt.getBoolean(DASH_BREACH_HIT_KEY)) {
            float damage = DamageHelper.calculate(user, KurotsuchiConfig.UTILITY_BREACH_DAMAGE * specialMultiplier(user));
            AttackData.dealDamage(
                user,
                carried,
                damage,
                "kurotsuchi_gravity_drive_breach",
                KurotsuchiCombatHelper.techniqueDamageParams()
            );
            nbt.putBoolean(DASH_BREACH_HIT_KEY, true);
        }

        ActorMovementRuntime.setVelocity(user, dashVelocity(direction));
        user.fallDistance = 0.0f;
    }

    /**
     * A passive effect for a grounded, sneaking player who is not in sorcery mode and not dashing.
     * It holds down the nearest hostile entity within horizontal contact range and no more than
     * 0.35 blocks above or below the player's box.
     */
    private static void tickGroundPressure(ServerPlayer user) {
        CompoundTag nbt = user.getPersistentData();
        if (!user.onGround()
            || !user.isShiftKeyDown()
            || nbt.getBoolean("kbc_sorcery_mode")
            || nbt.getLong(DASH_UNTIL_KEY) > user.level().getGameTime()) {
            return;
        }

        // The box gives a rough pre-filter, and the horizontal-distance check turns it into a
        // vertical cylinder. The nearest by full 3D distance is chosen.
        LivingEntity target = validTargets(user.serverLevel(), user, user.getBoundingBox().inflate(KurotsuchiConfig.PASSIVE_CONTACT_RANGE, 0.35, KurotsuchiConfig.PASSIVE_CONTACT_RANGE)).stream()
            .filter(entity -> horizontalDistanceSqr(user, entity) <= KurotsuchiConfig.PASSIVE_CONTACT_RANGE * KurotsuchiConfig.PASSIVE_CONTACT_RANGE)
            .min((left, right) -> Double.compare(left.distanceToSqr(user), right.distanceToSqr(user)))
            .orElse(null);
        if (target == null) {
            return;
        }

        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, KurotsuchiConfig.PASSIVE_SLOWNESS_TICKS, KurotsuchiConfig.PASSIVE_SLOWNESS_AMP, false, false));
        KurotsuchiCombatHelper.applyMobilityPressure(target, KurotsuchiConfig.PASSIVE_STAGGER_TICKS);
        // Horizontal motion is zeroed and vertical speed is set to the smaller of the current
        // value and the configured limit. Marking the target hurt makes the changed velocity reach
        // clients.
        ActorMovementRuntime.setVelocity(target, 0.0, Math.min(target.getDeltaMovement().y, KurotsuchiConfig.PASSIVE_MAX_DOWNWARD_SPEED), 0.0);
        target.fallDistance = 0.0f;
        target.hurtMarked = true;
    }

    /**
     * Collects solid blocks in a cylinder that starts at the surface layer and goes down. Each
     * layer is a disc where dx² + dz² ≤ r². For r = 2 that is 13 columns per layer, so a depth of
     * 3 gives at most 39 positions. Air and blocks with no collision shape are skipped.
     */
    private static List<BlockPos> collectTerrainMassCandidates(ServerLevel level, Vec3 surface) {
        ArrayList<BlockPos> candidates = new ArrayList<>();
        BlockPos center = BlockPos.containing(surface);
        int radius = KurotsuchiConfig.SECONDARY_EXTRACTION_RADIUS;
        for (int depth = 0; depth < KurotsuchiConfig.SECONDARY_EXTRACTION_DEPTH; depth++) {
            int y = center.getY() - depth;
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dz * dz > radius * radius) {
                        continue;
                    }

                    BlockPos pos = new BlockPos(center.getX() + dx, y, center.getZ() + dz);
                    BlockState state = level.getBlockState(pos);
                    if (state.isAir() || state.getCollisionShape(level, pos).isEmpty()) {
                        continue;
                    }
                    candidates.add(pos);
                }
            }
        }
        return candidates;
    }

    /**
     * Builds the held mass 0.8 blocks above the surface. Each block's state is stored with its
     * offset from the surface block so clients can rebuild the shape. Mass and initial mass both
     * start at the extracted count, and their ratio later scales damage and intent strength.
     */
    private static CompoundTag createTerrainMass(ServerPlayer user, Map<BlockPos, BlockState> extracted, Vec3 surface) {
        CompoundTag mass = new CompoundTag();
        Vec3 start = surface.add(0.0, 0.80, 0.0);
        mass.putDouble("x", start.x);
        mass.putDouble("y", start.y);
        mass.putDouble("z", start.z);
        mass.putDouble("vx", 0.0);
        mass.putDouble("vy", 0.0);
        mass.putDouble("vz", 0.0);
        mass.putBoolean("held", true);
        mass.putInt("hold_age", 0);
        mass.putInt("age", 0);
        mass.putInt("initial_mass", extracted.size());
        mass.putInt("mass", extracted.size());
        // A fresh random UUID per mass is the id for intents and client visuals, so a new grab
        // never collides with an old one.
        mass.putString(TERRAIN_MASS_INTENT_ID, java.util.UUID.randomUUID().toString());
        mass.put("hit_targets", new CompoundTag());

        ListTag blocks = new ListTag();
        BlockPos origin = BlockPos.containing(surface);
        for (Map.Entry<BlockPos, BlockState> entry : extracted.entrySet()) {
            CompoundTag block = new CompoundTag();
            block.put("state", NbtUtils.writeBlockState(entry.getValue()));
            block.putInt("ox", entry.getKey().getX() - origin.getX());
            block.putInt("oy", entry.getKey().getY() - origin.getY());
            block.putInt("oz", entry.getKey().getZ() - origin.getZ());
            blocks.add(block);
        }
        mass.put("blocks", blocks);
        return mass;
    }

    /**
     * With no mass stored, the published intent is cleared each tick. A held mass is handed to
     * tickHeldTerrainMass. A thrown mass ends when it is too old, has too few blocks left, or its
     * momentum (speed × remaining blocks) is too low. Example: speed 0.5 with 10 blocks gives
     * momentum 5.
     */
    private static void tickTerrainMass(ServerPlayer user) {
        CompoundTag userNbt = user.getPersistentData();
        if (!userNbt.contains(TERRAIN_MASS_KEY, Tag.TAG_COMPOUND)) {
            InteractionEngine.clearPublishedRuntimeObjects(user, TERRAIN_MASS_INTERACTION_PUBLISHER);
            return;
        }

        CompoundTag mass = userNbt.getCompound(TERRAIN_MASS_KEY);
        if (mass.getBoolean("held")) {
            tickHeldTerrainMass(user, mass);
            return;
        }

        int age = mass.getInt("age") + 1;
        int remainingMass = mass.getInt("mass");
        Vec3 position = new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z"));
        Vec3 velocity = new Vec3(mass.getDouble("vx"), mass.getDouble("vy"), mass.getDouble("vz"));
        if (age > KurotsuchiConfig.SECONDARY_MAX_LIFETIME_TICKS || remainingMass < KurotsuchiConfig.SECONDARY_MIN_MASS_BLOCKS || velocity.length() * remainingMass < KurotsuchiConfig.SECONDARY_MIN_MOMENTUM) {
            finishTerrainMass(user, mass, position);
            return;
        }

        // Collision is tested at the next position. If a solid block sits in the collision sphere
        // there, the mass tries to break through it before it moves.
        Vec3 next = position.add(velocity);
        Set<BlockPos> obstacleCandidates = collectMassObstacleCandidates(user.serverLevel(), next);
        boolean collidedWithBlock = !obstacleCandidates.isEmpty();
        if (collidedWithBlock) {
            DestructionExecutionResult breach = DestructionExecutor.execute(
                DestructionRequest.builder(user.serverLevel(), DestructionProfile.ULTIMATE_STAGE)
                    .attacker(user)
                    .origin(position)
                    .direction(velocity)
                    .radius(KurotsuchiConfig.SECONDARY_COLLISION_RADIUS)
                    .length(Math.max(1.0, velocity.length()))
                    .dropItems(false)
                    .maxBlocksOverride(KurotsuchiConfig.SECONDARY_BREACH_BLOCKS_PER_IMPACT)
                    .addCandidates(obstacleCandidates)
                    .build()
            );
            // If solid blocks are in the way but none break, the mass ends at the blocked
            // position.
            if (breach.brokenCount() <= 0) {
                finishTerrainMass(user, mass, next);
                return;
            }
            // About half of the broken count, rounded up, is shed, with at least 1 and no more
            // than what remains. Five broken blocks shed 3 and one broken block sheds 1. The throw
            // keeps 86% of its speed after each breaking impact.
            int shed = Math.min(remainingMass, Math.max(1, (breach.brokenCount() + 1) / 2));
            remainingMass -= shed;
            velocity = velocity.scale(Math.max(0.45, 0.86));
            shedTerrainMass(user.serverLevel(), mass, next, shed, velocity);
        }

        // Each entity is hit at most once per mass, recorded by UUID string in hit_targets. Every
        // new hit slows the mass to 82% of its speed, so several hits in one tick stack.
        CompoundTag hitTargets = mass.getCompound("hit_targets");
        for (LivingEntity target : validTargets(user.serverLevel(), user, new AABB(next, next).inflate(KurotsuchiConfig.SECONDARY_COLLISION_RADIUS))) {
            String targetKey = target.getUUID().toString();
            if (hitTargets.getBoolean(targetKey)) {
                continue;
            }
            // Damage scales with the fraction of blocks left after any shedding this tick, with a
            // floor of 40%. Example: 6 of 20 blocks gives 0.30, which is raised to 0.40.
            float massRatio = (float) remainingMass / Math.max(1, mass.getInt("initial_mass"));
            float damage = DamageHelper.calculate(user, KurotsuchiConfig.SECONDARY_DAMAGE * Math.max(0.40f, massRatio) * specialMultiplier(user));
            AttackData.dealDamage(
                user,
                target,
                damage,
                "kurotsuchi_terrain_mass_impact",
                KurotsuchiCombatHelper.techniqueDamageParams()
            );
            hitTargets.putBoolean(targetKey, true);
            velocity = velocity.scale(0.82);
        }
        mass.put("hit_targets", hitTargets);

        mass.putDouble("x", next.x);
        mass.putDouble("y", next.y);
        mass.putDouble("z", next.z);
        mass.putDouble("vx", velocity.x);
        mass.putDouble("vy", velocity.y);
        mass.putDouble("vz", velocity.z);
        mass.putInt("age", age);
        mass.putInt("mass", remainingMass);
        // The updated compound is written back before the effects run, so each effect reads this
        // tick's position, velocity and mass.
        userNbt.put(TERRAIN_MASS_KEY, mass);
        emitTerrainMassParticles(user.serverLevel(), mass, next, velocity);
        publishTerrainMassIntent(user, mass, next, velocity);
        syncTerrainMassVisual(user, mass, next);
    }

    /**
     * A held mass eases toward its hold point above the player's head. It ends if the hold flag
     * disappears or the hold lasts longer than the maximum. Ending from a timeout also clears the
     * flag, so a later release has nothing to throw.
     */
    private static void tickHeldTerrainMass(ServerPlayer user, CompoundTag mass) {
        if (!user.getPersistentData().getBoolean(SorceryNbtKeys.isHolding("Kurotsuchi", AbilitySlot.SECONDARY))) {
            finishTerrainMass(user, mass, new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z")));
            return;
        }

        int holdAge = mass.getInt("hold_age") + 1;
        Vec3 current = new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z"));
        Vec3 desired = heldTerrainMassPosition(user);
        // Moves 28% of the remaining gap each tick. Five blocks away, the first step covers 1.4
        // blocks. The step size doubles as the particle velocity.
        Vec3 next = current.lerp(desired, 0.28);
        Vec3 visualVelocity = next.subtract(current);
        mass.putInt("hold_age", holdAge);
        mass.putDouble("x", next.x);
        mass.putDouble("y", next.y);
        mass.putDouble("z", next.z);
        user.getPersistentData().put(TERRAIN_MASS_KEY, mass);

        if (holdAge > KurotsuchiConfig.SECONDARY_MAX_HOLD_TICKS) {
            user.getPersistentData().remove(SorceryNbtKeys.isHolding("Kurotsuchi", AbilitySlot.SECONDARY));
            finishTerrainMass(user, mass, next);
            return;
        }

        emitTerrainMassParticles(user.serverLevel(), mass, next, visualVelocity);
        // A held mass publishes no intent, so interactions can affect it only after it has been
        // thrown.
        InteractionEngine.clearPublishedRuntimeObjects(user, TERRAIN_MASS_INTERACTION_PUBLISHER);
        syncTerrainMassVisual(user, mass, next);
    }

    /**
     * Checks a sphere of offsets with radius equal to the collision radius rounded up. A radius of
     * 1.5 checks every offset with dx² + dy² + dz² ≤ 4 around the next position. Only positions
     * with a collision shape are kept.
     */
    private static Set<BlockPos> collectMassObstacleCandidates(ServerLevel level, Vec3 center) {
        HashSet<BlockPos> candidates = new HashSet<>();
        int radius = (int) Math.ceil(KurotsuchiConfig.SECONDARY_COLLISION_RADIUS);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius) {
                        continue;
                    }
                    BlockPos pos = BlockPos.containing(center.x + dx, center.y + dy, center.z + dz);
                    BlockState state = level.getBlockState(pos);
                    if (!state.isAir() && !state.getCollisionShape(level, pos).isEmpty()) {
                        candidates.add(pos.immutable());
                    }
                }
            }
        }
        return candidates;
    }

    private static void emitTerrainMassParticles(ServerLevel level, CompoundTag mass, Vec3 center, Vec3 velocity) {
        ListTag blocks = mass.getList("blocks", Tag.TAG_COMPOUND);
        if (blocks.isEmpty()) return;
        // At least 6 particles per tick, or one per remaining block, up to the configured cap.
        // Each uses a block state drawn at random from the stored list.
        int count = Math.min(KurotsuchiConfig.SECONDARY_VFX_PARTICLES_PER_TICK, Math.max(6, mass.getInt("mass")));
        for (int i = 0; i < count; i++) {
            BlockState state = readMassBlockState(level, blocks.getCompound(level.getRandom().nextInt(blocks.size())));
            double spread = 1.085;
            level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, state),
                center.x,
                center.y,
                center.z,
                1,
                spread,
                spread,
                spread,
                Math.max(0.02, velocity.length() * 0.08)
            );
        }
    }

    /**
     * Removes blocks from the end of the list and bursts particles for each. The sync code takes
     * blocks from the front, so the blocks shown are the ones still held. The loop stops early if
     * the list runs out.
     */
    private static void shedTerrainMass(ServerLevel level, CompoundTag mass, Vec3 center, int amount, Vec3 velocity) {
        ListTag blocks = mass.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < amount && !blocks.isEmpty(); i++) {
            CompoundTag block = blocks.getCompound(blocks.size() - 1);
            blocks.remove(blocks.size() - 1);
            BlockState state = readMassBlockState(level, block);
            level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, state),
                center.x,
                center.y,
                center.z,
                9,
                0.80,
                0.80,
                0.80,
                Math.max(0.18, velocity.length() * 0.30)
            );
        }
        mass.put("blocks", blocks);
    }

    private static void syncTerrainMassVisual(ServerPlayer user, CompoundTag mass, Vec3 center) {
        syncTerrainMassVisual(user, mass, center, false);
    }

    /**
     * Unforced syncs go out only on even game ticks to halve packet traffic. A mass without a
     * readable id sends nothing. Players within 128 blocks receive the centre, each block state
     * and its offset.
     */
    private static void syncTerrainMassVisual(ServerPlayer user, CompoundTag mass, Vec3 center, boolean force) {
        if (!force && user.level().getGameTime() % 2L != 0L) {
            return;
        }
        java.util.UUID massId = readMassId(mass);
        if (massId == null) {
            return;
        }

        ListTag storedBlocks = mass.getList("blocks", Tag.TAG_COMPOUND);
        // Only the first min(mass, stored blocks) entries are sent, so the list on the client
        // follows the current block count.
        int count = Math.min(mass.getInt("mass"), storedBlocks.size());
        List<BlockState> visualBlocks = new ArrayList<>(count);
        List<BlockPos> visualOffsets = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            CompoundTag storedBlock = storedBlocks.getCompound(i);
            visualBlocks.add(readMassBlockState(user.serverLevel(), storedBlock));
            visualOffsets.add(new BlockPos(storedBlock.getInt("ox"), storedBlock.getInt("oy"), storedBlock.getInt("oz")));
        }
        PacketDistributor.sendToPlayersNear(
            user.serverLevel(),
            null,
            center.x,
            center.y,
            center.z,
            128.0,
            new UpdateKurotsuchiTerrainMassPacket(
                massId,
                true,
                center,
                List.copyOf(visualBlocks),
                List.copyOf(visualOffsets),
                mass.getBoolean("held")
            )
        );
    }

    /**
     * A packet with the active flag off and empty lists tells nearby clients to drop the visual
     * for this mass id.
     */
    private static void removeTerrainMassVisual(ServerPlayer user, CompoundTag mass, Vec3 center) {
        java.util.UUID massId = readMassId(mass);
        if (massId == null) {
            return;
        }
        PacketDistributor.sendToPlayersNear(
            user.serverLevel(),
            null,
            center.x,
            center.y,
            center.z,
            128.0,
            new UpdateKurotsuchiTerrainMassPacket(massId, false, center, List.of(), List.of(), false)
        );
    }

    /**
     * Returns null when the stored id cannot be parsed as a UUID, which makes the visual-sync and
     * removal helpers skip sending.
     */
    @Nullable
    private static java.util.UUID readMassId(CompoundTag mass) {
        try {
            return java.util.UUID.fromString(mass.getString(TERRAIN_MASS_INTENT_ID));
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Block states that fail to read from NBT fall back to stone, so particles and visuals can
     * still be sent.
     */
    private static BlockState readMassBlockState(ServerLevel level, CompoundTag block) {
        try {
            return NbtUtils.readBlockState(level.holderLookup(Registries.BLOCK), block.getCompound("state"));
        } catch (RuntimeException ignored) {
            return Blocks.STONE.defaultBlockState();
        }
    }

    /**
     * The single end path for a terrain mass. Its remaining blocks burst as particles, the NBT is
     * removed, the intent is cleared, and clients are told to drop the visual. The zero velocity
     * gives the bursts the minimum particle speed of 0.18.
     */
    private static void finishTerrainMass(ServerPlayer user, CompoundTag mass, Vec3 center) {
        shedTerrainMass(user.serverLevel(), mass, center, mass.getInt("mass"), Vec3.ZERO);
        user.serverLevel().sendParticles(ParticleTypes.EXPLOSION, center.x, center.y, center.z, 2, 0.5, 0.5, 0.5, 0.0);
        user.serverLevel().playSound(null, BlockPos.containing(center), SoundEvents.STONE_BREAK, SoundSource.PLAYERS, 1.20f, 0.55f);
        user.getPersistentData().remove(TERRAIN_MASS_KEY);
        InteractionEngine.clearPublishedRuntimeObjects(user, TERRAIN_MASS_INTERACTION_PUBLISHER);
        removeTerrainMassVisual(user, mass, center);
    }

    /**
     * Ends a held mass where it is, with the usual finishing effects. It does nothing when no mass
     * is held, including after the mass has been thrown.
     */
    public static void cancelHeldTerrainMass(ServerPlayer user) {
        if (user == null || !hasHeldTerrainMass(user)) {
            return;
        }
        CompoundTag mass = user.getPersistentData().getCompound(TERRAIN_MASS_KEY);
        finishTerrainMass(user, mass, new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z")));
    }

    /**
     * Replaces this publisher's intent with one describing the mass's current position and
     * heading. Some of the strength values scale with the ratio of remaining to initial blocks.
     * The validity window runs from one tick back to three ahead, and it is renewed on every
     * flight tick.
     */
    private static void publishTerrainMassIntent(ServerPlayer user, CompoundTag mass, Vec3 position, Vec3 velocity) {
        String intentId = mass.getString(TERRAIN_MASS_INTENT_ID);
        float ratio = (float) mass.getInt("mass") / Math.max(1, mass.getInt("initial_mass"));
        long now = user.level().getGameTime();
        InteractionEngine.replacePublishedRuntimeObjects(
            user,
            TERRAIN_MASS_INTERACTION_PUBLISHER,
            List.of(InteractionEngine.buildRuntimeObjectIntent(
                TERRAIN_MASS_INTERACTION_PUBLISHER,
                intentId,
                "kurotsuchi_terrain_mass_impact",
                InteractionProfileId.SORCERY_IMPACT,
                CombatStyleDetector.detectStyle(user),
                InteractionIntentShape.projectile(KurotsuchiConfig.SECONDARY_COLLISION_RADIUS, 3.20),
                1.45f * ratio,
                1.70f * ratio,
                0.30f,
                0.35f,
                0.10f,
                0.30f,
                1.20f,
                1.35f,
                1.45f * ratio,
                2,
                1.15f,
                InteractionSceneType.BREACH_LANE,
                java.util.Set.of(
                    InteractionVerb.PROJECTILE,
                    InteractionVerb.HEAVY_COMMIT,
                    InteractionVerb.STRUCTURE_SHEAR,
                    InteractionVerb.SPLITTABLE,
                    InteractionVerb.REDIRECTABLE
                ),
                position,
                velocity.normalize(),
                now - 1L,
                now + 3L
            ))
        );
    }

    /**
     * Lets interaction code destroy the mass by its intent id. When the id does not match the
     * stored mass, nothing happens. On a match the mass ends where it is, with the usual finishing
     * effects.
     */
    public static void removeTerrainMassByIntentId(LivingEntity owner, String intentId) {
        if (!(owner instanceof ServerPlayer user) || intentId == null) {
            return;
        }
        CompoundTag mass = user.getPersistentData().getCompound(TERRAIN_MASS_KEY);
        if (intentId.equals(mass.getString(TERRAIN_MASS_INTENT_ID))) {
            finishTerrainMass(user, mass, new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z")));
        }
    }

    /**
     * Bends the mass sideways. The horizontal part of the scene direction, or of the current
     * velocity when there is no scene direction, gives the base, and the side is perpendicular to
     * it with the given sign. Example: base (0,0,1), sign 1, strength 0.3 raised to 0.5 gives
     * (-0.5,0,0) + (0,0,0.35), normalised, at a speed of max(0.65, 72% of the old speed). The
     * throw is released if it was held, and its lifetime restarts.
     */
    public static void redirectTerrainMassByIntentId(LivingEntity owner, String intentId, InteractionSceneSpec sceneSpec, int sign, double strength) {
        if (!(owner instanceof ServerPlayer user) || intentId == null) {
            return;
        }
        CompoundTag mass = user.getPersistentData().getCompound(TERRAIN_MASS_KEY);
        if (!intentId.equals(mass.getString(TERRAIN_MASS_INTENT_ID))) {
            return;
        }
        Vec3 current = new Vec3(mass.getDouble("vx"), mass.getDouble("vy"), mass.getDouble("vz"));
        Vec3 base = sceneSpec != null && sceneSpec.direction().lengthSqr() > 1.0e-6
            ? sceneSpec.direction().normalize()
            : current.normalize();
        Vec3 horizontal = new Vec3(base.x, 0.0, base.z);
        horizontal = horizontal.lengthSqr() > 1.0e-6 ? horizontal.normalize() : new Vec3(0.0, 0.0, 1.0);
        Vec3 side = new Vec3(-horizontal.z, 0.0, horizontal.x).scale(sign);
        Vec3 redirected = side.scale(Math.max(0.50, strength)).add(horizontal.scale(0.35)).normalize().scale(Math.max(0.65, current.length() * 0.72));
        mass.putBoolean("held", false);
        mass.putInt("age", 0);
        mass.putDouble("vx", redirected.x);
        mass.putDouble("vy", redirected.y);
        mass.putDouble("vz", redirected.z);
        user.getPersistentData().put(TERRAIN_MASS_KEY, mass);
    }

    /**
     * While active, charges SE each tick outside creative and forces the special off once SE falls
     * below one tick's cost. The power modifier is renewed with a 10-tick lifetime, so it runs out
     * shortly after these ticks stop. When inactive, the buffs are removed on every tick.
     */
    public static void tickSpecial(ServerPlayer user) {
        if (user == null || user.level().isClientSide()) return;
        if (!isSpecialActive(user)) {
            removeSpecialBuffs(user);
            return;
        }
        if (!user.isCreative()) {
            KagurabachiCraftModVariables.PlayerVariables vars = user.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
            if (vars.currentSE < KurotsuchiConfig.SPECIAL_SE_COST_PER_TICK) {
                forceDeactivateSpecial(user);
                return;
            }
            vars.currentSE -= KurotsuchiConfig.SPECIAL_SE_COST_PER_TICK;
            vars.syncPlayerVariables(user);
        }

        long now = user.level().getGameTime();
        PowerModifierEngine.setTimedModifier(user, "kurotsuchi_special", KurotsuchiConfig.SPECIAL_SELF_POWER_BONUS_PERCENT, 10L, now);
    }

    /**
     * Every damaging ability here multiplies its base damage by this while the special is active.
     */
    private static float specialMultiplier(ServerPlayer user) {
        return isSpecialActive(user) ? KurotsuchiConfig.SPECIAL_DAMAGE_MULTIPLIER : 1.0f;
    }

    /**
     * Starts the awakening mass if the game rule allows it, progress is full and no awakening mass
     * already exists. The 0.001 margin lets float rounding count as full. Progress is reset to
     * zero before the mass spawns.
     */
    public static boolean toggleAwakening(ServerPlayer user) {
        if (user == null || user.level().isClientSide()) return false;
        if (!user.serverLevel().getGameRules().getBoolean(KagurabachiCraftModGameRules.KBC_AWAKENINGS_ENABLED)) {
            return false;
        }
        if (getAwakenProgress(user) + 0.001f < KurotsuchiConfig.AWAKEN_PROGRESS_MAX) return false;
        if (user.getPersistentData().contains(AWAKENING_MASS_KEY, Tag.TAG_COMPOUND)) return false;
        user.getPersistentData().putFloat(AWAKEN_PROGRESS_KEY, 0.0f);
        createAwakeningMass(user);
        return true;
    }

    /**
     * Spawns the mass above the cursor point and records the ground height it aims for. The visual
     * block list is sampled at random from an 11×11 area 1 to 3 blocks below that point. Air and
     * fluid samples are replaced with deepslate.
     */
    private static void createAwakeningMass(ServerPlayer user) {
        ServerLevel level = user.serverLevel();
        Vec3 impact = resolveCursorPoint(user, KurotsuchiConfig.AWAKENING_TARGET_RANGE);
        CompoundTag mass = new CompoundTag();
        mass.putDouble("x", impact.x);
        mass.putDouble("y", impact.y + KurotsuchiConfig.AWAKENING_SPAWN_HEIGHT);
        mass.putDouble("z", impact.z);
        mass.putDouble("impact_y", impact.y);
        mass.putDouble("vy", 0.0);
        mass.putInt("age", 0);
        mass.putString(TERRAIN_MASS_INTENT_ID, java.util.UUID.randomUUID().toString());
        ListTag blocks = new ListTag();
        BlockPos impactPos = BlockPos.containing(impact);
        for (int index = 0; index < KurotsuchiConfig.AWAKENING_VISUAL_BLOCK_COUNT; index++) {
            int dx = level.getRandom().nextInt(11) - 5;
            int dz = level.getRandom().nextInt(11) - 5;
            BlockPos samplePos = impactPos.offset(dx, -1 - level.getRandom().nextInt(3), dz);
            BlockState state = level.getBlockState(samplePos);
            if (state.isAir() || !state.getFluidState().isEmpty()) {
                state = Blocks.DEEPSLATE.defaultBlockState();
            }
            CompoundTag block = new CompoundTag();
            block.put("state", NbtUtils.writeBlockState(state));
            blocks.add(block);
        }
        mass.put("blocks", blocks);
        user.getPersistentData().put(AWAKENING_MASS_KEY, mass);
        level.playSound(null, BlockPos.containing(impact), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 1.50f, 0.42f);
        user.sendSystemMessage(Component.translatable("message.kagurabachi_craft.kurotsuchi.island_breaker"));
    }

    /**
     * For the first assembly ticks the mass hangs still. After that it falls faster each tick, and
     * Math.max caps the fall at the configured maximum speed. Impact happens when its lower edge
     * comes within 0.35 of the recorded ground height, when it touches a solid block, or when its
     * lifetime runs out.
     */
    private static void tickAwakeningMass(ServerPlayer user) {
        CompoundTag userNbt = user.getPersistentData();
        if (!userNbt.contains(AWAKENING_MASS_KEY, Tag.TAG_COMPOUND)) {
            InteractionEngine.clearPublishedRuntimeObjects(user, AWAKENING_MASS_INTERACTION_PUBLISHER);
            return;
        }
        CompoundTag mass = userNbt.getCompound(AWAKENING_MASS_KEY);
        int age = mass.getInt("age") + 1;
        Vec3 position = new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z"));
        double velocityY = mass.getDouble("vy");
        if (age > KurotsuchiConfig.AWAKENING_ASSEMBLY_TICKS) {
            velocityY = Math.max(KurotsuchiConfig.AWAKENING_MAX_FALL_SPEED, velocityY - KurotsuchiConfig.AWAKENING_FALL_ACCELERATION);
            position = position.add(0.0, velocityY, 0.0);
        }
        double impactY = mass.getDouble("impact_y");
        BlockPos lowerEdge = BlockPos.containing(position.x, position.y - KurotsuchiConfig.AWAKENING_MASS_RADIUS, position.z);
        boolean hitTerrain = position.y - KurotsuchiConfig.AWAKENING_MASS_RADIUS <= impactY + 0.35
            || (!user.serverLevel().getBlockState(lowerEdge).isAir()
            && !user.serverLevel().getBlockState(lowerEdge).getCollisionShape(user.serverLevel(), lowerEdge).isEmpty());
        if (hitTerrain || age >= KurotsuchiConfig.AWAKENING_MAX_LIFETIME_TICKS) {
            // The impact point is never placed below the recorded ground height, even if the mass
            // went through it in one step.
            impactAwakeningMass(user, mass, new Vec3(position.x, Math.max(impactY, position.y - KurotsuchiConfig.AWAKENING_MASS_RADIUS), position.z));
            return;
        }
        mass.putDouble("y", position.y);
        mass.putDouble("vy", velocityY);
        mass.putInt("age", age);
        userNbt.put(AWAKENING_MASS_KEY, mass);
        emitAwakeningMassVisuals(user.serverLevel(), mass, position, age);
        // The intent is published only once falling begins, so the hanging assembly phase cannot
        // be interacted with.
        if (age > KurotsuchiConfig.AWAKENING_ASSEMBLY_TICKS) {
            publishAwakeningMassIntent(user, mass, position);
        }
    }

    /**
     * During assembly, 21 block particles per tick fill the sphere, switching to the configured
     * count once it falls, with at least 8 either way. Flame and smoke are added on every tick and
     * lava on every fourth.
     */
    private static void emitAwakeningMassVisuals(ServerLevel level, CompoundTag mass, Vec3 center, int age) {
        ListTag blocks = mass.getList("blocks", Tag.TAG_COMPOUND);
        if (blocks.isEmpty()) return;
        double radius = KurotsuchiConfig.AWAKENING_MASS_RADIUS;
        int blockCount = age <= KurotsuchiConfig.AWAKENING_ASSEMBLY_TICKS ? 21 : KurotsuchiConfig.AWAKENING_BLOCK_PARTICLES_PER_TICK;
        for (int i = 0; i < Math.max(8, blockCount); i++) {
            Vec3 offset = randomInsideSphere(level, radius);
            BlockState state = readMassBlockState(level, blocks.getCompound(level.getRandom().nextInt(blocks.size())));
            level.sendParticles(
                new BlockParticleOption(ParticleTypes.BLOCK, state),
                center.x + offset.x,
                center.y + offset.y,
                center.z + offset.z,
                1,
                0.08,
                0.08,
                0.08,
                0.015
            );
        }
        level.sendParticles(ParticleTypes.FLAME, center.x, center.y, center.z, 36, radius * 0.82, radius * 0.82, radius * 0.82, 0.055);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, center.x, center.y + radius * 0.35, center.z, 18, radius * 0.70, radius * 0.55, radius * 0.70, 0.035);
        if (age % 4 == 0) {
            level.sendParticles(ParticleTypes.LAVA, center.x, center.y, center.z, 8, radius * 0.65, radius * 0.65, radius * 0.65, 0.020);
        }
    }

    /**
     * Picks points in the unit cube until one lands inside the unit sphere and is not at the
     * centre, then scales the point to the radius.
     */
    private static Vec3 randomInsideSphere(ServerLevel level, double radius) {
        Vec3 offset;
        do {
            offset = new Vec3(
                level.getRandom().nextDouble() * 2.0 - 1.0,
                level.getRandom().nextDouble() * 2.0 - 1.0,
                level.getRandom().nextDouble() * 2.0 - 1.0
            );
        } while (offset.lengthSqr() > 1.0 || offset.lengthSqr() <= 1.0e-6);
        return offset.scale(radius);
    }

    /**
     * Publishes a downward projectile intent at the mass's position. Its strength values are fixed
     * rather than scaled, and it stays valid for the same short renewed window as the terrain mass
     * intent.
     */
    private static void publishAwakeningMassIntent(ServerPlayer user, CompoundTag mass, Vec3 position) {
        long now = user.level().getGameTime();
        InteractionEngine.replacePublishedRuntimeObjects(
            user,
            AWAKENING_MASS_INTERACTION_PUBLISHER,
            List.of(InteractionEngine.buildRuntimeObjectIntent(
                AWAKENING_MASS_INTERACTION_PUBLISHER,
                mass.getString(TERRAIN_MASS_INTENT_ID),
                "kurotsuchi_burning_heaven_mass",
                InteractionProfileId.SORCERY_IMPACT,
                CombatStyleDetector.detectStyle(user),
                InteractionIntentShape.projectile(KurotsuchiConfig.AWAKENING_MASS_RADIUS, 11.0),
                2.8f,
                3.2f,
                0.08f,
                0.50f,
                0.00f,
                0.65f,
                2.4f,
                2.5f,
                3.0f,
                4,
                1.8f,
                InteractionSceneType.BREACH_LANE,
                java.util.Set.of(
                    InteractionVerb.PROJECTILE,
                    InteractionVerb.HEAVY_COMMIT,
                    InteractionVerb.STRUCTURE_SHEAR,
                    InteractionVerb.SPLITTABLE,
                    InteractionVerb.PINNING
                ),
                position,
                new Vec3(0.0, -1.0, 0.0),
                now - 1L,
                now + 3L
            ))
        );
    }

    /**
     * Damage is worked out once and scaled per target by distance. Full damage at the centre falls
     * to a 35% floor at the radius or beyond, so targets in the corners of the box still take 35%.
     * Example: halfway out gives 0.5. Each target is also burned and pushed away from the impact,
     * straight up if it stands exactly on it.
     */
    private static void impactAwakeningMass(ServerPlayer user, CompoundTag mass, Vec3 impact) {
        ServerLevel level = user.serverLevel();
        double radius = KurotsuchiConfig.AWAKENING_IMPACT_RADIUS;
        float calculatedDamage = DamageHelper.calculate(user, KurotsuchiConfig.AWAKENING_IMPACT_DAMAGE);
        for (LivingEntity target : validTargets(level, user, new AABB(impact, impact).inflate(radius))) {
            double distance = Math.sqrt(target.distanceToSqr(impact));
            float falloff = (float) Mth.clamp(1.0 - distance / radius, 0.35, 1.0);
            AttackData.dealDamage(
                user,
                target,
                calculatedDamage * falloff,
                "kurotsuchi_burning_heaven_mass",
                KurotsuchiCombatHelper.techniqueDamageParams()
            );
            CombatBurningHelper.applyBurn(user, target, CombatBurningHelper.BurnTier.TWILIGHT, KurotsuchiConfig.AWAKENING_BURN_TICKS, "kurotsuchi_burning_heaven_mass");
            Vec3 away = target.position().subtract(impact);
            ReactionRuntimeManager.applyImpactCollision(
                target,
                KurotsuchiConfig.AWAKENING_IMPACT_FORCE * falloff,
                user,
                impact,
                away.lengthSqr() > 1.0e-6 ? away.normalize() : new Vec3(0.0, 1.0, 0.0)
            );
        }

        // Terrain destruction uses a bowl-shaped candidate set, with no drops and a block cap.
        DestructionExecutor.execute(
            DestructionRequest.builder(level, DestructionProfile.ULTIMATE_STAGE)
                .attacker(user)
                .origin(impact)
                .direction(new Vec3(0.0, 1.0, 0.0))
                .radius(radius)
                .length(KurotsuchiConfig.AWAKENING_DESTRUCTION_DEPTH)
                .dropItems(false)
                .maxBlocksOverride(KurotsuchiConfig.AWAKENING_DESTRUCTION_MAX_BLOCKS)
                .addCandidates(collectAwakeningImpactCandidates(impact))
                .build()
        );

        // Up to 64 of the stored visual blocks each burst as particles over the impact site.
        // Explosion effects, flame, sonic-boom particles and sounds follow.
        ListTag blocks = mass.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < Math.min(64, blocks.size()); i++) {
            BlockState state = readMassBlockState(level, blocks.getCompound(i));
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, state), impact.x, impact.y + 1.0, impact.z, 8, radius * 0.55, 3.5, radius * 0.55, 0.42);
        }
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, impact.x, impact.y + 1.0, impact.z, 8, radius * 0.35, 1.5, radius * 0.35, 0.0);
        level.sendParticles(ParticleTypes.FLAME, impact.x, impact.y + 1.0, impact.z, 180, radius * 0.65, 2.8, radius * 0.65, 0.18);
        level.sendParticles(ParticleTypes.SONIC_BOOM, impact.x, impact.y + 1.0, impact.z, 3, radius * 0.25, 0.4, radius * 0.25, 0.0);
        level.playSound(null, BlockPos.containing(impact), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.HOSTILE, 2.5f, 0.35f);
        level.playSound(null, BlockPos.containing(impact), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 0.45f);
        // Clearing the NBT and the intent ends the awakening, and toggleAwakening can start a new
        // one.
        user.getPersistentData().remove(AWAKENING_MASS_KEY);
        InteractionEngine.clearPublishedRuntimeObjects(user, AWAKENING_MASS_INTERACTION_PUBLISHER);
    }

    /**
     * Builds a bowl: each column within the radius reaches down to a depth that shrinks toward the
     * edge, and every column extends 3 blocks up. With radius 8 and depth 6, the centre column
     * goes down 6 blocks, a column 4 out goes down 3, and the edge columns go down 1.
     */
    private static Set<BlockPos> collectAwakeningImpactCandidates(Vec3 impact) {
        HashSet<BlockPos> candidates = new HashSet<>();
        int radius = (int) Math.ceil(KurotsuchiConfig.AWAKENING_IMPACT_RADIUS);
        BlockPos center = BlockPos.containing(impact);
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double horizontal = Math.sqrt(dx * dx + dz * dz);
                if (horizontal > radius) continue;
                int depth = Math.max(1, (int) Math.ceil(KurotsuchiConfig.AWAKENING_DESTRUCTION_DEPTH * (1.0 - horizontal / radius)));
                for (int dy = -depth; dy <= 3; dy++) {
                    candidates.add(center.offset(dx, dy, dz));
                }
            }
        }
        return candidates;
    }

    /**
     * Removes the awakening mass on a matching intent id without any impact, damage or
     * destruction.
     */
    public static void removeAwakeningMassByIntentId(LivingEntity owner, String intentId) {
        if (!(owner instanceof ServerPlayer user) || intentId == null) {
            return;
        }
        CompoundTag mass = user.getPersistentData().getCompound(AWAKENING_MASS_KEY);
        if (intentId.equals(mass.getString(TERRAIN_MASS_INTENT_ID))) {
            user.getPersistentData().remove(AWAKENING_MASS_KEY);
            InteractionEngine.clearPublishedRuntimeObjects(user, AWAKENING_MASS_INTERACTION_PUBLISHER);
        }
    }

    /**
     * Shifts the falling mass sideways along the horizontal scene direction, or the user's look
     * when there is no scene. The distance is strength clamped to 0.25–2.5 blocks, times the sign.
     * Its velocity is unchanged, and a purely vertical direction moves nothing.
     */
    public static void redirectAwakeningMassByIntentId(LivingEntity owner, String intentId, InteractionSceneSpec sceneSpec, int sign, double strength) {
        if (!(owner instanceof ServerPlayer user) || intentId == null) {
            return;
        }
        CompoundTag mass = user.getPersistentData().getCompound(AWAKENING_MASS_KEY);
        if (!intentId.equals(mass.getString(TERRAIN_MASS_INTENT_ID))) {
            return;
        }
        Vec3 base = sceneSpec != null ? sceneSpec.direction() : user.getLookAngle();
        Vec3 horizontal = new Vec3(base.x, 0.0, base.z);
        if (horizontal.lengthSqr() > 1.0e-6) {
            horizontal = horizontal.normalize().scale(Math.min(2.5, Math.max(0.25, strength)) * sign);
            mass.putDouble("x", mass.getDouble("x") + horizontal.x);
            mass.putDouble("z", mass.getDouble("z") + horizontal.z);
            user.getPersistentData().put(AWAKENING_MASS_KEY, mass);
        }
    }

    /**
     * Zero or negative amounts are ignored, and the total is capped at the configured maximum.
     */
    public static void addAwakenProgress(ServerPlayer user, float amount) {
        if (user == null || amount <= 0.0f) return;
        CompoundTag nbt = user.getPersistentData();
        float next = Math.min(KurotsuchiConfig.AWAKEN_PROGRESS_MAX, nbt.getFloat(AWAKEN_PROGRESS_KEY) + amount);
        nbt.putFloat(AWAKEN_PROGRESS_KEY, next);
    }

    /**
     * Clamped on read, so values written from outside this class still fall within 0 to the
     * maximum.
     */
    public static float getAwakenProgress(LivingEntity user) {
        return user == null ? 0.0f : Mth.clamp(user.getPersistentData().getFloat(AWAKEN_PROGRESS_KEY), 0.0f, KurotsuchiConfig.AWAKEN_PROGRESS_MAX);
    }

    public static void setAwakenProgress(ServerPlayer user, float value) {
        if (user == null) return;
        user.getPersistentData().putFloat(AWAKEN_PROGRESS_KEY, Mth.clamp(value, 0.0f, KurotsuchiConfig.AWAKEN_PROGRESS_MAX));
    }

    /**
     * Clears the special, the channels of both held slots, the dash and the terrain mass, and
     * tells clients to remove its visual if one exists. Buffs are removed and the speed and
     * special visuals are refreshed.
     */
    public static void cleanup(ServerPlayer user) {
        if (user == null) return;
        user.getPersistentData().remove(SPECIAL_ACTIVE_KEY);
        user.getPersistentData().remove(SorceryNbtKeys.toggled("Kurotsuchi", AbilitySlot.SPECIAL));
        user.getPersistentData().remove(SorceryNbtKeys.isChanneling("Kurotsuchi", AbilitySlot.PRIMARY));
        user.getPersistentData().remove(SorceryNbtKeys.channelStartTick("Kurotsuchi", AbilitySlot.PRIMARY));
        user.getPersistentData().remove(SorceryNbtKeys.isChanneling("Kurotsuchi", AbilitySlot.SUPPORTIVE_1));
        user.getPersistentData().remove(SorceryNbtKeys.channelStartTick("Kurotsuchi", AbilitySlot.SUPPORTIVE_1));
        clearGravityDrive(user.getPersistentData());
        if (user.getPersistentData().contains(TERRAIN_MASS_KEY, Tag.TAG_COMPOUND)) {
            CompoundTag mass = user.getPersistentData().getCompound(TERRAIN_MASS_KEY);
            removeTerrainMassVisual(user, mass, new Vec3(mass.getDouble("x"), mass.getDouble("y"), mass.getDouble("z")));
        }
        user.getPersistentData().remove(TERRAIN_MASS_KEY);
        InteractionEngine.clearPublishedRuntimeObjects(user, TERRAIN_MASS_INTERACTION_PUBLISHER);
        removeSpecialBuffs(user);
        PlayerStatsUpdater.refreshSpeedEffect(user);
        syncSpecialVisual(user, false);
    }

    /**
     * Falls back to +Z when the look vector is effectively zero, so later scaling never gives a
     * zero direction.
     */
    private static Vec3 normalizeLook(LivingEntity user) {
        Vec3 look = user.getLookAngle();
        return look.lengthSqr() <= 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : look.normalize();
    }

    /**
     * The held mass floats 2.2 blocks above the top of the player's bounding box.
     */
    private static Vec3 heldTerrainMassPosition(ServerPlayer user) {
        return user.position().add(0.0, user.getBbHeight() + 2.20, 0.0);
    }

    /**
     * Clips against block colliders first, then looks for the first hostile living entity between
     * the eye and that block point. An entity hit wins. With neither, the point sits at full
     * range.
     */
    private static Vec3 resolveCursorPoint(ServerPlayer user, double range) {
        Vec3 start = user.getEyePosition();
        Vec3 end = start.add(normalizeLook(user).scale(range));
        BlockHitResult hit = user.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user));
        Vec3 blockPoint = hit.getType() == HitResult.Type.BLOCK ? hit.getLocation() : end;
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
            user.serverLevel(),
            user,
            start,
            blockPoint,
            user.getBoundingBox().expandTowards(blockPoint.subtract(start)).inflate(1.0),
            entity -> entity instanceof LivingEntity living
                && living.isAlive()
                && entity != user
                && !user.isAlliedTo(living)
        );
        return entityHit == null ? blockPoint : entityHit.getLocation();
    }

    /**
     * When the cursor point is no nearer than the block hit (within 0.01), nothing was in front of
     * the block, and the centre of the hit block is used. Otherwise an entity blocked the view, so
     * the search goes straight down from the cursor point for a solid block. If none turns up, the
     * block under the player is used.
     */
    private static Vec3 resolveTerrainSurface(ServerPlayer user) {
        Vec3 start = user.getEyePosition();
        Vec3 end = start.add(normalizeLook(user).scale(KurotsuchiConfig.SECONDARY_EXTRACTION_RANGE));
        BlockHitResult blockHit = user.level().clip(new ClipContext(start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, user));
        Vec3 cursorPoint = resolveCursorPoint(user, KurotsuchiConfig.SECONDARY_EXTRACTION_RANGE);
        if (blockHit.getType() == HitResult.Type.BLOCK
            && cursorPoint.distanceToSqr(start) + 0.01 >= blockHit.getLocation().distanceToSqr(start)) {
            return Vec3.atCenterOf(blockHit.getBlockPos());
        }

        BlockPos cursor = BlockPos.containing(cursorPoint);
        for (int depth = 0; depth <= KurotsuchiConfig.SECONDARY_SURFACE_SEARCH_DEPTH; depth++) {
            BlockPos candidate = cursor.below(depth);
            BlockState state = user.level().getBlockState(candidate);
            if (!state.isAir() && !state.getCollisionShape(user.level(), candidate).isEmpty()) {
                return Vec3.atCenterOf(candidate);
            }
        }
        return Vec3.atCenterOf(user.blockPosition().below());
    }

    /**
     * Sends one small distortion cue per target at its body centre, attached to that target.
     */
    private static void sendTargetDistortions(ServerLevel level, ServerPlayer user, List<LivingEntity> targets) {
        for (LivingEntity target : targets) {
            Vec3 center = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
            VfxDispatcher.send(level, VfxCue.KUROTSUCHI_PRIMARY_DISTORTION, user, target, center, center, 1.0f,
                    VfxCue.KUROTSUCHI_PRIMARY_DISTORTION.defaultLifetime());
        }
    }

    /**
     * Soft aim: among hostile entities near the aim ray within range, it picks the one whose body
     * centre is nearest the ray. The ray point is clamped between the eye and the range. The raw
     * cursor point is then pulled toward that target by the configured strength, so a strength of
     * 0.5 lands halfway between the two.
     */
    private static Vec3 resolveGravityPressureCenter(ServerPlayer user) {
        Vec3 start = user.getEyePosition();
        Vec3 aim = normalizeLook(user);
        Vec3 rawCenter = resolveCursorPoint(user, KurotsuchiConfig.PRIMARY_RANGE);
        LivingEntity candidate = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity target : validTargets(user.serverLevel(), user, user.getBoundingBox().expandTowards(aim.scale(KurotsuchiConfig.PRIMARY_RANGE)).inflate(KurotsuchiConfig.PRIMARY_SOFT_AIM_RADIUS))) {
            if (SumikaRuntime.blocksDirectSorceryEffect(target, user, "kurotsuchi_gravity_pressure")) {
                continue;
            }
            Vec3 targetCenter = target.position().add(0.0, target.getBbHeight() * 0.5, 0.0);
            double along = Mth.clamp(targetCenter.subtract(start).dot(aim), 0.0, KurotsuchiConfig.PRIMARY_RANGE);
            double rayDistance = targetCenter.distanceToSqr(start.add(aim.scale(along)));
            if (rayDistance <= KurotsuchiConfig.PRIMARY_SOFT_AIM_RADIUS * KurotsuchiConfig.PRIMARY_SOFT_AIM_RADIUS && rayDistance < bestDistance) {
                bestDistance = rayDistance;
                candidate = target;
            }
        }
        if (candidate == null) {
            return rawCenter;
        }
        Vec3 candidateCenter = candidate.position().add(0.0, candidate.getBbHeight() * 0.5, 0.0);
        return rawCenter.lerp(candidateCenter, KurotsuchiConfig.PRIMARY_SOFT_AIM_STRENGTH);
    }

    /**
     * Takes every living entity in the box that is alive, is not the user and is not allied with
     * the user. Shield and range filters are left to callers.
     */
    private static List<LivingEntity> validTargets(ServerLevel level, ServerPlayer user, AABB area) {
        return level.getEntitiesOfClass(
            LivingEntity.class,
            area,
            entity -> entity.isAlive() && entity != user && !user.isAlliedTo(entity)
        );
    }

    /**
     * The box gives a quick pre-filter, then a sphere test uses each target's body centre rather
     * than its feet.
     */
    private static List<LivingEntity> validTargetsInRadius(ServerLevel level, ServerPlayer user, Vec3 center, double radius) {
        double radiusSqr = radius * radius;
        return validTargets(level, user, new AABB(center, center).inflate(radius)).stream()
            .filter(target -> target.position().add(0.0, target.getBbHeight() * 0.5, 0.0).distanceToSqr(center) <= radiusSqr)
            .toList();
    }

    /**
     * On failure, from an empty pool or too little SE, it removes the channel flags and starts the
     * slot's cooldown so the channel stops. On success one tick is spent and regen is put off for
     * a full interval.
     */
    private static boolean consumeStoredChannelTick(ServerPlayer user, AbilitySlot slot, String storedKey, String initializedKey, int capacity, double sePerTick, int cooldownTicks) {
        CompoundTag nbt = user.getPersistentData();
        initializePool(nbt, storedKey, initializedKey, capacity);
        if (nbt.getInt(storedKey) <= 0 || !consumeSpiritEnergy(user, sePerTick)) {
            nbt.remove(SorceryNbtKeys.isChanneling("Kurotsuchi", slot));
            nbt.remove(SorceryNbtKeys.channelStartTick("Kurotsuchi", slot));
            nbt.putLong(SorceryNbtKeys.cooldown("Kurotsuchi", slot), user.level().getGameTime() + cooldownTicks);
            return false;
        }
        nbt.putInt(storedKey, nbt.getInt(storedKey) - 1);
        nbt.putLong(slot == AbilitySlot.PRIMARY ? PRIMARY_REGEN_TICK_KEY : WIDE_REGEN_TICK_KEY, user.level().getGameTime() + (slot == AbilitySlot.PRIMARY ? KurotsuchiConfig.PRIMARY_REGEN_INTERVAL_TICKS : KurotsuchiConfig.SUPPORTIVE1_REGEN_INTERVAL_TICKS));
        return true;
    }

    /**
     * Reading the pool initialises it as a side effect, so the first query for a new player
     * reports a full pool. Slots without a pool report 0.
     */
    public static int getStoredTicks(Player user, AbilitySlot slot) {
        if (user == null) return 0;
        CompoundTag nbt = user.getPersistentData();
        if (slot == AbilitySlot.PRIMARY) {
            initializePool(nbt, PRIMARY_STORED_KEY, PRIMARY_POOL_INITIALIZED_KEY, KurotsuchiConfig.PRIMARY_STORED_TICKS);
            return Mth.clamp(nbt.getInt(PRIMARY_STORED_KEY), 0, KurotsuchiConfig.PRIMARY_STORED_TICKS);
        }
        if (slot == AbilitySlot.SUPPORTIVE_1) {
            initializePool(nbt, WIDE_STORED_KEY, WIDE_POOL_INITIALIZED_KEY, KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS);
            return Mth.clamp(nbt.getInt(WIDE_STORED_KEY), 0, KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS);
        }
        return 0;
    }

    /**
     * Slots without a stored pool can always start. For pooled slots an empty pool blocks,
     * creative needs only a non-empty pool, and other players also need enough SE for one tick.
     */
    public static boolean canStartHeldAbility(ServerPlayer user, AbilitySlot slot) {
        if (user == null) return false;
        CompoundTag nbt = user.getPersistentData();
        String storedKey;
        String initializedKey;
        int capacity;
        double sePerTick;
        if (slot == AbilitySlot.PRIMARY) {
            storedKey = PRIMARY_STORED_KEY;
            initializedKey = PRIMARY_POOL_INITIALIZED_KEY;
            capacity = KurotsuchiConfig.PRIMARY_STORED_TICKS;
            sePerTick = KurotsuchiConfig.PRIMARY_SE_COST_PER_TICK;
        } else if (slot == AbilitySlot.SUPPORTIVE_1) {
            storedKey = WIDE_STORED_KEY;
            initializedKey = WIDE_POOL_INITIALIZED_KEY;
            capacity = KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS;
            sePerTick = KurotsuchiConfig.SUPPORTIVE1_SE_COST_PER_TICK;
        } else {
            return true;
        }
        initializePool(nbt, storedKey, initializedKey, capacity);
        if (nbt.getInt(storedKey) <= 0 || user.isCreative()) return nbt.getInt(storedKey) > 0;
        return user.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE >= sePerTick;
    }

    /**
     * Fills the pool to capacity only the first time, tracked by the flag. A pool later drained to
     * zero is not refilled here.
     */
    private static void initializePool(CompoundTag nbt, String storedKey, String initializedKey, int capacity) {
        if (!nbt.getBoolean(initializedKey)) {
            nbt.putBoolean(initializedKey, true);
            nbt.putInt(storedKey, capacity);
        }
    }

    /**
     * Creative players and costs of zero or less pass without any charge. Otherwise it fails
     * without deducting when SE is short.
     */
    private static boolean consumeSpiritEnergy(ServerPlayer user, double amount) {
        if (user.isCreative() || amount <= 0.0) return true;
        KagurabachiCraftModVariables.PlayerVariables vars = user.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
        if (vars.currentSE < amount) return false;
        vars.currentSE -= amount;
        vars.syncPlayerVariables(user);
        return true;
    }

    /**
     * Clamps the inputs to [-1, 1]. They must be captured before executeUtility for the dash to
     * follow movement keys.
     */
    public static void captureDashInput(ServerPlayer user, float forward, float strafe, boolean jump) {
        if (user == null) return;
        CompoundTag nbt = user.getPersistentData();
        nbt.putFloat(DASH_INPUT_FORWARD_KEY, Mth.clamp(forward, -1.0f, 1.0f));
        nbt.putFloat(DASH_INPUT_STRAFE_KEY, Mth.clamp(strafe, -1.0f, 1.0f));
        nbt.putBoolean(DASH_INPUT_JUMP_KEY, jump);
    }

    /**
     * Takes the captured input and clears it. Precedence: jump goes straight up, then any movement
     * input goes along the body's yaw, then an airborne player dives straight down, then the
     * horizontal look direction. Example: yaw 0, forward 1, strafe 0 gives (0,0,1). Forward 0 and
     * strafe 1 gives right = (-forward.z, 0, forward.x) = (-1,0,0).
     */
    private static Vec3 resolveDashDirection(ServerPlayer user, CompoundTag nbt) {
        float forwardInput = nbt.getFloat(DASH_INPUT_FORWARD_KEY);
        float strafeInput = nbt.getFloat(DASH_INPUT_STRAFE_KEY);
        boolean jump = nbt.getBoolean(DASH_INPUT_JUMP_KEY);
        nbt.remove(DASH_INPUT_FORWARD_KEY);
        nbt.remove(DASH_INPUT_STRAFE_KEY);
        nbt.remove(DASH_INPUT_JUMP_KEY);

        if (jump) {
            return new Vec3(0.0, 1.0, 0.0);
        }
        if (Math.abs(forwardInput) > 0.01f || Math.abs(strafeInput) > 0.01f) {
            Vec3 forward = net.minecraft.world.phys.Vec3.directionFromRotation(0.0f, user.getYRot()).normalize();
            Vec3 right = new Vec3(-forward.z, 0.0, forward.x);
            return forward.scale(forwardInput).add(right.scale(strafeInput)).normalize();
        } else if (!user.onGround()) {
            return new Vec3(0.0, -1.0, 0.0);
        }

        Vec3 look = normalizeLook(user);
        Vec3 horizontal = new Vec3(look.x, 0.0, look.z);
        return horizontal.lengthSqr() <= 1.0e-6 ? new Vec3(0.0, 0.0, 1.0) : horizontal.normalize();
    }

    /**
     * Mostly vertical directions (|y| > 0.8) use their own downward or upward speed, and all
     * others use the normal dash speed.
     */
    private static Vec3 dashVelocity(Vec3 direction) {
        double speed = direction.y < -0.8 ? KurotsuchiConfig.UTILITY_DOWNWARD_SPEED : (direction.y > 0.8 ? KurotsuchiConfig.UTILITY_UPWARD_SPEED : KurotsuchiConfig.UTILITY_DASH_SPEED);
        return direction.scale(speed);
    }

    /**
     * Counts consecutive solid blocks straight down from just below the feet. It checks at most
     * max + 1 blocks, so a return greater than the maximum means the ground is at least that
     * thick.
     */
    private static int measureSurfaceThicknessBelow(ServerPlayer user) {
        BlockPos.MutableBlockPos cursor = BlockPos.containing(
            user.getX(),
            user.getY() - 0.05,
            user.getZ()
        ).mutable();
        int thickness = 0;
        for (int depth = 0; depth <= KurotsuchiConfig.UTILITY_DOWNWARD_MAX_SURFACE_THICKNESS; depth++) {
            BlockState state = user.level().getBlockState(cursor);
            if (state.isAir() || state.getCollisionShape(user.level(), cursor).isEmpty()) {
                return thickness;
            }
            thickness++;
            cursor.move(0, -1, 0);
        }
        return thickness;
    }

    /**
     * Squared distance on the X–Z plane only, which keeps height out of the contact-range test.
     */
    private static double horizontalDistanceSqr(LivingEntity left, LivingEntity right) {
        double dx = left.getX() - right.getX();
        double dz = left.getZ() - right.getZ();
        return dx * dx + dz * dz;
    }

    /**
     * Resolves the stored UUID in this level only, and a dead entity counts as missing.
     */
    @Nullable
    private static LivingEntity resolveGravityDriveTarget(ServerPlayer user, CompoundTag nbt) {
        if (!nbt.hasUUID(DASH_TARGET_KEY)) {
            return null;
        }
        java.util.UUID targetId = nbt.getUUID(DASH_TARGET_KEY);
        net.minecraft.world.entity.Entity entity = user.serverLevel().getEntity(targetId);
        return entity instanceof LivingEntity living && living.isAlive() ? living : null;
    }

    /**
     * Also drops any captured movement input that was not used.
     */
    private static void clearGravityDrive(CompoundTag nbt) {
        nbt.remove(DASH_UNTIL_KEY);
        nbt.remove(DASH_DIR_X_KEY);
        nbt.remove(DASH_DIR_Y_KEY);
        nbt.remove(DASH_DIR_Z_KEY);
        nbt.remove(DASH_TARGET_KEY);
        nbt.remove(DASH_BREACH_HIT_KEY);
        nbt.remove(DASH_INPUT_FORWARD_KEY);
        nbt.remove(DASH_INPUT_STRAFE_KEY);
        nbt.remove(DASH_INPUT_JUMP_KEY);
    }

    /**
     * Clears the toggle flag as well as the active flag, so the toggle state matches the forced
     * deactivation.
     */
    private static void forceDeactivateSpecial(ServerPlayer user) {
        user.getPersistentData().putBoolean(SorceryNbtKeys.toggled("Kurotsuchi", AbilitySlot.SPECIAL), false);
        setSpecialActive(user, false);
    }

    /**
     * Removes slow falling and this source's power modifier. Slow falling is removed whatever gave
     * it.
     */
    private static void removeSpecialBuffs(ServerPlayer user) {
        user.removeEffect(MobEffects.SLOW_FALLING);
        PowerModifierEngine.clearSource(user, "kurotsuchi_special");
    }

    @Nullable
    private static LivingEntity resolveLookTarget(ServerPlayer user, double range, double radius) {
        Vec3 look = normalizeLook(user);
        Vec3 start = user.getEyePosition();
        LivingEntity best = null;
        double bestDist = Double.MAX_VALUE;
        for (double i = 1.0; i <= range; i += 0.5) {
            Vec3 head = start.add(look.scale(i));
            AABB box = new AABB(head, head).inflate(radius);
            for (net.minecraft.world.entity.Entity e : user.level().getEntities(user, box, t -> t instanceof LivingEntity && t.isAlive() && !user.isAlliedTo(t))) {
                double d = start.distanceToSqr(e.position());
                if (d < bestDist) {
                    bestDist = d;
                    best = (LivingEntity) e;
                }
            }
            if (best != null) return best;
        }
        return best;
    }
}
