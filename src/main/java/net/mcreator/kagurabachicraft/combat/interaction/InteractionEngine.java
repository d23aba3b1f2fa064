/*
 * Each actor holds at most one published intent in its persistent data, with an expiry tick, plus
 * a list of runtime-object intents grouped by publisher key; a new intent replaces the old one,
 * and object lists are replaced per publisher. Hits are queued during the tick and drained after
 * it, each resolved by collecting a cluster, deciding one base outcome, stamping that outcome as a
 * short-lived state on both sides, recording it for the attacker, applying it, and then knocking
 * aside or destroying runtime objects the attack overpowered. resolve can also be called directly,
 * bypassing the queue.
 */
package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionOutcome;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionOutcome.BaseOutcome;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionProfile;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRequest;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatOutcomeRecorder;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Publishes what each actor is doing in combat (its attack, guard, fields and projectiles) as intent tags that
 * {@link InteractionCollector} reads, and once per server tick resolves the hits of that tick: the intents that meet
 * at each hit form one cluster, and the cluster decides the hit's outcome.
 */
@EventBusSubscriber
public final class InteractionEngine {
	/**
	 * Hits queued since the last post-tick drain; static, so shared by every level of the server.
	 */
	private static final List<ReactionRequest> PENDING = new ArrayList<>();
	/**
	 * Power gap within which attack and defence clash instead of one side winning: 1.0 against 0.9
	 * clashes, 1.0 against 0.8 does not.
	 */
	private static final float CLASH_POWER_MARGIN = 0.15F;
	/**
	 * How long a resolved outcome stays marked on each side, in ticks.
	 */
	private static final long STATE_TICKS = 6L;

	private InteractionEngine() {
	}

	public static void publishLivingAttackIntent(LivingEntity owner, String attackId, boolean heavy) {
		// The profile follows the owner's detected style and the heavy flag, and power is inferred
		// per attack rather than taken from the profile.
		InteractionProfileId profileId = InteractionProfiles.forStyle(CombatStyleDetector.detectStyle(owner), heavy);
		InteractionProfile profile = InteractionProfiles.get(profileId);
		publish(owner, attackId, profileId, profile.defaultShape(), InteractionProfiles.inferPower(owner, attackId, profileId), profile,
				profile.priorityBand(), profile.scenePreset(), profile.verbs(), profile.runtimeTicks());
	}

	public static void publishCustomIntent(LivingEntity owner, String attackId, InteractionProfileId profileId, InteractionIntentShape shape,
			Set<InteractionVerb> verbs, int ttlTicks) {
		InteractionProfile profile = InteractionProfiles.get(profileId);
		// Power comes from the profile unchanged, while shape, verbs and lifetime come from the
		// caller.
		publish(owner, attackId, profileId, shape, profile.power(), profile, profile.priorityBand(), profile.scenePreset(), verbs, ttlTicks);
	}

	public static void publishCustomIntent(LivingEntity owner, String attackId, InteractionProfileId profileId, InteractionIntentShape shape,
			float power, float integrity, float redirectability, float splitBias, float clinchBias, float pinBias, float carryStrength,
			float guardPressure, float shearPower, int priorityBand, float sceneBias, InteractionSceneType scenePreset, Set<InteractionVerb> verbs,
			int ttlTicks) {
		long now = owner.level().getGameTime();
		// The window runs from now to now + ttlTicks, stored both inside the tag and as a separate
		// until-tick key.
		CompoundTag tag = intentTag(attackId, profileId, CombatStyleDetector.detectStyle(owner), shape, power, integrity, redirectability,
				splitBias, clinchBias, pinBias, carryStrength, guardPressure, shearPower, priorityBand, sceneBias, scenePreset, verbs, now,
				now + ttlTicks);
		// Overwrites any earlier intent of this owner, so only the latest action is published.
		owner.getPersistentData().put("kbc_combat_interaction_published_intent", tag);
		owner.getPersistentData().putLong("kbc_combat_interaction_published_until_tick", now + ttlTicks);
	}

	/** A guard: a deflecting intent whose id starts with "defensive_", which threat sensors skip. */
	public static void publishDefensiveIntent(LivingEntity npc, boolean parryReady) {
		// Both guards use the generic profile's numbers and last 4 ticks, so a guard lapses 4
		// ticks after the last call; only a parry-ready guard adds REDIRECTABLE.
		InteractionProfile profile = InteractionProfiles.get(InteractionProfileId.GENERIC);
		Set<InteractionVerb> verbs = parryReady ? EnumSet.of(InteractionVerb.DEFLECT, InteractionVerb.REDIRECTABLE) : EnumSet.of(InteractionVerb.DEFLECT);
		publish(npc, parryReady ? "defensive_parry" : "defensive_block", InteractionProfileId.GENERIC, profile.defaultShape(), profile.power(),
				profile, profile.priorityBand(), profile.scenePreset(), verbs, 4);
	}

