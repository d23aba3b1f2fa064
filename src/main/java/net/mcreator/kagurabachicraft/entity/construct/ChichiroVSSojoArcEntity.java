/*
 * One class serves two registered entity types, and isMasumi tells them apart by comparing the
 * entity's type. The constructor passes level 0 to the parent, then overwrites the recommended
 * level, max health and attack damage with values that ChichiroNPCConfig computes for this
 * instance. Each server AI step runs the parent's step first and the Enten Nishiki runtime tick
 * after it.
 */
package net.mcreator.kagurabachicraft.entity.construct;

import net.mcreator.kagurabachicraft.entity.npc.NPCEntenNishikiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/** Chichiro in his arc against Sojo, or as Masumi: one class for both entity types. */
public class ChichiroVSSojoArcEntity extends StoryNpcEntity {
	public ChichiroVSSojoArcEntity(EntityType<ChichiroVSSojoArcEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:team_chichiro", 0, null);
		// This replaces the 0 that the parent constructor stored under the same key.
		this.getPersistentData().putInt("RecommendedLevel", ChichiroNPCConfig.recommendedLevel(this));
		this.getAttribute(Attributes.MAX_HEALTH).setBaseValue(ChichiroNPCConfig.maxHealth(this));
		this.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(ChichiroNPCConfig.attackDamage(this));
		// Health is set after the max-health base changes, so the NPC starts at the new maximum
		// rather than at the health it got from createAttributes.
		this.setHealth(this.getMaxHealth());
	}

	public boolean isMasumi() {
		return this.getType() == KagurabachiCraftModEntities.CHICHIRO_MASUMI.get();
	}

	@Override
	protected void customServerAiStep() {
		super.customServerAiStep();
		NPCEntenNishikiRuntime.tick(this);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return attributes(0.4, ChichiroNPCConfig.VS_SOJO_MAX_HEALTH, 0.0, ChichiroNPCConfig.VS_SOJO_ATTACK_DAMAGE, 256.0, 0.6);
	}
}
