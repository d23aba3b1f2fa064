/*
 * Gathers the combat intents that take part in one hit's reaction, and separately lists hostile
 * intents active around an observer. An intent comes from an entity that implements
 * InteractionIntentProvider, from an intent or runtime-object list published in a living entity's
 * persistent data, or from per-style profile defaults. Any field missing from a tag falls back to
 * the profile value. collect starts from the attacker's primary intent, then adds a
 * recent-attacker defender intent, published runtime objects of attacker and target, and finally
 * ranked nearby intents. It drops duplicates and stops at a fixed cap, so earlier sources win
 * whenever space runs out or two intents match.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionProfile;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRequest;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class InteractionCollector {
    /**
     * Cap on cluster size in collect, primary included; each add loop stops as soon as the list
     * reaches it, so anything found later is left out.
     */
    private static final int MAX_PARTICIPANTS = 6;
    /**
     * Added to the primary shape's reach to size the entity scan in collect; a shape of length 3
     * and radius 1 gives max(3, 2) + 5 = 8 blocks of inflation.
     */
    private static final double EXTRA_SCAN_RADIUS = 5.0D;
    /**
     * Tick window for the synthetic defender intent: at now 100 a last attack at tick 94 gives 6
     * and passes, while tick 93 gives 7 and is rejected.
     */
    private static final long MELEE_SYNTHETIC_WINDOW = 6L;

    private InteractionCollector() {
    }

    /**
     * Builds the ordered participant list for one reaction; the primary is always first and is
     * also stored separately in the cluster.
     */
    public static InteractionCluster collect(ReactionRequest request, ReactionProfile reactionProfile) {
        InteractionIntent primary = createPrimaryIntent(request);
        List<InteractionIntent> ordered = new ArrayList<>();
        ordered.add(primary);
        maybeAdd(ordered, createSyntheticDefenderIntent(request));

        // Attacker-published runtime objects are already filtered by activity, reach and
        // friendliness inside collectPublishedRuntimeObjectIntents.
        for (InteractionIntent runtime : collectPublishedRuntimeObjectIntents(request.attacker(), request.now(), primary, request.target())) {
            maybeAdd(ordered, runtime);
            if (ordered.size() >= MAX_PARTICIPANTS) {
                break;
            }
        }

        // The target's own runtime objects only get the slots the attacker's objects left free.
        if (ordered.size() < MAX_PARTICIPANTS) {
            for (InteractionIntent runtime : collectPublishedRuntimeObjectIntents(request.target(), request.now(), primary, request.target())) {
                maybeAdd(ordered, runtime);
                if (ordered.size() >= MAX_PARTICIPANTS) {
                    break;
                }
            }
        }

        // Reach is the longer of the shape length and its diameter, plus the extra scan radius.
        double radius = Math.max(primary.shape().length(), primary.shape().radius() * 2.0D) + EXTRA_SCAN_RADIUS;
        // The box spans from the primary's origin to its focus point, then grows by the reach on
        // every side, so long shapes are fully covered.
        AABB bounds = new AABB(primary.origin(), primary.focusPoint()).inflate(radius);
        List<InteractionIntent> nearby = new ArrayList<>();
        for (Entity entity : request.target().level().getEntities(null, bounds)) {
            // The attacker and target are already covered by the earlier steps, and the entity
            // that delivered the hit is left out of the nearby scan as well.
            if (entity == request.attacker() || entity == request.target() || entity == request.source().getDirectEntity()) {
                continue;
            }
            InteractionIntent candidate = createCandidateIntent(entity, request.now());
            // A nearby entity's own intent must be active now, within intersect reach of the
            // primary, and not owned by someone friendly to the primary's owner or to the target.
            if (candidate != null && candidate.isActiveAt(request.now()) && intersects(primary, candidate) && !shouldIgnoreFriendly(primary, request.target(), candidate)) {
                nearby.add(candidate);
            }
            // Runtime objects of every living entity in the box are added here without a second
            // check, because collectPublishedRuntimeObjectIntents has already applied the
            // activity, reach and friendliness filters.
            if (entity instanceof LivingEntity living) {
                for (InteractionIntent runtime : collectPublishedRuntimeObjectIntents(living, request.now(), primary, request.target())) {
                    nearby.add(runtime);
                }
            }
        }

        // The ranking decides which nearby intents fit under the cap: highest priority band first,
        // then highest power, then the focus point nearest the primary's focus.
        nearby.sort(Comparator
                .comparingInt(InteractionIntent::priorityBand).reversed()
                .thenComparing(Comparator.comparingDouble(InteractionIntent::power).reversed())
                .thenComparingDouble(intent -> intent.focusPoint().distanceToSqr(primary.focusPoint())));
        for (InteractionIntent intent : nearby) {
            maybeAdd(ordered, intent);
            if (ordered.size() >= MAX_PARTICIPANTS) {
                break;
            }
        }

        // The cluster is flagged when any member, the primary included, was built from fallback
        // inference rather than published data.
        boolean fallbackInferenceUsed = ordered.stream().anyMatch(InteractionIntent::fallbackInferenceUsed);
        return new InteractionCluster(primary, List.copyOf(ordered), fallbackInferenceUsed);
    }

    /**
     * Returns hostile, active intents near the observer, ranked the same way as in collect. The
     * result is an empty list for a null observer, on the client side, or for a non-positive
     * radius.
     */
    public static List<InteractionIntent> collectActiveIntentsAround(LivingEntity observer, double radius) {
        if (observer == null || observer.level().isClientSide() || radius <= 0.0D) {
            return List.of();
        }
        long now = observer.level().getGameTime();
        List<InteractionIntent> results = new ArrayList<>();
        AABB bounds = observer.getBoundingBox().inflate(radius);
        // Passing the observer as the excluded entity keeps its own body out of the scan.
        for (Entity entity : observer.level().getEntities(observer, bounds)) {
            InteractionIntent candidate = createCandidateIntent(entity, now);
            addObservedIntent(results, observer, candidate, now, radius);

            if (entity instanceof LivingEntity living) {
                // Type id 10 selects compound entries; a missing key yields an empty list, so the
                // loop simply does nothing.
                ListTag runtimeObjects = living.getPersistentData().getList("kbc_combat_interaction_runtime_objects", 10);
                for (int index = 0; index < runtimeObjects.size(); index++) {
                    addObservedIntent(results, observer, fromRuntimeObjectTag(living, runtimeObjects.getCompound(index), now), now, radius);
                }
            }
        }
        // Ties on band and power go to the intent whose focus point is nearest the observer.
        results.sort(Comparator
                .comparingInt(InteractionIntent::priorityBand).reversed()
                .thenComparing(Comparator.comparingDouble(InteractionIntent::power).reversed())
                .thenComparingDouble(intent -> intent.focusPoint().distanceToSqr(observer.position())));
        return List.copyOf(results);
    }

    /**
     * Keeps a candidate only if it is active now, not owned by the observer, and not owned by a
     * non-hostile entity. Ownerless candidates pass the faction test.
     */
    private static void addObservedIntent(List<InteractionIntent> results, LivingEntity observer, @Nullable InteractionIntent candidate, long now, double radius) {
        if (candidate == null || !candidate.isActiveAt(now) || candidate.owner() == observer) {
            return;
        }
        if (candidate.owner() != null && !FactionManager.areHostile(observer, candidate.owner())) {
            return;
        }
        // The reach is the search radius plus the candidate's larger shape dimension. With radius
        // 8 and a shape of length 4 and radius 1, the origin must lie within 12 blocks; distances
        // are compared squared.
        double maxDistance = radius + Math.max(candidate.shape().radius(), candidate.shape().length());
        if (candidate.origin().distanceToSqr(observer.position()) > maxDistance * maxDistance) {
            return;
        }
        maybeAdd(results, candidate);
    }

    /**
     * Null is ignored, and the first of two matching intents stays, so insertion order acts as
     * precedence.
     */
    private static void maybeAdd(List<InteractionIntent> ordered, @Nullable InteractionIntent candidate) {
        if (candidate == null) {
            return;
        }
        boolean duplicate = ordered.stream().anyMatch(existing -> isDuplicate(existing, candidate));
        if (!duplicate) {
            ordered.add(candidate);
        }
    }

    /**
     * Two intents match if they have the same source entity, or the same publisher key and runtime
     * object id, or the same owner when both are that owner's own body intents with no runtime
     * object id. Runtime objects have no source entity, so only the second rule can match them.
     */
    private static boolean isDuplicate(InteractionIntent left, InteractionIntent right) {
        if (left.sourceEntity() != null && right.sourceEntity() != null && left.sourceEntity().is(right.sourceEntity())) {
            return true;
        }
        if (left.runtimePublisherKey() != null && right.runtimePublisherKey() != null && left.runtimeObjectId() != null && right.runtimeObjectId() != null) {
            if (left.runtimePublisherKey().equals(right.runtimePublisherKey()) && left.runtimeObjectId().equals(right.runtimeObjectId())) {
                return true;
            }
        }
        return left.owner() != null
                && right.owner() != null
                && left.owner().is(right.owner())
                && left.sourceEntity() == left.owner()
                && right.sourceEntity() == right.owner()
                && left.runtimeObjectId() == null
                && right.runtimeObjectId() == null;
    }

    /**
     * Ownerless candidates are never ignored. A candidate is ignored when its owner is, or is
     * allied to, the primary's owner, or is allied to the target without being the target itself;
     * the target's own intents are kept.
     */
    private static boolean shouldIgnoreFriendly(InteractionIntent primary, LivingEntity target, InteractionIntent candidate) {
        if (candidate.owner() == null) {
            return false;
        }
        if (primary.owner() != null && (candidate.owner().is(primary.owner()) || candidate.owner().isAlliedTo(primary.owner()))) {
            return true;
        }
        return !candidate.owner().is(target) && candidate.owner().isAlliedTo(target);
    }

    /**
     * With no attacker, the primary becomes a generic body intent centred on the target, with
     * power 1, a window from now-1 to now+4, and only the deflect and redirect verbs. Otherwise it
     * is read from the damage source's interaction data.
     */
    private static InteractionIntent createPrimaryIntent(ReactionRequest request) {
        LivingEntity attacker = request.attacker();
        CompoundTag interactionTag = AttackData.getInteractionData(request.source());
        // A null attack id becomes an empty string, so attack-id checks downstream never see null.
        String attackId = request.attackId() == null ? "" : request.attackId();
        if (attacker == null) {
            InteractionProfile profile = InteractionProfiles.get(InteractionProfileId.GENERIC);
            return new InteractionIntent(
                    request.target(),
                    request.target(),
                    attackId,
                    CombatStyleDetector.detectStyle(request.target()),
                    InteractionProfileId.GENERIC,
                    InteractionIntentShape.body(0.8D, 2.0D),
                    1.0F,
                    profile.integrity(),
                    profile.redirectability(),
                    profile.splitBias(),
                    profile.clinchBias(),
                    profile.pinBias(),
                    profile.carryStrength(),
                    profile.guardPressure(),
                    profile.shearPower(),
                    profile.priorityBand(),
                    profile.sceneWeight(),
                    profile.scenePreset(),
                    false,
                    Set.copyOf(EnumSet.of(InteractionVerb.DEFLECT, InteractionVerb.REDIRECTABLE)),
                    request.target().position(),
                    request.target().getLookAngle(),
                    request.now() - 1L,
                    request.now() + 4L,
                    null,
                    null
            );
        }
        // The attack-snapshot flag lets power be raised by inference, and it marks the result as
        // fallback when the source carries no interaction data.
        return fromInteractionTag(attacker, attacker, attackId, request.now(), interactionTag, true, false);
    }

    /**
     * Reads the owner's published runtime-object list and keeps only entries that parse, are
     * active now, reach the primary, and are not friendly. The result is an empty list for a null
     * owner or an empty list tag.
     */
    private static List<InteractionIntent> collectPublishedRuntimeObjectIntents(@Nullable LivingEntity owner, long now, InteractionIntent primary, LivingEntity target) {
        if (owner == null) {
            return List.of();
        }
        ListTag objects = owner.getPersistentData().getList("kbc_combat_interaction_runtime_objects", 10);
        if (objects.isEmpty()) {
            return List.of();
        }
        List<InteractionIntent> results = new ArrayList<>();
        for (int index = 0; index < objects.size(); index++) {
            InteractionIntent candidate = fromRuntimeObjectTag(owner, objects.getCompound(index), now);
            if (candidate == null || !candidate.isActiveAt(now)) {
                continue;
            }
            if (!intersects(primary, candidate) || shouldIgnoreFriendly(primary, target, candidate)) {
                continue;
            }
            results.add(candidate);
        }
        return results;
    }

    // The defender only takes part if it attacked within the last few ticks.
    @Nullable
    private static InteractionIntent createSyntheticDefenderIntent(ReactionRequest request) {
        // A still-valid published intent is preferred; without one the defender gets a style-based
        // fallback intent that lasts six ticks. A missing last-attack tick reads as 0.
        LivingEntity defender = request.target();
        CompoundTag tag = defender.getPersistentData();
        long lastAttackTick = tag.getLong("kbc_combat_last_attack_tick");
        if (request.now() - lastAttackTick > MELEE_SYNTHETIC_WINDOW) {
            return null;
        }

        CompoundTag activeIntent = tag.getCompound("kbc_combat_interaction_published_intent");
        long until = tag.getLong("kbc_combat_interaction_published_until_tick");
        // The published intent counts only while its until-tick is at or after now; an empty
        // compound means nothing was published.
        if (!activeIntent.isEmpty() && until >= request.now()) {
            return fromInteractionTag(defender, defender, activeIntent.getString("attack_id"), request.now(), activeIntent, false, false);
        }
        return buildStyleIntent(defender, "", false, request.now(), 6, true);
    }

    /**
     * Checks a provider's own intent first and uses it only if active; otherwise a living entity
     * falls through to its published-intent tag. Any other entity yields null.
     */
    @Nullable
    private static InteractionIntent createCandidateIntent(Entity entity, long now) {
        if (entity instanceof InteractionIntentProvider provider) {
            InteractionIntent provided = provider.createInteractionIntent();
            if (provided != null && provided.isActiveAt(now)) {
                return provided;
            }
        }
        if (entity instanceof LivingEntity living) {
            CompoundTag tag = living.getPersistentData();
            long until = tag.getLong("kbc_combat_interaction_published_until_tick");
            // An expired or absent until-tick ends the search before the intent tag is read.
            if (until < now) {
                return null;
            }
            CompoundTag publishedIntent = tag.getCompound("kbc_combat_interaction_published_intent");
            if (publishedIntent.isEmpty()) {
                return null;
            }
            return fromInteractionTag(living, living, publishedIntent.getString("attack_id"), now, publishedIntent, false, false);
        }
        return null;
    }

    /**
     * The profile follows the owner's detected style and the heavy flag. The origin is the eye
     * position, and facing is the normalised look vector, or +Z when the look is near zero. The
     * window runs from now-1 to now+ttl, so now 100 with ttl 6 gives 99 to 106. Publisher and
     * runtime object id stay null.
     */
    private static InteractionIntent buildStyleIntent(LivingEntity owner, String attackId, boolean heavy, long now, int ttlTicks, boolean fallback) {
        InteractionProfileId profileId = InteractionProfiles.forStyle(CombatStyleDetector.detectStyle(owner), heavy);
        InteractionProfile profile = InteractionProfiles.get(profileId);
        return new InteractionIntent(
                owner,
                owner,
                attackId == null ? "" : attackId,
                CombatStyleDetector.detectStyle(owner),
                profileId,
                profile.defaultShape(),
                profile.power(),
                profile.integrity(),
                profile.redirectability(),
                profile.splitBias(),
                profile.clinchBias(),
                profile.pinBias(),
                profile.carryStrength(),
                profile.guardPressure(),
                profile.shearPower(),
                profile.priorityBand(),
                profile.sceneWeight(),
                profile.scenePreset(),
                fallback,
                profile.verbs(),
                owner.getEyePosition(),
                owner.getLookAngle().lengthSqr() > 1.0E-6D ? owner.getLookAngle().normalize() : new Vec3(0.0D, 0.0D, 1.0D),
                now - 1L,
                now + ttlTicks,
                null,
                null
        );
    }

    /**
     * A null or empty tag produces a style intent, flagged fallback when either flag is set.
     * Otherwise the profile named in the tag, or GENERIC if the name is unknown, supplies the
     * default for every field the tag lacks or stores under another type.
     */
    private static InteractionIntent fromInteractionTag(LivingEntity owner, @Nullable Entity sourceEntity, String attackId, long now, @Nullable CompoundTag tag, boolean attackSnapshot, boolean fallback) {
        if (tag == null || tag.isEmpty()) {
            return buildStyleIntent(owner, attackId, false, now, 6, fallback || attackSnapshot);
        }
        InteractionProfileId profileId = parseProfileId(tag.getString("profile_id"));
        InteractionProfile profile = InteractionProfiles.get(profileId);
        InteractionIntentShape.Kind shapeKind = parseShapeKind(tag.getString("shape_kind"));
        InteractionIntentShape shape = new InteractionIntentShape(
                shapeKind,
                tag.contains("radius", 6) ? tag.getDouble("radius") : profile.defaultShape().radius(),
                tag.contains("length", 6) ? tag.getDouble("length") : profile.defaultShape().length()
        );
        // A separate source entity that is moving faces along its velocity; otherwise the owner's
        // look is used, normalised, with +Z when it is near zero.
        Vec3 facing = owner.getLookAngle();
        if (sourceEntity != null && sourceEntity != owner && sourceEntity.getDeltaMovement().lengthSqr() > 1.0E-6D) {
            facing = sourceEntity.getDeltaMovement().normalize();
        } else if (facing.lengthSqr() <= 1.0E-6D) {
            facing = new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            facing = facing.normalize();
        }
        // A source entity places the origin at its position, while without one the owner's eye
        // position is used.
        Vec3 origin = sourceEntity != null ? sourceEntity.position() : owner.getEyePosition();
        Set<InteractionVerb> verbs = readVerbs(tag.getList("verbs", 8), profile.verbs());
        // Type ids 4, 5, 6 and 3 check for long, float, double and int fields. The default window
        // runs from now-2 to now plus at least 4 ticks: runtimeTicks 2 gives now+4, and 10 gives
        // now+10.
        long validFrom = tag.contains("window_start", 4) ? tag.getLong("window_start") : now - 2L;
        long validUntil = tag.contains("window_end", 4) ? tag.getLong("window_end") : now + Math.max(4, profile.runtimeTicks());
        float power = tag.contains("power", 5) ? tag.getFloat("power") : profile.power();
        // For attack snapshots with a non-blank id, power is raised to the inferred value when
        // that is higher and is never lowered.
        if (attackSnapshot && attackId != null && !attackId.isBlank()) {
            power = Math.max(power, InteractionProfiles.inferPower(owner, attackId, profileId));
        }
        return new InteractionIntent(
                owner,
                sourceEntity,
                attackId == null ? "" : attackId,
                parseStyle(tag.getString("style"), owner),
                profileId,
                shape,
                power,
                tag.contains("integrity", 5) ? tag.getFloat("integrity") : profile.integrity(),
                tag.contains("redirectability", 5) ? tag.getFloat("redirectability") : profile.redirectability(),
                tag.contains("split_bias", 5) ? tag.getFloat("split_bias") : profile.splitBias(),
                tag.contains("clinch_bias", 5) ? tag.getFloat("clinch_bias") : profile.clinchBias(),
                tag.contains("pin_bias", 5) ? tag.getFloat("pin_bias") : profile.pinBias(),
                tag.contains("carry_strength", 5) ? tag.getFloat("carry_strength") : profile.carryStrength(),
                tag.contains("guard_pressure", 5) ? tag.getFloat("guard_pressure") : profile.guardPressure(),
                tag.contains("shear_power", 5) ? tag.getFloat("shear_power") : profile.shearPower(),
                tag.contains("priority_band", 3) ? tag.getInt("priority_band") : profile.priorityBand(),
                tag.contains("scene_bias", 5) ? tag.getFloat("scene_bias") : profile.sceneWeight(),
                parseSceneType(tag.getString("scene_preset"), profile.scenePreset()),
                fallback,
                verbs,
                origin,
                facing,
                validFrom,
                validUntil,
                null,
                null
        );
    }

    /**
     * Returns null for an empty tag. Otherwise the origin and direction are read from coordinate
     * fields, where missing ones read as 0, and the source entity is left null. The publisher and
     * runtime object id are carried along for duplicate matching, and the default window starts at
     * now-1.
     */
    @Nullable
    private static InteractionIntent fromRuntimeObjectTag(LivingEntity owner, CompoundTag tag, long now) {
        if (tag == null || tag.isEmpty()) {
            return null;
        }
        InteractionProfileId profileId = parseProfileId(tag.getString("profile_id"));
        InteractionProfile profile = InteractionProfiles.get(profileId);
        InteractionIntentShape.Kind shapeKind = parseShapeKind(tag.getString("shape_kind"));
        InteractionIntentShape shape = new InteractionIntentShape(
                shapeKind,
                tag.contains("radius", 6) ? tag.getDouble("radius") : profile.defaultShape().radius(),
                tag.contains("length", 6) ? tag.getDouble("length") : profile.defaultShape().length()
        );
        Vec3 origin = new Vec3(tag.getDouble("origin_x"), tag.getDouble("origin_y"), tag.getDouble("origin_z"));
        Vec3 facing = new Vec3(tag.getDouble("direction_x"), tag.getDouble("direction_y"), tag.getDouble("direction_z"));
        // A zero-length stored direction falls back to the owner's look, and then to +Z.
        if (facing.lengthSqr() <= 1.0E-6D) {
            facing = owner.getLookAngle().lengthSqr() > 1.0E-6D ? owner.getLookAngle().normalize() : new Vec3(0.0D, 0.0D, 1.0D);
        } else {
            facing = facing.normalize();
        }
        Set<InteractionVerb> verbs = readVerbs(tag.getList("verbs", 8), profile.verbs());
        long validFrom = tag.contains("window_start", 4) ? tag.getLong("window_start") : now - 1L;
        long validUntil = tag.contains("window_end", 4) ? tag.getLong("window_end") : now + Math.max(4, profile.runtimeTicks());
        return new InteractionIntent(
                owner,
                null,
                tag.getString("attack_id"),
                parseStyle(tag.getString("style"), owner),
                profileId,
                shape,
                tag.contains("power", 5) ? tag.getFloat("power") : profile.power(),
                tag.contains("integrity", 5) ? tag.getFloat("integrity") : profile.integrity(),
                tag.contains("redirectability", 5) ? tag.getFloat("redirectability") : profile.redirectability(),
                tag.contains("split_bias", 5) ? tag.getFloat("split_bias") : profile.splitBias(),
                tag.contains("clinch_bias", 5) ? tag.getFloat("clinch_bias") : profile.clinchBias(),
                tag.contains("pin_bias", 5) ? tag.getFloat("pin_bias") : profile.pinBias(),
                tag.contains("carry_strength", 5) ? tag.getFloat("carry_strength") : profile.carryStrength(),
                tag.contains("guard_pressure", 5) ? tag.getFloat("guard_pressure") : profile.guardPressure(),
                tag.contains("shear_power", 5) ? tag.getFloat("shear_power") : profile.shearPower(),
                tag.contains("priority_band", 3) ? tag.getInt("priority_band") : profile.priorityBand(),
                tag.contains("scene_bias", 5) ? tag.getFloat("scene_bias") : profile.sceneWeight(),
                parseSceneType(tag.getString("scene_preset"), profile.scenePreset()),
                false,
                verbs,
                origin,
                facing,
                validFrom,
                validUntil,
                tag.getString("publisher"),
                tag.getString("runtime_object_id")
        );
    }

    /**
     * Tests focus-point distance against the longer shape length plus both radii plus 1.5. For
     * lengths 3 and 1 and radii 0.5 and 0.8 the limit is 5.8 blocks, compared squared to avoid a
     * square root.
     */
    private static boolean intersects(InteractionIntent primary, InteractionIntent other) {
        Vec3 primaryFocus = primary.focusPoint();
        Vec3 otherFocus = other.focusPoint();
        double allowedDistance = Math.max(primary.shape().length(), other.shape().length())
                + primary.shape().radius()
                + other.shape().radius()
                + 1.5D;
        return primaryFocus.distanceToSqr(otherFocus) <= allowedDistance * allowedDistance;
    }

    /**
     * Non-string entries and unknown verb names are skipped. The profile's verbs are used when the
     * list is empty or nothing in it parses, and the parsed set is returned as an immutable copy.
     */
    private static Set<InteractionVerb> readVerbs(ListTag values, Set<InteractionVerb> fallback) {
        if (values == null || values.isEmpty()) {
            return fallback;
        }
        EnumSet<InteractionVerb> output = EnumSet.noneOf(InteractionVerb.class);
        for (Tag tag : values) {
            if (tag instanceof StringTag stringTag) {
                try {
                    output.add(InteractionVerb.valueOf(stringTag.getAsString()));
                } catch (IllegalArgumentException ignored) {
                }
            }
        }
        return output.isEmpty() ? fallback : Set.copyOf(output);
    }

    /**
     * An unknown or empty name makes valueOf throw, which is caught and mapped to GENERIC; the tag
     * default for an absent key is an empty string, so this is the usual path.
     */
    private static InteractionProfileId parseProfileId(String raw) {
        try {
            return InteractionProfileId.valueOf(raw);
        } catch (Exception ignored) {
            return InteractionProfileId.GENERIC;
        }
    }

    /**
     * An unreadable shape kind becomes BODY, while the radius and length are still read
     * separately.
     */
    private static InteractionIntentShape.Kind parseShapeKind(String raw) {
        try {
            return InteractionIntentShape.Kind.valueOf(raw);
        } catch (Exception ignored) {
            return InteractionIntentShape.Kind.BODY;
        }
    }

    /**
     * An unreadable style is recomputed from the owner's current state instead of being stored.
     */
    private static CombatStyleDetector.CombatStyle parseStyle(String raw, LivingEntity owner) {
        try {
            return CombatStyleDetector.CombatStyle.valueOf(raw);
        } catch (Exception ignored) {
            return CombatStyleDetector.detectStyle(owner);
        }
    }

    /**
     * An unreadable scene preset returns the caller's fallback, which is the profile's preset at
     * each call site.
     */
    private static InteractionSceneType parseSceneType(String raw, InteractionSceneType fallback) {
        try {
            return InteractionSceneType.valueOf(raw);
        } catch (Exception ignored) {
            return fallback;
        }
    }
}