	public static void clearPublishedIntent(LivingEntity owner) {
		// Both keys are removed together, so the tag and its until-tick never disagree.
		owner.getPersistentData().remove("kbc_combat_interaction_published_intent");
		owner.getPersistentData().remove("kbc_combat_interaction_published_until_tick");
	}

	public static CompoundTag buildRuntimeObjectIntent(String publisherKey, String objectId, String attackId, InteractionProfileId profileId,
			CombatStyleDetector.CombatStyle style, InteractionIntentShape shape, float power, float integrity, float redirectability,
			float splitBias, float clinchBias, float pinBias, float carryStrength, float guardPressure, float shearPower, int priorityBand,
			float sceneBias, InteractionSceneType scenePreset, Set<InteractionVerb> verbs, Vec3 origin, Vec3 direction, long windowStart,
			long windowEnd) {
		CompoundTag tag = intentTag(attackId, profileId, style, shape, power, integrity, redirectability, splitBias, clinchBias, pinBias,
				carryStrength, guardPressure, shearPower, priorityBand, sceneBias, scenePreset, verbs, windowStart, windowEnd);
		// Unlike an actor's own intent, a runtime object carries its publisher key, object id,
		// origin and direction; resolveRuntimeObjects routes it back to its owner by the first
		// two.
		tag.putString("publisher", publisherKey);
		tag.putString("runtime_object_id", objectId);
		tag.putDouble("origin_x", origin.x);
		tag.putDouble("origin_y", origin.y);
		tag.putDouble("origin_z", origin.z);
		tag.putDouble("direction_x", direction.x);
		tag.putDouble("direction_y", direction.y);
		tag.putDouble("direction_z", direction.z);
		return tag;
	}

	public static void replacePublishedRuntimeObjects(LivingEntity owner, String publisherKey, List<CompoundTag> objects) {
		// Only this publisher's objects are swapped; other publishers' objects on the same owner
		// are kept.
		ListTag list = withoutPublisher(owner, publisherKey);
		list.addAll(objects);
		owner.getPersistentData().put("kbc_combat_interaction_runtime_objects", list);
	}

	public static void clearPublishedRuntimeObjects(LivingEntity owner, String publisherKey) {
		owner.getPersistentData().put("kbc_combat_interaction_runtime_objects", withoutPublisher(owner, publisherKey));
	}

	public static List<InteractionIntent> collectActiveIntentsAround(LivingEntity observer, double radius) {
		return InteractionCollector.collectActiveIntentsAround(observer, radius);
	}

	/** A hit of this tick, resolved at the end of the tick. */
	public static void queueReaction(ReactionRequest request) {
		// Queued hits wait for the post-tick event, so intents published later in the same tick
		// are still present when the hit resolves.
		PENDING.add(request);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		// Copied and cleared before resolving, so a hit queued during resolution waits for the
		// next tick instead of changing the list under the loop.
		List<ReactionRequest> requests = List.copyOf(PENDING);
		PENDING.clear();
		for (ReactionRequest request : requests)
			resolve(request);
	}

	public static ReactionOutcome resolve(ReactionRequest request) {
		InteractionCluster cluster = InteractionCollector.collect(request, ReactionProfile.of(request.target()));
		ReactionOutcome outcome = new ReactionOutcome(decide(cluster, request), cluster);
		String state = outcome.baseOutcome().name().toLowerCase();
		markState(request.target(), state, request.now());
		// A hit without an attacker marks only the target and is not recorded.
		if (request.attacker() != null) {
			markState(request.attacker(), state, request.now());
			NpcCombatOutcomeRecorder.recordResolved(request.attacker(), outcome, request.damage(), request.now(), request.attackId());
		}
		ReactionRuntimeManager.applyOutcome(outcome, request);
		resolveRuntimeObjects(cluster);
		return outcome;
	}

