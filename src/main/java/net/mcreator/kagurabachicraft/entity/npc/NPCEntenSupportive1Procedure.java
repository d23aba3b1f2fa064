/*
 * Finds every living, non-allied entity within 12 blocks and returns false with no effect when
 * there is none. Otherwise it draws an ink line from the NPC's eyes to each target's eyes, deals
 * sorcery damage tagged with a stability multiplier of 2, and slows each target. One sound plays
 * at the end. The boolean lets the caller tell a cast from a miss.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Enten supportive 1: black ink fish dart at every enemy within 12 blocks, biting at their guard (heavy stability
 * damage) and slowing them. Fails when no enemy is in reach.
 */
public class NPCEntenSupportive1Procedure {
	private static final double RANGE = 12.0;

	public static boolean execute(LivingEntity entity) {
		if (entity == null || !(entity.level() instanceof ServerLevel serverLevel))
			return false;
		List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(RANGE),
				e -> e != entity && e.isAlive() && !entity.isAlliedTo(e) && entity.distanceTo(e) <= RANGE);
		if (targets.isEmpty())
			return false;
		float damage = DamageHelper.calculate(entity, 3.0, DamageHelper.DamageType.SORCERY);
		CompoundTag params = new CompoundTag();
		// The tag is built once and passed to the dealDamage call for every target.
		params.putFloat("stability_multiplier", 2.0f);
		Vec3 start = entity.getEyePosition();
		for (LivingEntity target : targets) {
			Vec3 path = target.getEyePosition().subtract(start);
			// One particle every 0.6 blocks, so a target about 6 blocks away gets roughly ten. The
			// path is measured eye to eye, so it slopes when the heights differ.
			for (double d = 0; d < path.length(); d += 0.6) {
				Vec3 p = start.add(path.normalize().scale(d));
				serverLevel.sendParticles(ParticleTypes.SQUID_INK, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.0);
			}
			AttackData.dealDamage(entity, target, damage, "enten_supportive_one", params);
			// Amplifier 1 is Slowness II, and 40 ticks is two seconds.
			target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, true));
		}
		serverLevel.playSound(null, entity.blockPosition(), SoundEvents.PHANTOM_FLAP, SoundSource.NEUTRAL, 0.8f, 1.4f);
		return true;
	}
}
