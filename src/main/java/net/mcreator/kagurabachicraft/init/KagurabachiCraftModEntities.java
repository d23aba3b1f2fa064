/*
 * Declares every entity type of the mod and answers two mod-bus events for them. Each static field
 * registers a lazily built EntityType through the private register helper into REGISTRY. The
 * field's get() only works once that registry has fired. RegisterSpawnPlacementsEvent is handed to
 * each NPC class's own init. EntityAttributeCreationEvent receives one attribute map per type
 * listed there. A type missing from that list gets no attributes from this class.
 */
package net.mcreator.kagurabachicraft.init;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.fish.NishikiFishEntity;
import net.mcreator.kagurabachicraft.entity.npc.ally.ShibaEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.AriuMikaboshiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.AzamiKamunabiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HiruhikoEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.HiyukiEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.entity.npc.story.SojoEntity;
import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.entity.sorcery.FlameBoneHandEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class KagurabachiCraftModEntities {
	/**
	 * Uses the mod id constant, while the other registries in this package spell the namespace
	 * out; both must match for the ids to land together.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, KagurabachiCraftMod.MODID);
	public static final DeferredHolder<EntityType<?>, EntityType<SamuraEntity>> SAMURA = register("samura", EntityType.Builder.<SamuraEntity>of(SamuraEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	/**
	 * A second type that reuses the Samura class, constructor and size; it has its own id,
	 * renderer and attribute entry but shares SamuraEntity's init.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<SamuraEntity>> SAMURA_IMPOSTER = register("samura_imposter", EntityType.Builder.<SamuraEntity>of(SamuraEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<AriuMikaboshiEntity>> ARIU_MIKABOSHI = register("ariu_mikaboshi", EntityType.Builder.<AriuMikaboshiEntity>of(AriuMikaboshiEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HirotoSogaEntity>> HIROTO_SOGA = register("hiroto_soga", EntityType.Builder.<HirotoSogaEntity>of(HirotoSogaEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<AzamiKamunabiEntity>> AZAMI_KAMUNABI = register("azami_kamunabi", EntityType.Builder.<AzamiKamunabiEntity>of(AzamiKamunabiEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ShibaEntity>> SHIBA = register("shiba", EntityType.Builder.<ShibaEntity>of(ShibaEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HiyukiEntity>> HIYUKI = register("hiyuki", EntityType.Builder.<HiyukiEntity>of(HiyukiEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<SojoEntity>> SOJO = register("sojo", EntityType.Builder.<SojoEntity>of(SojoEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<HiruhikoEntity>> HIRUHIKO_KUMEYURI = register("hiruhiko_kumeyuri", EntityType.Builder.<HiruhikoEntity>of(HiruhikoEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ChichiroVSSojoArcEntity>> CHICHIRO_VS_SOJO_ARC = register("chichiro_vs_sojo_arc", EntityType.Builder.<ChichiroVSSojoArcEntity>of(ChichiroVSSojoArcEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	/**
	 * Like the impostor, a second id for the same ChichiroVSSojoArcEntity class.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<ChichiroVSSojoArcEntity>> CHICHIRO_MASUMI = register("chichiro_masumi", EntityType.Builder.<ChichiroVSSojoArcEntity>of(ChichiroVSSojoArcEntity::new, MobCategory.MONSTER).sized(0.6f, 1.8f));
	/**
	 * MISC category with a 0.5 by 0.3 hitbox, unlike the 0.6 by 1.8 player-sized NPC boxes above.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<NishikiFishEntity>> NISHIKI_FISH = register("nishiki_fish", EntityType.Builder.<NishikiFishEntity>of(NishikiFishEntity::new, MobCategory.MISC).sized(0.5f, 0.3f));
	public static final DeferredHolder<EntityType<?>, EntityType<FlameBoneHandEntity>> FLAME_BONE_HAND = register("flame_bone_hand", EntityType.Builder.<FlameBoneHandEntity>of(FlameBoneHandEntity::new, MobCategory.MISC).sized(1.2f, 1.2f));
	public static final DeferredHolder<EntityType<?>, EntityType<CentipedeEntity>> CENTIPEDE = register("centipede", EntityType.Builder.<CentipedeEntity>of(CentipedeEntity::new, MobCategory.MISC).sized(2.0f, 2.0f));

	/**
	 * The builder is captured and only built inside the supplier, so build runs when the registry
	 * fires, not at class load. The registry name is reused as the id passed to build. Each
	 * builder here is used for one registration only.
	 */
	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.build(registryname));
	}

	/**
	 * Forwards the event to each listed class's static init. SAMURA_IMPOSTER and CHICHIRO_MASUMI
	 * share a class with SAMURA and CHICHIRO_VS_SOJO_ARC, so their classes' init runs once here.
	 */
	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		SamuraEntity.init(event);
		AriuMikaboshiEntity.init(event);
		HirotoSogaEntity.init(event);
		AzamiKamunabiEntity.init(event);
		ShibaEntity.init(event);
		HiyukiEntity.init(event);
		SojoEntity.init(event);
		HiruhikoEntity.init(event);
		ChichiroVSSojoArcEntity.init(event);
		CentipedeEntity.init(event);
	}

	/**
	 * Builds a fresh attribute map per type. The impostor and the Masumi type each call their
	 * shared class's createAttributes again, so a change there changes both types.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(SAMURA.get(), SamuraEntity.createAttributes().build());
		event.put(SAMURA_IMPOSTER.get(), SamuraEntity.createAttributes().build());
		event.put(ARIU_MIKABOSHI.get(), AriuMikaboshiEntity.createAttributes().build());
		event.put(HIROTO_SOGA.get(), HirotoSogaEntity.createAttributes().build());
		event.put(AZAMI_KAMUNABI.get(), AzamiKamunabiEntity.createAttributes().build());
		event.put(SHIBA.get(), ShibaEntity.createAttributes().build());
		event.put(HIYUKI.get(), HiyukiEntity.createAttributes().build());
		event.put(SOJO.get(), SojoEntity.createAttributes().build());
		event.put(HIRUHIKO_KUMEYURI.get(), HiruhikoEntity.createAttributes().build());
		event.put(CHICHIRO_VS_SOJO_ARC.get(), ChichiroVSSojoArcEntity.createAttributes().build());
		event.put(CHICHIRO_MASUMI.get(), ChichiroVSSojoArcEntity.createAttributes().build());
		event.put(NISHIKI_FISH.get(), NishikiFishEntity.createAttributes().build());
	}
}
