/*
 * On the server only, a living entity's light attack runs in a fixed order: the attack is
 * recorded, a non-heavy intent is published for the interaction engine, the main hand swings, and
 * the area attack runs last.
 */
package net.mcreator.kagurabachicraft.combat.attacks;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** A player's light attack: it records the attack, publishes it and swings. */
public class ExecuteLightAttackProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		// Client calls and non-living entities leave before anything is recorded.
		if (!(entity instanceof LivingEntity player) || world.isClientSide())
			return;
		AttackTickRecorder.execute(player);
		InteractionEngine.publishLivingAttackIntent(player, "player_light_attack", false);
		player.swing(InteractionHand.MAIN_HAND, true);
		ExecuteAreaAttackProcedure.execute(world, player);
	}
}
