// Stand-in for Minecraft's Inventory: a player's 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
	private final ItemStack[] items = new ItemStack[36];
	public int selected;

	public Inventory() {
		java.util.Arrays.fill(items, ItemStack.EMPTY);
	}

	public int getContainerSize() {
		// Gives 36, whereas Minecraft adds armor and offhand slots for 41.
		return items.length;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack stack) {
		items[slot] = stack;
	}

	public ItemStack getSelected() {
		return items[selected];
	}
}
