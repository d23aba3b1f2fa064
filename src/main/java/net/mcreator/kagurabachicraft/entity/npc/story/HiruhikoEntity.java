package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.ai.FactionHurtByTargetGoal;
import net.mcreator.kagurabachicraft.ai.FactionTargetGoal;
import net.mcreator.kagurabachicraft.combat.stability.ApplyNPCResistanceProcedure;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCombatBrainGoal;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.minecraft.nbt.CompoundTag;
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
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class HiruhikoEntity extends Monster {
	private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.kagurabachi_craft.hiruhiko_kumeyuri"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

	public HiruhikoEntity(EntityType<HiruhikoEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
		this.setPersistenceRequired();
		FactionManager.setEntityFaction(this, "kagurabachi_craft:hishaku");
		this.getPersistentData().putInt("RecommendedLevel", HiruhikoNPCConfig.RECOMMENDED_LEVEL);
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
		CompoundTag nbt = this.getPersistentData();
		if (this.level().getGameTime() < nbt.getLong(HiruhikoNPCConfig.NBT_INVINCIBLE_UNTIL))
			return false;
		boolean result = super.hurt(source, ApplyNPCResistanceProcedure.execute(this, source, damage));
		// Curtain Call: once, at low health, a short invincible exit that heals and reappears nearby.
		if (result && this.isAlive() && !this.level().isClientSide() && !nbt.getBoolean(HiruhikoNPCConfig.NBT_CURTAIN_CALL_USED)
				&& this.getHealth() / this.getMaxHealth() <= HiruhikoNPCConfig.CURTAIN_CALL_HEALTH_THRESHOLD) {
			nbt.putBoolean(HiruhikoNPCConfig.NBT_CURTAIN_CALL_USED, true);
			nbt.putLong(HiruhikoNPCConfig.NBT_INVINCIBLE_UNTIL, this.level().getGameTime() + HiruhikoNPCConfig.CURTAIN_CALL_INVINCIBILITY_TICKS);
			this.heal(this.getMaxHealth() * HiruhikoNPCConfig.CURTAIN_CALL_HEAL_PERCENT);
			double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
			this.teleportTo(this.getX() + Math.cos(angle) * HiruhikoNPCConfig.CURTAIN_CALL_TELEPORT_RADIUS, this.getY(),
					this.getZ() + Math.sin(angle) * HiruhikoNPCConfig.CURTAIN_CALL_TELEPORT_RADIUS);
		}
		return result;
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, HiruhikoNPCConfig.MOVEMENT_SPEED);
		builder = builder.add(Attributes.MAX_HEALTH, HiruhikoNPCConfig.MAX_HEALTH);
		builder = builder.add(Attributes.ARMOR, HiruhikoNPCConfig.ARMOR);
		builder = builder.add(Attributes.ATTACK_DAMAGE, HiruhikoNPCConfig.ATTACK_DAMAGE);
		builder = builder.add(Attributes.FOLLOW_RANGE, HiruhikoNPCConfig.FOLLOW_RANGE);
		builder = builder.add(Attributes.STEP_HEIGHT, HiruhikoNPCConfig.STEP_HEIGHT);
		return builder;
	}
}
