/*
 * Runs a boss-style monster NPC that holds a sheathed Tobimune blade, shows a yellow boss bar to
 * every player tracking it, and joins one of two factions depending on whether its entity type is
 * the imposter type. On each server tick it checks whether to trigger Black Flames (non-imposter
 * only). It then lets the Black Flames runtime tick and, if still alive, hands that result to the
 * Suzaku runtime. The Suzaku reserve is kept in synced entity data, capped by a limit derived from
 * the "RecommendedLevel" persistent value, and written to and read from the save tag. Incoming
 * damage can be cancelled outright by an evasion teleport.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal;
import net.mcreator.kagurabachicraft.ai.FactionTargetGoal;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.SamuraNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.fatigue.NpcFatigueRuntime;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCSamuraSuzakuRuntime;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimuneUtilityProcedure;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModDataComponents;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModItems;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class SamuraEntity extends Monster {
	private final ServerBossEvent bossEvent;

	public SamuraEntity(EntityType<SamuraEntity> type, Level world) {
		super(type, world);
		// The bar's title depends on the entity type; its fill is refreshed every server AI step
		// in customServerAiStep.
		this.bossEvent = new ServerBossEvent(
				Component.translatable(isImposterType(type) ? "entity.kagurabachi_craft.samura_imposter" : "entity.kagurabachi_craft.samura"),
				BossEvent.BossBarColor.YELLOW,
				BossEvent.BossBarOverlay.PROGRESS);
		this.xpReward = 0;
		this.setNoAi(false);
		this.setPersistenceRequired();
		// The faction is not saved with the entity, so readAdditionalSaveData assigns it again
		// from the type after loading.
		FactionManager.setEntityFaction(this, isImposterType(type) ? "kagurabachi_craft:hishaku" : "kagurabachi_craft:team_chichiro");

		// Give the custom Tobimune item with SHEATHED_COMPONENT
		ItemStack tobimune = new ItemStack(KagurabachiCraftModItems.TOBIMUNE.get());
		tobimune.set(KagurabachiCraftModDataComponents.SHEATHED_COMPONENT, 1);
		this.setItemSlot(EquipmentSlot.MAINHAND, tobimune);
		// This must run before the next line, because getMaxSuzakuTicks reads "RecommendedLevel"
		// back from persistent data; without it getInt would return 0 and the cap would be
		// computed for level 0.
		this.getPersistentData().putInt("RecommendedLevel", SamuraNPCConfig.RECOMMENDED_LEVEL);
		this.setSuzakuTicks(this.getMaxSuzakuTicks());
		this.setSuzakuRecoveryProgress(0);
		this.getPersistentData().putBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE, false);
	}

	public boolean isImposter() {
		return isImposterType(this.getType());
	}

	private static boolean isImposterType(EntityType<?> type) {
		return type == KagurabachiCraftModEntities.SAMURA_IMPOSTER.get();
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		// Boss bar viewers follow entity tracking, so only players currently seeing this entity
		// get the bar.
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		this.bossEvent.removePlayer(player);
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// Fill is the health fraction, e.g. 30 of 60 health gives 0.5, a half bar.
		this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// The combat brain at priority 1 is considered ahead of the plain melee goal at priority
		// 2.
		this.goalSelector.addGoal(1, NpcCombatBrainGoal.create(this));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// Reach compares squared distance with this mob's width squared plus the target's
				// unsquared width; with both widths 0.6 that is 0.36 + 0.6 = 0.96, so a hit needs
				// roughly 0.98 blocks or less and line of sight.
				return this.isTimeToAttack() && this.mob.distanceToSqr(entity) < (double) (this.mob.getBbWidth() * this.mob.getBbWidth() + entity.getBbWidth())
						&& this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
		this.targetSelector.addGoal(1, new FactionTargetGoal(this));
		this.targetSelector.addGoal(2, new FactionHurtByTargetGoal(this));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(5, new FloatGoal(this));
	}

	/**
	 * Returning false, together with setPersistenceRequired, keeps this NPC from despawning when
	 * players move away.
	 */
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public Vec3 getPassengerRidingPosition(Entity entity) {
		return super.getPassengerRidingPosition(entity).add(0, -0.35F, 0);
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		// Unless the damage bypasses invulnerability, a successful evasion teleport cancels the
		// hit and returns false, so no damage is dealt and no Black Flames check happens.
		if (!source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && NPCTobimuneUtilityProcedure.tryEvasionTeleport(this))
			return false;
		boolean result = super.hurt(source, amount);
		// Checking right after a landed hit lets a blow that drops health to the threshold trigger
		// Black Flames at once instead of on the next tick.
		if (result && this.isAlive() && !this.level().isClientSide() && !this.isImposter())
			this.tryActivateBlackFlames();
		return result;
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	/**
	 * Synced so clients can read the current Suzaku reserve.
	 */
	private static final EntityDataAccessor<Integer> DATA_SUZAKU_TICKS = SynchedEntityData.defineId(SamuraEntity.class, EntityDataSerializers.INT);
	/**
	 * Not synced, only saved; clamped to 0..2 on load.
	 */
	private int suzakuRecoveryProgress;

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(DATA_SUZAKU_TICKS, 0);
	}

	public void setSuzakuTicks(int ticks) {
		this.entityData.set(DATA_SUZAKU_TICKS, ticks);
	}

	public int getSuzakuTicks() {
		return this.entityData.get(DATA_SUZAKU_TICKS);
	}

	public void setSuzakuRecoveryProgress(int progress) {
		this.suzakuRecoveryProgress = progress;
	}

	public int getSuzakuRecoveryProgress() {
		return this.suzakuRecoveryProgress;
	}

	public int getMaxSuzakuTicks() {
		// A missing key yields 0, so the cap then comes from the level-0 config value.
		int level = this.getPersistentData().getInt("RecommendedLevel");
		return SamuraNPCConfig.suzakuMaxReserveTicks(level);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putInt("SuzakuTicks", this.getSuzakuTicks());
		// The cooldown key is always written as 0; the SuzakuReserveV2 flag marks SuzakuTicks as
		// an absolute reserve value.
		compound.putInt("SuzakuCooldownTicks", 0);
		compound.putInt("SuzakuRecoveryProgress", this.getSuzakuRecoveryProgress());
		compound.putBoolean("SuzakuReserveV2", true);
		compound.putBoolean("SuzakuActive", this.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE));
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		int maxReserve = this.getMaxSuzakuTicks();
		if (compound.contains("SuzakuTicks")) {
			int t = compound.getInt("SuzakuTicks");
			// Tags lacking the V2 flag are read as a 0..20 scale and rescaled, e.g. t = 10 with
			// maxReserve 300 gives round(300 × 0.5) = 150.
			if (!compound.getBoolean("SuzakuReserveV2"))
				t = Math.round(maxReserve * (Mth.clamp(t, 0, 20) / 20.0F));
			// Both paths clamp to 0..maxReserve, so a saved value above the current cap is cut
			// down.
			this.setSuzakuTicks(Mth.clamp(t, 0, maxReserve));
		} else this.setSuzakuTicks(maxReserve);
		this.setSuzakuRecoveryProgress(Mth.clamp(compound.getInt("SuzakuRecoveryProgress"), 0, 2));
		if (compound.contains("SuzakuActive"))
			this.getPersistentData().putBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE, compound.getBoolean("SuzakuActive"));
		// Re-derives the faction from the entity type, since the faction is not part of this save
		// data.
		FactionManager.setEntityFaction(this, this.isImposter() ? "kagurabachi_craft:hishaku" : "kagurabachi_craft:team_chichiro");
	}

	@Override
	public void tick() {
		super.tick();
		if (this.level().isClientSide())
			return;
		long now = this.level().getGameTime();
		if (!this.isImposter())
			this.tryActivateBlackFlames();
		// Black Flames first.
		boolean blackFlames = !this.isImposter() && TobimuneBlackFlamesRuntime.tickNpc(this, now);
		// Black Flames ticking can kill this entity, so Suzaku is skipped once it is dead.
		if (!this.isAlive())
			return;
		// Passes whether Black Flames is running so the Suzaku runtime can take it into account.
		NPCSamuraSuzakuRuntime.tick(this, now, blackFlames);
	}

	private void tryActivateBlackFlames() {
		CompoundTag nbt = this.getPersistentData();
		// Black Flames is one use per entity: the used flag is set only here and never cleared in
		// this class, and an already active effect is not restarted.
		if (nbt.getBoolean(SorceryNbtKeys.NPC_SAMURA_BLACK_FLAMES_USED) || TobimuneBlackFlamesRuntime.isBlackFlamesActive(this))
			return;
		boolean shouldActivate = healthRatio(this) <= SamuraNPCConfig.BLACK_FLAMES_TRIGGER_HEALTH_RATIO;
		// If its own health is above the threshold, it scans for allies only every 5 ticks to
		// limit entity queries.
		if (!shouldActivate && this.tickCount % 5 == 0) {
			AABB searchBox = this.getBoundingBox().inflate(SamuraNPCConfig.BLACK_FLAMES_CHICHIRO_TRIGGER_RADIUS);
			// Triggers if any living, friendly ChichiroVSSojoArcEntity inside the inflated box is
			// at or below the same health-ratio threshold.
			shouldActivate = !this.level()
					.getEntitiesOfClass(ChichiroVSSojoArcEntity.class, searchBox,
							chihiro -> chihiro.isAlive() && FactionManager.areFriendly(this, chihiro)
									&& healthRatio(chihiro) <= SamuraNPCConfig.BLACK_FLAMES_TRIGGER_HEALTH_RATIO)
					.isEmpty();
		}
		// The used flag is set only when activation succeeds, so a failed activation is retried on
		// a later check.
		if (!shouldActivate || !TobimuneBlackFlamesRuntime.activateNpc(this))
			return;
		nbt.putBoolean(SorceryNbtKeys.NPC_SAMURA_BLACK_FLAMES_USED, true);
		NPCSamuraSuzakuRuntime.onBlackFlamesActivated(this);
		NpcFatigueRuntime.addSignatureFatigue(this, this.level().getGameTime());
	}

	private static float healthRatio(LivingEntity entity) {
		// Guards the division so a max health of 0 or less reads as 0, which counts as low health.
		return entity.getMaxHealth() <= 0.0F ? 0.0F : entity.getHealth() / entity.getMaxHealth();
	}

	/**
	 * All combat and movement attributes come from SamuraNPCConfig on top of the default mob
	 * attributes.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, SamuraNPCConfig.MOVEMENT_SPEED);
		builder = builder.add(Attributes.MAX_HEALTH, SamuraNPCConfig.MAX_HEALTH);
		builder = builder.add(Attributes.ARMOR, SamuraNPCConfig.ARMOR);
		builder = builder.add(Attributes.ATTACK_DAMAGE, SamuraNPCConfig.ATTACK_DAMAGE);
		builder = builder.add(Attributes.FOLLOW_RANGE, SamuraNPCConfig.FOLLOW_RANGE);
		builder = builder.add(Attributes.STEP_HEIGHT, SamuraNPCConfig.STEP_HEIGHT);
		return builder;
	}
}
