/*
 * Declares a story NPC by passing StoryNpcEntity an id string, a recommended level and a yellow
 * boss bar. Its attributes come from AzamiKamunabiNPCConfig, and it adds no behaviour of its own.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.AzamiKamunabiNPCConfig;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class AzamiKamunabiEntity extends StoryNpcEntity {
	public AzamiKamunabiEntity(EntityType<AzamiKamunabiEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:kamunabi", AzamiKamunabiNPCConfig.RECOMMENDED_LEVEL, BossEvent.BossBarColor.YELLOW);
	}

	/**
	 * This method is empty, so it registers no spawn placement for this entity.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Config values are passed positionally, so they must follow the order of the helper's
		// parameters.
		return attributes(AzamiKamunabiNPCConfig.MOVEMENT_SPEED, AzamiKamunabiNPCConfig.MAX_HEALTH, AzamiKamunabiNPCConfig.ARMOR, AzamiKamunabiNPCConfig.ATTACK_DAMAGE, AzamiKamunabiNPCConfig.FOLLOW_RANGE, AzamiKamunabiNPCConfig.STEP_HEIGHT);
	}
}
