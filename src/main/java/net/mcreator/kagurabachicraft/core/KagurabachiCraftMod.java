/*
 * The mod entry point. Its constructor receives the mod event bus, attaches the mod's deferred
 * registries to it, and adds the networking listener, so their content is registered during
 * loading. MODID matches the @Mod value and the namespace the packet types use.
 */
package net.mcreator.kagurabachicraft.core;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModBlocks;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModDataComponents;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModItems;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.ModNetworking;
import net.mcreator.kagurabachicraft.world.inventory.StorehouseMenu;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("kagurabachi_craft")
public class KagurabachiCraftMod {
	public static final Logger LOGGER = LogManager.getLogger(KagurabachiCraftMod.class);
	public static final String MODID = "kagurabachi_craft";

	public KagurabachiCraftMod(IEventBus modEventBus) {
		// These calls only attach each registry to the bus; the entries are registered when the
		// bus later fires its register events.
		KagurabachiCraftModVariables.ATTACHMENT_TYPES.register(modEventBus);
		// ModNetworking.register is added as a listener and runs only when the bus delivers the
		// event it accepts.
		modEventBus.addListener(ModNetworking::register);
		KagurabachiCraftModBlocks.REGISTRY.register(modEventBus);
		KagurabachiCraftModMobEffects.REGISTRY.register(modEventBus);
		KagurabachiCraftModParticleTypes.REGISTRY.register(modEventBus);
		KagurabachiCraftModDataComponents.REGISTRY.register(modEventBus);
		KagurabachiCraftModEntities.REGISTRY.register(modEventBus);
		KagurabachiCraftModItems.register(modEventBus);
		StorehouseMenu.REGISTRY.register(modEventBus);
	}
}
