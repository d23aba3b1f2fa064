// Stand-in for Minecraft's Entity: position, motion with gravity over the level's block map, persistent data, attachments and synced data; saved to a tag and loaded back.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
	private static int nextId = 1;
	/**
	 * One DamageSources shared by every entity in this stub; Minecraft's Entity.damageSources()
	 * returns its level's damage sources.
	 */
	private static final DamageSources DAMAGE_SOURCES = new DamageSources();
	private final EntityType<?> type;
	private final int id = nextId++;
	private UUID uuid = UUID.randomUUID();
	private CompoundTag persistentData = new CompoundTag();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;
	private Level level;
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float xRot;
	private float yRot;
	private boolean onGround;
	private boolean noGravity;
	private boolean invulnerable;
	private boolean invisible;
	private boolean silent;
	private boolean shiftKeyDown;
	private RemovalReason removalReason;
	public int tickCount;
	public float fallDistance;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	public boolean hurtMarked;
	public boolean noPhysics;
	public double xo, yo, zo, xOld, yOld, zOld;
	public float xRotO, yRotO;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
		defineSynchedData(builder);
		this.entityData = builder.build();
	}

	protected abstract void defineSynchedData(SynchedEntityData.Builder builder);

	protected abstract void readAdditionalSaveData(CompoundTag tag);

	protected abstract void addAdditionalSaveData(CompoundTag tag);

	public RegistryAccess registryAccess() {
		return level.registryAccess();
	}

	/** The entity's save, the parts the mod's entities use: position, rotation, UUID, persistent data, attachments, then its own data. */
	public CompoundTag saveWithoutId(CompoundTag tag) {
		ListTag pos = new ListTag();
		pos.add(DoubleTag.valueOf(position.x));
		pos.add(DoubleTag.valueOf(position.y));
		pos.add(DoubleTag.valueOf(position.z));
		tag.put("Pos", pos);
		ListTag rotation = new ListTag();
		rotation.add(FloatTag.valueOf(yRot));
		rotation.add(FloatTag.valueOf(xRot));
		tag.put("Rotation", rotation);
		tag.putUUID("UUID", uuid);
		tag.put("NeoForgeData", persistentData.copy());
		CompoundTag saved = new CompoundTag();
		attachments.forEach((type, value) -> saved.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((INBTSerializable<?>) value).serializeNBT(registryAccess())));
		tag.put("neoforge:attachments", saved);
		addAdditionalSaveData(tag);
		return tag;
	}

	/** Takes back what saveWithoutId wrote, then the entity reads its own data. */
	@SuppressWarnings("unchecked")
	public void load(CompoundTag tag) {
		ListTag pos = tag.getList("Pos", Tag.TAG_DOUBLE);
		ListTag rotation = tag.getList("Rotation", Tag.TAG_FLOAT);
		setPos(((NumericTag) pos.get(0)).getAsDouble(), ((NumericTag) pos.get(1)).getAsDouble(), ((NumericTag) pos.get(2)).getAsDouble());
		setYRot(((NumericTag) rotation.get(0)).getAsFloat());
		setXRot(((NumericTag) rotation.get(1)).getAsFloat());
		uuid = tag.getUUID("UUID");
		persistentData = tag.getCompound("NeoForgeData");
		CompoundTag saved = tag.getCompound("neoforge:attachments");
		for (String key : saved.getAllKeys()) {
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
			Object value = type.createDefault(this);
			((INBTSerializable<Tag>) value).deserializeNBT(registryAccess(), saved.get(key));
			attachments.put(type, value);
		}
		readAdditionalSaveData(tag);
	}

	public void tick() {
		baseTick();
	}

	/** Moves a living entity by its motion; gravity pulls it down until it stands on a solid block. */
	public void baseTick() {
		xo = xOld = position.x;
		yo = yOld = position.y;
		zo = zOld = position.z;
		xRotO = xRot;
		yRotO = yRot;
		tickCount++;
		// Unlike Minecraft, where baseTick moves nothing and living entities move in
		// LivingEntity.aiStep, this stub moves living entities here, before their effects tick and
		// aiStep runs.
		if (!(this instanceof LivingEntity)) // other entities move themselves in their own tick
			return;
		if (!noGravity && !noPhysics)
			deltaMovement = deltaMovement.add(0, -0.08, 0);
		move(deltaMovement);
		if (onGround)
			deltaMovement = new Vec3(deltaMovement.x * 0.6, 0, deltaMovement.z * 0.6);
		else // in the air as LivingEntity.travel: 0.91 of the horizontal speed kept a tick
			deltaMovement = new Vec3(deltaMovement.x * 0.91, deltaMovement.y * 0.98, deltaMovement.z * 0.91);
	}

	/**
	 * Collision here samples single points (feet+0.5 and +1.5 ahead, just below the new feet)
	 * instead of sweeping the bounding box against block shapes as Minecraft does, so width,
	 * partial blocks, ceilings and step-up are not handled, and a landing snaps to the top of a
	 * full block.
	 */
	protected void move(Vec3 motion) {
		Vec3 next = position.add(motion);
		onGround = false;
		verticalCollision = false;
		// a wall at the feet or head stops the horizontal motion (unless the entity is stuck in a block already)
		horizontalCollision = !noPhysics && !blocksAt(position.x, position.y + 0.5, position.z)
				&& (blocksAt(next.x, position.y + 0.5, next.z) || blocksAt(next.x, position.y + 1.5, next.z));
		if (horizontalCollision)
			next = new Vec3(position.x, next.y, position.z);
		if (!noPhysics && motion.y <= 0) {
			BlockPos below = BlockPos.containing(next.x, next.y - 1.0E-4, next.z);
			if (level.getBlockState(below).blocksMotion()) {
				next = new Vec3(next.x, below.getY() + 1.0, next.z);
				onGround = true;
				verticalCollision = true;
			}
		}
		if (!onGround && motion.y < 0)
			fallDistance -= (float) motion.y;
		else if (onGround)
			fallDistance = 0;
		setPos(next);
	}

	private boolean blocksAt(double x, double y, double z) {
		return level.getBlockState(BlockPos.containing(x, y, z)).blocksMotion();
	}

	public EntityType<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	@SuppressWarnings("unchecked")
	public <T> T getData(AttachmentType<T> type) {
		return (T) attachments.computeIfAbsent(type, t -> type.createDefault(this));
	}

	public <T> T getData(Supplier<AttachmentType<T>> type) {
		return getData(type.get());
	}

	public <T> void setData(AttachmentType<T> type, T value) {
		attachments.put(type, value);
	}

	public <T> void setData(Supplier<AttachmentType<T>> type, T value) {
		setData(type.get(), value);
	}

	public Component getName() {
		return Component.literal(type.getDescriptionName());
	}

	public Component getDisplayName() {
		return getName();
	}

	public void sendSystemMessage(Component message) {
	}

	public RandomSource getRandom() {
		return random;
	}

	// position and rotation

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getY(double fraction) {
		return position.y + getBbHeight() * fraction;
	}

	public double getZ() {
		return position.z;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position);
	}

	public void setPos(Vec3 pos) {
		this.position = pos;
	}

	public void setPos(double x, double y, double z) {
		setPos(new Vec3(x, y, z));
	}

	public void moveTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public void moveTo(Vec3 pos) {
		setPos(pos);
	}

	public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
		moveTo(x, y, z, yRot, xRot);
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	public float getXRot() {
		return xRot;
	}

	public float getYRot() {
		return yRot;
	}

	public void setXRot(float xRot) {
		this.xRot = Mth.clamp(xRot % 360.0F, -90.0F, 90.0F);
	}

	public void setYRot(float yRot) {
		this.yRot = yRot % 360.0F;
	}

	public float getYHeadRot() {
		// Minecraft's base Entity returns 0 here; this stub returns the body yaw.
		return yRot;
	}

	public void setYHeadRot(float yHeadRot) {
	}

	public void setYBodyRot(float yBodyRot) {
	}

	public float getBbWidth() {
		return type.getWidth();
	}

	public float getBbHeight() {
		return type.getHeight();
	}

	public float getEyeHeight() {
		return getBbHeight() * 0.85F;
	}

	public double getEyeY() {
		return position.y + getEyeHeight();
	}

	public Vec3 getEyePosition() {
		return new Vec3(position.x, getEyeY(), position.z);
	}

	public Vec3 getEyePosition(float partialTick) {
		// partialTick is ignored; Minecraft interpolates the eye position between the previous and
		// current position.
		return getEyePosition();
	}

	public AABB getBoundingBox() {
		double half = getBbWidth() / 2.0;
		return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
	}

	public Vec3 getLookAngle() {
		return getViewVector(1.0F);
	}

	/** The unit vector the entity looks along, from its pitch and yaw as Minecraft computes it. */
	public Vec3 getViewVector(float partialTick) {
		// partialTick is ignored here too; Minecraft uses the pitch and yaw interpolated for that
		// tick fraction.
		float pitch = xRot * Mth.DEG_TO_RAD;
		float yaw = -yRot * Mth.DEG_TO_RAD;
		float cosYaw = Mth.cos(yaw);
		float sinYaw = Mth.sin(yaw);
		float cosPitch = Mth.cos(pitch);
		float sinPitch = Mth.sin(pitch);
		return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
	}

	public double distanceTo(Entity other) {
		return Math.sqrt(distanceToSqr(other));
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.position());
	}

	public double distanceToSqr(Vec3 pos) {
		return position.distanceToSqr(pos);
	}

	public double distanceToSqr(double x, double y, double z) {
		return position.distanceToSqr(new Vec3(x, y, z));
	}

	// motion

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void push(double x, double y, double z) {
		setDeltaMovement(deltaMovement.add(x, y, z));
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	// state flags

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	/**
	 * Ignored in this stub; Minecraft stores the frozen ticks that drive powder-snow freezing.
	 */
	public void setTicksFrozen(int ticks) {
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public boolean isCrouching() {
		// Minecraft checks for the crouching pose here, not the shift key.
		return shiftKeyDown;
	}

	/** Nothing rides another entity here. */
	public boolean isPassenger() {
		return false;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean isPushable() {
		return false;
	}

	public boolean isAttackable() {
		return true;
	}

	public boolean is(Entity other) {
		return this == other;
	}

	public boolean isAlliedTo(Entity other) {
		// Minecraft compares the entities' teams; this stub allies no one.
		return false;
	}

	public boolean shouldBeSaved() {
		return true;
	}

	public Vec3 getPassengerRidingPosition(Entity passenger) {
		return position.add(0.0, getBbHeight(), 0.0);
	}

	public net.minecraft.network.protocol.Packet<net.minecraft.network.protocol.game.ClientGamePacketListener> getAddEntityPacket(
			net.minecraft.server.level.ServerEntity serverEntity) {
		return new net.minecraft.network.protocol.game.ClientboundAddEntityPacket(this, serverEntity);
	}

	public void startSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
	}

	public void stopSeenByPlayer(net.minecraft.server.level.ServerPlayer player) {
	}

	// life

	public DamageSources damageSources() {
		return DAMAGE_SOURCES;
	}

	public boolean hurt(DamageSource source, float amount) {
		return false;
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public void remove(RemovalReason reason) {
		this.removalReason = reason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public void kill() {
		remove(RemovalReason.KILLED);
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
	}
}
