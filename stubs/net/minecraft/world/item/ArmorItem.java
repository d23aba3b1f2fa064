// Stand-in for Minecraft's ArmorItem: an item of an armor material worn in its type's slot; use() puts it on, the piece worn before going to the hand.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
	private final Holder<ArmorMaterial> material;
	private final Type type;

	public ArmorItem(Holder<ArmorMaterial> material, Type type, Item.Properties properties) {
		super(properties);
		this.material = material;
		this.type = type;
	}

	public Holder<ArmorMaterial> getMaterial() {
		return material;
	}

	public EquipmentSlot getEquipmentSlot() {
		return type.slot;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		ItemStack worn = player.getItemBySlot(type.slot);
		player.setItemSlot(type.slot, stack);
		player.setItemInHand(hand, worn);
		return new InteractionResultHolder<>(InteractionResult.sidedSuccess(level.isClientSide()), worn);
	}

	public enum Type {
		/**
		 * Only helmets, whereas Minecraft also has chestplates, leggings, boots and body armor.
		 */
		HELMET(EquipmentSlot.HEAD);

		private final EquipmentSlot slot;

		Type(EquipmentSlot slot) {
			this.slot = slot;
		}
	}
}
