package net.mcreator.kagurabachicraft.entity.npc.sojo;

import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

/**
 * Cloaked Mei - Sojo's last resort below 25 % health (once per life): he vanishes into a fog cloak,
 * invisible and faster for a while. Its duration lives in the effects, nothing ticks it.
 */
public class NPCCloakedMeiProcedure {
	/**
	 * 120 ticks, about 6 seconds. Both effects share it, so they end together.
	 */
	private static final int DURATION_TICKS = 120;

	public static void activate(LivingEntity npc) {
		if (npc == null || !(npc.level() instanceof ServerLevel level))
			return;
		// Particles are hidden so nothing gives the invisible NPC away. Amplifier 1 on the speed
		// effect is Speed II.
		npc.addEffect(new MobEffectInstance(MobEffects.INVISIBILITY, DURATION_TICKS, 0, false, false));
		npc.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, DURATION_TICKS, 1, false, false));
		VfxDispatcher.at(level, VfxCue.SOJO_FOG_FIELD, npc, npc.position(), 2.0f);
		level.playSound(null, npc.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.HOSTILE, 1.0f, 0.6f);
	}
}
