// Stand-in for Minecraft's Mob: an AI-driven living entity with goal and target selectors, navigation, look control and a target.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public abstract class Mob extends LivingEntity {
	public final GoalSelector goalSelector = new GoalSelector();
	public final GoalSelector targetSelector = new GoalSelector();
	protected int xpReward;
	private final PathNavigation navigation = new PathNavigation(this);
	private final LookControl lookControl = new LookControl(this);
	private final Sensing sensing = new Sensing(this);
	@Nullable
	private LivingEntity target;
	private boolean noAi;
	private boolean persistenceRequired;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		if (level != null && !level.isClientSide())
			registerGoals();
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16.0).add(Attributes.ATTACK_DAMAGE);
	}

	protected void registerGoals() {
	}

	protected void customServerAiStep() {
	}

	@Override
	public void aiStep() {
		if (noAi || isDeadOrDying() || level().isClientSide())
			return;
		// Clears a dead target itself, where Minecraft leaves that to the target goals; sensing
		// and the move, look and jump controls are not ticked either, unlike the game's server AI
		// step.
		if (target != null && !target.isAlive())
			setTarget(null);
		targetSelector.tick();
		goalSelector.tick();
		navigation.tick();
		customServerAiStep();
	}

	@Nullable
	public LivingEntity getTarget() {
		return target;
	}

	/** Sets the target unless a LivingChangeTargetEvent handler cancels the change. */
	public void setTarget(@Nullable LivingEntity target) {
		if (target == this.target)
			return;
		LivingChangeTargetEvent event = NeoForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target));
		if (!event.isCanceled())
			this.target = event.getNewAboutToBeSetTarget();
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public Sensing getSensing() {
		return sensing;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	public void setPersistenceRequired() {
		this.persistenceRequired = true;
	}

	public boolean isPersistenceRequired() {
		return persistenceRequired;
	}

	public boolean removeWhenFarAway(double distanceToClosestPlayer) {
		return true;
	}

	public boolean doHurtTarget(net.minecraft.world.entity.Entity target) {
		// Falls back to 1 damage without the attribute, where Minecraft's attribute lookup throws,
		// and adds no enchantment bonus or knockback.
		float damage = getAttribute(Attributes.ATTACK_DAMAGE) != null ? (float) getAttributeValue(Attributes.ATTACK_DAMAGE) : 1.0F;
		return target.hurt(damageSources().mobAttack(this), damage);
	}

	public double getMeleeAttackRangeSqr(LivingEntity target) {
		double reach = getBbWidth() * 2.0 + target.getBbWidth();
		return reach * reach;
	}

	public boolean isWithinMeleeAttackRange(LivingEntity target) {
		return distanceToSqr(target) <= getMeleeAttackRangeSqr(target);
	}
}
