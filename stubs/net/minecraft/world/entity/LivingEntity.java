// Stand-in for Minecraft's LivingEntity: health and attributes, effects that tick, and hurt() firing NeoForge's damage and death events.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
	private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new HashMap<>();
	private float health;
	private boolean dead;
	@Nullable
	private LivingEntity lastHurtByMob;
	@Nullable
	private LivingEntity lastHurtMob;
	private int lastHurtByMobTimestamp;
	public float yHeadRot;
	public float yBodyRot;
	public int hurtTime;
	public int deathTime;
	public final WalkAnimationState walkAnimation = new WalkAnimationState();

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
		AttributeSupplier defaults = supplier != null ? supplier : createLivingAttributes().build();
		defaults.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
		this.health = getMaxHealth();
	}

	@Override
	protected void defineSynchedData(net.minecraft.network.syncher.SynchedEntityData.Builder builder) {
	}

	@Override
	public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
		setHealth(tag.getFloat("Health"));
	}

	@Override
	public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag tag) {
		tag.putFloat("Health", health);
	}

	public static AttributeSupplier.Builder createLivingAttributes() {
		return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.ARMOR).add(Attributes.MOVEMENT_SPEED)
				.add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.STEP_HEIGHT);
	}

	@Nullable
	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		AttributeInstance instance = attributes.get(attribute);
		if (instance == null)
			throw new IllegalArgumentException("Can't find attribute " + attribute.value());
		return instance.getValue();
	}

	// health

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		// This stub posts no LivingHealEvent, unlike NeoForge's heal.
		if (getHealth() > 0.0F)
			setHealth(getHealth() + amount);
	}

	public boolean isDeadOrDying() {
		return getHealth() <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && getHealth() > 0.0F;
	}

	/** Deals damage: NeoForge's LivingDamageEvent.Pre may change it, Post reports it, and LivingDeathEvent fires at 0 health. */
	@Override
	public boolean hurt(DamageSource source, float amount) {
		// There is no invulnerability window here: Minecraft ignores a hit no stronger than the
		// last one for a short time after being hurt, this stub applies every hit that passes
		// these checks.
		if (level().isClientSide() || isRemoved() || isDeadOrDying() || isInvulnerable() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY))
			return false;
		if (source.getEntity() instanceof LivingEntity attacker) {
			lastHurtByMob = attacker;
			lastHurtByMobTimestamp = tickCount;
			attacker.lastHurtMob = this;
		}
		// Damage is only what LivingDamageEvent.Pre returns; Minecraft's armor, enchantment and
		// absorption reductions and NeoForge's LivingIncomingDamageEvent do not happen in this
		// stub.
		float damage = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount)).getNewDamage();
		if (damage > 0.0F) {
			setHealth(getHealth() - damage);
			hurtTime = 10;
		}
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, amount, Math.max(0.0F, damage)));
		if (isDeadOrDying())
			die(source);
		return true;
	}

	/** A living entity is killed by a hit: generic-kill damage of Float.MAX_VALUE, through hurt, the damage events and death. */
	@Override
	public void kill() {
		hurt(damageSources().genericKill(), Float.MAX_VALUE);
	}

	public void die(DamageSource source) {
		if (dead)
			return;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled())
			return;
		dead = true;
	}

	@Nullable
	public LivingEntity getLastHurtByMob() {
		return lastHurtByMob;
	}

	public int getLastHurtByMobTimestamp() {
		return lastHurtByMobTimestamp;
	}

	@Nullable
	public LivingEntity getLastHurtMob() {
		return lastHurtMob;
	}

	/** True when no block that stops movement lies between the two entities' eyes. */
	public boolean hasLineOfSight(Entity other) {
		if (other.level() != level())
			return false;
		// Minecraft also returns false when the eyes are more than 128 blocks apart; this stub has
		// no distance limit.
		return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this))
				.getType() == HitResult.Type.MISS;
	}

	// effects

	public boolean addEffect(MobEffectInstance instance) {
		// This stub replaces the stored instance outright and posts no events; Minecraft merges
		// through MobEffectInstance.update and NeoForge posts MobEffectEvent.Applicable and Added.
		MobEffectInstance old = activeEffects.get(instance.getEffect());
		if (old != null && (old.getAmplifier() > instance.getAmplifier()
				|| old.getAmplifier() == instance.getAmplifier() && old.getDuration() >= instance.getDuration()))
			return false;
		activeEffects.put(instance.getEffect(), instance);
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return activeEffects.containsKey(effect);
	}

	@Nullable
	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return activeEffects.get(effect);
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		return activeEffects.remove(effect) != null;
	}

	public Collection<MobEffectInstance> getActiveEffects() {
		return activeEffects.values();
	}

	public boolean isBaby() {
		return false;
	}

	// equipment

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	public void swing(InteractionHand hand, boolean updateSelf) {
	}

	/** The arm swing's progress (0..1); swings are not animated here. */
	public float getAttackAnim(float partialTick) {
		return 0.0F;
	}

	@Override
	public float getYHeadRot() {
		return yHeadRot;
	}

	@Override
	public void setYHeadRot(float yHeadRot) {
		this.yHeadRot = yHeadRot;
	}

	@Override
	public void setYBodyRot(float yBodyRot) {
		this.yBodyRot = yBodyRot;
	}

	@Override
	public void tick() {
		super.tick();
		if (hurtTime > 0)
			hurtTime--;
		try {
			activeEffects.values().removeIf(effect -> !effect.tick(this));
		} catch (ConcurrentModificationException ignored) {
			// as in the game: an effect that adds or removes effects ends this tick's pass over them
		}
		aiStep();
		if (dead && ++deathTime >= 20 && !(this instanceof Player)) // a dead player stays in the level until it respawns
			remove(RemovalReason.KILLED);
	}

	public void aiStep() {
	}
}
