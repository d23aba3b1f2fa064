/*
 * Fires a chilling beam at the target and records the UTILITY slot; unlike the Chain Lightning it
 * spends no thunder charges. The intent, beam visuals and sound always go out. Damage and effects
 * apply only if CombatOcclusionHelper reports the target can be hit from the NPC's eye. On a hit,
 * it drops a residue visual, deals a quarter of the calculated 8 base, and applies Slowness III.
 * Players also have dash blocked for the same span.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.CombatOcclusionHelper;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/** NPC Cold Stream - a freezing beam at the target that chills it (slowness, no dash) and leaves a cold residue. */
public class NPCCloudGougerColdStreamProcedure {
	/**
	 * Shared by the slowness and the dash block so that both end together: 60 ticks, which is 3
	 * seconds at 20 ticks per second.
	 */
	private static final int CHILL_TICKS = 60;

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !(npc.level() instanceof ServerLevel level))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "UTILITY");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		Vec3 start = npc.getEyePosition();
		Vec3 end = target.position().add(0, target.getBbHeight() / 2.0f, 0);
		InteractionEngine.publishCustomIntent(npc, "npc_cloud_gouger_cold_stream", InteractionProfileId.BEAM_LINE,
				InteractionIntentShape.beam(0.8, Math.max(4.0, start.distanceTo(end))), EnumSet.of(InteractionVerb.BEAM, InteractionVerb.PINNING), 8);
		VfxDispatcher.between(level, VfxCue.SOJO_COLD_STREAM, npc, target, start, end, 1.0f);
		level.playSound(null, npc.blockPosition(), SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.HOSTILE, 1.0f, 0.6f);
		// This check comes after the visuals, so a blocked cast still shows the beam and sound but
		// does nothing else.
		if (!CombatOcclusionHelper.canHitTarget(level, npc, start, target))
			return;
		VfxDispatcher.at(level, VfxCue.SOJO_COLD_RESIDUE, npc, target.position(), 1.0f);
		// If calculate returns 8, the target takes 2.
		AttackData.dealDamage(npc, target, DamageHelper.calculate(npc, 8.0) * 0.25f, "cloud_gouger_cold_stream", null);
		// Amplifier 2 is Slowness III.
		target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, CHILL_TICKS, 2, false, true));
		if (target instanceof Player player)
			PlayerActionFlags.blockForTicks(player, PlayerAction.DASH, PlayerActionBlockSource.CLOUD_GOUGER_ICE, CHILL_TICKS);
	}
}
