package net.mcreator.kagurabachicraft.entity.construct;

import net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal;
import net.mcreator.kagurabachicraft.ai.FactionTargetGoal;
import net.mcreator.kagurabachicraft.combat.stability.ApplyNPCResistanceProcedure;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenNishikiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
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
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class ChichiroVSSojoArcEntity extends Monster {
	public ChichiroVSSojoArcEntity(EntityType<ChichiroVSSojoArcEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
		this.setPersistenceRequired();
		FactionManager.setEntityFaction(this, "kagurabachi_craft:team_chichiro");
		this.getPersistentData().putInt("RecommendedLevel", ChichiroNPCConfig.recommendedLevel(this));
		this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(ChichiroNPCConfig.maxHealth(this));
		this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(ChichiroNPCConfig.attackDamage(this));
		this.setHealth(this.getMaxHealth());
	}

	public boolean isMasumi() {
		return this.getType() == KagurabachiCraftModEntities.CHICHIRO_MASUMI.get();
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
		NPCEntenNishikiRuntime.tick(this);
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		return super.hurt(source, ApplyNPCResistanceProcedure.execute(this, source, damage));
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.4);
		builder = builder.add(Attributes.MAX_HEALTH, ChichiroNPCConfig.VS_SOJO_MAX_HEALTH);
		builder = builder.add(Attributes.ARMOR, 0.0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, ChichiroNPCConfig.VS_SOJO_ATTACK_DAMAGE);
		builder = builder.add(Attributes.FOLLOW_RANGE, 256.0);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
