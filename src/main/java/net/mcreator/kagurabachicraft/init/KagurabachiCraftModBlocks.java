/*
 * Declares the mod's blocks in a NeoForge deferred register under the kagurabachi_craft namespace.
 * There are eight, each a plain Block with default properties, so none has hardness, a tool rule,
 * a block entity or behaviour of its own. Nothing exists until REGISTRY is attached to the mod
 * event bus and the block registry fires. Calling get() on a DeferredBlock before then fails. The
 * suppliers run once at that point, so each field then names one shared Block instance.
 */
package net.mcreator.kagurabachicraft.init;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class KagurabachiCraftModBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("kagurabachi_craft");
	/**
	 * BlockBehaviour.Properties.of() with nothing chained gives the default material settings, so
	 * this ore breaks and drops like any plain block.
	 */
	public static final DeferredBlock<Block> DATENSEKI_ORE = REGISTRY.register("datenseki_ore", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> DATENSEKI_REFINERY = REGISTRY.register("datenseki_refinery", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> KAMUNABI_CONTRACT_BOARD = REGISTRY.register("kamunabi_contract_board", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> HISHAKU_CONTRACT_BOARD = REGISTRY.register("hishaku_contract_board", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> TEAM_CHIHIRO_CONTRACT_BOARD = REGISTRY.register("team_chihiro_contract_board", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> MERCENARY_CONTRACT_BOARD = REGISTRY.register("mercenary_contract_board", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> SORCERY_BUREAU_BOARD = REGISTRY.register("sorcery_bureau_board", () -> new Block(BlockBehaviour.Properties.of()));
	public static final DeferredBlock<Block> CLAN_REGISTRY_BOARD = REGISTRY.register("clan_registry_board", () -> new Block(BlockBehaviour.Properties.of()));
}
