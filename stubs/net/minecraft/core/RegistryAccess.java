// Stand-in for Minecraft's RegistryAccess: the registries by key.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public final class RegistryAccess implements HolderLookup.Provider {
	public static final RegistryAccess BUILT_IN = new RegistryAccess();

	private RegistryAccess() {
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		// Only the built-in registries are searched, whereas Minecraft's access also holds the
		// world's data-driven ones.
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
			if (registry.key().equals(key))
				return (Registry<T>) registry;
		throw new IllegalStateException("Missing registry: " + key);
	}
}
