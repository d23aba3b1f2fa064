/*
 * Declares a story NPC with a white boss bar and stats from HirotoSogaNPCConfig, paired with
 * NPCKurotsuchiRuntime. The runtime is ticked on each server AI step with the current target,
 * which may be null. Its state for this entity is cleaned up when the entity is removed on the
 * server.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiRuntime;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class HirotoSogaEntity extends StoryNpcEntity {
	public HirotoSogaEntity(EntityType<HirotoSogaEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:kamunabi", HirotoSogaNPCConfig.RECOMMENDED_LEVEL, BossEvent.BossBarColor.WHITE);
	}

	@Override
	protected void customServerAiStep() {
		// The base step runs first, so the runtime ticks against the state it has just updated.
		super.customServerAiStep();
		NPCKurotsuchiRuntime.tick(this, this.getTarget());
	}

	@Override
	public void remove(Entity.RemovalReason reason) {
		// Cleanup runs only on the server; client copies have no runtime state to clear here.
		if (!level().isClientSide()) {
			NPCKurotsuchiRuntime.cleanup(this);
		}
		// Cleanup happens before super.remove, while the entity is still in its level.
		super.remove(reason);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return attributes(HirotoSogaNPCConfig.MOVEMENT_SPEED, HirotoSogaNPCConfig.MAX_HEALTH, HirotoSogaNPCConfig.ARMOR, HirotoSogaNPCConfig.ATTACK_DAMAGE, HirotoSogaNPCConfig.FOLLOW_RANGE, HirotoSogaNPCConfig.STEP_HEIGHT);
	}
}
