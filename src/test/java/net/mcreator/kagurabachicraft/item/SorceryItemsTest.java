/*
 * Checks that the sorcery selector steps the player through sorceries in order, and that each use
 * of the random sorcery item picks a different sorcery.
 */
package net.mcreator.kagurabachicraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;

class SorceryItemsTest {
	@Test
	void theSelectorGivesTheNextSorceryAndTheRandomOneAnotherUsedUp() throws Exception {
		ExampleHost host = Hosts.reset();
		// Three uses of the selector print coin, kurotsuchi and sumika in that order, and /kbc
		// status then reports Sumika as the active sorcery.
		String out = Hosts.run("give kagurabachi_craft:sorcery_selector", "use", "use", "use", "/kbc status");
		assertTrue(out.matches("(?s).*chat: kagurabachi_craft.sorcery.coin.name\n.*kurotsuchi.name\n.*sumika.name\n.*Active Sorcery: §dSumika\n.*"), out);

		var vars = host.player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		host.run("give kagurabachi_craft:random_sorcery 21");
		// Each of the 20 uses must change SorceryType from the value it had just before that use.
		for (int i = 0; i < 20; i++) {
			String held = vars.SorceryType;
			host.run("use");
			assertNotEquals(held, vars.SorceryType);
		}
		// 21 items were given and 20 used, leaving 1, so each use takes exactly one.
		assertEquals(1, host.player.getMainHandItem().getCount());
	}
}
