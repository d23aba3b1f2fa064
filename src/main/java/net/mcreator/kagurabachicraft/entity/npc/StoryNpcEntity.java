/*
 * Base class for story NPCs. The constructor sets the faction, recommended level and persistence,
 * plus an optional boss bar titled from the entity type's registry path. Goals rank the combat
 * brain above a melee goal with its own reach test, followed by strolling, looking around and
 * floating. Targeting goes for faction enemies first and attackers second. Each server AI step
 * sets the bar to the health fraction, players are added to the bar as they start seeing the
 * entity and removed as they stop, and incoming damage passes through the NPC resistance procedure
 * before vanilla handling.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal;
import net.mcreator.kagurabachicraft.ai.FactionTargetGoal;
import net.mcreator.kagurabachicraft.combat.stability.ApplyNPCResistanceProcedure;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * What the story NPCs share with SamuraEntity and AriuMikaboshiEntity: persistent, of a faction and a recommended
 * level, fighting through the combat brain with melee and faction target goals, resisting hits while their stability
 * holds, and shown with a boss bar when they have one.
 */
public abstract class StoryNpcEntity extends Monster {
	/**
	 * This is null when the subclass passes no bar colour; every use below checks for null first.
	 */
	@Nullable
	private final ServerBossEvent bossEvent;

	protected StoryNpcEntity(EntityType<? extends StoryNpcEntity> type, Level world, String faction, int recommendedLevel,
			@Nullable BossEvent.BossBarColor bossBarColor) {
		super(type, world);
		// The title key is "entity.kagurabachi_craft." plus the type's path, so a type with path
		// "shiba" reads entity.kagurabachi_craft.shiba.
		this.bossEvent = bossBarColor == null ? null
				: new ServerBossEvent(Component.translatable("entity.kagurabachi_craft." + BuiltInRegistries.ENTITY_TYPE.getKey(type).getPath()),
						bossBarColor, BossEvent.BossBarOverlay.PROGRESS);
		// With xpReward at 0, the NPC drops no experience on death.
		xpReward = 0;
		setNoAi(false);
		// Together with removeWhenFarAway returning false, this keeps the NPC from despawning.
		this.setPersistenceRequired();
		FactionManager.setEntityFaction(this, faction);
		this.getPersistentData().putInt("RecommendedLevel", recommendedLevel);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// The lower number gives the combat brain precedence over the melee goal whenever their
		// control flags conflict.
		this.goalSelector.addGoal(1, NpcCombatBrainGoal.create(this));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// The test needs the attack cooldown to be over, line of sight, and a squared
				// distance under own width squared plus the target's width. Example: two 0.6-wide
				// mobs give 0.36 + 0.6 = 0.96, so the NPC must be within about 0.98 blocks.
				return this.isTimeToAttack() && this.mob.distanceToSqr(entity) < this.mob.getBbWidth() * this.mob.getBbWidth() + entity.getBbWidth()
						&& this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
		this.targetSelector.addGoal(1, new FactionTargetGoal(this));
		this.targetSelector.addGoal(2, new FactionHurtByTargetGoal(this));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(5, new FloatGoal(this));
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		// Health over max health gives the 0 to 1 fraction the bar expects.
		if (this.bossEvent != null)
			this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		if (this.bossEvent != null)
			this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		if (this.bossEvent != null)
			this.bossEvent.removePlayer(player);
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		// Vanilla hurt receives whatever amount the resistance procedure returns instead of the
		// raw damage.
		return super.hurt(source, ApplyNPCResistanceProcedure.execute(this, source, damage));
	}

	/**
	 * Shared attribute builder for the subclasses' createAttributes; argument order is speed,
	 * health, armour, attack, follow range, step height.
	 */
	protected static AttributeSupplier.Builder attributes(double movementSpeed, double maxHealth, double armor, double attackDamage,
			double followRange, double stepHeight) {
		return Mob.createMobAttributes().add(Attributes.MOVEMENT_SPEED, movementSpeed).add(Attributes.MAX_HEALTH, maxHealth)
				.add(Attributes.ARMOR, armor).add(Attributes.ATTACK_DAMAGE, attackDamage).add(Attributes.FOLLOW_RANGE, followRange)
				.add(Attributes.STEP_HEIGHT, stepHeight);
	}
}
