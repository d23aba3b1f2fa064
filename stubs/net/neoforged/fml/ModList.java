// Stand-in for FML's ModList: the ids of the mods the host loaded.
package net.neoforged.fml;

import java.util.Set;
import java.util.TreeSet;

public final class ModList {
	private static final ModList INSTANCE = new ModList();
	private final Set<String> loaded = new TreeSet<>();

	public static ModList get() {
		return INSTANCE;
	}

	/**
	 * Only here; FML's ModList is filled by the loader.
	 */
	public void add(String modId) {
		loaded.add(modId);
	}

	public boolean isLoaded(String modId) {
		return loaded.contains(modId);
	}
}
