// Stand-in for Minecraft's HumanoidArmorLayer: draws the helmet worn (the head slot only) with the model its item's client extension gives (NeoForge's hook;
// else the vanilla outer armor model), its head posed as the wearer's, once per layer of the armor material in the armor render type of the layer's texture.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;

public class HumanoidArmorLayer<T extends LivingEntity, M extends HumanoidModel<T>> extends RenderLayer<T, M> {
	private final HumanoidModel<T> outerModel = new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(new CubeDeformation(1.0F), 0.0F), 64, 32).bakeRoot());

	public HumanoidArmorLayer(LivingEntityRenderer<T, M> renderer) {
		super(renderer);
		outerModel.body.visible = outerModel.rightArm.visible = outerModel.leftArm.visible = outerModel.rightLeg.visible = outerModel.leftLeg.visible = false;
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick,
			float ageInTicks, float netHeadYaw, float headPitch) {
		ItemStack stack = entity.getItemBySlot(EquipmentSlot.HEAD);
		if (!(stack.getItem() instanceof ArmorItem armor) || armor.getEquipmentSlot() != EquipmentSlot.HEAD)
			return;
		HumanoidModel<?> model = IClientItemExtensions.of(stack).getHumanoidArmorModel(entity, stack, EquipmentSlot.HEAD, outerModel);
		model.head.copyFrom(getParentModel().head);
		model.hat.copyFrom(getParentModel().hat);
		// Each layer draws undyed (-1), with no trim or glint, unlike Minecraft.
		for (ArmorMaterial.Layer layer : armor.getMaterial().value().layers())
			model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.armorCutoutNoCull(layer.texture(false))), packedLight, OverlayTexture.NO_OVERLAY, -1);
	}
}
