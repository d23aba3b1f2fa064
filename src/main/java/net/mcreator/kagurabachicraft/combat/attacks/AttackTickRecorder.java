/*
 * Stores the level's current game time under the entity's last-attack key.
 */
package net.mcreator.kagurabachicraft.combat.attacks;

import net.minecraft.world.entity.LivingEntity;

public class AttackTickRecorder {
	public static void execute(LivingEntity entity) {
		entity.getPersistentData().putLong("kbc_combat_last_attack_tick", entity.level().getGameTime());
	}
}
