/*
 * Runs a non-physical, gravity-free, invulnerable visual entity that sits above an owner living
 * entity and moves with it each server tick. It is removed when its presentation lifetime runs out
 * or when the owner cannot be found or is dead. The enhanced flag, Sumika variant and lifetime are
 * held in synced data, so the client picks one of two idle animations from the flag, and variant 2
 * sits higher above the owner. The owner is kept only as a UUID and looked up through the server
 * level, so getOwner returns null on the client.
 */
package net.mcreator.kagurabachicraft.entity.sorcery;

import java.util.UUID;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class CentipedeEntity extends Entity {
    /**
     * Stays null when spawned without an owner; the first server tick then finds no owner and
     * discards the entity.
     */
    private UUID ownerUUID;

    /**
     * Only one of the two idle animations runs at a time, chosen on the client from the enhanced
     * flag.
     */
    public final AnimationState idleAnimationState = new AnimationState();
	public final AnimationState idle2AnimationState = new AnimationState();

	private static final EntityDataAccessor<Boolean> DATA_ENHANCED = SynchedEntityData.defineId(CentipedeEntity.class, EntityDataSerializers.BOOLEAN);
	private static final EntityDataAccessor<Integer> DATA_SUMIKA_VARIANT = SynchedEntityData.defineId(CentipedeEntity.class, EntityDataSerializers.INT);
	/**
	 * 0 means no timed removal; configureSumikaPresentation always stores at least 1.
	 */
	private static final EntityDataAccessor<Integer> DATA_LIFETIME = SynchedEntityData.defineId(CentipedeEntity.class, EntityDataSerializers.INT);

    public CentipedeEntity(EntityType<? extends CentipedeEntity> type, Level world) {
        super(type, world);
        this.noPhysics = true;
        this.setNoGravity(true);
        this.setInvulnerable(true);
    }

    public CentipedeEntity(Level world, Vec3 pos, LivingEntity owner) {
        this(world, pos, owner, false);
    }

    public CentipedeEntity(Level world, Vec3 pos, LivingEntity owner, boolean isEnhanced) {
        this(KagurabachiCraftModEntities.CENTIPEDE.get(), world);
        this.setPos(pos.x, pos.y, pos.z);
        if (owner != null) {
            this.ownerUUID = owner.getUUID();
        }
        setEnhanced(isEnhanced);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_ENHANCED, false);
		builder.define(DATA_SUMIKA_VARIANT, 0);
		builder.define(DATA_LIFETIME, 0);
    }

	public void configureSumikaPresentation(boolean trueRealm, int lifetimeTicks) {
		// Variant 1 is the normal presentation and 2 the trueRealm one; the default 0 means this
		// was never called.
		this.entityData.set(DATA_SUMIKA_VARIANT, trueRealm ? 2 : 1);
		this.entityData.set(DATA_LIFETIME, Math.max(1, lifetimeTicks));
	}

	public int getSumikaVariant() {
		return this.entityData.get(DATA_SUMIKA_VARIANT);
	}

	public int getPresentationLifetime() {
		return this.entityData.get(DATA_LIFETIME);
	}

    public boolean isEnhanced() {
        return this.entityData.get(DATA_ENHANCED);
    }

    public void setEnhanced(boolean enhanced) {
        this.entityData.set(DATA_ENHANCED, enhanced);
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("ownerUUID")) {
            this.ownerUUID = tag.getUUID("ownerUUID");
        }
        // Missing keys read as false and 0, so an older or sparse tag loads as not enhanced,
        // variant 0 and no lifetime limit.
        setEnhanced(tag.getBoolean("isEnhanced"));
		this.entityData.set(DATA_SUMIKA_VARIANT, tag.getInt("sumikaVariant"));
		this.entityData.set(DATA_LIFETIME, tag.getInt("presentationLifetime"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.putUUID("ownerUUID", this.ownerUUID);
        }
        tag.putBoolean("isEnhanced", isEnhanced());
		tag.putInt("sumikaVariant", getSumikaVariant());
		tag.putInt("presentationLifetime", this.entityData.get(DATA_LIFETIME));
    }

    public UUID getOwnerUUID() {
        return this.ownerUUID;
    }

    public LivingEntity getOwner() {
        // On the client, or with no stored UUID, no lookup is done and null is returned; an entity
        // that is not living also yields null.
        if (this.ownerUUID != null && this.level() instanceof ServerLevel serverLevel) {
            return serverLevel.getEntity(this.ownerUUID) instanceof LivingEntity living ? living : null;
        }
        return null;
    }

    @Override
    public void tick() {
        super.tick();

		// Sync animation state
		if (this.level().isClientSide()) {
			boolean enhanced = this.isEnhanced();
			// Exactly one of the two states animates each client tick, so toggling the enhanced
			// flag switches the animation.
			this.idleAnimationState.animateWhen(!enhanced, this.tickCount);
			this.idle2AnimationState.animateWhen(enhanced, this.tickCount);
		}

        if (!this.level().isClientSide()) {
			int lifetime = this.entityData.get(DATA_LIFETIME);
			// Lifetime is compared with tickCount, so a lifetime of 100 discards the entity on the
			// first server tick where tickCount reaches 100.
			if (lifetime > 0 && this.tickCount >= lifetime) {
				this.discard();
				return;
			}

            LivingEntity owner = getOwner();
            if (owner != null && owner.isAlive()) {
				// Variant 2 sits 6 blocks above the owner's feet; every other variant sits 0.8
				// blocks above.
				double height = this.getSumikaVariant() == 2 ? 6.0 : 0.8;
                Vec3 ownerPos = owner.position().add(0, height, 0);
                this.setPos(ownerPos.x, ownerPos.y, ownerPos.z);
            } else {
                // A dead owner, or one not loaded in this server level, removes the entity at
                // once.
                this.discard();
            }
        }
    }

    @Override
    public boolean isPickable() {
        // Not pickable or pushable, so players cannot target it and entities cannot shove it.
        return false;
    }

    public boolean isPushable() {
        return false;
    }

	public static void init(RegisterSpawnPlacementsEvent event) {
	}
}
