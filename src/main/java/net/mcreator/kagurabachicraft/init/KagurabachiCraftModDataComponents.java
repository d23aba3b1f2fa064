/*
 * Registers the mod's one custom item data component, "sheathed", an integer saved with the item
 * through Codec.INT so the state survives save and load.
 */
package net.mcreator.kagurabachicraft.init;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class KagurabachiCraftModDataComponents {
	/**
	 * The component type exists only after this register is added to the mod event bus, and the
	 * items that set it as a default call get() in their constructors.
	 */
	public static final DeferredRegister<DataComponentType<?>> REGISTRY = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "kagurabachi_craft");
	// 0 = drawn, 1 = sheathed
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SHEATHED_COMPONENT = REGISTRY.register("sheathed",
			() -> DataComponentType.<Integer>builder().persistent(Codec.INT).build());
}
