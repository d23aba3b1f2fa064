/*
 * A container menu with no slots that reads a block position from the opening packet and stays
 * open only while the player is near that block. The client builds it through the factory passed
 * to IMenuTypeExtension, so whoever opens it must write a block position first into the extra
 * data.
 */
package net.mcreator.kagurabachicraft.world.inventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The Storehouse Archive (WIP, no slots yet): opened by the Storehouse secondary while sneaking, where the player stands. */
public class StorehouseMenu extends AbstractContainerMenu {
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, "kagurabachi_craft");
	public static final DeferredHolder<MenuType<?>, MenuType<StorehouseMenu>> STOREHOUSE = REGISTRY.register("storehouse", () -> IMenuTypeExtension.create(StorehouseMenu::new));

	private final BlockPos pos;

	public StorehouseMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(STOREHOUSE.get(), id);
		// The position is the menu's only state, and stillValid measures against it.
		this.pos = extraData.readBlockPos();
	}

	@Override
	public ItemStack quickMoveStack(Player player, int index) {
		// With no slots there is nothing to move, so a shift-click always yields the empty stack.
		return ItemStack.EMPTY;
	}

	@Override
	public boolean stillValid(Player player) {
		// 64 is 8 squared, so the player may stand up to 8 blocks from the block's centre; at 9
		// blocks, 81 > 64 closes the menu.
		return player.distanceToSqr(Vec3.atCenterOf(pos)) <= 64.0;
	}
}
