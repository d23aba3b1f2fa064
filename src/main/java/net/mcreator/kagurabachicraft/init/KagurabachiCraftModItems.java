/*
 * Declares every item of the kagurabachi_craft mod on one NeoForge deferred item register and
 * exposes each as a static DeferredItem holder that other code reads through get(). Entries fall
 * into custom item classes, plain items, block items that wrap blocks from
 * KagurabachiCraftModBlocks, spawn eggs tied to entity types from KagurabachiCraftModEntities, and
 * progression items that each carry a change type and a target string. Nothing is built when the
 * class loads: each supplier runs only after register(bus) has attached the register to the mod
 * event bus and the item registry event fires. A static alias also maps one extra id onto an
 * existing spawn egg.
 */
package net.mcreator.kagurabachicraft.init;

import net.mcreator.kagurabachicraft.item.CigarettespackItem;
import net.mcreator.kagurabachicraft.item.CloudGougerItem;
import net.mcreator.kagurabachicraft.item.DatensekiFragmentItem;
import net.mcreator.kagurabachicraft.item.DiAlgodzeGoldenSwordItem;
import net.mcreator.kagurabachicraft.item.EntenItem;
import net.mcreator.kagurabachicraft.item.FlameBoneItem;
import net.mcreator.kagurabachicraft.item.GoldenTridentItem;
import net.mcreator.kagurabachicraft.item.KamunabiDatensekiItem;
import net.mcreator.kagurabachicraft.item.KatanaItem;
import net.mcreator.kagurabachicraft.item.KumeyuriItem;
import net.mcreator.kagurabachicraft.item.MagatsumiItem;
import net.mcreator.kagurabachicraft.item.MahoragaWheelHelmetItem;
import net.mcreator.kagurabachicraft.item.MurasamaItem;
import net.mcreator.kagurabachicraft.item.NPCSpawnEggItem;
import net.mcreator.kagurabachicraft.item.ProgressionChangerItem;
import net.mcreator.kagurabachicraft.item.RandomSorceryItem;
import net.mcreator.kagurabachicraft.item.RefinedDatensekiItem;
import net.mcreator.kagurabachicraft.item.SorcerySelectorItem;
import net.mcreator.kagurabachicraft.item.SpiderWebDisplayItem;
import net.mcreator.kagurabachicraft.item.SwordOfExterminationItem;
import net.mcreator.kagurabachicraft.item.TenYenCoinItem;
import net.mcreator.kagurabachicraft.item.TobimuneItem;
import net.mcreator.kagurabachicraft.item.UnstableDatensekiItem;
import net.mcreator.kagurabachicraft.item.utility.DarumaItem;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds no instance state; all members are static and are initialized in the order they appear
 * when the class is first touched.
 */
