/*
 * `scatter` uses the Suzaku feather cue when its owner has the Suzaku flag or the Suzaku effect.
 * `damageBurst` sends a directional burst, throttled per entity by a tick stored in its persistent
 * data.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * Selects and dispatches the network cues for Tobimune feather effects.
 */
public final class TobimuneVfx {
	private static final String DAMAGE_BURST_TICK_KEY = SorceryNbtKeys.state("Tobimune", "suzaku_damage_burst_tick");

	private TobimuneVfx() {}

	public static void scatter(ServerLevel level, Entity owner, Vec3 position, float scale) {
		boolean suzaku = owner != null && (owner.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE)
				|| owner instanceof LivingEntity living && living.hasEffect(KagurabachiCraftModMobEffects.SUZAKU));
		VfxDispatcher.at(level, suzaku ? VfxCue.SAMURA_SUZAKU_FEATHER_SCATTER : VfxCue.SAMURA_FEATHER_SCATTER,
				position, scale);
	}

	/**
	 * Plays at most one burst per 2 ticks for each owner; for example, with the last burst at tick
	 * 100, tick 101 is skipped and tick 102 plays. The burst runs 4.2 blocks from 0.58 of the
	 * owner's height, pointing away from the damage source. It points opposite the owner's look
	 * when there is no source position or the source sits at the center.
	 */
	public static void damageBurst(ServerLevel level, LivingEntity owner, DamageSource source) {
		long now = level.getGameTime();
		if (owner.getPersistentData().contains(DAMAGE_BURST_TICK_KEY)
				&& now - owner.getPersistentData().getLong(DAMAGE_BURST_TICK_KEY) < 2L) {
			return;
		}
		owner.getPersistentData().putLong(DAMAGE_BURST_TICK_KEY, now);
		Vec3 center = owner.position().add(0.0, owner.getBbHeight() * 0.58, 0.0);
		Vec3 sourcePosition = source == null ? null : source.getSourcePosition();
		Vec3 away = sourcePosition == null ? owner.getLookAngle().scale(-1.0) : center.subtract(sourcePosition);
		if (away.lengthSqr() < 1.0e-5) away = owner.getLookAngle().scale(-1.0);
		away = away.normalize();
		VfxDispatcher.between(level, VfxCue.SAMURA_SUZAKU_FEATHER_BURST, null, null,
				center, center.add(away.scale(4.20)), 1.28f);
	}
}
