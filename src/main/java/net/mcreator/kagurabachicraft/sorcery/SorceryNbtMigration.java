package net.mcreator.kagurabachicraft.sorcery;

import net.minecraft.nbt.CompoundTag;

/** Moves values saved under the MCreator-era key names to the current SorceryNbtKeys names. */
public final class SorceryNbtMigration {
	private SorceryNbtMigration() {
	}

	public static void migrateEntenFishEntityNbt(CompoundTag nbt) {
		rename(nbt, "ownerUUID", SorceryNbtKeys.ENTEN_FISH_OWNER_UUID);
		rename(nbt, "lifetime", SorceryNbtKeys.ENTEN_FISH_LIFETIME_TICKS);
	}

	/**
	 * A value already under the new key wins over the legacy one. The legacy key is dropped either
	 * way, so running this a second time changes nothing.
	 */
	private static void rename(CompoundTag nbt, String legacyKey, String key) {
		if (!nbt.contains(legacyKey))
			return;
		if (!nbt.contains(key))
			nbt.put(key, nbt.get(legacyKey));
		nbt.remove(legacyKey);
	}
}
