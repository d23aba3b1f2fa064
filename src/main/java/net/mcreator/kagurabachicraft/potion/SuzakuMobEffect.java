/*
 * Defines a beneficial status effect that shows crow feather particles and does all its work in a
 * per-tick server-side check. Its tick runs on every tick the effect is active.
 */
package net.mcreator.kagurabachicraft.potion;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * 朱雀の加護。
 * 1) REGENERATION (amplifier 6, 40 tick) を維持。未付与・弱い・残 ≤ 10 tick のときに付け直す
 * 2) HARMFUL エフェクトを即除去 (MAGATSUMI は対象外)
 *
 * - 処理は毎 tick (shouldApplyEffectTickThisTick=true)
 */
public class SuzakuMobEffect extends MobEffect {
	public static final int REGEN_DURATION_TICKS = 40;
	public static final int REGEN_AMPLIFIER = 6;

	public SuzakuMobEffect() {
		super(MobEffectCategory.BENEFICIAL, 0xE85C0C);
	}

	@Override
	public ParticleOptions createParticleOptions(MobEffectInstance effectInstance) {
		return KagurabachiCraftModParticleTypes.CROW_FEATHER.get();
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return true;
	}

	@Override
	public boolean applyEffectTick(LivingEntity entity, int amplifier) {
		// Effect changes happen only on the server; on the client the tick returns false at once.
		if (entity.level().isClientSide())
			return false;
		// 1) 再生延長
		var regen = entity.getEffect(MobEffects.REGENERATION);
		// Example: regeneration at amplifier 6 with 11 ticks left is kept, but at 10 ticks a new
		// 40-tick instance is added. The new instance is not ambient and has no particles but
		// shows its icon.
		if (regen == null || regen.getAmplifier() < REGEN_AMPLIFIER || regen.getDuration() <= 10) {
			entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, REGEN_DURATION_TICKS, REGEN_AMPLIFIER, false, false, true));
		}
		// 2) HARMFUL を除去 (MAGATSUMI は残す)
		List<Holder<MobEffect>> toRemove = new ArrayList<>();
		for (var inst : entity.getActiveEffects()) {
			Holder<MobEffect> h = inst.getEffect();
			if (h.value().getCategory() == MobEffectCategory.HARMFUL
					&& h.value() != KagurabachiCraftModMobEffects.MAGATSUMI.get()) {
				toRemove.add(h);
			}
		}
		for (Holder<MobEffect> h : toRemove) {
			entity.removeEffect(h);
		}
		return true;
	}
}
