// Stand-in for Minecraft's FluidState: the fluid in a block; the stand-in level has no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
	public static final FluidState EMPTY = new FluidState();

	public boolean isEmpty() {
		return this == EMPTY;
	}
}