	/** A runtime object (coin, terrain mass, rib, field) caught by a stronger attack is knocked aside if it can be redirected, otherwise destroyed. */
	private static void resolveRuntimeObjects(InteractionCluster cluster) {
		InteractionIntent attack = cluster.primary();
		for (InteractionIntent object : cluster.participants()) {
			LivingEntity owner = object.owner();
			String id = object.runtimeObjectId();
			// Skips participants that are not runtime objects, have no owner, belong to the
			// attacker, or have integrity at least equal to the attack's power: power 1.0 against
			// integrity 1.0 leaves the object alone.
			if (object.runtimePublisherKey() == null || owner == null || owner == attack.owner() || attack.power() <= object.integrity())
				continue;
			// Redirecting needs the REDIRECTABLE verb and redirectability of at least 0.5; any
			// other overpowered object is removed.
			boolean redirect = object.verbs().contains(InteractionVerb.REDIRECTABLE) && object.redirectability() >= 0.5F;
			InteractionSceneSpec scene = new InteractionSceneSpec(attack.scenePreset(), object.focusPoint(), attack.direction());
			// Example: an attack along +Z against an object moving along +X gives a cross product
			// of (0, 1, 0), so the sign is +1; level results also give +1.
			int sign = attack.direction().cross(object.direction()).y >= 0.0D ? 1 : -1;
			// The surplus power, always above zero because of the skip above.
			double strength = attack.power() - object.integrity();
			switch (object.runtimePublisherKey()) {
				case CoinSorcery.INTERACTION_PUBLISHER_KEY -> {
					if (redirect)
						CoinSorcery.redirectCoinProjectileByIntentId(owner, id, scene, sign, strength);
					else
						CoinSorcery.removeCoinProjectileByIntentId(owner, id);
				}
				case KurotsuchiRuntime.TERRAIN_MASS_INTERACTION_PUBLISHER -> {
					if (redirect)
						KurotsuchiRuntime.redirectTerrainMassByIntentId(owner, id, scene, sign, strength);
					else
						KurotsuchiRuntime.removeTerrainMassByIntentId(owner, id);
				}
				case KurotsuchiRuntime.AWAKENING_MASS_INTERACTION_PUBLISHER -> {
					if (redirect)
						KurotsuchiRuntime.redirectAwakeningMassByIntentId(owner, id, scene, sign, strength);
					else
						KurotsuchiRuntime.removeAwakeningMassByIntentId(owner, id);
				}
				case "flame_bone_ribs_constructs" -> {
					if (redirect)
						FlameBoneRuntime.redirectRibConstructByIntentId(owner, id, scene, sign, strength);
					else
						FlameBoneRuntime.removeRibConstructByIntentId(owner, id);
				}
				case NPCKurotsuchiRuntime.TERRAIN_MASS_PUBLISHER -> {
					if (redirect)
						NPCKurotsuchiRuntime.redirectTerrainMassByIntentId(owner, id, scene, sign, strength);
					else
						NPCKurotsuchiRuntime.removeTerrainMassByIntentId(owner, id);
				}
				case NPCKurotsuchiRuntime.AWAKENING_MASS_PUBLISHER -> {
					if (redirect)
						NPCKurotsuchiRuntime.redirectAwakeningMassByIntentId(owner, id, scene, sign, strength);
					else
						NPCKurotsuchiRuntime.removeAwakeningMassByIntentId(owner, id);
				}
				// Pressure fields have no redirect path: an overpowered field is removed whatever
				// its verbs.
				case NPCKurotsuchiRuntime.PRIMARY_FIELD_PUBLISHER, NPCKurotsuchiRuntime.WIDE_FIELD_PUBLISHER ->
						NPCKurotsuchiRuntime.removePressureFieldByIntentId(owner, object.runtimePublisherKey(), id);
				// Objects of any other publisher are left untouched.
				default -> {
				}
			}
		}
	}

	/** The outcome of a hit, from the defender's intents in the cluster and the attack's own numbers. */
	private static BaseOutcome decide(InteractionCluster cluster, ReactionRequest request) {
		InteractionIntent attack = cluster.primary();
		InteractionIntent defence = null;
		// The defence is the target's first intent other than the attack; further intents of the
		// target are ignored.
		for (InteractionIntent intent : cluster.participants())
			if (intent != attack && intent.owner() == request.target()) {
				defence = intent;
				break;
			}
		LivingEntity attacker = request.attacker();
		// A parry stun outranks every other rule: while the attacker's deadline lies ahead, each
		// of its hits resolves as PARRY.
		if (attacker != null && attacker.getPersistentData().getLong("kbc_combat_parry_stunned_until") > request.now())
			return BaseOutcome.PARRY;
		// With a defending intent, only ids from publishDefensiveIntent count as a guard, so the
		// blocking flag is ignored; with none, the flag decides.
		boolean guarded = defence != null ? defence.attackId().startsWith("defensive_")
				: request.target().getPersistentData().getBoolean("kbc_combat_is_blocking");
		if (guarded) {
			// A flag-only guard is measured against the generic profile's integrity; pressure
			// strictly above it breaks the guard, and equal pressure slides.
			float integrity = defence != null ? defence.integrity() : InteractionProfiles.get(InteractionProfileId.GENERIC).integrity();
			return attack.guardPressure() > integrity ? BaseOutcome.GUARD_BREAK : BaseOutcome.GUARD_SLIDE;
		}
		if (defence != null) {
			// An unguarded defender's intent contests power: 1.4 against 1.0 is NORMAL_HIT, 0.8
			// against 1.0 is DEFLECT.
			float margin = attack.power() - defence.power();
			if (Math.abs(margin) <= CLASH_POWER_MARGIN)
				return BaseOutcome.SYSTEM_CLASH;
			return margin > 0.0F ? BaseOutcome.NORMAL_HIT : BaseOutcome.DEFLECT;
		}
		// From here the target has no intent in the cluster; zero damage gives RECOVERY before
		// stability is checked.
		if (request.damage() <= 0.0F)
			return BaseOutcome.RECOVERY;
		if (StabilityManager.isBroken(request.target()))
			return BaseOutcome.STAGGER;
		CompoundTag params = AttackData.getParams(request.source());
		// CARRY needs the verb, carry strength of 0.5 or more and no disable_carry flag; missing
		// params allow it.
		if (attack.verbs().contains(InteractionVerb.CARRY) && attack.carryStrength() >= 0.5F && (params == null || !params.getBoolean("disable_carry")))
			return BaseOutcome.CARRY;
		// LAUNCH is tried only when the hit does not carry, and needs HEAVY_COMMIT with power of
		// 1.2 or more.
		if (attack.verbs().contains(InteractionVerb.HEAVY_COMMIT) && attack.power() >= 1.2F)
			return BaseOutcome.LAUNCH;
		return BaseOutcome.NORMAL_HIT;
	}

