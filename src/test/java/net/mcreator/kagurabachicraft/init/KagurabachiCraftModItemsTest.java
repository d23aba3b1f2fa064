/*
 * Starts the example host and checks the mod's item registry. Each registered entry must resolve
 * through the global item registry to the very same object, and sample items must have the
 * expected class, block, entity type and alias.
 */
package net.mcreator.kagurabachicraft.init;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.Hosts;
import net.mcreator.kagurabachicraft.item.NPCSpawnEggItem;
import net.mcreator.kagurabachicraft.item.ProgressionChangerItem;
import net.mcreator.kagurabachicraft.item.TobimuneItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

class KagurabachiCraftModItemsTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Looks an item up in the global registry under the kagurabachi_craft namespace, so it can be
	 * compared with the holder from the mod's own registry.
	 */
	private static Item item(String id) {
		return BuiltInRegistries.ITEM.get(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", id));
	}

	@Test
	void everyItemRegistersUnderItsIdWithTheHiruhikoAlias() throws Exception {
		Hosts.started();
		// Counts only the entries whose path resolves back to the identical object. An entry that
		// resolves to another item, or to none, lowers the count below 56.
		assertEquals(56, KagurabachiCraftModItems.REGISTRY.getEntries().stream().filter(holder -> item(holder.getId().getPath()) == holder.get()).count());
		assertInstanceOf(TobimuneItem.class, item("tobimune"));
		assertSame(KagurabachiCraftModBlocks.CLAN_REGISTRY_BOARD.get(), ((BlockItem) item("clan_registry_board")).getBlock());
		assertSame(KagurabachiCraftModEntities.SAMURA.get(), ((NPCSpawnEggItem) item("samura_spawn_egg")).getType(null));
		assertInstanceOf(ProgressionChangerItem.class, item("clan_mikaboshi"));
		// The hiruhiko_spawn_egg id resolves to the very item registered as
		// hiruhiko_kumeyuri_spawn_egg, not to a second item.
		assertSame(item("hiruhiko_kumeyuri_spawn_egg"), item("hiruhiko_spawn_egg"));
	}
}
