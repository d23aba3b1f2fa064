/*
 * Runs a timed server-side sequence for each caster. start builds a Scene, registers it under the
 * caster's UUID, flags the caster and spawns a Centipede and one armor-stand camera per player in
 * range. tickServer then advances every scene once per call. Each tick the scene pins locked
 * entities in place. During the opening it orbits the cameras; after that it steps through
 * cinematic targets one shot window at a time, showing a pierce effect and dealing damage at fixed
 * offsets. finish runs at most once, from either tickServer or cleanup, and restores cameras,
 * player actions, mob AI and the caster flag.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetCameraPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// True Realm sequence: locks the local region, runs a cinematic camera pass
// over the targets, then restores everything; player input is frozen for the
// whole sequence.
public final class SumikaTrueRealmRuntime {
    /**
     * The presence of a key is what makes start refuse a second scene for the same caster and what
     * isActive reports.
     */
    private static final Map<UUID, Scene> ACTIVE = new LinkedHashMap<>();

    private SumikaTrueRealmRuntime() {
    }

    public static boolean start(ServerPlayer caster) {
        // The filter accepts everyone, so every living entity in range is locked.
        return start(caster, entity -> true);
    }

    /**
     * Returns false with no side effects when the caster is null, is not on a server level, or
     * already has a scene. A null filter is treated as accept-all.
     */
    public static boolean start(LivingEntity caster, Predicate<LivingEntity> filter) {
        if (caster == null || !(caster.level() instanceof ServerLevel) || ACTIVE.containsKey(caster.getUUID()))
            return false;

        Scene scene = new Scene(caster, filter == null ? entity -> true : filter);
        // The scene is registered before begin runs, so isActive already reports true while the
        // manifestation and cameras are being spawned.
        ACTIVE.put(caster.getUUID(), scene);
        caster.getPersistentData().putBoolean(SumikaNbtKeys.TRUE_REALM_ACTIVE, true);
        SumikaRuntime.syncVisualState(caster);
        scene.begin();
        return true;
    }

    public static boolean isActive(UUID caster) {
        return caster != null && ACTIVE.containsKey(caster);
    }

    public static void tickServer(MinecraftServer server) {
        if (server == null || ACTIVE.isEmpty()) return;
        // Iterates over a snapshot because finished scenes are removed from ACTIVE inside the
        // loop, which would otherwise break iteration of the LinkedHashMap.
        for (Scene scene : List.copyOf(ACTIVE.values())) {
            if (scene.tick(server)) {
                scene.finish();
                ACTIVE.remove(scene.casterId);
            }
        }
    }

    public static void cleanup(UUID caster) {
        // The scene is removed before finish runs, and finish's own guard makes a repeat call
        // harmless.
        Scene scene = caster == null ? null : ACTIVE.remove(caster);
        if (scene != null) scene.finish();
    }

    private static final class Scene {
        private final UUID casterId;
        private final ServerLevel level;
        private final long startTick;
        /**
         * Entries are inserted in ascending distance from the caster, and hitNonCinematicTargets
         * and enforceLocks walk them in that order.
         */
        private final Map<UUID, LockState> locks = new LinkedHashMap<>();
        private final List<UUID> validTargets = new ArrayList<>();
        /**
         * A nearest-first prefix of validTargets; only these get a camera shot, and every other
         * valid target is hit at once when the opening ends.
         */
        private final List<UUID> cinematicTargets = new ArrayList<>();
        private final List<UUID> viewers = new ArrayList<>();
        private final Map<UUID, ArmorStand> cameras = new LinkedHashMap<>();
        /**
         * Guards hit so that each entity is damaged at most once per scene.
         */
        private final List<UUID> hitTargets = new ArrayList<>();
        /**
         * Targets whose pierce effect has been started and not yet stopped, so a stop cue is only
         * sent for a visible effect.
         */
        private final List<UUID> activePierceTargets = new ArrayList<>();
        private CentipedeEntity manifestation;
        private boolean destructivePhaseStarted;
        private boolean camerasAttached;
        private boolean finished;

        private Scene(LivingEntity caster, Predicate<LivingEntity> filter) {
            this.casterId = caster.getUUID();
            this.level = (ServerLevel) caster.level();
            // All phase timing is measured as the current game time minus this value.
            this.startTick = level.getGameTime();
            // Lock every living entity within a 64-block radius of the caster.
            AABB box = caster.getBoundingBox().inflate(SumikaConfig.TRUE_REALM_RADIUS);
            double radiusSquared = SumikaConfig.TRUE_REALM_RADIUS * SumikaConfig.TRUE_REALM_RADIUS;
            // The caster is passed as the excluded entity, and the distance test trims the cubic
            // box down to a sphere.
            List<Entity> entities = level.getEntities(caster, box, entity -> entity.isAlive()
                    && caster.distanceToSqr(entity) <= radiusSquared);
            // The caster is added back explicitly so that it is locked like everyone else.
            entities.add(caster);
            // Sorting by distance puts the caster first at distance 0 and makes validTargets
            // nearest-first.
            entities.sort(Comparator.comparingDouble(caster::distanceToSqr));

            for (Entity entity : entities) {
                // The filter only skips living entities other than the caster; non-living entities
                // and the caster are always locked.
                if (entity instanceof LivingEntity living && entity != caster && !filter.test(living))
                    continue;
                locks.put(entity.getUUID(), LockState.capture(entity));
                // Any player in range, the caster included, becomes a viewer and later gets a
                // camera.
                if (entity instanceof ServerPlayer player) viewers.add(player.getUUID());
                // The caster is never a target.
                if (entity instanceof LivingEntity living && entity != caster && isValidTarget(living))
                    validTargets.add(entity.getUUID());
            }

            // The game rule caps the number of cinematic shots, and negative values are clamped to
            // 0. For example, a rule value of 3 with 5 valid targets gives the 3 nearest a shot
            // each; the other 2 are hit when the opening ends.
            int maxCinematicTargets = Math.max(0, level.getGameRules().getInt(
                    KagurabachiCraftModGameRules.KBC_SUMIKA_TRUE_REALM_CINEMATIC_TARGETS));
            cinematicTargets.addAll(validTargets.subList(0, Math.min(maxCinematicTargets, validTargets.size())));
        }

        private void begin() {
            LivingEntity caster = caster();
            if (caster == null) return;
            // Total visible Centipede phase: 60 tick opening, 24 ticks per
            // cinematic target, then 28 ticks before the scene ends.
            int cinematicDuration = SumikaConfig.TRUE_REALM_FORM_TICKS + cinematicTargets.size() * SumikaConfig.TRUE_REALM_TARGET_SHOT_TICKS + SumikaConfig.TRUE_REALM_FINISH_TICKS;
            // Spawned 6 blocks above the caster.
            manifestation = new CentipedeEntity(level,
                    caster.position().add(0.0, 6.0, 0.0), caster, true);
            manifestation.configureSumikaPresentation(true, cinematicDuration);
            level.addFreshEntity(manifestation);
            level.playSound(null, caster.blockPosition(), SoundEvents.WARDEN_SONIC_BOOM, soundSource(caster), 1.5F, 0.45F);
            createCameraAnchors(caster);
            // Immediately re-aims the freshly placed cameras onto the orbit around a point 2
            // blocks above the caster.
            updateWideCameras(caster, caster.position().add(0.0, 2.0, 0.0));
        }

        /**
         * Returns true when the scene must end: it was already finished, the caster is gone, dead
         * or in another level, or every shot plus the closing tail has elapsed.
         */
        private boolean tick(MinecraftServer server) {
            if (finished) return true;
            LivingEntity caster = caster();
            if (caster == null || !caster.isAlive() || caster.level() != level) return true;
            // Locks are enforced on every tick, before any phase logic, including the opening.
            enforceLocks();
            long tick = level.getGameTime() - startTick;
            // The camera switch is sent once, from the second tick after start rather than in
            // begin.
            if (!camerasAttached && tick >= 2) attachCameras();

            if (tick < SumikaConfig.TRUE_REALM_FORM_TICKS) {
                updateWideCameras(caster, caster.position().add(0.0, 4.5, 0.0));
                return false;
            }

            // Runs exactly once, on the first tick after the opening.
            if (!destructivePhaseStarted) {
                destructivePhaseStarted = true;
                hitNonCinematicTargets(caster);
            }

            long sequence = tick - SumikaConfig.TRUE_REALM_FORM_TICKS;
            // With a 24-tick shot window, sequence 50 gives targetIndex 2 and shotTick 2, i.e. the
            // third target's window.
            int targetIndex = (int) (sequence / SumikaConfig.TRUE_REALM_TARGET_SHOT_TICKS);
            int shotTick = (int) (sequence % SumikaConfig.TRUE_REALM_TARGET_SHOT_TICKS);
            if (targetIndex < cinematicTargets.size()) {
                LivingEntity target = living(cinematicTargets.get(targetIndex));
                // If the target is missing or dead, its window passes with no camera move, effect
                // or damage.
                if (target != null && target.isAlive()) {
                    updateTargetCameras(target);
                    if (shotTick == SumikaConfig.TRUE_REALM_PIERCE_START_OFFSET_TICKS) showPierce(caster, target);
                    if (shotTick == SumikaConfig.TRUE_REALM_HIT_OFFSET_TICKS) hit(caster, target);
                }
                return false;
            }
            // Ends once the tail has passed the last window; with 3 cinematic targets that is
            // sequence 100 (3 × 24 + 28).
            return sequence >= cinematicTargets.size() * 24L + 28L;
        }

        private void hitNonCinematicTargets(LivingEntity caster) {
            for (LockState state : locks.values()) {
                Entity entity = entity(state.id);
                if (!(entity instanceof LivingEntity living) || entity == caster || !living.isAlive()) continue;
                if (!validTargets.contains(entity.getUUID())) {
                    // Entities that are not valid targets receive overwhelming
                    // damage without any cinematic shot.
                    hit(caster, living, Math.max(SumikaConfig.TRUE_REALM_MINOR_DAMAGE, living.getMaxHealth() * 8.0F));
                } else if (!cinematicTargets.contains(entity.getUUID())) {
                    hit(caster, living);
                }
            }
        }

        private void hit(LivingEntity caster, LivingEntity target) {
            hit(caster, target, SumikaConfig.TRUE_REALM_DAMAGE);
        }

        private void hit(LivingEntity caster, LivingEntity target, float damage) {
            // A failed add means this target was already hit, so the sound, the pierce stop and
            // the damage are all skipped.
            if (!hitTargets.add(target.getUUID())) return;
            // The pierce effect is ended before damage is applied.
            stopPierce(caster, target);
            CompoundTag data = new CompoundTag();
            data.putBoolean("ignore_stability", true);
            data.putBoolean("disable_carry", true);
            level.playSound(null, target.blockPosition(), SoundEvents.TRIDENT_THUNDER.value(),
                    soundSource(caster), 1.3F, 0.55F);
            AttackData.dealDamage(caster, target, damage, "sumika_true_realm_pierce", data);
        }

        private void showPierce(LivingEntity caster, LivingEntity target) {
            // Only valid targets get the effect, and only while it is not already showing.
            if (!validTargets.contains(target.getUUID()) || !activePierceTargets.add(target.getUUID())) return;
            sendPierce(caster, target, SumikaConfig.TRUE_REALM_PIERCE_VFX_TICKS);
        }

        private void stopPierce(LivingEntity caster, LivingEntity target) {
            if (!activePierceTargets.remove(target.getUUID())) return;
            // A zero-tick cue is what this class sends to end the effect started by showPierce.
            sendPierce(caster, target, 0);
        }

        private void sendPierce(LivingEntity caster, LivingEntity target, int ticks) {
            // The effect is aimed at a point just above the target's mid-height.
            Vec3 targetPoint = target.position().add(0.0, target.getBbHeight() * 0.52, 0.0);
            VfxDispatcher.send(level, VfxCue.SUMIKA_TRUE_REALM_PIERCE, caster, target,
                    targetPoint, targetPoint, SumikaConfig.TRUE_REALM_PIERCE_SCALE, ticks);
        }

        private void enforceLocks() {
            for (LockState state : locks.values()) {
                Entity entity = entity(state.id);
                // Entries for dead or unloaded entities are skipped but kept, so finish still
                // visits them.
                if (entity == null || !entity.isAlive()) continue;
                // Keep every locked body at its captured coordinate and block
                // all player actions.
                entity.setDeltaMovement(Vec3.ZERO);
                // Resetting fall distance while pinned avoids fall damage building up for entities
                // held in mid-air.
                entity.fallDistance = 0.0F;
                entity.teleportTo(state.position.x, state.position.y, state.position.z);
                if (entity instanceof ServerPlayer player)
                    PlayerActionFlags.blockAllForTicks(player, PlayerActionBlockSource.SUMIKA_TRUE_REALM, 4);
            }
        }

        private void createCameraAnchors(LivingEntity caster) {
            for (UUID id : viewers) {
                ServerPlayer viewer = serverPlayer(id);
                if (viewer == null) continue;
                // Each viewer online at begin gets its own invisible, gravity-free, invulnerable
                // and silent stand. Viewers who are offline at that point get no camera.
                ArmorStand camera = new ArmorStand(level, caster.getX() + 9.0,
                        caster.getY() + 5.0, caster.getZ() + 9.0);
                camera.setInvisible(true);
                camera.setNoGravity(true);
                camera.setInvulnerable(true);
                camera.setSilent(true);
                moveAndFace(camera, camera.position(), caster.position().add(0.0, 2.0, 0.0));
                level.addFreshEntity(camera);
                cameras.put(id, camera);
            }
        }

        /**
         * The flag is set first, so viewers offline at this moment are never retried.
         */
        private void attachCameras() {
            camerasAttached = true;
            for (Map.Entry<UUID, ArmorStand> entry : cameras.entrySet()) {
                ServerPlayer viewer = serverPlayer(entry.getKey());
                if (viewer != null) viewer.connection.send(new ClientboundSetCameraPacket(entry.getValue()));
            }
        }

        private void updateWideCameras(Entity subject, Vec3 focus) {
            int index = 0;
            for (Map.Entry<UUID, ArmorStand> entry : cameras.entrySet()) {
                ArmorStand camera = entry.getValue();
                // Cameras are spaced 0.78 rad apart in phase and all drift by 0.012 rad per game
                // tick. For example, the second camera at game time 100 sits at angle 0.78 + 1.2 =
                // 1.98.
                double angle = index++ * 0.78 + level.getGameTime() * 0.012;
                List<Vec3> candidates = List.of(
                        focus.add(Math.cos(angle) * 7.0, 2.8, Math.sin(angle) * 7.0),
                        focus.add(Math.cos(angle + 0.72) * 6.2, 3.4, Math.sin(angle + 0.72) * 6.2),
                        focus.add(Math.cos(angle - 0.72) * 6.2, 3.4, Math.sin(angle - 0.72) * 6.2),
                        focus.add(Math.cos(angle + Math.PI) * 5.4, 4.1, Math.sin(angle + Math.PI) * 5.4));
                Vec3 safe = chooseSafeCamera(subject, focus, candidates);
                moveAndFace(camera, safe, focus);
            }
        }

        /**
         * Every camera shares one shot framed from the front of the target's head yaw. Minecraft
         * yaw 0 faces +Z, which gives forward = (−sin, 0, cos), and side is that vector turned 90°
         * in the horizontal plane.
         */
        private void updateTargetCameras(LivingEntity target) {
            Vec3 focus = target.position().add(0.0, target.getBbHeight() * 0.56, 0.0);
            double yawRadians = Math.toRadians(target.getYHeadRot());
            Vec3 forward = new Vec3(-Math.sin(yawRadians), 0.0, Math.cos(yawRadians));
            Vec3 side = new Vec3(-forward.z, 0.0, forward.x);
            double size = Math.max(target.getBbWidth(), target.getBbHeight());
            // For example, a target 2 blocks tall gives size 2 and a range of max(3.25, 3.7) =
            // 3.7.
            double range = Math.max(3.25, size * 1.85);

            // Front-facing candidate shots at varying side offsets and heights.
            List<Vec3> candidates = List.of(
                    focus.add(forward.scale(range)).add(side.scale(range * 0.18)).add(0.0, 0.42, 0.0),
                    focus.add(forward.scale(range)).add(side.scale(-range * 0.15)).add(0.0, 0.50, 0.0),
                    focus.add(forward.scale(range * 0.90)).add(side.scale(range * 0.10)).add(0.0, 1.15, 0.0),
                    focus.add(forward.scale(range * 0.72)).add(side.scale(-range * 0.08)).add(0.0, 1.55, 0.0),
                    focus.add(forward.scale(Math.max(2.0, range * 0.58))).add(0.0, 0.28, 0.0));
            Vec3 safe = chooseSafeCamera(target, focus, candidates);
            for (ArmorStand camera : cameras.values()) moveAndFace(camera, safe, focus);
        }

        /**
         * With the 4 or 5 candidates used here, every score is at least −0.06 and so beats the
         * initial −1. The first candidate therefore always replaces the fallback, which is only
         * returned for an empty list. A fully clear 7-block shot scores 6 + 0.56 = 6.56, while the
         * same shot clipped to half length scores 3 + 0.28 = 3.28.
         */
        private Vec3 chooseSafeCamera(Entity subject, Vec3 focus, List<Vec3> candidates) {
            Vec3 best = focus.add(0.0, 0.15, 0.0);
            double bestScore = -1.0;
            for (int i = 0; i < candidates.size(); i++) {
                Vec3 desired = candidates.get(i);
                Vec3 safe = clipCameraPath(subject, focus, desired);
                // The floor avoids dividing by zero when a candidate coincides with the focus.
                double desiredDistance = Math.max(0.001, focus.distanceTo(desired));
                double safeDistance = focus.distanceTo(safe);
                double clearance = safeDistance / desiredDistance;
                // Prefer an unobstructed angle, but never choose a camera
                // that shoves itself into a wall. Earlier candidates win
                // small ties to keep the composition stable.
                double score = clearance * 6.0 + safeDistance * 0.08
                        - i * 0.015;
                if (score > bestScore) {
                    bestScore = score;
                    best = safe;
                }
            }
            return best;
        }

        /**
         * Returns a point on the line from focus to desired, pulled back so that it stays 0.42
         * blocks short of the nearest block hit by any of five parallel rays.
         */
        private Vec3 clipCameraPath(Entity subject, Vec3 focus, Vec3 desired) {
            Vec3 delta = desired.subtract(focus);
            double desiredDistance = delta.length();
            // Candidates closer than 0.05 blocks collapse onto the focus itself.
            if (desiredDistance < 0.05) return focus;
            Vec3 direction = delta.scale(1.0 / desiredDistance);
            Vec3 side = new Vec3(-direction.z, 0.0, direction.x);
            // A vertical direction has no horizontal perpendicular, so the X axis is used as the
            // side offset instead.
            if (side.lengthSqr() < 1.0E-6) side = new Vec3(1.0, 0.0, 0.0);
            else side = side.normalize();
            // Test a small five-ray cross section so a camera never judges a
            // shot clear and then clips half its body through walls.
            Vec3[] offsets = {
                    Vec3.ZERO,
                    side.scale(0.24),
                    side.scale(-0.24),
                    new Vec3(0.0, 0.24, 0.0),
                    new Vec3(0.0, -0.24, 0.0)
            };
            double safeDistance = desiredDistance;
            for (Vec3 offset : offsets) {
                BlockHitResult hit = level.clip(new ClipContext(
                        focus.add(offset), desired.add(offset),
                        ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, subject));
                if (hit.getType() == HitResult.Type.BLOCK)
                    safeDistance = Math.min(safeDistance, Math.max(0.05,
                            focus.add(offset).distanceTo(hit.getLocation()) - 0.42));
            }
            return focus.add(direction.scale(Math.min(desiredDistance, safeDistance)));
        }

        private void finish() {
            // The guard makes finish idempotent across tickServer and cleanup.
            if (finished) return;
            finished = true;
            LivingEntity caster = caster();
            if (caster != null) {
                // A copy is needed because stopPierce removes entries from the list being walked.
                for (UUID id : List.copyOf(activePierceTargets)) {
                    LivingEntity target = living(id);
                    if (target != null) stopPierce(caster, target);
                }
            }
            activePierceTargets.clear();
            if (manifestation != null && manifestation.isAlive()) manifestation.discard();
            for (Map.Entry<UUID, ArmorStand> entry : cameras.entrySet()) {
                ServerPlayer viewer = serverPlayer(entry.getKey());
                if (viewer != null) {
                    // Points the viewer's camera back at their own entity. The armor stand is
                    // discarded even when its viewer is offline.
                    viewer.connection.send(new ClientboundSetCameraPacket(viewer));
                    PlayerActionFlags.clearAllBlocked(viewer, PlayerActionBlockSource.SUMIKA_TRUE_REALM);
                }
                entry.getValue().discard();
            }
            for (LockState state : locks.values()) {
                Entity entity = entity(state.id);
                // Mob AI is restored to its captured state; positions are not restored, so
                // entities stay where they were pinned.
                if (entity instanceof Mob mob) mob.setNoAi(state.wasNoAi);
            }
            if (caster != null) {
                caster.getPersistentData().remove(SumikaNbtKeys.TRUE_REALM_ACTIVE);
                SumikaRuntime.syncVisualState(caster);
            }
        }

        @Nullable
        private LivingEntity caster() {
            Entity entity = entity(casterId);
            return entity instanceof LivingEntity living ? living : null;
        }

        @Nullable
        private ServerPlayer serverPlayer(UUID id) {
            // Only players in this scene's level resolve, so a viewer in another dimension counts
            // as absent.
            return level.getPlayerByUUID(id) instanceof ServerPlayer player ? player : null;
        }

        @Nullable
        private Entity entity(UUID id) {
            return level.getEntity(id);
        }

        @Nullable
        private LivingEntity living(UUID id) {
            Entity entity = entity(id);
            return entity instanceof LivingEntity living ? living : null;
        }

        /**
         * Valid targets are players, any entity whose class is in this mod's entity package, or
         * anything with at least 100 max health. A 20-health vanilla mob therefore fails all three
         * and receives the heavy damage instead.
         */
        private static boolean isValidTarget(LivingEntity entity) {
            return entity instanceof ServerPlayer
                    || entity.getClass().getName().startsWith("net.mcreator.kagurabachicraft.entity.")
                    || entity.getMaxHealth() >= 100.0F;
        }

        private static SoundSource soundSource(LivingEntity caster) {
            return caster instanceof ServerPlayer ? SoundSource.PLAYERS : SoundSource.HOSTILE;
        }

        private static void moveAndFace(ArmorStand camera, Vec3 position, Vec3 focus) {
            Vec3 delta = focus.subtract(position);
            double horizontal = Math.sqrt(delta.x * delta.x + delta.z * delta.z);
            // Subtracting 90° converts the atan2 angle to Minecraft yaw; for example, a focus due
            // +X gives −90, which faces +X. Pitch is negated because negative pitch looks up.
            float yaw = (float) (Math.toDegrees(Math.atan2(delta.z, delta.x)) - 90.0);
            float pitch = (float) -Math.toDegrees(Math.atan2(delta.y, horizontal));
            camera.absMoveTo(position.x, position.y, position.z, yaw, pitch);
            camera.setYRot(yaw);
            camera.setXRot(pitch);
            camera.setYHeadRot(yaw);
            camera.setYBodyRot(yaw);
            // Setting the previous-tick rotations too makes the old and current rotation agree.
            camera.yRotO = yaw;
            camera.xRotO = pitch;
        }
    }

    private record LockState(UUID id, Vec3 position, boolean wasNoAi) {
        /**
         * Capturing also switches off a mob's AI and clears its target as a side effect.
         */
        private static LockState capture(Entity entity) {
            // Read before setNoAi(true) so that finish restores the mob's original setting rather
            // than true.
            boolean wasNoAi = entity instanceof Mob mob && mob.isNoAi();
            if (entity instanceof Mob mob) {
                mob.setNoAi(true);
                mob.setTarget(null);
            }
            return new LockState(entity.getUUID(), entity.position(), wasNoAi);
        }
    }
}