public class KagurabachiCraftModItems {
	/**
	 * Must stay the first field, because every later initializer calls REGISTRY.register and
	 * static fields initialize top to bottom; moving it lower would make those calls see null. The
	 * namespace given here becomes the namespace of every id below.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("kagurabachi_craft");
	/**
	 * A constructor reference works as the supplier, so EntenItem needs a no-argument constructor.
	 * The same pattern is used by every custom item class up to DATENSEKI_ORE, and by the later
	 * swords and helmet. Each instance is created only when the registry event runs, not at class
	 * load.
	 */
	public static final DeferredItem<Item> ENTEN = REGISTRY.register("enten", EntenItem::new);
	public static final DeferredItem<Item> CLOUD_GOUGER = REGISTRY.register("cloud_gouger", CloudGougerItem::new);
	public static final DeferredItem<Item> FLAME_BONE = REGISTRY.register("flame_bone", FlameBoneItem::new);
	public static final DeferredItem<Item> MURASAMA = REGISTRY.register("murasama", MurasamaItem::new);
	public static final DeferredItem<Item> TOBIMUNE = REGISTRY.register("tobimune", TobimuneItem::new);
	public static final DeferredItem<Item> KATANA = REGISTRY.register("katana", KatanaItem::new);
	public static final DeferredItem<Item> KUMEYURI = REGISTRY.register("kumeyuri", KumeyuriItem::new);
	public static final DeferredItem<Item> SORCERY_SELECTOR = REGISTRY.register("sorcery_selector", SorcerySelectorItem::new);
	public static final DeferredItem<Item> RANDOM_SORCERY = REGISTRY.register("random_sorcery", RandomSorceryItem::new);
	public static final DeferredItem<Item> CIGARETTESPACK = REGISTRY.register("cigarettespack", CigarettespackItem::new);
	/**
	 * The registered id is 10_yen_coin, starting with a digit, while the field is TEN_YEN_COIN.
	 * Models, recipes, loot tables and commands must use the id string, not the field name.
	 */
	public static final DeferredItem<Item> TEN_YEN_COIN = REGISTRY.register("10_yen_coin", TenYenCoinItem::new);
	public static final DeferredItem<Item> DARUMA = REGISTRY.register("daruma", DarumaItem::new);
	public static final DeferredItem<Item> MAGATSUMI = REGISTRY.register("magatsumi", MagatsumiItem::new);
	public static final DeferredItem<Item> SPIDER_WEB_DISPLAY = REGISTRY.register("spider_web_display", SpiderWebDisplayItem::new);
	/**
	 * Has no item class of its own: it is a plain Item with default properties, so it has no
	 * behavior beyond what Item provides.
	 */
	public static final DeferredItem<Item> JIKAI_MASK = REGISTRY.register("jikai_mask", () -> new Item(new Item.Properties()));
	public static final DeferredItem<Item> GOLDEN_TRIDENT = REGISTRY.register("golden_trident", GoldenTridentItem::new);
	public static final DeferredItem<Item> DATENSEKI_FRAGMENT = REGISTRY.register("datenseki_fragment", DatensekiFragmentItem::new);
	public static final DeferredItem<Item> REFINED_DATENSEKI = REGISTRY.register("refined_datenseki", RefinedDatensekiItem::new);
	public static final DeferredItem<Item> KAMUNABI_DATENSEKI = REGISTRY.register("kamunabi_datenseki", KamunabiDatensekiItem::new);
	public static final DeferredItem<Item> UNSTABLE_DATENSEKI = REGISTRY.register("unstable_datenseki", UnstableDatensekiItem::new);
	/**
	 * The block holder's get() runs inside the lambda, so it is only resolved when the item
	 * supplier runs. Calling it outside a lambda would try to read the block before block
	 * registration and fail. The same holds for the six contract and registry board block items
	 * that follow.
	 */
	public static final DeferredItem<Item> DATENSEKI_ORE = REGISTRY.register("datenseki_ore", () -> new BlockItem(KagurabachiCraftModBlocks.DATENSEKI_ORE.get(), new Item.Properties()));
	public static final DeferredItem<Item> DATENSEKI_REFINERY = REGISTRY.register("datenseki_refinery", () -> new BlockItem(KagurabachiCraftModBlocks.DATENSEKI_REFINERY.get(), new Item.Properties()));
	public static final DeferredItem<Item> KAMUNABI_CONTRACT_BOARD = REGISTRY.register("kamunabi_contract_board", () -> new BlockItem(KagurabachiCraftModBlocks.KAMUNABI_CONTRACT_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> HISHAKU_CONTRACT_BOARD = REGISTRY.register("hishaku_contract_board", () -> new BlockItem(KagurabachiCraftModBlocks.HISHAKU_CONTRACT_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> TEAM_CHIHIRO_CONTRACT_BOARD = REGISTRY.register("team_chihiro_contract_board", () -> new BlockItem(KagurabachiCraftModBlocks.TEAM_CHIHIRO_CONTRACT_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> MERCENARY_CONTRACT_BOARD = REGISTRY.register("mercenary_contract_board", () -> new BlockItem(KagurabachiCraftModBlocks.MERCENARY_CONTRACT_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> SORCERY_BUREAU_BOARD = REGISTRY.register("sorcery_bureau_board", () -> new BlockItem(KagurabachiCraftModBlocks.SORCERY_BUREAU_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> CLAN_REGISTRY_BOARD = REGISTRY.register("clan_registry_board", () -> new BlockItem(KagurabachiCraftModBlocks.CLAN_REGISTRY_BOARD.get(), new Item.Properties()));
	public static final DeferredItem<Item> DI_ALGODZE_GOLDEN_SWORD = REGISTRY.register("di_algodze_golden_sword", DiAlgodzeGoldenSwordItem::new);
	public static final DeferredItem<Item> SWORD_OF_EXTERMINATION = REGISTRY.register("sword_of_extermination", SwordOfExterminationItem::new);
	public static final DeferredItem<Item> MAHORAGA_WHEEL_HELMET = REGISTRY.register("mahoraga_wheel_helmet", MahoragaWheelHelmetItem::new);
	/**
	 * The entity type is fetched lazily inside the supplier, like the block items above.
	 * NPCSpawnEggItem takes that type, three int arguments and properties. The ints differ per
	 * egg, e.g. 0, 16777215, 10 here versus 329482, 3358802, 15 for the next egg, so each egg's
	 * values are set independently and copying a line needs all three checked.
	 */
	public static final DeferredItem<Item> CHICHIRO_VS_SOJO_ARC_SPAWN_EGG = REGISTRY.register("chichiro_vs_sojo_arc_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.CHICHIRO_VS_SOJO_ARC.get(), 0, 16777215, 10, new Item.Properties()));
	public static final DeferredItem<Item> CHICHIRO_MASUMI_SPAWN_EGG = REGISTRY.register("chichiro_masumi_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.CHICHIRO_MASUMI.get(), 329482, 3358802, 15, new Item.Properties()));
	public static final DeferredItem<Item> SAMURA_SPAWN_EGG = REGISTRY.register("samura_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.SAMURA.get(), 526344, 8001303, 18, new Item.Properties()));
	public static final DeferredItem<Item> SAMURA_IMPOSTER_SPAWN_EGG = REGISTRY.register("samura_imposter_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.SAMURA_IMPOSTER.get(), 0, 8421504, 18, new Item.Properties()));
	public static final DeferredItem<Item> HIROTO_SOGA_SPAWN_EGG = REGISTRY.register("hiroto_soga_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.HIROTO_SOGA.get(), 328965, 14277081, 18, new Item.Properties()));
	public static final DeferredItem<Item> AZAMI_KAMUNABI_SPAWN_EGG = REGISTRY.register("azami_kamunabi_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.AZAMI_KAMUNABI.get(), 1315860, 14133544, 16, new Item.Properties()));
	public static final DeferredItem<Item> ARIU_MIKABOSHI_SPAWN_EGG = REGISTRY.register("ariu_mikaboshi_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.ARIU_MIKABOSHI.get(), 526090, 7228046, 19, new Item.Properties()));
	public static final DeferredItem<Item> SHIBA_SPAWN_EGG = REGISTRY.register("shiba_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.SHIBA.get(), 16113331, 16766720, 16, new Item.Properties()));
	public static final DeferredItem<Item> HIYUKI_SPAWN_EGG = REGISTRY.register("hiyuki_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.HIYUKI.get(), 0, 16711680, 14, new Item.Properties()));
	public static final DeferredItem<Item> SOJO_SPAWN_EGG = REGISTRY.register("sojo_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.SOJO.get(), 0, 16776960, 12, new Item.Properties()));
	/**
	 * Registered under the full name hiruhiko_kumeyuri_spawn_egg; the static block at the end
	 * points the id hiruhiko_spawn_egg at this entry.
	 */
	public static final DeferredItem<Item> HIRUHIKO_KUMEYURI_SPAWN_EGG = REGISTRY.register("hiruhiko_kumeyuri_spawn_egg", () -> new NPCSpawnEggItem(KagurabachiCraftModEntities.HIRUHIKO_KUMEYURI.get(), 1705221, 9109504, 13, new Item.Properties()));

	// Origin Items
	public static final DeferredItem<Item> ORIGIN_CIVILIAN = REGISTRY.register("origin_civilian",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.ORIGIN, "civilian_sorcerer", new Item.Properties()));
	/**
	 * Each progression item is a ProgressionChangerItem built from a ChangeType and a target
	 * string. The type selects which progression field is changed (ORIGIN, FACTION or CLAN), and
	 * the string is the value passed along. For ORIGIN the values are bare names such as
	 * kamunabi_initiate, with no namespace prefix.
	 */
	public static final DeferredItem<Item> ORIGIN_KAMUNABI = REGISTRY.register("origin_kamunabi",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.ORIGIN, "kamunabi_initiate", new Item.Properties()));
	public static final DeferredItem<Item> ORIGIN_HISHAKU = REGISTRY.register("origin_hishaku",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.ORIGIN, "hishaku_initiate", new Item.Properties()));

	// Faction Items
	public static final DeferredItem<Item> FACTION_KAMUNABI = REGISTRY.register("faction_kamunabi",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "kagurabachi_craft:kamunabi", new Item.Properties()));
	/**
	 * FACTION values are written as namespaced ids in the form kagurabachi_craft:name, e.g.
	 * kagurabachi_craft:hishaku. The string is passed to the item exactly as written, so its
	 * format must match whatever the item compares or stores.
	 */
	public static final DeferredItem<Item> FACTION_HISHAKU = REGISTRY.register("faction_hishaku",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "kagurabachi_craft:hishaku", new Item.Properties()));
	public static final DeferredItem<Item> FACTION_CHICHIRO = REGISTRY.register("faction_chichiro",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "kagurabachi_craft:team_chichiro", new Item.Properties()));
	public static final DeferredItem<Item> FACTION_MERCENARIES = REGISTRY.register("faction_mercenaries",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "kagurabachi_craft:mercenaries", new Item.Properties()));
	public static final DeferredItem<Item> FACTION_SORCERY_BUREAU = REGISTRY.register("faction_sorcery_bureau",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "kagurabachi_craft:sorcery_bureau", new Item.Properties()));
	/**
	 * Unlike the other FACTION entries, this value has no kagurabachi_craft: prefix, so it is
	 * passed as the bare string unaffiliated.
	 */
	public static final DeferredItem<Item> FACTION_UNAFFILIATED = REGISTRY.register("faction_unaffiliated",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.FACTION, "unaffiliated", new Item.Properties()));

	// Clan Items
	public static final DeferredItem<Item> CLAN_NONE = REGISTRY.register("clan_none",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.CLAN, "none", new Item.Properties()));
	public static final DeferredItem<Item> CLAN_SOGA = REGISTRY.register("clan_soga",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.CLAN, "soga", new Item.Properties()));
	public static final DeferredItem<Item> CLAN_SAZANAMI = REGISTRY.register("clan_sazanami",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.CLAN, "sazanami", new Item.Properties()));
	public static final DeferredItem<Item> CLAN_KYONAGI = REGISTRY.register("clan_kyonagi",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.CLAN, "kyonagi", new Item.Properties()));
	public static final DeferredItem<Item> CLAN_MIKABOSHI = REGISTRY.register("clan_mikaboshi",
		() -> new ProgressionChangerItem(ProgressionChangerItem.ChangeType.CLAN, "mikaboshi", new Item.Properties()));

	/**
	 * Attaches the register to the given event bus so its suppliers run during the item registry
	 * event. It must be called with the mod's bus during mod construction; if it is skipped, no
	 * item here is registered and get() on any holder fails.
	 */
	public static void register(IEventBus bus) {
		REGISTRY.register(bus);
	}

	static {
		// Runs after all field initializers, because static blocks and fields execute in textual
		// order, so REGISTRY already exists. The alias makes any lookup of
		// kagurabachi_craft:hiruhiko_spawn_egg resolve to the item registered as
		// hiruhiko_kumeyuri_spawn_egg, so data that names the shorter id still finds that spawn
		// egg.
		REGISTRY.addAlias(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "hiruhiko_spawn_egg"), ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "hiruhiko_kumeyuri_spawn_egg"));
	}
}
