/*
 * Immutable holder of six HUD slot icons, set once by the constructor and read back through one
 * getter per slot.
 */
package net.mcreator.kagurabachicraft.sorcery;

import net.minecraft.world.item.ItemStack;

/** The icons of a sorcery's HUD slots; a null icon means the slot has no ability. */
public class SorceryHudInfo {
	/**
	 * Each stack is stored as passed, with no copy. The sorceries shown pass ItemStack.EMPTY for
	 * slots without an ability.
	 */
	private final ItemStack primaryIcon;
	private final ItemStack secondaryIcon;
	private final ItemStack utilityIcon;
	private final ItemStack specialIcon;
	private final ItemStack supportive1Icon;
	private final ItemStack supportive2Icon;

	/**
	 * The argument order is primary, secondary, utility, special, supportive 1, supportive 2. This
	 * differs from AbilitySlot, where SPECIAL comes last, so callers must follow this order and
	 * not the enum's.
	 */
	public SorceryHudInfo(ItemStack primaryIcon, ItemStack secondaryIcon, ItemStack utilityIcon, ItemStack specialIcon, ItemStack supportive1Icon, ItemStack supportive2Icon) {
		this.primaryIcon = primaryIcon;
		this.secondaryIcon = secondaryIcon;
		this.utilityIcon = utilityIcon;
		this.specialIcon = specialIcon;
		this.supportive1Icon = supportive1Icon;
		this.supportive2Icon = supportive2Icon;
	}

	public ItemStack getPrimaryIcon() {
		return primaryIcon;
	}

	public ItemStack getSecondaryIcon() {
		return secondaryIcon;
	}

	public ItemStack getUtilityIcon() {
		return utilityIcon;
	}

	public ItemStack getSpecialIcon() {
		return specialIcon;
	}

	public ItemStack getSupportive1Icon() {
		return supportive1Icon;
	}

	public ItemStack getSupportive2Icon() {
		return supportive2Icon;
	}
}
