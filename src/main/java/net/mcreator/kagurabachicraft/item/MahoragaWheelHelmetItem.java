/*
 * A helmet slot armor item whose worn look is only the wheel part of a custom model. The armor
 * stats come from a directly held material that is not entered in the armor material registry. On
 * the client, a registered item extension swaps the default armor model for one built from that
 * wheel. The wheel layer must be registered first, and the helmet item must already be registered
 * when the extension event fires.
 */
package net.mcreator.kagurabachicraft.item;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.mcreator.kagurabachicraft.client.model.ModelMahoragaWheelOnly;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MahoragaWheelHelmetItem extends ArmorItem {
	/**
	 * Helmet defense 2, enchantability 9, leather equip sound, and Ingredient.EMPTY, so nothing
	 * repairs it in an anvil. The single layer points at the mahoraga_wheel texture; toughness and
	 * knockback resistance are 0.
	 */
	public static final Holder<ArmorMaterial> ARMOR_MATERIAL = Holder.direct(new ArmorMaterial(Map.of(ArmorItem.Type.HELMET, 2), 9, SoundEvents.ARMOR_EQUIP_LEATHER, () -> Ingredient.EMPTY,
			List.of(new ArmorMaterial.Layer(ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "mahoraga_wheel"))), 0.0F, 0.0F));

	public MahoragaWheelHelmetItem() {
		super(ARMOR_MATERIAL, ArmorItem.Type.HELMET, new Item.Properties());
	}

	/**
	 * Runs on the client mod bus and ties the extension to the one registered helmet item by
	 * calling get() on its holder.
	 */
	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		event.registerItem(new IClientItemExtensions() {
			@Override
			public HumanoidModel getHumanoidArmorModel(LivingEntity living, ItemStack stack, EquipmentSlot slot, HumanoidModel defaultModel) {
				// Builds a new model on every call. HumanoidModel looks up all seven named
				// children, so each must be present. Only the head comes from the baked wheel
				// layer; the rest are empty parts, so nothing else draws.
				HumanoidModel armorModel = new HumanoidModel(new ModelPart(Collections.emptyList(),
						Map.of("head", new ModelMahoragaWheelOnly(Minecraft.getInstance().getEntityModels().bakeLayer(ModelMahoragaWheelOnly.LAYER_LOCATION)).head, "hat", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "body",
								new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_arm", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_arm",
								new ModelPart(Collections.emptyList(), Collections.emptyMap()), "right_leg", new ModelPart(Collections.emptyList(), Collections.emptyMap()), "left_leg",
								new ModelPart(Collections.emptyList(), Collections.emptyMap()))));
				// Pose flags are copied so the wheel follows the wearer: sneaking from the entity,
				// riding from the default model, and child scaling from isBaby.
				armorModel.crouching = living.isShiftKeyDown();
				armorModel.riding = defaultModel.riding;
				armorModel.young = living.isBaby();
				return armorModel;
			}
		}, KagurabachiCraftModItems.MAHORAGA_WHEEL_HELMET.get());
	}
}
