package net.mcreator.kagurabachicraft.combat.destruction;

/** How a destruction picks its blocks, and how many it may break. */
public enum DestructionProfile {
	/**
	 * The number is the profile's default block cap; maxBlocksOverride replaces it per request.
	 */
	ULTIMATE_STAGE(Shape.SPHERE, 96), BURST_ARC(Shape.ARC, 48), DASH_PATH(Shape.PATH, 40), LIGHT_SLASH(Shape.ARC, 12);

	final Shape shape;
	final int maxBlocks;

	DestructionProfile(Shape shape, int maxBlocks) {
		this.shape = shape;
		this.maxBlocks = maxBlocks;
	}

	enum Shape {
		SPHERE, ARC, PATH
	}
}
