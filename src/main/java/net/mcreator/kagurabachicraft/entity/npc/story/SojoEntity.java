/*
 * Story NPC Sojo, built on StoryNpcEntity from a namespaced id, the number 12 and a yellow boss
 * bar, with stats from that class's attribute helper.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class SojoEntity extends StoryNpcEntity {
	public SojoEntity(EntityType<SojoEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:hishaku", 12, BossEvent.BossBarColor.YELLOW);
	}

	/**
	 * Left empty, so this type gets no spawn placement rule; it is still called from the entity
	 * registry's spawn placement handler.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Read once by the entity registry when attributes are created.
		return attributes(0.4, 75.0, 0.0, 5.0, 256.0, 0.6);
	}
}