	private static void markState(LivingEntity entity, String state, long now) {
		entity.getPersistentData().putString("kbc_combat_interaction_state", state);
		// A later outcome on the same entity overwrites both the state and its expiry.
		entity.getPersistentData().putLong("kbc_combat_interaction_runtime_until_tick", now + STATE_TICKS);
	}

	private static void publish(LivingEntity owner, String attackId, InteractionProfileId profileId, InteractionIntentShape shape, float power,
			InteractionProfile profile, int priorityBand, InteractionSceneType scenePreset, Set<InteractionVerb> verbs, int ttlTicks) {
		// Every number except power and priority band, plus the scene preset, verbs and lifetime,
		// comes from the profile.
		publishCustomIntent(owner, attackId, profileId, shape, power, profile.integrity(), profile.redirectability(), profile.splitBias(),
				profile.clinchBias(), profile.pinBias(), profile.carryStrength(), profile.guardPressure(), profile.shearPower(), priorityBand,
				profile.sceneWeight(), scenePreset, verbs, ttlTicks);
	}

	/** The tag schema {@link InteractionCollector} reads. */
	private static CompoundTag intentTag(String attackId, InteractionProfileId profileId, CombatStyleDetector.CombatStyle style,
			InteractionIntentShape shape, float power, float integrity, float redirectability, float splitBias, float clinchBias, float pinBias,
			float carryStrength, float guardPressure, float shearPower, int priorityBand, float sceneBias, @Nullable InteractionSceneType scenePreset,
			Set<InteractionVerb> verbs, long windowStart, long windowEnd) {
		CompoundTag tag = new CompoundTag();
		tag.putString("attack_id", attackId);
		tag.putString("profile_id", profileId.name());
		tag.putString("style", style.name());
		tag.putString("shape_kind", shape.kind().name());
		tag.putDouble("radius", shape.radius());
		tag.putDouble("length", shape.length());
		tag.putFloat("power", power);
		tag.putFloat("integrity", integrity);
		tag.putFloat("redirectability", redirectability);
		tag.putFloat("split_bias", splitBias);
		tag.putFloat("clinch_bias", clinchBias);
		tag.putFloat("pin_bias", pinBias);
		tag.putFloat("carry_strength", carryStrength);
		tag.putFloat("guard_pressure", guardPressure);
		tag.putFloat("shear_power", shearPower);
		tag.putInt("priority_band", priorityBand);
		tag.putFloat("scene_bias", sceneBias);
		// A null preset writes no key at all.
		if (scenePreset != null)
			tag.putString("scene_preset", scenePreset.name());
		ListTag verbList = new ListTag();
		// Verbs are stored by enum name as a string list, in the set's iteration order.
		for (InteractionVerb verb : verbs)
			verbList.add(StringTag.valueOf(verb.name()));
		tag.put("verbs", verbList);
		tag.putLong("window_start", windowStart);
		tag.putLong("window_end", windowEnd);
		return tag;
	}

	private static ListTag withoutPublisher(LivingEntity owner, String publisherKey) {
		ListTag kept = new ListTag();
		// Type 10 selects compound entries; a missing key yields an empty list, so this works for
		// an entity that has never published.
		ListTag objects = owner.getPersistentData().getList("kbc_combat_interaction_runtime_objects", 10);
		for (int index = 0; index < objects.size(); index++)
			if (!publisherKey.equals(objects.getCompound(index).getString("publisher")))
				kept.add(objects.getCompound(index));
		return kept;
	}
}
