package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal;
import net.mcreator.kagurabachicraft.ai.FactionTargetGoal;
import net.mcreator.kagurabachicraft.combat.stability.ApplyNPCResistanceProcedure;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HiyukiNPCConfig;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class HiyukiEntity extends Monster {
	private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.kagurabachi_craft.hiyuki"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

	public HiyukiEntity(EntityType<HiyukiEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
		this.setPersistenceRequired();
		FactionManager.setEntityFaction(this, "kagurabachi_craft:hishaku");
		this.getPersistentData().putInt("RecommendedLevel", HiyukiNPCConfig.RECOMMENDED_LEVEL);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		this.goalSelector.addGoal(1, NpcCombatBrainGoal.create(this));
		this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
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
		this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		if (!level().isClientSide()) {
			FlameBoneRuntime.cleanupAll(this);
		}
		super.remove(reason);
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
	public boolean hurt(DamageSource source, float damage) {
		return super.hurt(source, ApplyNPCResistanceProcedure.execute(this, source, damage));
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, HiyukiNPCConfig.MOVEMENT_SPEED);
		builder = builder.add(Attributes.MAX_HEALTH, HiyukiNPCConfig.MAX_HEALTH);
		builder = builder.add(Attributes.ARMOR, HiyukiNPCConfig.ARMOR);
		builder = builder.add(Attributes.ATTACK_DAMAGE, HiyukiNPCConfig.ATTACK_DAMAGE);
		builder = builder.add(Attributes.FOLLOW_RANGE, HiyukiNPCConfig.FOLLOW_RANGE);
		builder = builder.add(Attributes.STEP_HEIGHT, HiyukiNPCConfig.STEP_HEIGHT);
		return builder;
	}
}
