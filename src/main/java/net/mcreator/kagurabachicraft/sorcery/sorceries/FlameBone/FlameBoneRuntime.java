/*
 * Runs the server side of a bone-and-flame ability, keeping all of its state in the owner's
 * persistent NBT. One part tracks a detachable hand through attached, outbound and returning
 * states, linked to a hand entity by UUID. The other part builds temporary bone-block rib arches:
 * the cast methods work out arch geometry, and each block becomes an entry in the RIBS_CONSTRUCTS
 * list that records the block it replaced, when it spawns and when it expires. tickOwner must run
 * every server tick to spawn scheduled blocks, fire their damage, let the owner pass through
 * passable ribs, restore expired blocks and republish live ribs to InteractionEngine. List changes
 * are made by building a new ListTag and writing it back, and cleanupAll restores every recorded
 * block and resets the hand.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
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
import net.mcreator.kagurabachicraft.entity.sorcery.FlameBoneHandEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class FlameBoneRuntime {
	/**
	 * Publisher id for every rib intent this class publishes or clears in InteractionEngine, so
	 * replacing or clearing touches only these objects.
	 */
	private static final String RIBS_RUNTIME_PUBLISHER = "flame_bone_ribs_constructs";
	/**
	 * Kind stored in each entry's "kind"; supportive 1 entries get a trigger tick and a one-shot
	 * damage burst.
	 */
	private static final String KIND_SUPPORTIVE_1 = "supportive_1_uprise";
	/**
	 * Supportive 2 entries never trigger; instead they deal repeated contact damage while they
	 * stand.
	 */
	private static final String KIND_SUPPORTIVE_2 = "supportive_2_rampart";
	/**
	 * Per-entry flag set once a supportive 1 burst has run, so each block fires only once.
	 */
	private static final String ENTRY_FIRED = "fired";

	/**
	 * Extra margin on a construct's block box when testing overlap with the owner's box (itself
	 * inflated by 0.15), so a passable rib opens just before the owner reaches it.
	 */
	private static final double ENTRY_PASS_THROUGH_INFLATE = 0.16D;

	private FlameBoneRuntime() {
	}

	/**
	 * Stored as the enum name string; ATTACHED means no hand entity, while OUTBOUND and RETURNING
	 * expect a live entity under HAND_ENTITY_UUID.
	 */
	public enum HandState {
		ATTACHED,
		OUTBOUND,
		RETURNING
	}

	/**
	 * Writes the ATTACHED default only when the key is missing or not a string, so an existing
	 * state is never overwritten.
	 */
	public static void ensureInitialized(LivingEntity entity) {
		if (entity == null) {
			return;
		}
		CompoundTag nbt = entity.getPersistentData();
		if (!nbt.contains(FlameBoneNbtKeys.HAND_STATE, Tag.TAG_STRING)) {
			nbt.putString(FlameBoneNbtKeys.HAND_STATE, HandState.ATTACHED.name());
		}
	}

	/**
	 * On the client this returns ATTACHED without reading NBT; on the server an unknown or damaged
	 * name also falls back to ATTACHED instead of throwing.
	 */
	public static HandState getHandState(LivingEntity entity) {
		if (entity == null || entity.level().isClientSide()) {
			return HandState.ATTACHED;
		}
		ensureInitialized(entity);
		String raw = entity.getPersistentData().getString(FlameBoneNbtKeys.HAND_STATE);
		try {
			return HandState.valueOf(raw);
		} catch (IllegalArgumentException ignored) {
			return HandState.ATTACHED;
		}
	}

	public static boolean isHandAttached(LivingEntity entity) {
		return getHandState(entity) == HandState.ATTACHED;
	}

	public static boolean isHandReturning(LivingEntity entity) {
		return getHandState(entity) == HandState.RETURNING;
	}

	/**
	 * A missing key reads as 0, so 0 also means no return has started.
	 */
	public static long getHandReturnStartTick(LivingEntity entity) {
		if (entity == null) {
			return 0L;
		}
		return entity.getPersistentData().getLong(FlameBoneNbtKeys.HAND_RETURN_START_TICK);
	}

	/**
	 * Clamped to zero or more; 0 when no return is recorded.
	 */
	public static int getHandReturnDurationTicks(LivingEntity entity) {
		if (entity == null) {
			return 0;
		}
		return Math.max(0, entity.getPersistentData().getInt(FlameBoneNbtKeys.HAND_RETURN_DURATION_TICKS));
	}

	/**
	 * Clears any return timing from an earlier return so tickHandState cannot finish this new
	 * flight on stale ticks.
	 */
	public static void registerOutboundHand(LivingEntity owner, FlameBoneHandEntity handEntity) {
		if (owner == null || handEntity == null) {
			return;
		}
		CompoundTag nbt = owner.getPersistentData();
		nbt.putString(FlameBoneNbtKeys.HAND_STATE, HandState.OUTBOUND.name());
		nbt.putUUID(FlameBoneNbtKeys.HAND_ENTITY_UUID, handEntity.getUUID());
		nbt.remove(FlameBoneNbtKeys.HAND_RETURN_START_TICK);
		nbt.remove(FlameBoneNbtKeys.HAND_RETURN_DURATION_TICKS);
	}

	/**
	 * A null handUuid keeps the UUID already stored. Duration is clamped to at least 1, so a
	 * request of 0 ticks becomes 1 and completion is always after the start tick.
	 */
	public static void beginHandReturning(LivingEntity owner, @Nullable UUID handUuid, long now, int durationTicks) {
		if (owner == null) {
			return;
		}
		CompoundTag nbt = owner.getPersistentData();
		nbt.putString(FlameBoneNbtKeys.HAND_STATE, HandState.RETURNING.name());
		if (handUuid != null) {
			nbt.putUUID(FlameBoneNbtKeys.HAND_ENTITY_UUID, handUuid);
		}
		nbt.putLong(FlameBoneNbtKeys.HAND_RETURN_START_TICK, now);
		nbt.putInt(FlameBoneNbtKeys.HAND_RETURN_DURATION_TICKS, Math.max(1, durationTicks));
	}

	/**
	 * Only resets NBT; it does not discard the hand entity, and once the UUID is removed later
	 * ticks can no longer find that entity.
	 */
	public static void attachHand(LivingEntity owner) {
		if (owner == null) {
			return;
		}
		CompoundTag nbt = owner.getPersistentData();
		nbt.putString(FlameBoneNbtKeys.HAND_STATE, HandState.ATTACHED.name());
		nbt.remove(FlameBoneNbtKeys.HAND_ENTITY_UUID);
		nbt.remove(FlameBoneNbtKeys.HAND_RETURN_START_TICK);
		nbt.remove(FlameBoneNbtKeys.HAND_RETURN_DURATION_TICKS);
	}

	/**
	 * If the recorded hand is loaded, it is told to return and the owner enters RETURNING for 26
	 * ticks; if it cannot be found, the owner snaps straight back to ATTACHED.
	 */
	public static void forceHandReturn(LivingEntity owner) {
		if (owner == null) {
			return;
		}
		Entity handEntity = resolveHandEntity(owner);
		if (handEntity instanceof FlameBoneHandEntity flameBoneHandEntity) {
			flameBoneHandEntity.beginReturn(true);
			beginHandReturning(owner, flameBoneHandEntity.getUUID(), owner.level().getGameTime(), 26);
			return;
		}
		attachHand(owner);
	}

	/**
	 * Looks the UUID up only in the owner's current ServerLevel; returns null on the client, when
	 * no UUID is stored, or when the entity is not loaded there.
	 */
	@Nullable
	public static Entity resolveHandEntity(LivingEntity owner) {
		if (owner == null || !owner.getPersistentData().hasUUID(FlameBoneNbtKeys.HAND_ENTITY_UUID)) {
			return null;
		}
		UUID uuid = owner.getPersistentData().getUUID(FlameBoneNbtKeys.HAND_ENTITY_UUID);
		return owner.level() instanceof ServerLevel level ? level.getEntity(uuid) : null;
	}

	/**
	 * The order matters: state is initialised before the hand is ticked, and constructs are
	 * spawned, expired and written back before publishing, so published intents match this tick's
	 * list.
	 */
	public static void tickOwner(LivingEntity owner, long now) {
		if (owner == null || owner.level().isClientSide()) {
			return;
		}
		ensureInitialized(owner);
		cleanupLegacyKeys(owner);
		tickHandState(owner, now);
		tickRibConstructs(owner, now);
		publishRibRuntimeObjects(owner, now);
	}

	/**
	 * Every recorded block is restored before the list is removed, because after removal nothing
	 * remembers each block's previous state. Expiry is ignored here.
	 */
	public static void cleanupAll(LivingEntity owner) {
		MinecraftServer server = owner == null ? null : owner.level().getServer();
		if (owner == null || server == null) {
			return;
		}
		Entity handEntity = resolveHandEntity(owner);
		if (handEntity != null && handEntity.isAlive()) {
			handEntity.discard();
		}
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		for (int i = 0; i < constructs.size(); i++) {
			restoreConstruct(server, constructs.getCompound(i));
		}
		CompoundTag nbt = owner.getPersistentData();
		nbt.remove(FlameBoneNbtKeys.RIBS_CONSTRUCTS);
		nbt.remove(FlameBoneNbtKeys.RIBS_BASTION_UNTIL_TICK);
		nbt.remove(FlameBoneNbtKeys.RIBS_RUNTIME_COUNTER);
		nbt.remove(FlameBoneNbtKeys.PRIMARY_HOLD_START_TICK);
		attachHand(owner);
		InteractionEngine.clearPublishedRuntimeObjects(owner, RIBS_RUNTIME_PUBLISHER);
	}

	/**
	 * Without an aim point the cast raycasts along the owner's look direction.
	 */
	public static boolean castSupportive1(LivingEntity owner, long now) {
		return castSupportive1(owner, null, now);
	}

	/**
	 * Builds a row of rib arches marching away from the owner along the horizontal aim. It returns
	 * false when the aim ray misses or when no block entry could be placed.
	 */
	public static boolean castSupportive1(LivingEntity owner, @Nullable Vec3 aimPoint, long now) {
		if (owner == null || !(owner.level() instanceof ServerLevel level)) {
			return false;
		}

		Vec3 eye = owner.getEyePosition();
		Vec3 look = aimPoint == null ? owner.getLookAngle() : aimPoint.subtract(eye);
		// Falls back to the owner's rotation when the aim point sits on the eye and gives no
		// direction.
		if (look.lengthSqr() <= 1.0E-6D) look = Vec3.directionFromRotation(owner.getXRot(), owner.getYRot());
		look = look.normalize();
		// Flattened to the horizontal plane; looking straight up or down leaves no horizontal
		// part, so +Z is used instead.
		Vec3 forward = new Vec3(look.x, 0.0D, look.z);
		if (forward.lengthSqr() <= 1.0E-6D) forward = new Vec3(0.0D, 0.0D, 1.0D);
		forward = forward.normalize();
		// Forward turned 90 degrees about Y; for example forward (0,0,1) gives right (-1,0,0).
		Vec3 right = new Vec3(-forward.z, 0.0D, forward.x);

		BlockPos baseSeed;
		if (aimPoint != null) {
			baseSeed = BlockPos.containing(aimPoint);
		} else {
			// Raycast of 26 blocks; the seed is the free block in front of the face that was hit.
			BlockHitResult hit = level.clip(new ClipContext(
					eye,
					eye.add(look.scale(26.0D)),
					ClipContext.Block.COLLIDER,
					ClipContext.Fluid.NONE,
					owner));
			if (hit.getType() == HitResult.Type.MISS) {
				return false;
			}
			baseSeed = hit.getBlockPos().relative(hit.getDirection());
		}

		// Anchor search goes 10 blocks down, then 4 up; if none is found the raw seed is used, and
		// arches start one block above it.
		BlockPos groundBase = findGroundAnchor(level, baseSeed, 10, 4);
		BlockPos base = (groundBase == null ? baseSeed : groundBase).above();
		// Every arch shares one expiry 80 ticks after the cast, however late its blocks spawn.
		long expiresAt = now + 80L;
		int placed = 0;
		// arches is 6: the first loop builds arches 0 to 4 with 6 segments each, and the second
		// loop adds arch 5 with 5 segments.
		int arches = Math.max(4, 6);
		// Shared by all arches, so a position claimed by an earlier arch is skipped by later ones.
		Set<Long> unique = new HashSet<>();

		for (int depth = 0; depth < 5; depth++) {
			// Depth 0 sits 1.4 blocks ahead with width 2.3 and height 2.6; depth 4 sits 8.8 ahead
			// with width 3.42 and height 3.88. Start is delayed 2 ticks per depth, so the arches
			// rise as a wave.
			double depthDistance = 1.4D + depth * 1.85D;
			Vec3 center = new Vec3(base.getX() + 0.5D, base.getY(), base.getZ() + 0.5D)
					.add(forward.scale(depthDistance));
			double width = 2.3D + depth * 0.28D;
			double height = 2.6D + depth * 0.32D;
			long startTick = now + depth * 2L;
			placed += appendRibArch(owner, level, center, forward, right, width, height, 6, expiresAt, false,
					KIND_SUPPORTIVE_1, startTick, 2.55F, unique, now);
		}
		for (int i = 5; i < arches; i++) {
			// For i = 5 the arch sits 10.65 ahead with width 3.1 and height 3.8 and starts at now
			// + 10.
			double depthDistance = 1.4D + i * 1.85D;
			Vec3 center = new Vec3(base.getX() + 0.5D, base.getY(), base.getZ() + 0.5D)
					.add(forward.scale(depthDistance));
			double width = 2.1D + i * 0.2D;
			double height = 2.5D + i * 0.26D;
			long startTick = now + i * 2L;
			placed += appendRibArch(owner, level, center, forward, right, width, height, 5, expiresAt, false,
					KIND_SUPPORTIVE_1, startTick, 2.4F, unique, now);
		}

		// placed counts the entries that were accepted, spawned or scheduled, not blocks already
		// visible.
		if (placed <= 0) {
			return false;
		}

		// The effect line runs from the base to 6 × 1.85 = 11.1 blocks ahead.
		VfxDispatcher.between(level, VfxCue.HIYUKI_RIB_SUMMON, owner, null, Vec3.atCenterOf(base),
				Vec3.atCenterOf(base).add(forward.scale(arches * 1.85D)), 1.0F);
		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
				base.getX() + 0.5D, base.getY() + 1.3D, base.getZ() + 0.5D,
				6, 2.8D, 1.9D, 2.8D, 0.055D);
		return true;
	}

	/**
	 * Builds a ring of owner-passable arches around the owner, each facing outward, and marks a
	 * bastion window. It returns false if nothing was placed.
	 */
	public static boolean castSupportive2(LivingEntity owner, long now) {
		if (owner == null || !(owner.level() instanceof ServerLevel level)) {
			return false;
		}

		Vec3 center = owner.position().add(0.0D, 0.05D, 0.0D);
		Vec3 look = owner.getLookAngle();
		Vec3 horizontal = new Vec3(look.x, 0.0D, look.z);
		if (horizontal.lengthSqr() <= 1.0E-6D) horizontal = new Vec3(0.0D, 0.0D, 1.0D);
		horizontal = horizontal.normalize();

		long expiresAt = now + 120L;
		int placed = 0;
		Set<Long> unique = new HashSet<>();
		// Evaluates to 5.6 blocks.
		double ringRadius = Math.max(3.8D, 5.6D);
		int arcIndex = 0;
		// Angles -170 to 170 in steps of 34 give 11 arches, leaving a 20-degree gap straight
		// behind the look direction.
		for (int angle = -170; angle <= 170; angle += 34) {
			Vec3 rotated = rotateYaw(horizontal, angle);
			Vec3 ribCenter = center.add(rotated.scale(ringRadius));
			// Weight is 1 at the front (angle 0) and about 0.056 at ±170, so the front arch is 1.5
			// wide and 3.6 tall while the rear arches are about 1.17 wide and 2.8 tall.
			double arcWeight = 1.0D - Math.min(1.0D, Math.abs(angle) / 180.0D);
			double width = 1.15D + arcWeight * 0.35D;
			double height = 2.75D + arcWeight * 0.85D;
			// Each arch starts 2 ticks after the one before, so the ring rises in sequence from
			// -170 round to 170.
			long startTick = now + arcIndex;
			// The radial direction serves as the arch's forward and its perpendicular as right;
			// ownerPassable is true, so the owner can walk out through these blocks.
			placed += appendRibArch(owner, level, ribCenter, rotated, new Vec3(-rotated.z, 0.0D, rotated.x), width, height, 4, expiresAt, true, KIND_SUPPORTIVE_2, startTick, 1.8F, unique, now);
			arcIndex += 2;
		}

		if (placed <= 0) {
			return false;
		}

		VfxDispatcher.at(level, VfxCue.HIYUKI_RIB_SUMMON, owner, center.add(0.0D, 1.0D, 0.0D), 1.35F);
		// tickRibConstructs removes this key once the construct list empties.
		owner.getPersistentData().putLong(FlameBoneNbtKeys.RIBS_BASTION_UNTIL_TICK, now + 120L);
		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
				owner.getX(), owner.getY() + 1.0D, owner.getZ(),
				7, 3.0D, 1.5D, 3.0D, 0.045D);
		return true;
	}

	/**
	 * Removes every entry whose id matches and puts its previous block back; a null or blank id
	 * does nothing.
	 */
	public static void removeRibConstructByIntentId(LivingEntity owner, String intentId) {
		if (owner == null || owner.level().isClientSide() || intentId == null || intentId.isBlank()) {
			return;
		}
		updateConstructs(owner, entry -> intentId.equals(entry.getString("id")), true);
	}

	/**
	 * A redirect is handled by removing the matching construct and restoring its block.
	 */
	public static void redirectRibConstructByIntentId(LivingEntity owner, String intentId,
			InteractionSceneSpec sceneSpec, float sign, double strength) {
		removeRibConstructByIntentId(owner, intentId);
	}

	/**
	 * ATTACHED discards any lingering hand entity and forgets its UUID. OUTBOUND or RETURNING with
	 * a missing or dead entity collapses to ATTACHED. RETURNING finishes only when the duration
	 * has passed and the hand is within 2 blocks (squared distance 4).
	 */
	private static void tickHandState(LivingEntity owner, long now) {
		HandState state = getHandState(owner);
		Entity handEntity = resolveHandEntity(owner);
		if (state == HandState.ATTACHED) {
			if (handEntity != null && handEntity.isAlive()) {
				handEntity.discard();
			}
			owner.getPersistentData().remove(FlameBoneNbtKeys.HAND_ENTITY_UUID);
			return;
		}

		if (!(handEntity instanceof FlameBoneHandEntity flameBoneHandEntity) || !handEntity.isAlive()) {
			attachHand(owner);
			return;
		}

		if (state == HandState.RETURNING) {
			long startedAt = owner.getPersistentData().getLong(FlameBoneNbtKeys.HAND_RETURN_START_TICK);
			int duration = Math.max(1, owner.getPersistentData().getInt(FlameBoneNbtKeys.HAND_RETURN_DURATION_TICKS));
			// For example, with a start of 100 and a duration of 26 this completes on the first
			// tick from 126 on that the hand is close; until then the state stays RETURNING.
			if (now >= startedAt + duration && owner.distanceToSqr(flameBoneHandEntity) <= 4.0D) {
				flameBoneHandEntity.discard();
				attachHand(owner);
			}
		}
	}

	/**
	 * Rebuilds the list each tick, dropping entries that cannot be resolved, have expired
	 * (restored first) or failed to spawn.
	 */
	private static void tickRibConstructs(LivingEntity owner, long now) {
		MinecraftServer server = owner.level().getServer();
		if (server == null) {
			return;
		}
		CompoundTag nbt = owner.getPersistentData();
		ListTag constructs = nbt.getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			nbt.remove(FlameBoneNbtKeys.RIBS_BASTION_UNTIL_TICK);
			return;
		}

		AABB ownerProbe = owner.getBoundingBox().inflate(0.15D);
		ListTag updated = new ListTag();
		for (int i = 0; i < constructs.size(); i++) {
			// Works on a copy; the original list is replaced only at the end.
			CompoundTag entry = constructs.getCompound(i).copy();
			ServerLevel level = resolveLevel(server, entry.getString("dim"));
			BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
			// Entries with an unknown dimension or missing position are dropped without any block
			// being restored.
			if (level == null || pos == null) {
				continue;
			}

			// Expiry is checked before spawning, so an entry that never spawned is still dropped;
			// restoreConstruct leaves the world alone for unspawned entries.
			if (now >= entry.getLong("expires_at")) {
				restoreConstruct(server, entry);
				continue;
			}

			// A due spawn that fails, for example because it is blocked by a block entity or a
			// solid block, drops the entry for good.
			if (!entry.getBoolean("spawned") && now >= entry.getLong("spawn_tick")) {
				boolean spawned = spawnConstructWithBreach(owner, level, entry);
				entry.putBoolean("spawned", spawned);
				if (!spawned) {
					continue;
				}
			}

			// Entries not yet due are carried over unchanged.
			if (!entry.getBoolean("spawned")) {
				updated.add(entry);
				continue;
			}

			// While the owner overlaps a passable block it is turned back to its previous state
			// and marked temp_open; once the owner leaves, the rib block is put back.
			boolean ownerPassable = entry.getBoolean("owner_passable");
			if (ownerPassable){
				AABB constructBox = new AABB(pos).inflate(ENTRY_PASS_THROUGH_INFLATE);
				if (constructBox.intersects(ownerProbe)) {
					openConstruct(server, entry);
					entry.putBoolean("temp_open", true);
				} else if (entry.getBoolean("temp_open")) {
					repairConstruct(server, entry);
					entry.putBoolean("temp_open", false);
				}
			}

			// For supportive 1, trigger_tick is spawn tick + 1, and ENTRY_FIRED keeps the burst to
			// one per block.
			if (KIND_SUPPORTIVE_1.equals(entry.getString("kind")) && !entry.getBoolean(ENTRY_FIRED) && now >= entry.getLong("trigger_tick")) {
				triggerSupportive1Entry(owner, level, pos, entry.getFloat("radius"));
				entry.putBoolean(ENTRY_FIRED, true);
			}

			// Called every tick; the method throttles itself.
			if (KIND_SUPPORTIVE_2.equals(entry.getString("kind"))) {
				tickSupportive2DefenseEntry(owner, level, pos, now);
			}

			updated.add(entry);
		}

		// Also clears the bastion window once no constructs remain.
		if (updated.isEmpty()) {
			nbt.remove(FlameBoneNbtKeys.RIBS_CONSTRUCTS);
			nbt.remove(FlameBoneNbtKeys.RIBS_BASTION_UNTIL_TICK);
		} else {
			nbt.put(FlameBoneNbtKeys.RIBS_CONSTRUCTS, updated);
		}
	}

	/**
	 * Radius 2.55 gives a hit box 5.1 × 3.8 × 5.1 around the block centre. Living targets that are
	 * not the owner or its allies take damage and burning, and are pushed out sideways by 0.66 and
	 * up by 0.35.
	 */
	private static void triggerSupportive1Entry(LivingEntity owner, ServerLevel level, BlockPos pos, float radius) {
		Vec3 center = Vec3.atCenterOf(pos).add(0.0D, 0.2D, 0.0D);
		// Base damage 14 is scaled for the owner through DamageHelper.
		float damage = DamageHelper.calculate(owner, 14.0D);
		AABB hitArea = new AABB(center, center).inflate(Math.max(1.4D, radius), 1.9D, Math.max(1.4D, radius));
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, hitArea,
				living -> living.isAlive() && living != owner && !owner.isAlliedTo(living))) {
			AttackData.dealDamage(owner, target, damage, "flame_bone_supportive1_ribs_uprise",null);
			CombatBurningHelper.applyBurn(owner, target, CombatBurningHelper.BurnTier.FLAME_BONE, 130, "flame_bone_supportive1_ribs_uprise");
			Vec3 away = target.position().subtract(center);
			if (away.lengthSqr() <= 1.0E-6D) {
				away = new Vec3(0.0D, 0.0D, 1.0D);
			}
			Vec3 push = away.normalize();
			target.push(push.x * 0.66D, 0.35D, push.z * 0.66D);
			// Flags the target so its new velocity is sent to clients.
			target.hurtMarked = true;
		}
		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
				center.x, center.y, center.z,
				2, 0.45D, 0.95D, 0.45D, 0.06D);
		level.sendParticles(ParticleTypes.SMOKE,
				center.x, center.y + 0.45D, center.z,
				1, 0.32D, 0.55D, 0.32D, 0.012D);
	}

	/**
	 * Runs only when (now + pos.asLong()) is a multiple of 4, so each block hits at most once
	 * every 4 ticks, and blocks are out of phase with each other.
	 */
	private static void tickSupportive2DefenseEntry(LivingEntity owner, ServerLevel level, BlockPos pos, long now) {
		if (((now + pos.asLong()) & 3L) != 0L) return;
		// A tight box just around the block: 0.42 sideways and 0.75 up and down.
		AABB area = new AABB(pos).inflate(0.42D, 0.75D, 0.42D);
		float damage = DamageHelper.calculate(owner, 10.0D);
		Vec3 ownerCenter = owner.position().add(0.0D, owner.getBbHeight() * 0.45D, 0.0D);
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, area,
				living -> living.isAlive() && living != owner && !owner.isAlliedTo(living))) {
			AttackData.dealDamage(owner, target, damage, "flame_bone_supportive2_ribs_rampart", null);
			CombatBurningHelper.applyBurn(owner, target, CombatBurningHelper.BurnTier.FLAME_BONE, 110, "flame_bone_supportive2_ribs_rampart");
			// Pushes away from the owner's torso, so foes are thrown outward from the ring; if
			// that direction is zero it uses the block centre, then +Z.
			Vec3 away = target.position().subtract(ownerCenter);
			if (away.lengthSqr() <= 1.0E-6D) {
				away = target.position().subtract(Vec3.atCenterOf(pos));
			}
			if (away.lengthSqr() <= 1.0E-6D) {
				away = new Vec3(0.0D, 0.0D, 1.0D);
			}
			Vec3 push = away.normalize();
			target.push(push.x * 0.38D, 0.22D, push.z * 0.38D);
			target.hurtMarked = true;
		}
	}

	/**
	 * Rebuilds the full intent set each tick and replaces the previous one, skipping entries that
	 * are opened, not yet spawned, have no position or have a blank id.
	 */
	private static void publishRibRuntimeObjects(LivingEntity owner, long now) {
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			InteractionEngine.clearPublishedRuntimeObjects(owner, RIBS_RUNTIME_PUBLISHER);
			return;
		}
		CombatStyleDetector.CombatStyle style = CombatStyleDetector.detectStyle(owner);
		List<CompoundTag> intents = new ArrayList<>();
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag entry = constructs.getCompound(i);
			if (entry.getBoolean("temp_open") || !entry.getBoolean("spawned")) {
				continue;
			}
			BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
			if (pos == null) {
				continue;
			}
			String intentId = entry.getString("id");
			if (intentId.isBlank()) {
				continue;
			}
			String kind = entry.getString("kind");
			// Any kind other than supportive 1, including an empty kind, maps to the rampart
			// attack id.
			String attackId = KIND_SUPPORTIVE_1.equals(kind)
					? "flame_bone_supportive1_ribs_uprise"
					: "flame_bone_supportive2_ribs_rampart";
			// Radius is floored at 1.0; the field shape spans radius to radius + 0.6.
			float radius = Math.max(1.0F, entry.getFloat("radius"));
			Set<InteractionVerb> verbs = EnumSet.of(
					InteractionVerb.FIELD,
					InteractionVerb.ANCHOR,
					InteractionVerb.REDIRECTABLE
			);
			// Only uprise ribs add pinning and structure shear.
			if (KIND_SUPPORTIVE_1.equals(kind)) {
				verbs.add(InteractionVerb.PINNING);
				verbs.add(InteractionVerb.STRUCTURE_SHEAR);
			}
			// The window starts one tick in the past and ends at the entry's expiry, but never
			// sooner than two ticks ahead.
			intents.add(InteractionEngine.buildRuntimeObjectIntent(
					RIBS_RUNTIME_PUBLISHER,
					intentId,
					attackId,
					InteractionProfileId.FIELD_TRAP,
					style,
					InteractionIntentShape.field(radius, radius + 0.6D),
					1.10F,
					1.25F,
					0.45F,
					0.20F,
					0.65F,
					0.70F,
					0.45F,
					1.20F,
					0.95F,
					2,
					1.0F,
					InteractionSceneType.BREACH_LANE,
					verbs,
					Vec3.atCenterOf(pos),
					owner.getLookAngle().normalize(),
					now - 1L,
					Math.max(now + 2L, entry.getLong("expires_at"))
			));
		}
		InteractionEngine.replacePublishedRuntimeObjects(owner, RIBS_RUNTIME_PUBLISHER, intents);
	}

	/**
	 * Builds two curved legs and a crown block for one arch and returns how many entries were
	 * accepted.
	 */
	private static int appendRibArch(LivingEntity owner, ServerLevel level, Vec3 center, Vec3 forward,
								Vec3 right, double width, double height, int segments, long expiresAt,
								boolean ownerPassable, String kind, long startTick, float radius,
								Set<Long> uniqueBlocks, long now) {
		if (owner == null || level == null || center == null || forward == null || right == null) {
			return 0;
		}
		// At least 3 segments, so the step fraction below never divides by zero.
		int safeSegments = Math.max(3, segments);
		Vec3 normForward = new Vec3(forward.x, 0.0D, forward.z);
		if (normForward.lengthSqr() <= 1.0E-6D) {
			normForward = new Vec3(0.0D, 0.0D, 1.0D);
		}
		normForward = normForward.normalize();
		Vec3 normRight = new Vec3(right.x, 0.0D, right.z);
		if (normRight.lengthSqr() <= 1.0E-6D) {
			normRight = new Vec3(-normForward.z, 0.0D, normForward.x);
		}
		normRight = normRight.normalize();

		int placed = 0;
		for (int side = -1; side <= 1; side += 2) {
			for (int step = 0; step < safeSegments; step++) {
				// t runs from 0 to 1 along a leg. The leg pulls in by 72% of its width at the top
				// and leans back 0.35 blocks, and it rises by floor(height·t²). With width 2.3,
				// height 2.6 and 6 segments, step 0 is ±2.3 out with no rise, and step 5 is ±0.644
				// out and rises 2.
				double t = safeSegments <= 1 ? 1.0D : (double) step / (double) (safeSegments - 1);
				double lateral = side * (width * (1.0D - 0.72D * t * t));
				double forwardBend = -0.35D * t;
				Vec3 basePoint = center.add(normRight.scale(lateral)).add(normForward.scale(forwardBend));
				// Each leg block finds its own ground, 10 down or 3 up; a step with no ground is
				// skipped.
				BlockPos ground = findGroundAnchor(level, BlockPos.containing(basePoint), 10, 3);
				if (ground == null) {
					continue;
				}
				int rise = Math.max(0, Mth.floor(height * t * t));
				BlockPos pos = ground.above(rise);
				// Skips positions already used by this cast.
				if (!uniqueBlocks.add(pos.asLong())) {
					continue;
				}
				// Blocks appear one tick apart up each leg; only supportive 1 gets a real trigger,
				// and Long.MAX_VALUE means never.
				long spawnTick = startTick + step;
				long triggerTick = KIND_SUPPORTIVE_1.equals(kind) ? spawnTick + 1L : Long.MAX_VALUE;
				if (placeConstruct(owner, level, pos, Blocks.BONE_BLOCK.defaultBlockState(), expiresAt, ownerPassable, kind, triggerTick, radius, spawnTick, now)) {
					placed++;
				}
			}
		}

		// The crown sits floor(height + 0.55) above the centre's ground, at least 1; for example a
		// height of 2.6 gives 3. It spawns after the last leg step.
		BlockPos crownGround = findGroundAnchor(level, BlockPos.containing(center), 10, 3);
		if (crownGround != null) {
			BlockPos crown = crownGround.above(Math.max(1, Mth.floor(height + 0.55D)));
			// A crown already claimed ends the arch without counting it.
			if (!uniqueBlocks.add(crown.asLong())) {
				return placed;
			}
			long spawnTick = startTick + safeSegments;
			long triggerTick = KIND_SUPPORTIVE_1.equals(kind) ? spawnTick + 1L : Long.MAX_VALUE;
			if (placeConstruct(owner, level, crown, Blocks.BONE_BLOCK.defaultBlockState(), expiresAt, ownerPassable, kind, triggerTick, radius, spawnTick, now)) {
				placed++;
			}
		}
		return placed;
	}

	/**
	 * Records one rib block and spawns it now if it is due. If the block is already the desired
	 * state, the request is merged into the entry there; with no entry the call returns false, so
	 * an existing bone block is never claimed. A block entity is never replaced.
	 */
	private static boolean placeConstruct(LivingEntity owner, ServerLevel level, BlockPos pos, BlockState desired,
								 long expiresAt, boolean ownerPassable, String kind, long triggerAt,
								 float radius, long spawnTick, long now) {
		if (owner == null || level == null || pos == null) {
			return false;
		}
		BlockState current = level.getBlockState(pos);
		if (current.equals(desired)) {
			return replaceConstruct(owner, level, pos, desired, current, expiresAt, ownerPassable, kind, triggerAt, radius, spawnTick, now);
		}
		if (current.getBlock() instanceof EntityBlock && !current.equals(desired)) {
			return false;
		}

		CompoundTag entry = new CompoundTag();
		entry.putString("id", nextEntryId(owner));
		entry.putString("dim", level.dimension().location().toString());
		entry.put("pos", NbtUtils.writeBlockPos(pos));
		// The previous state is captured now, at scheduling time, and is what gets written back
		// when the entry is restored.
		entry.put("prev_state", NbtUtils.writeBlockState(current));
		entry.put("block_state", NbtUtils.writeBlockState(desired));
		entry.putLong("expires_at", expiresAt);
		entry.putBoolean("owner_passable", ownerPassable);
		entry.putBoolean("temp_open", false);
		entry.putString("kind", kind == null ? "" : kind);
		entry.putLong("trigger_tick", triggerAt);
		entry.putFloat("radius", radius);
		entry.putLong("spawn_tick", spawnTick);
		entry.putBoolean("spawned", false);
		entry.putBoolean(ENTRY_FIRED, false);

		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		ListTag updated = new ListTag();
		boolean replaced = false;
		String dimId = level.dimension().location().toString();
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag existing = constructs.getCompound(i);
			// An entry already at this dimension and position has its block restored, then gives
			// way to the new entry in the same list slot.
			if (!replaced && samePos(existing, dimId, pos)) {
				MinecraftServer server = owner.level().getServer();
				if (server != null) {
					restoreConstruct(server, existing);
				}
				updated.add(entry.copy());
				replaced = true;
			} else {
				updated.add(existing.copy());
			}
		}
		if (!replaced) {
			updated.add(entry);
		}
		owner.getPersistentData().put(FlameBoneNbtKeys.RIBS_CONSTRUCTS, updated);
		String entryId = entry.getString("id");
		// On a failed spawn the entry is removed without restoring, since nothing was placed, and
		// false keeps the caller from counting it.
		if (spawnTick <= now) {
			boolean spawned = spawnConstructWithBreach(owner, level, entry);
			if (!spawned) {
				updateConstructs(owner, construct -> entryId.equals(construct.getString("id")), false);
				return false;
			}
			// The flag is set by id on the stored list; nextEntryId makes the id unique for this
			// owner.
			setConstructSpawned(owner, entryId, true);
		}
		return true;
	}

	/**
	 * Merges a new request into the entry at pos: the later expiry, passable if either request is,
	 * the new kind, the earliest trigger and spawn ticks and the larger radius. For example, an
	 * existing trigger of 105 merged with Long.MAX_VALUE stays 105. Returns false when no entry is
	 * at pos.
	 */
	private static boolean replaceConstruct(LivingEntity owner, ServerLevel level, BlockPos pos, BlockState desired,
								   BlockState previous, long expiresAt, boolean ownerPassable, String kind,
								   long triggerAt, float radius, long spawnTick, long now) {
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			return false;
		}
		String dimId = level.dimension().location().toString();
		ListTag updated = new ListTag();
		boolean replaced = false;
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag entry = constructs.getCompound(i).copy();
			if (samePos(entry, dimId, pos)) {
				entry.put("block_state", NbtUtils.writeBlockState(desired));
				entry.putLong("expires_at", Math.max(entry.getLong("expires_at"), expiresAt));
				entry.putBoolean("owner_passable", ownerPassable || entry.getBoolean("owner_passable"));
				entry.putString("kind", kind == null ? "" : kind);
				long existingTrigger = entry.getLong("trigger_tick");
				// Zero is treated as unset, so the min below is not pinned to 0.
				if (existingTrigger <= 0L) {
					existingTrigger = triggerAt;
				}
				entry.putLong("trigger_tick", Math.min(existingTrigger, triggerAt));
				entry.putFloat("radius", Math.max(entry.getFloat("radius"), radius));
				long existingSpawn = entry.getLong("spawn_tick");
				if (existingSpawn <= 0L) {
					existingSpawn = spawnTick;
				}
				long mergedSpawnTick = Math.min(existingSpawn, spawnTick);
				entry.putLong("spawn_tick", mergedSpawnTick);
				// Once spawned an entry stays spawned; the block is set directly, without a
				// breach.
				boolean shouldBeSpawned = entry.getBoolean("spawned") || mergedSpawnTick <= now;
				entry.putBoolean("spawned", shouldBeSpawned);
				if (shouldBeSpawned) {
					level.setBlock(pos, desired, 3);
				}
				replaced = true;
			}
			updated.add(entry);
		}
		if (replaced) {
			owner.getPersistentData().put(FlameBoneNbtKeys.RIBS_CONSTRUCTS, updated);
		}
		return replaced;
	}

	/**
	 * Removes every entry the predicate matches, restoring its block only when asked and when a
	 * server exists. Published intents are cleared at once if the list ends up empty.
	 */
	private static void updateConstructs(LivingEntity owner, Predicate<CompoundTag> removePredicate, boolean restoreRemoved) {
		MinecraftServer server = owner.level().getServer();
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			return;
		}
		ListTag updated = new ListTag();
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag entry = constructs.getCompound(i);
			if (removePredicate.test(entry)) {
				if (restoreRemoved && server != null) {
					restoreConstruct(server, entry);
				}
				continue;
			}
			updated.add(entry.copy());
		}
		if (updated.isEmpty()) {
			owner.getPersistentData().remove(FlameBoneNbtKeys.RIBS_CONSTRUCTS);
			InteractionEngine.clearPublishedRuntimeObjects(owner, RIBS_RUNTIME_PUBLISHER);
		} else {
			owner.getPersistentData().put(FlameBoneNbtKeys.RIBS_CONSTRUCTS, updated);
		}
	}

	/**
	 * Rewrites the list only when an entry with that id was found.
	 */
	private static void setConstructSpawned(LivingEntity owner, String entryId, boolean spawned) {
		if (owner == null || entryId == null || entryId.isBlank()) {
			return;
		}
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			return;
		}
		ListTag updated = new ListTag();
		boolean changed = false;
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag entry = constructs.getCompound(i).copy();
			if (entryId.equals(entry.getString("id"))) {
				entry.putBoolean("spawned", spawned);
				changed = true;
			}
			updated.add(entry);
		}
		if (changed) {
			owner.getPersistentData().put(FlameBoneNbtKeys.RIBS_CONSTRUCTS, updated);
		}
	}

	/**
	 * Refuses to overwrite a block entity that is not already the rib, clears nearby blocks with a
	 * micro-breach, then places only if the spot is now air, replaceable or already the rib.
	 */
	private static boolean spawnConstructWithBreach(LivingEntity owner, ServerLevel level, CompoundTag entry) {
		if (owner == null || level == null || entry == null) {
			return false;
		}
		BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
		if (pos == null) {
			return false;
		}
		BlockState desired = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("block_state"));
		BlockState current = level.getBlockState(pos);
		if (current.getBlock() instanceof EntityBlock && !current.equals(desired)) {
			return false;
		}
		applyConstructMicroBreach(owner, level, pos, entry.getString("kind"));
		current = level.getBlockState(pos);
		if (!current.equals(desired) && !current.isAir() && !current.canBeReplaced()) {
			return false;
		}
		// Flag 3 sends a block update and notifies clients.
		level.setBlock(pos, desired, 3);
		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(),
				pos.getX() + 0.5D, pos.getY() + 0.5D, pos.getZ() + 0.5D,
				1, 0.14D, 0.14D, 0.14D, 0.008D);
		return true;
	}

	/**
	 * Uprise breaches have radius 1.35 and up to 8 blocks, rampart breaches radius 1.05 and up to
	 * 5; nothing drops.
	 */
	private static void applyConstructMicroBreach(LivingEntity owner, ServerLevel level, BlockPos pos, String kind) {
		if (owner == null || level == null || pos == null) {
			return;
		}
		boolean offense = KIND_SUPPORTIVE_1.equals(kind);
		DestructionRequest.Builder builder = DestructionRequest.builder(level, DestructionProfile.BURST_ARC)
				.attacker(owner)
				.origin(Vec3.atCenterOf(pos))
				.direction(owner.getLookAngle())
				.radius(offense ? 1.35D : 1.05D)
				.length(1.20D)
				.maxBlocksOverride(offense ? 8 : 5)
				.dropItems(false);
		builder.addCandidates(collectMicroBreachCandidates(owner, level, pos));
		DestructionExecutor.execute(builder.build());
	}

	/**
	 * Candidates are the centre, its eight horizontal neighbours at the same height and one block
	 * up, and the block above: up to 18 positions.
	 */
	private static Set<BlockPos> collectMicroBreachCandidates(LivingEntity owner, ServerLevel level, BlockPos center) {
		Set<Long> protectedConstructPositions = collectProtectedConstructPositions(owner, level);
		Set<BlockPos> candidates = new HashSet<>();
		addMicroBreachCandidate(candidates, protectedConstructPositions, level, center, center);
		for (int dx = -1; dx <= 1; dx++) {
			for (int dz = -1; dz <= 1; dz++) {
				if (dx == 0 && dz == 0) {
					continue;
				}
				if (dx * dx + dz * dz > 2) {
					continue;
				}
				addMicroBreachCandidate(candidates, protectedConstructPositions, level, center.offset(dx, 0, dz), center);
				addMicroBreachCandidate(candidates, protectedConstructPositions, level, center.offset(dx, 1, dz), center);
			}
		}
		addMicroBreachCandidate(candidates, protectedConstructPositions, level, center.above(), center);
		return candidates;
	}

	/**
	 * Other construct positions and any bone block are skipped unless they are the current centre,
	 * so a breach does not cut through neighbouring ribs.
	 */
	private static void addMicroBreachCandidate(Set<BlockPos> out, Set<Long> protectedPositions, ServerLevel level, BlockPos candidate, BlockPos currentCenter) {
		if (out == null || protectedPositions == null || level == null || candidate == null) {
			return;
		}
		long key = candidate.asLong();
		if (protectedPositions.contains(key) && !candidate.equals(currentCenter)) {
			return;
		}
		BlockState state = level.getBlockState(candidate);
		if (state.is(Blocks.BONE_BLOCK) && !candidate.equals(currentCenter)) {
			return;
		}
		out.add(candidate.immutable());
	}

	/**
	 * Includes every recorded position in this dimension, spawned or not.
	 */
	private static Set<Long> collectProtectedConstructPositions(LivingEntity owner, ServerLevel level) {
		Set<Long> protectedPositions = new HashSet<>();
		if (owner == null || level == null) {
			return protectedPositions;
		}
		ListTag constructs = owner.getPersistentData().getList(FlameBoneNbtKeys.RIBS_CONSTRUCTS, Tag.TAG_COMPOUND);
		if (constructs.isEmpty()) {
			return protectedPositions;
		}
		String currentDim = level.dimension().location().toString();
		for (int i = 0; i < constructs.size(); i++) {
			CompoundTag entry = constructs.getCompound(i);
			if (!currentDim.equals(entry.getString("dim"))) {
				continue;
			}
			BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
			if (pos != null) {
				protectedPositions.add(pos.asLong());
			}
		}
		return protectedPositions;
	}

	@Nullable
	private static BlockPos findGroundAnchor(ServerLevel level, BlockPos seed, int maxDown, int maxUp) {
		if (level == null || seed == null) {
			return null;
		}
		if (isGroundAnchorCandidate(level, seed)) {
			return seed.immutable();
		}
		for (int down = 1; down <= Math.max(0, maxDown); down++) {
			BlockPos candidate = seed.below(down);
			if (isGroundAnchorCandidate(level, candidate)) {
				return candidate.immutable();
			}
		}
		for (int up = 1; up <= Math.max(0, maxUp); up++) {
			BlockPos candidate = seed.above(up);
			if (isGroundAnchorCandidate(level, candidate)) {
				return candidate.immutable();
			}
		}
		return null;
	}

	/**
	 * A valid spot is free (air, replaceable, or a bone block, which lets ribs stack) over a
	 * solid, non-replaceable block that is not a block entity.
	 */
	private static boolean isGroundAnchorCandidate(ServerLevel level, BlockPos pos) {
		if (level == null || pos == null) {
			return false;
		}
		BlockState atPos = level.getBlockState(pos);
		if (!atPos.isAir() && !atPos.canBeReplaced() && !atPos.is(Blocks.BONE_BLOCK)) {
			return false;
		}
		BlockState below = level.getBlockState(pos.below());
		if (below.isAir() || below.canBeReplaced()) {
			return false;
		}
		return !(below.getBlock() instanceof EntityBlock);
	}

	/**
	 * Opens a passage only for spawned entries, and only when the spot still holds the rib or is
	 * air or replaceable, so a block placed there since is kept.
	 */
	private static void openConstruct(MinecraftServer server, CompoundTag entry) {
		if (!entry.getBoolean("spawned")) {
			return;
		}
		ServerLevel level = resolveLevel(server, entry.getString("dim"));
		if (level == null) {
			return;
		}
		BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
		if (pos == null) {
			return;
		}
		BlockState current = level.getBlockState(pos);
		BlockState desired = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("block_state"));
		BlockState previous = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("prev_state"));
		if (!current.equals(desired) && !current.canBeReplaced() && !current.isAir()) {
			return;
		}
		level.setBlock(pos, previous, 3);
	}

	/**
	 * Puts the rib back only when the spot holds the previous state or is air or replaceable.
	 */
	private static void repairConstruct(MinecraftServer server, CompoundTag entry) {
		ServerLevel level = resolveLevel(server, entry.getString("dim"));
		if (level == null) {
			return;
		}
		BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
		if (pos == null) {
			return;
		}
		BlockState current = level.getBlockState(pos);
		BlockState desired = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("block_state"));
		BlockState previous = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("prev_state"));
		if (!current.equals(previous) && !current.canBeReplaced() && !current.isAir()) {
			return;
		}
		level.setBlock(pos, desired, 3);
	}

	/**
	 * Unspawned entries placed nothing and are skipped. Otherwise the previous state is written
	 * only when the rib block is still there or the spot is air or replaceable.
	 */
	private static void restoreConstruct(MinecraftServer server, CompoundTag entry) {
		if (!entry.getBoolean("spawned")) {
			return;
		}
		ServerLevel level = resolveLevel(server, entry.getString("dim"));
		if (level == null) {
			return;
		}
		BlockPos pos = NbtUtils.readBlockPos(entry, "pos").orElse(null);
		if (pos == null) {
			return;
		}
		BlockState current = level.getBlockState(pos);
		BlockState previous = NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("prev_state"));
		if (current.canBeReplaced() || current.isAir() || current.equals(NbtUtils.readBlockState(level.registryAccess().lookupOrThrow(Registries.BLOCK), entry.getCompound("block_state")))) {
			level.setBlock(pos, previous, 3);
		}
	}

	/**
	 * Returns null for a blank id or a dimension the server has not loaded.
	 */
	@Nullable
	private static ServerLevel resolveLevel(MinecraftServer server, String dimId) {
		if (server == null || dimId == null || dimId.isBlank()) {
			return null;
		}
		ResourceKey<Level> key = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimId));
		return server.getLevel(key);
	}

	/**
	 * A match needs both the dimension string and the position to be equal.
	 */
	private static boolean samePos(CompoundTag entry, String dimId, BlockPos pos) {
		if (!entry.contains("dim", Tag.TAG_STRING)) {
			return false;
		}
		if (!dimId.equals(entry.getString("dim"))) {
			return false;
		}
		return NbtUtils.readBlockPos(entry, "pos").map(pos::equals).orElse(false);
	}

	/**
	 * The counter lives in owner NBT, so the first id is "flame_ribs_1"; cleanupAll removes the
	 * counter, so ids start again from 1.
	 */
	private static String nextEntryId(LivingEntity owner) {
		CompoundTag nbt = owner.getPersistentData();
		int counter = nbt.getInt(FlameBoneNbtKeys.RIBS_RUNTIME_COUNTER) + 1;
		nbt.putInt(FlameBoneNbtKeys.RIBS_RUNTIME_COUNTER, counter);
		return "flame_ribs_" + counter;
	}

	/**
	 * Rotates about Y: (0,0,1) turned 90 degrees becomes (-1,0,0); the result is normalised.
	 */
	private static Vec3 rotateYaw(Vec3 vector, float degrees) {
		double radians = Math.toRadians(degrees);
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		return new Vec3(vector.x * cos - vector.z * sin, vector.y, vector.x * sin + vector.z * cos).normalize();
	}

	/**
	 * Removes these dash, jump and slam keys on every owner tick, so they never persist.
	 */
	private static void cleanupLegacyKeys(LivingEntity owner) {
		CompoundTag nbt = owner.getPersistentData();
		nbt.remove("flameDashTicks");
		nbt.remove(FlameBoneSorcery.FLAME_DASHING_KEY);
		nbt.remove(FlameBoneSorcery.FLAME_DASH_TIMER_KEY);
		nbt.remove(FlameBoneSorcery.FLAME_DASH_RADIUS_KEY);
		nbt.remove(FlameBoneSorcery.FLAME_DASH_DAMAGE_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_JUMP_WAITING_FOR_LANDING_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_JUMP_RADIUS_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_JUMP_DAMAGE_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_SLAM_EFFECT_TICKS_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_SLAM_RADIUS_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_SLAM_X_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_SLAM_Y_KEY);
		nbt.remove(FlameBoneSorcery.SECONDARY_SLAM_Z_KEY);
	}
}
