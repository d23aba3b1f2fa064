/*
 * Uses origin, clan and faction items in turn and checks that they write originId, clanId and
 * primaryFactionId into the player's attached variables. An Azami Kamunabi spawned three blocks
 * away must target the player while the player is Hishaku. After the player switches to the
 * Kamunabi faction, FactionManager must count the two as friendly and the Azami must not target
 * the player again. The test then resets every value it changed.
 */
package net.mcreator.kagurabachicraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

class ProgressionChangerItemTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Gives one of the mod's items by its id without the namespace, then uses what the player
	 * holds.
	 */
	private static void use(ExampleHost host, String item) {
		host.run("give kagurabachi_craft:" + item);
		host.run("use");
	}

	@Test
	void changesOriginFactionAndClanAndTheFactionsNpcsCountThePlayerFriendly() throws Exception {
		ExampleHost host = Hosts.started();
		host.player.setInvulnerable(true); // the Azami fights the player while it is hostile
		var vars = host.player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		use(host, "origin_hishaku");
		use(host, "clan_soga");
		use(host, "faction_hishaku");
		// Joins the three values so that one assertion shows all of them on failure. Only the
		// faction id carries the namespace.
		assertEquals("hishaku_initiate soga kagurabachi_craft:hishaku", vars.originId + " " + vars.clanId + " " + vars.primaryFactionId);
		Mob azami = KagurabachiCraftModEntities.AZAMI_KAMUNABI.get().create(host.level);
		azami.moveTo(host.player.getX() + 3, host.player.getY(), host.player.getZ());
		host.level.addFreshEntity(azami);
		// Ticks at most 100 times and stops as soon as the Azami picks a target, so the loop
		// cannot run forever.
		for (int i = 0; i < 100 && azami.getTarget() == null; i++)
			host.run("tick 1");
		assertSame(host.player, azami.getTarget());

		use(host, "faction_kamunabi");
		// The target is cleared by hand, so the next 100 ticks show whether the Azami would choose
		// the player again now that they are friendly.
		azami.setTarget(null);
		host.run("tick 100");
		assertTrue(FactionManager.areFriendly(azami, host.player));
		assertNull(azami.getTarget());
		azami.discard();
		// Clears the three variables, both persistent-data keys, the lost health and the held
		// slot, so no origin, clan or faction stays on the player.
		vars.originId = vars.clanId = vars.primaryFactionId = "";
		host.player.getPersistentData().remove("kbc_entity_fraction");
		host.player.getPersistentData().remove("faction");
		host.player.setHealth(host.player.getMaxHealth());
		host.player.getInventory().setItem(host.player.getInventory().selected, ItemStack.EMPTY);
	}
}
