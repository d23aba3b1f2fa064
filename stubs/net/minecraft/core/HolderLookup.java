// Stand-in for Minecraft's HolderLookup: only its Provider, the registries a save is read and written with.
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
