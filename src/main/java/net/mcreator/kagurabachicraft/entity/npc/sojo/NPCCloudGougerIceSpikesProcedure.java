/*
 * Records the SUPPORTIVE_2 slot, publishes a field-trap intent, and shows spike and ice-field
 * visuals at the target's feet with a sound there. It then hits every non-friendly living entity
 * around the target, the target included, for a quarter of the calculated 10 base. Each of them
 * also gets Slowness II for 40 ticks and a 10-tick light stagger. No line-of-sight or charge check
 * applies.
 */
package net.mcreator.kagurabachicraft.entity.npc.sojo;

import java.util.EnumSet;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/** NPC Ice Spikes - spikes burst from the ground under the target, hitting and pinning the enemies around it on an icy field. */
public class NPCCloudGougerIceSpikesProcedure {
	/**
	 * This value serves as both intent field dimensions and as the damage box inflation; the
	 * ice-field visual uses half of it, 1.5.
	 */
	private static final double RADIUS = 3.0;

	public static void execute(LivingEntity npc, LivingEntity target) {
		if (target == null || !(npc.level() instanceof ServerLevel level))
			return;
		npc.getPersistentData().putString("kbc_npc_last_used_ability_slot", "SUPPORTIVE_2");
		npc.getPersistentData().putLong("kbc_npc_last_used_ability_tick", level.getGameTime());
		Vec3 center = target.position();
		InteractionEngine.publishCustomIntent(npc, "npc_cloud_gouger_ice_spikes", InteractionProfileId.FIELD_TRAP,
				InteractionIntentShape.field(RADIUS, RADIUS), EnumSet.of(InteractionVerb.FIELD, InteractionVerb.PIERCE, InteractionVerb.ANCHOR), 10);
		VfxDispatcher.at(level, VfxCue.SOJO_ICE_SPIKES, npc, center, 1.0f);
		VfxDispatcher.at(level, VfxCue.SOJO_ICE_FIELD, npc, center, (float) RADIUS / 2.0f);
		level.playSound(null, target.blockPosition(), SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.HOSTILE, 1.0f, 0.7f);
		// If calculate returns 10, each enemy takes 2.5.
		float damage = DamageHelper.calculate(npc, 10.0) * 0.25f;
		// The box grows from the target's bounding box rather than a point, so reach is 3 blocks
		// past its edges, in a cube. The NPC is excluded even if it stands inside.
		for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(RADIUS),
				e -> e != npc && e.isAlive() && !FactionManager.areFriendly(npc, e))) {
			AttackData.dealDamage(npc, entity, damage, "cloud_gouger_ice_spikes", null);
			// Amplifier 1 is Slowness II, here for 40 ticks, or 2 seconds.
			entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 1, false, true));
			ReactionRuntimeManager.applyLightStagger(entity, 10);
		}
	}
}
