// Stand-in for Minecraft's ArmorMaterial: defense, sounds, repair and the texture layers an armor item is drawn with.
package net.minecraft.world.item;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public record ArmorMaterial(Map<ArmorItem.Type, Integer> defense, int enchantmentValue, Holder<SoundEvent> equipSound, Supplier<Ingredient> repairIngredient,
		List<ArmorMaterial.Layer> layers, float toughness, float knockbackResistance) {
	/**
	 * Has no suffix or dyeable field, unlike Minecraft's Layer.
	 */
	public record Layer(ResourceLocation assetName) {
		/** textures/models/armor/<name>_layer_1.png (outer) or _layer_2.png (inner: leggings). */
		public ResourceLocation texture(boolean innerTexture) {
			return ResourceLocation.fromNamespaceAndPath(assetName.getNamespace(), "textures/models/armor/" + assetName.getPath() + "_layer_" + (innerTexture ? 2 : 1) + ".png");
		}
	}
}
