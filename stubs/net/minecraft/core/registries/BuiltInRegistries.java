// Stand-in for Minecraft's BuiltInRegistries: the registries the host fills when it fires the registry events.
package net.minecraft.core.registries;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class BuiltInRegistries {
	public static final MappedRegistry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);
	public static final MappedRegistry<Item> ITEM = new MappedRegistry<>(Registries.ITEM);
	public static final MappedRegistry<EntityType<?>> ENTITY_TYPE = new MappedRegistry<>(Registries.ENTITY_TYPE);
	/** In the order the game registers them: blocks before items, items before entity types; NeoForge's after the game's. */
	public static final List<MappedRegistry<?>> REGISTRIES = List.of(BLOCK, ITEM, ENTITY_TYPE, NeoForgeRegistries.ATTACHMENT_TYPES);

	private BuiltInRegistries() {
	}
}
