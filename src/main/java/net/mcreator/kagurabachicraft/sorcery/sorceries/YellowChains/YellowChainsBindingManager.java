package net.mcreator.kagurabachicraft.sorcery.sorceries.YellowChains;

import net.minecraft.world.entity.LivingEntity;

public final class YellowChainsBindingManager {
	private YellowChainsBindingManager() {
	}

	/** Unbinds an entity from whichever Yellow Chains user holds it. */
	public static void releaseEntityFromAnyOwner(LivingEntity entity) {
		// Only the entity's flag is removed; an entity that isn't bound is unchanged.
		entity.getPersistentData().remove(YellowChainsNbtKeys.TARGET_BOUND);
	}
}
