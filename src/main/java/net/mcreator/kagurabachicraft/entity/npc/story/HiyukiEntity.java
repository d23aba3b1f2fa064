/*
 * Declares a story NPC with a red boss bar and stats from HiyukiNPCConfig. On removal, it clears
 * all FlameBone runtime state tied to it on the server.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.HiyukiNPCConfig;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class HiyukiEntity extends StoryNpcEntity {
	public HiyukiEntity(EntityType<HiyukiEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:hishaku", HiyukiNPCConfig.RECOMMENDED_LEVEL, BossEvent.BossBarColor.RED);
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		// Runs only on the server and before super.remove, so the FlameBone state is cleared while
		// the entity is still in its level.
		if (!level().isClientSide()) {
			FlameBoneRuntime.cleanupAll(this);
		}
		super.remove(reason);
	}

	/**
	 * This method is empty, so it registers no spawn placement for this entity.
	 */
	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return attributes(HiyukiNPCConfig.MOVEMENT_SPEED, HiyukiNPCConfig.MAX_HEALTH, HiyukiNPCConfig.ARMOR, HiyukiNPCConfig.ATTACK_DAMAGE, HiyukiNPCConfig.FOLLOW_RANGE, HiyukiNPCConfig.STEP_HEIGHT);
	}
}
