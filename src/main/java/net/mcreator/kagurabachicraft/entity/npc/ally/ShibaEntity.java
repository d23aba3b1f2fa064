/*
 * An ally story NPC on the Chichiro team with recommended level 16 and no boss bar. Its attributes
 * are 0.42 speed, 125 health, 1 armour, 6 attack damage, 256 follow range and 0.6 step height.
 */
package net.mcreator.kagurabachicraft.entity.npc.ally;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class ShibaEntity extends StoryNpcEntity {
	public ShibaEntity(EntityType<ShibaEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:team_chichiro", 16, null);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return attributes(0.42, 125.0, 1.0, 6.0, 256.0, 0.6);
	}
}
