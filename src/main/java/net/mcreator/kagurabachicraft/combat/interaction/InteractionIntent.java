/*
 * An immutable record of one combat intent: who or what acts, its tuning numbers, its shape and
 * verbs, where it starts and points, and the tick window it covers. Its helpers classify the
 * intent by shape kind or by verb, and give the point where it concentrates.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** What one actor (or one of its runtime objects) is doing in combat during a window of ticks. */
public record InteractionIntent(@Nullable LivingEntity owner, @Nullable Entity sourceEntity, String attackId, CombatStyleDetector.CombatStyle style,
		InteractionProfileId profileId, InteractionIntentShape shape, float power, float integrity, float redirectability, float splitBias,
		float clinchBias, float pinBias, float carryStrength, float guardPressure, float shearPower, int priorityBand, float sceneBias,
		InteractionSceneType scenePreset, boolean fallbackInferenceUsed, Set<InteractionVerb> verbs, Vec3 origin, Vec3 direction, long startTick,
		long endTick, @Nullable String runtimePublisherKey, @Nullable String runtimeObjectId) {

	/** Fields act around their origin; everything else reaches half its length ahead. */
	public Vec3 focusPoint() {
		// The direction is scaled as it is, without normalizing. With origin (0,0,0), direction
		// (1,0,0) and length 2.6, the focus is (1.3,0,0). A field-like intent keeps the origin
		// whatever its length.
		return isFieldLike() ? origin : origin.add(direction.scale(shape.length() * 0.5D));
	}

	public boolean isActiveAt(long now) {
		// Both ends are inclusive, so start 100 and end 106 is active for 7 ticks. If end is
		// before start, the intent is never active.
		return startTick <= now && now <= endTick;
	}

	public boolean isProjectileLike() {
		// Either the shape kind or the verb is enough, so a BODY shape that carries the PROJECTILE
		// verb still counts.
		return shape.kind() == InteractionIntentShape.Kind.PROJECTILE || verbs.contains(InteractionVerb.PROJECTILE);
	}

	public boolean isBeamLike() {
		return shape.kind() == InteractionIntentShape.Kind.BEAM || verbs.contains(InteractionVerb.BEAM);
	}

	public boolean isFieldLike() {
		return shape.kind() == InteractionIntentShape.Kind.FIELD || verbs.contains(InteractionVerb.FIELD);
	}
}
