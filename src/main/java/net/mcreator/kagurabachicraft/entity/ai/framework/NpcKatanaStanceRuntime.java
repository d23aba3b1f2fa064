/*
 * Draws or sheathes the NPC's held katanas by setting a sheathed-state data component on the item
 * in each hand; items without that component are left alone.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.mcreator.kagurabachicraft.init.KagurabachiCraftModDataComponents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.ItemStack;

public final class NpcKatanaStanceRuntime {
	private NpcKatanaStanceRuntime() {
	}

	public static void setCombatDrawn(PathfinderMob npc, boolean drawn) {
		setDrawn(npc, EquipmentSlot.MAINHAND, drawn);
		setDrawn(npc, EquipmentSlot.OFFHAND, drawn);
	}

	private static void setDrawn(PathfinderMob npc, EquipmentSlot slot, boolean drawn) {
		ItemStack stack = npc.getItemBySlot(slot);
		if (stack.isEmpty() || !stack.has(KagurabachiCraftModDataComponents.SHEATHED_COMPONENT))
			return;
		// 0 = drawn, 1 = sheathed
		int state = drawn ? 0 : 1;
		// The stack is changed and written back to its slot only when the state differs, so
		// repeated calls with the same state do nothing.
		if (stack.getOrDefault(KagurabachiCraftModDataComponents.SHEATHED_COMPONENT, 0) != state) {
			stack.set(KagurabachiCraftModDataComponents.SHEATHED_COMPONENT, state);
			npc.setItemSlot(slot, stack);
		}
	}
}
