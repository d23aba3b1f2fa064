/*
 * Keeps, per player, a compound tag that maps each phenomenon id to a contact count under one
 * persistent-data key. Only players with Adaptation selected are counted, and AdaptationRuntime
 * reads the counts to decide when to adapt.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Counts how often an Adaptation user was caught by each crowd-control phenomenon. */
public final class AdaptationPhenomenonTracker {
	static final String CONTACTS = "kbc_adaptation_contacts";

	private AdaptationPhenomenonTracker() {
	}

	/**
	 * The source entity is accepted but not used here.
	 */
	public static void recordControlContact(Player target, @Nullable LivingEntity source, String phenomenonId) {
		if (!AdaptationRuntime.isAdaptationSelected(target))
			return;
		// When the key is absent, getCompound yields an empty tag, so the first contact counts
		// from 0 to 1. The tag is put back afterwards so that a newly created tag is stored.
		CompoundTag contacts = target.getPersistentData().getCompound(CONTACTS);
		contacts.putInt(phenomenonId, contacts.getInt(phenomenonId) + 1);
		target.getPersistentData().put(CONTACTS, contacts);
	}

	/**
	 * An unknown phenomenon or a player never counted reads as 0.
	 */
	static int contacts(LivingEntity target, String phenomenonId) {
		return target.getPersistentData().getCompound(CONTACTS).getInt(phenomenonId);
	}
}
