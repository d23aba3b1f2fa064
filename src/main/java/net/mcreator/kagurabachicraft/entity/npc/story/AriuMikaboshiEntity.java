/*
 * Defines a hostile story boss that never despawns and shows its health on a purple boss bar to
 * every player currently tracking it. On construction it is tagged with the mikaboshi faction and
 * a recommended level in persistent data. Each server AI step passes the entity, the game time and
 * whether a live target exists to NPCAriuSumikaRuntime, then syncs the bar. Server-side removal
 * calls the runtime's cleanup first. Incoming damage goes through the NPC resistance procedure
 * before normal handling, and base stats come from AriuMikaboshiNPCConfig.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.ariu.NPCAriuSumikaRuntime;
import net.mcreator.kagurabachicraft.entity.npc.config.AriuMikaboshiNPCConfig;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class AriuMikaboshiEntity extends Monster {
	/**
	 * One bar per entity; players are added and removed as they start and stop tracking it, so
	 * only nearby viewers see it.
	 */
	private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.kagurabachi_craft.ariu_mikaboshi"), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
	
	public AriuMikaboshiEntity(EntityType<AriuMikaboshiEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
		// Prevent despawning - persistent entity
		this.setPersistenceRequired();
		// Set faction
		net.mcreator.kagurabachicraft.entity.faction.FactionManager.setEntityFaction(this, "kagurabachi_craft:mikaboshi");
		// Set recommended level
		this.getPersistentData().putInt("RecommendedLevel", AriuMikaboshiNPCConfig.RECOMMENDED_LEVEL);
	}
	
	@Override
	protected void registerGoals() {
		super.registerGoals();
		// The combat brain sits at priority 1, ahead of the plain melee goal, so it gets first
		// claim on the entity's control.
		this.goalSelector.addGoal(1, net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal.create(this)); // combat brain
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// The squared distance is compared with this mob's width squared plus the target's
				// width, not squared. With both widths at 0.6 the limit is 0.36 + 0.6 = 0.96, so
				// the two must be within about 0.98 blocks and in line of sight.
				return this.isTimeToAttack() && this.mob.distanceToSqr(entity) < this.mob.getBbWidth() * this.mob.getBbWidth() + entity.getBbWidth()
						&& this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(3, new RandomStrollGoal(this, 1.0));
		// Players are the first target choice; the faction goals only pick targets when this goal
		// has none.
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
		this.targetSelector.addGoal(2, new net.mcreator.kagurabachicraft.ai.FactionTargetGoal(this));
		this.targetSelector.addGoal(3, new net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal(this));
		this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
		this.goalSelector.addGoal(5, new FloatGoal(this));
	}
	
	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		LivingEntity currentTarget = getTarget();
		// A target that is set but dead counts as none, so the runtime is not driven by a corpse.
		boolean hasTarget = currentTarget != null && currentTarget.isAlive();
		NPCAriuSumikaRuntime.tick(this, this.level().getGameTime(), hasTarget);

		// Update hp bar
		this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		this.bossEvent.removePlayer(player);
	}

	@Override
	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		// NEVER despawn - prevent distance despawning
		return false;
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (!level().isClientSide()) {
			// Cleanup only runs on the server, where the runtime is ticked, and it runs before
			// super.remove while the entity is still in the level.
			NPCAriuSumikaRuntime.cleanup(this);
		}
		super.remove(reason);
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		// Vanilla hurt handling only ever sees the damage after it has passed through the
		// resistance procedure.
		float modifiedDamage = net.mcreator.kagurabachicraft.combat.stability.ApplyNPCResistanceProcedure.execute(this, source, damage);
		return super.hurt(source, modifiedDamage);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, AriuMikaboshiNPCConfig.MOVEMENT_SPEED);
		builder = builder.add(Attributes.MAX_HEALTH, AriuMikaboshiNPCConfig.MAX_HEALTH);
		builder = builder.add(Attributes.ARMOR, AriuMikaboshiNPCConfig.ARMOR);
		builder = builder.add(Attributes.ATTACK_DAMAGE, AriuMikaboshiNPCConfig.ATTACK_DAMAGE);
		builder = builder.add(Attributes.FOLLOW_RANGE, AriuMikaboshiNPCConfig.FOLLOW_RANGE);
		builder = builder.add(Attributes.STEP_HEIGHT, AriuMikaboshiNPCConfig.STEP_HEIGHT);
		return builder;
	}
}
