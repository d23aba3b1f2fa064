package net.mcreator.kagurabachicraft.client.visual;

import net.minecraft.world.phys.Vec3;

// How a teleport leaves after-images: how long they last, the delay before the first, their tint and alpha, and how many.
public record AfterImageConfig(int lifetimeTicks, int delayTicks, Vec3 color, float alpha, int imageCount) {
}
