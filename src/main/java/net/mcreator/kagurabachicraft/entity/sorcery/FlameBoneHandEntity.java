/*
 * A thrown flaming hand that flies out, strikes, and comes back to its owner; all of its behaviour
 * runs on the server. On the client it only moves by its synced velocity and shows particles. On
 * the way out it steers toward where the owner is looking and breaks blocks along its path. It
 * explodes on the first enemy it crosses, or turns back when it reaches its distance or tick
 * limit. On the way back it damages enemies it passes, using a per-target cooldown. It reaches
 * FlameBoneRuntime twice: once when the return starts and once when it gets to the owner and is
 * removed.
 */
package net.mcreator.kagurabachicraft.entity.sorcery;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntent;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentProvider;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfile;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfiles;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The owner is looked up again from its UUID every server tick, so the hand disappears as soon as
 * the owner is gone, dead, or not a living entity.
 */
public class FlameBoneHandEntity extends Entity implements InteractionIntentProvider {
    private static final String OWNER_UUID_TAG = "owner_uuid";

    private static final String LIFE_TICKS_TAG = "life_ticks";

    private static final String RETURNING_TAG = "returning";

    private static final String DISTANCE_TRAVELED_TAG = "distance_traveled";

    /**
     * When this is null, resolveOwner returns null, and the next server tick discards the hand.
     */
    private @Nullable UUID ownerUUID;

    /**
     * Counts outbound ticks only; tickReturning never increments it.
     */
    private int lifeTicks;

    /**
     * Only ever changes from false to true. Once it is set, every later server tick goes to
     * tickReturning.
     */
    private boolean returning;

    /**
     * Grows by exactly 2.4 each outbound tick, because the velocity is a unit vector scaled by
     * 2.4. The 128 limit is therefore reached on the 54th tick (54 × 2.4 = 129.6), long before
     * lifeTicks reaches 272.
     */
    private double distanceTraveled;

    /**
     * Maps a target UUID to the return ticks left before that target can be hit again. Entries
     * start at 6 and are counted down in tickReturnHitCooldowns.
     */
    private final Map<UUID, Integer> returnHitCooldowns = new HashMap<>();

    /**
     * Physics are switched off because tickOutbound and tickReturning place the entity directly
     * with setPos every tick.
     */
    public FlameBoneHandEntity(EntityType<? extends FlameBoneHandEntity> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    /**
     * Passing null clears the owner, and the next server tick then discards the hand.
     */
    public void setOwner(LivingEntity owner) {
        this.ownerUUID = owner == null ? null : owner.getUUID();
    }

    /**
     * Calling this more than once has no further effect; only the first call sets the flag and
     * tells the runtime. The duration passed on is 13 when forced and 26 otherwise. Client calls
     * only set the flag. Owner may still be null here when the UUID does not resolve.
     */
    public void beginReturn(boolean forced) {
        if (this.returning) {
            return;
        }

        this.returning = true;
        if (!this.level().isClientSide() && this.ownerUUID != null && this.level() instanceof ServerLevel serverLevel) {
            LivingEntity owner = this.resolveOwner(serverLevel);
            int duration = forced ? Math.max(8, 13)
                    : 26;
            FlameBoneRuntime.beginHandReturning(owner, this.getUUID(), this.level().getGameTime(), duration);
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * If the owner tag is missing, the current ownerUUID is kept. Missing numeric or flag tags
     * read back as 0 or false.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID(OWNER_UUID_TAG)) {
            this.ownerUUID = tag.getUUID(OWNER_UUID_TAG);
        }
        this.lifeTicks = tag.getInt(LIFE_TICKS_TAG);
        this.returning = tag.getBoolean(RETURNING_TAG);
        this.distanceTraveled = tag.getDouble(DISTANCE_TRAVELED_TAG);
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) {
            tag.putUUID(OWNER_UUID_TAG, this.ownerUUID);
        }
        tag.putInt(LIFE_TICKS_TAG, this.lifeTicks);
        tag.putBoolean(RETURNING_TAG, this.returning);
        tag.putDouble(DISTANCE_TRAVELED_TAG, this.distanceTraveled);
    }

    @Override
    public Packet<ClientGamePacketListener> getAddEntityPacket(ServerEntity serverEntity) {
        return new ClientboundAddEntityPacket(this, serverEntity);
    }

    /**
     * Keeps the entity out of chunk saving.
     */
    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    public void tick() {
        super.tick();

        // The client does no hit or block logic. It extrapolates position from the synced velocity
        // and spawns one particle every 20 ticks.
        if (this.level().isClientSide()) {
            this.setPos(this.position().add(this.getDeltaMovement()));
            if (this.tickCount % 20 == 0) {
                this.level().addParticle(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), this.getX(), this.getY(),
                        this.getZ(), 0.0, 0.0, 0.0);
            }
            return;
        }

