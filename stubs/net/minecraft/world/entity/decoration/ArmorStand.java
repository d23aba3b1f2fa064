// Stand-in for Minecraft's ArmorStand: a still, living-like entity (the mod uses one as a camera).
package net.minecraft.world.entity.decoration;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ArmorStand extends LivingEntity {
	public ArmorStand(Level level, double x, double y, double z) {
		super(EntityType.ARMOR_STAND, level);
		setPos(x, y, z);
	}
}
