// Stand-in for Minecraft's EntityBlock: a block with a block entity (none of the stand-in's blocks are).
package net.minecraft.world.level.block;

public interface EntityBlock {
}