        // A server-side level that is not a ServerLevel cannot run the hit logic, so the hand is
        // removed.
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            this.discard();
            return;
        }

        LivingEntity owner = this.resolveOwner(serverLevel);
        if (owner == null || !owner.isAlive()) {
            this.discard();
            return;
        }

        if (this.returning) {
            tickReturning(serverLevel, owner);
            return;
        }

        tickOutbound(serverLevel, owner);
    }

    /**
     * Moves the hand one 2.4-block step per tick. Breaking blocks along the step comes before the
     * hit test, so the path is cleared even on the tick the hand strikes.
     */
    private void tickOutbound(ServerLevel level, LivingEntity owner) {
        Vec3 previousPos = this.position();
        // On the first tick the velocity is zero, so the owner's look direction is used as the
        // current heading.
        Vec3 currentDir = this.getDeltaMovement().lengthSqr() <= 1.0E-6 ? owner.getLookAngle() : this.getDeltaMovement()
                .normalize();
        Vec3 targetDir = owner.getLookAngle();
        if (targetDir.lengthSqr() <= 1.0E-6) {
            targetDir = currentDir;
        }
        targetDir = targetDir.normalize();

        // Turns 22% of the way toward the look direction each tick. Example: heading (1,0,0)
        // toward (0,0,1) gives (0.78,0,0.22), which normalizes to about (0.962,0,0.272), a turn of
        // roughly 15.8 degrees.
        Vec3 steeredDir = currentDir.lerp(targetDir, 0.22);
        if (steeredDir.lengthSqr() <= 1.0E-6) {
            steeredDir = targetDir;
        }
        steeredDir = steeredDir.normalize();

        Vec3 velocity = steeredDir.scale(2.4);
        Vec3 nextPos = previousPos.add(velocity);

        this.distanceTraveled += velocity.length();
        this.lifeTicks++;

        breakPathBlocks(level, owner, previousPos, velocity);

        // On a hit, the explosion is centered at 45% of the target's height. The hand then turns
        // back without moving this tick, so it stays at its previous position.
        LivingEntity hitTarget = findTargetOnPath(owner, previousPos, nextPos);
        if (hitTarget != null) {
            explodeImpact(level, owner, hitTarget.position().add(0.0, hitTarget.getBbHeight() * 0.45, 0.0));
            beginReturn(false);
            return;
		}

        this.setDeltaMovement(velocity);
        this.setPos(nextPos);
		// Yaw comes from the horizontal direction, shifted by −90 degrees. Pitch is the negated
		// elevation angle of the velocity.
		this.setYRot((float) Mth.wrapDegrees(Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90.0));
		this.setXRot((float) Mth.wrapDegrees(-Math.toDegrees(Math.atan2(velocity.y,
				Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z)))));

		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), nextPos.x, nextPos.y, nextPos.z, 1, 0.12,
				0.12, 0.12, 0.01);

        // Either limit starts the return without an explosion.
        if (this.distanceTraveled >= 128.0 || this.lifeTicks >= 272) {
            beginReturn(false);
        }
	}

	/**
	 * Cooldowns are counted down before damage is applied, so a target hit on tick T is skipped on
	 * ticks T+1 to T+5 and can be hit again on T+6.
	 */
	private void tickReturning(ServerLevel level, LivingEntity owner) {
        tickReturnHitCooldowns();

        // The homing point sits 0.45 blocks in front of the owner's eyes, along their look
        // direction, instead of at the body.
        Vec3 target = owner.getEyePosition().add(owner.getLookAngle().scale(0.45));
        Vec3 previousPos = this.position();
        Vec3 toOwner = target.subtract(this.position());

        // Close enough to the owner (about 1.15 blocks): reattach the hand
        if (toOwner.lengthSqr() <= 1.3224999999999998) {
            FlameBoneRuntime.attachHand(owner);
            this.discard();
            return;
        }

        Vec3 direction = toOwner.normalize();
        // Speed is capped at 2.9 and never exceeds the remaining distance. Example: 2 blocks away
        // gives a 2-block step that lands exactly on the target, and the next tick reattaches the
        // hand.
        Vec3 velocity = direction.scale(Math.min(2.9, toOwner.length()));
        Vec3 nextPos = previousPos.add(velocity);
        // Damage uses the segment this tick will cover, before the position is updated.
        applyReturnPathDamage(level, owner, previousPos, nextPos, direction);

        this.setDeltaMovement(velocity);
        this.setPos(nextPos);
		this.setYRot((float) Mth.wrapDegrees(Math.toDegrees(Math.atan2(velocity.z, velocity.x)) - 90.0));
		this.setXRot((float) Mth.wrapDegrees(-Math.toDegrees(Math.atan2(velocity.y,
				Math.sqrt(velocity.x * velocity.x + velocity.z * velocity.z)))));

		level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), this.getX(), this.getY(), this.getZ(), 1,
				0.1, 0.1, 0.1, 0.005);
	}

	/**
	 * The destruction length is the step length, at least 0.6, plus 0.4 extra. At outbound speed
	 * this gives 2.8. At most 64 blocks are broken, and no items are dropped.
	 */
	private void breakPathBlocks(ServerLevel level, LivingEntity owner, Vec3 previousPos, Vec3 velocity) {
		Vec3 direction = velocity.lengthSqr() <= 1.0E-6 ? owner.getLookAngle() : velocity.normalize();
		double length = Math.max(0.60, velocity.length());
        DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.DASH_PATH).attacker(owner)
                .origin(previousPos).direction(direction).radius(1.7)
                .length(length + 0.40).maxBlocksOverride(64)
                .dropItems(false).build());
    }

    /**
     * The explosion radius resolves to 2.856. Damage reaches every living non-ally in a box 8.4
     * wide and 7.56 tall around the impact point. The owner's allies and the owner are excluded.
     */
    private void explodeImpact(ServerLevel level, LivingEntity owner, Vec3 impactPos) {
        level.playSound(null, BlockPos.containing(impactPos), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS,
                1.0F, 0.90F);
        level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), impactPos.x, impactPos.y, impactPos.z, 5,
                1.4, 1.4, 1.4, 0.08);
        level.sendParticles(ParticleTypes.SMOKE, impactPos.x, impactPos.y + 0.3, impactPos.z, 2, 0.8, 0.8, 0.8, 0.02);

        DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.BURST_ARC).attacker(owner)
                .origin(impactPos).direction(owner.getLookAngle())
                .radius(Math.max(2.2, 2.8560000000000003)).maxBlocksOverride(90)
                .dropItems(false).build());

		// DamageHelper scales the base value of 16.5 from the owner.
		float damage = DamageHelper.calculate(owner, 16.5);
		AABB area = new AABB(impactPos, impactPos).inflate(
                4.2,
                3.7800000000000002,
                4.2);
		List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, area,
				living -> living.isAlive() && living != owner && !owner.isAlliedTo(living));
		for (LivingEntity target : targets) {
			AttackData.dealDamage(owner, target, damage, "flame_bone_secondary_hand_launch", null);
			CombatBurningHelper.applyBurn(owner, target, CombatBurningHelper.BurnTier.FLAME_BONE, 140,
					"flame_bone_secondary_hand_launch");
			// A target standing exactly on the impact point has no direction away from it, so it
			// is pushed along the owner's look direction instead.
			Vec3 away = target.position().subtract(impactPos);
			if (away.lengthSqr() <= 1.0E-6) {
				away = owner.getLookAngle();
			}
			away = away.normalize();
			// Knockback is 0.75 horizontally plus a fixed 0.34 upward. Setting hurtMarked makes
			// the server send the new velocity to clients.
			target.push(away.x * 0.75, 0.34, away.z * 0.75);
			target.hurtMarked = true;
        }
    }

    /**
     * Uses two passes. A coarse box around the segment, grown by 1.65, finds candidates. A target
     * is then hit only if its own box, grown by 0.34, actually intersects the segment.
     */
    private void applyReturnPathDamage(ServerLevel level, LivingEntity owner, Vec3 start, Vec3 end, Vec3 direction) {
        float damage = DamageHelper.calculate(owner, 11.55F);
        AABB searchArea = new AABB(start, end).inflate(
                Math.max(1.25, 1.6500000000000001));
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, searchArea,
                living -> living.isAlive() && living != owner && !owner.isAlliedTo(living));

        for (LivingEntity target : targets) {
            UUID targetId = target.getUUID();
            if (this.returnHitCooldowns.containsKey(targetId)) {
                continue;
            }

            if (target.getBoundingBox().inflate(0.34).clip(start, end).isEmpty()) {
                continue;
            }

            AttackData.dealDamage(owner, target, damage, "flame_bone_secondary_return", null);
            CombatBurningHelper.applyBurn(owner, target, CombatBurningHelper.BurnTier.FLAME_BONE, 85,
                    "flame_bone_secondary_return");
            target.push(direction.x * 0.52, 0.20, direction.z * 0.52);
            target.hurtMarked = true;

            // Six return ticks of immunity; the countdown is worked through in tickReturning.
            this.returnHitCooldowns
                    .put(targetId, 6);

            level.sendParticles(KagurabachiCraftModParticleTypes.FLAME_LIT.get(), target.getX(),
                    target.getY() + target.getBbHeight() * 0.5, target.getZ(), 2, 0.20, 0.25, 0.20, 0.01);
		}
	}

	/**
	 * Entries whose count reaches zero are removed through the iterator, which avoids changing the
	 * map while it is being iterated.
	 */
	private void tickReturnHitCooldowns() {
		if (this.returnHitCooldowns.isEmpty()) {
			return;
		}

		Iterator<Map.Entry<UUID, Integer>> iterator = this.returnHitCooldowns.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, Integer> entry = iterator.next();
			int remaining = entry.getValue() - 1;
			if (remaining <= 0) {
				iterator.remove();
			} else {
				entry.setValue(remaining);
			}
		}
	}

	public boolean isReturning() {
		return this.returning;
	}

	/**
	 * The box grown by 1.10 is only a coarse search. The real test is a segment clip against each
	 * candidate's box grown by 0.28, and the candidate nearest the start point wins. Returns null
	 * when no candidate is crossed.
	 */
	private @Nullable LivingEntity findTargetOnPath(LivingEntity owner, Vec3 start, Vec3 end) {
		AABB searchArea = new AABB(start, end).inflate(1.10);
		List<LivingEntity> candidates = this.level()
				.getEntitiesOfClass(LivingEntity.class, searchArea,
						living -> living.isAlive() && living != owner && !owner.isAlliedTo(living));
		return candidates.stream().filter(candidate -> candidate.getBoundingBox().inflate(0.28).clip(start, end).isPresent())
				.min(Comparator.comparingDouble(candidate -> candidate.distanceToSqr(start))).orElse(null);
	}

	/**
	 * Returns null if the UUID is unset, the entity is not in this level, or the entity is not
	 * living.
	 */
	private @Nullable LivingEntity resolveOwner(ServerLevel level) {
		if (this.ownerUUID == null) {
			return null;
		}
		Entity owner = level.getEntity(this.ownerUUID);
		return owner instanceof LivingEntity living ? living : null;
	}

	/**
	 * Returns null on the client or once the hand is removed. Otherwise it builds the intent from
	 * the SORCERY_IMPACT profile, with extra verbs and increased power, integrity, carry, guard
	 * and shear. Clinch and pin bias are scaled to 60%.
	 */
	@Override
	public InteractionIntent createInteractionIntent() {
		if (this.level().isClientSide() || this.isRemoved()) {
			return null;
		}
		LivingEntity owner = this.level() instanceof ServerLevel serverLevel ? this.resolveOwner(serverLevel) : null;
		InteractionProfile profile = InteractionProfiles.get(InteractionProfileId.SORCERY_IMPACT);
		EnumSet<InteractionVerb> verbs = EnumSet.copyOf(profile.verbs());
		verbs.add(InteractionVerb.PROJECTILE);
		verbs.add(InteractionVerb.REDIRECTABLE);
		verbs.add(InteractionVerb.CARRY);
		verbs.add(InteractionVerb.STRUCTURE_SHEAR);
		Vec3 direction = this.getDeltaMovement();
		// A stationary hand has no direction, so +Z is used to keep normalize from producing an
		// invalid vector.
		if (direction.lengthSqr() <= 1.0E-6) {
			direction = new Vec3(0.0, 0.0, 1.0);
		}
		// The intent is valid from one tick before now to three ticks after. An unresolved owner
		// falls back to the HAND combat style.
		long now = this.level().getGameTime();
		return new InteractionIntent(owner, this, "flame_bone_secondary_hand_launch",
				owner == null ? CombatStyleDetector.CombatStyle.HAND
						: CombatStyleDetector.detectStyle(owner),
				InteractionProfileId.SORCERY_IMPACT,
				InteractionIntentShape.projectile(Math.max(1.0, profile.defaultShape().radius() + 0.25),
						Math.max(2.2, profile.defaultShape().length())),
				profile.power() + 0.20F, profile.integrity() + 0.15F, profile.redirectability(), profile.splitBias(),
				profile.clinchBias() * 0.6F, profile.pinBias() * 0.6F, profile.carryStrength() + 0.20F,
				profile.guardPressure() + 0.12F, profile.shearPower() + 0.22F,
				Math.max(2, profile.priorityBand()), profile.sceneWeight(), profile.scenePreset(), false,
				Set.copyOf(verbs),
				this.position(), direction.normalize(), now - 1L, now + 3L, null, null);
	}
}
