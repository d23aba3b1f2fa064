/*
 * State lives in one persistent-data flag. activate sets the flag once, grants Slow Falling,
 * starts the aura, plays a sound and records a trace; it returns false when the flag is already
 * set or off the server. While the flag is set, tick renews a power modifier and replays the aura
 * periodically, and damageMultiplier reads the same flag. cleanup reverses each of these.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcDecisionTrace;
import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Hiroto's Kurotsuchi Special (gravity sphere), the NPC side of the player's toggled Special: while active his
 * Kurotsuchi damage is multiplied, he slow-falls and gets +20 % power. Lasts until the fight ends.
 */
public final class NPCKurotsuchiSpecialRuntime {
	private static final String ACTIVE = SorceryNbtKeys.state("Kurotsuchi", "npc_hiroto_special_active");
	private static final String POWER_SOURCE = "kurotsuchi_special";

	private NPCKurotsuchiSpecialRuntime() {
	}

	public static void tick(HirotoSogaEntity caster) {
		if (!isActive(caster) || !(caster.level() instanceof ServerLevel level))
			return;
		long now = level.getGameTime();
		// The modifier is rewritten from the current game time on every tick call; cleanup clears
		// the same source.
		PowerModifierEngine.setTimedModifier(caster, POWER_SOURCE, 20.0F, 10L, now);
		// The aura replays when game time is a multiple of 60 (every three seconds). The schedule
		// follows world time rather than activation, so the first replay can come sooner than 60
		// ticks after activating.
		if (now % 60L == 0L)
			VfxDispatcher.attached(level, VfxCue.KUROTSUCHI_GRAVITY_AURA, caster, 1.0F, VfxCue.KUROTSUCHI_GRAVITY_AURA.defaultLifetime());
	}

	public static boolean activate(HirotoSogaEntity caster) {
		if (!(caster.level() instanceof ServerLevel level) || isActive(caster))
			return false;
		caster.getPersistentData().putBoolean(ACTIVE, true);
		// 1,000,000 ticks is about 13.9 hours, so the effect does not run out during a fight;
		// cleanup removes it.
		caster.addEffect(new MobEffectInstance(MobEffects.SLOW_FALLING, 1_000_000, 0, false, false));
		VfxDispatcher.attached(level, VfxCue.KUROTSUCHI_GRAVITY_AURA, caster, 1.0F, VfxCue.KUROTSUCHI_GRAVITY_AURA.defaultLifetime());
		level.playSound(null, caster.blockPosition(), SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 0.9F, 0.6F);
		// Example: 150 of 200 health records "hp=75%".
		NpcDecisionTrace.recordRuntime(caster, "kurotsuchi_special=activated hp=" + Math.round(caster.getHealth() / caster.getMaxHealth() * 100.0F) + "%");
		return true;
	}

	public static boolean isActive(HirotoSogaEntity caster) {
		return caster != null && caster.getPersistentData().getBoolean(ACTIVE);
	}

	public static float damageMultiplier(HirotoSogaEntity caster) {
		// Returning 1.0 while inactive leaves Kurotsuchi damage unchanged.
		return isActive(caster) ? HirotoSogaNPCConfig.SPECIAL_DAMAGE_MULTIPLIER : 1.0F;
	}

	public static void cleanup(HirotoSogaEntity caster) {
		// Acting only when active keeps repeated calls from replaying the deactivation sound or
		// removing Slow Falling that came from somewhere else.
		if (caster == null || !isActive(caster))
			return;
		caster.getPersistentData().remove(ACTIVE);
		caster.removeEffect(MobEffects.SLOW_FALLING);
		PowerModifierEngine.clearSource(caster, POWER_SOURCE);
		if (caster.level() instanceof ServerLevel level) {
			VfxDispatcher.stopAttached(level, VfxCue.KUROTSUCHI_GRAVITY_AURA, caster);
			level.playSound(null, caster.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.HOSTILE, 0.7F, 0.7F);
		}
	}
}
