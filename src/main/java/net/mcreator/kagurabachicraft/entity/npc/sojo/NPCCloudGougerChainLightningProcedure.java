/*
 * Spends one Sojo thunder charge to fire a beam at the target. It records the SECONDARY slot,
 * publishes a beam interaction intent and sends lightning visuals, then strikes for a quarter of
 * the calculated 12 base. A wet target takes x1.5, loses its wetness, and passes a 70 % strike on
 * to each other wet enemy near the hit point. strike is also called by the Massive Storm with its
 * own charge count, which sets the stun length and the drain.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.entity.ai.SojoThunderManager;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.potion.WetnessMobEffect;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * NPC Chain Lightning - the player's Cloud Gouger secondary tap for one charge: a lightning beam at the target
 * (x1.5 and a chain to wet enemies within 8 blocks), a short thunder stun and a power drain.
 * Like the Thunder Strike, an NPC deals a quarter of the player's base damage.
 */
public class NPCCloudGougerChainLightningProcedure {
	public static void execute(LivingEntity npc, LivingEntity target) {
		// consumeCharges is checked last, so a charge is only spent after the target and level
		// checks pass. Without enough charges nothing fires and no slot is recorded.
		if (target == null || !(npc.level() instanceof ServerLevel level) || !SojoThunderManager.consumeCharges(npc, 1))
			return;
		CompoundTag nbt = npc.getPersistentData();
		nbt.putString("kbc_npc_last_used_ability_slot", "SECONDARY");
		nbt.putLong("kbc_npc_last_used_ability_tick", level.getGameTime());

		Vec3 start = npc.getEyePosition();
		// The end point is the middle of the target's bounding box, so beams and chains aim at its
		// body rather than its feet.
		Vec3 end = target.position().add(0, target.getBbHeight() / 2.0f, 0);
		// The beam length is floored at 4 blocks, so the intent keeps a usable length even when
		// the target is touching the NPC.
		InteractionEngine.publishCustomIntent(npc, "npc_cloud_gouger_chain_lightning", InteractionProfileId.BEAM_LINE,
				InteractionIntentShape.beam(0.95, Math.max(4.0, start.distanceTo(end))),
				EnumSet.of(InteractionVerb.BEAM, InteractionVerb.PIERCE, InteractionVerb.REDIRECTABLE), 6);
		VfxDispatcher.between(level, VfxCue.SOJO_LIGHTNING, npc, target, start, end, 1.0f);

		// If calculate returns 12, the base hit is 3. A wet target takes 4.5, and each chained
		// enemy takes 3.15.
		float damage = DamageHelper.calculate(npc, 12.0) * 0.25f;
		if (WetnessMobEffect.isWet(target)) {
			damage *= 1.5f;
			// Wetness is consumed, so the bonus and the chain need a fresh soaking before they can
			// trigger again.
			WetnessMobEffect.removeWetness(target);
			// The search box is a cube of half-size 8 around the hit point with no distance trim.
			// Wet enemies near its corners, up to about 13.9 blocks away, are still chained.
			for (LivingEntity wet : level.getEntitiesOfClass(LivingEntity.class, new AABB(end, end).inflate(8.0),
					e -> e != npc && e != target && e.isAlive() && !FactionManager.areFriendly(npc, e) && WetnessMobEffect.isWet(e))) {
				VfxDispatcher.between(level, VfxCue.SOJO_LIGHTNING, target, wet, end, wet.position().add(0, wet.getBbHeight() / 2.0f, 0), 0.7f);
				// Chained hits pass 1 charge to strike, so each gets the shortest stun (60 ticks)
				// and a -2 % drain.
				strike(level, npc, wet, damage * 0.7f, 1, "cloud_gouger_chain_lightning");
				WetnessMobEffect.removeWetness(wet);
			}
		}
		// The main target is struck after every chained enemy, at the full, possibly boosted,
		// damage.
		strike(level, npc, target, damage, 1, "cloud_gouger_chain_lightning");
		CombatSoundRouter.playThunderImpact(level, npc.blockPosition(), 0.8f, 1.3f, SoundSource.HOSTILE);
	}

	/** Damage, thunder stun (60-120 ticks by charges, as the player's) and a -2 % power drain per charge for 10 s. */
	static void strike(ServerLevel level, LivingEntity npc, LivingEntity target, float damage, int charges, String attackId) {
		CompoundTag params = new CompoundTag();
		// This value travels with the hit to AttackData, which decides its effect.
		params.putFloat("stability_multiplier", 1.5f);
		AttackData.dealDamage(npc, target, damage, attackId, params);
		long now = level.getGameTime();
		// The stun tier follows the charge count: 1 or fewer gives 60 ticks, 2 gives 80, 3 gives
		// 100, and 4 or more gives 120.
		int stunTicks = charges >= 4 ? 120 : charges == 3 ? 100 : charges == 2 ? 80 : 60;
		CompoundTag nbt = target.getPersistentData();
		// Taking the max keeps a longer stun from being cut short. For example, if a target is
		// stunned until tick 500 and is hit at tick 400 for 60 ticks, it stays stunned until 500.
		nbt.putLong(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK, Math.max(nbt.getLong(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK), now + stunTicks));
		if (target instanceof Player player) {
			// Players also have dash and jump blocked for the same span; other entities only get
			// the NBT stun mark.
			PlayerActionFlags.blockForTicks(player, PlayerAction.DASH, PlayerActionBlockSource.CLOUD_GOUGER_ICE, stunTicks);
			PlayerActionFlags.blockForTicks(player, PlayerAction.JUMP, PlayerActionBlockSource.CLOUD_GOUGER_ICE, stunTicks);
		}
		// Math.max(1, ...) makes even a zero-charge strike drain 2 %. With 3 charges the drain is
		// -6 for 200 ticks.
		PowerModifierEngine.addTimedModifier(target, "cloud_gouger_secondary", -2.0f * Math.max(1, charges), 200L, now);
	}
}
