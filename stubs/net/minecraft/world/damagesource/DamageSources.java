// Stand-in for Minecraft's DamageSources: makes the damage sources of the kinds the mod deals.
package net.minecraft.world.damagesource;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
	public DamageSource playerAttack(Player player) {
		return new DamageSource("player", player, player);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return new DamageSource("mob", mob, mob);
	}

	public DamageSource magic() {
		return new DamageSource("magic", null, null);
	}

	public DamageSource generic() {
		return new DamageSource("generic", null, null);
	}

	public DamageSource genericKill() {
		// Only this tag is given; Minecraft's kill type sits in several more damage-type tags.
		return new DamageSource("genericKill", null, null, DamageTypeTags.BYPASSES_INVULNERABILITY);
	}
}
