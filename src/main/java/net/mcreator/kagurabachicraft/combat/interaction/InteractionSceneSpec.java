package net.mcreator.kagurabachicraft.combat.interaction;

import net.minecraft.world.phys.Vec3;

/** How a resolved clash plays out: the scene, where it centres and which way it pushes. */
public record InteractionSceneSpec(InteractionSceneType type, Vec3 focus, Vec3 direction) {
}
