/*
 * Smoke tests for the shared example host. One checks that starting it constructs the mod,
 * registers its subscribers and entity types, and advances game time by ticks. The other checks
 * that a reload swaps in new player and entity objects that carry over saved state. Each test
 * starts from Hosts.reset, so the only entity left is the player, and the test takes entity index
 * 1 to be the first entity summoned after it.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.entity.npc.story.SamuraEntity;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.server.level.ServerPlayer;

class ExampleHostTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	@Test
	void startsTheModAndRunsTicks() throws Exception {
		ExampleHost host = Hosts.started();
		assertInstanceOf(KagurabachiCraftMod.class, host.mod);
		assertTrue(host.subscribers.contains("FactionManager (game bus)"), host.subscribers.toString());
		assertTrue(Hosts.OUTPUT.toString().contains("constructed KagurabachiCraftMod (kagurabachi_craft)"));
		// The prefix check fixes the registered entity type count at 14 and the first three in
		// registration order.
		assertTrue(Hosts.OUTPUT.toString().contains("registered entity_type: 14 [samura, samura_imposter, ariu_mikaboshi"));

		long before = host.level.getGameTime();
		// run returns true only for lines the host knows, and twenty ticks must move game time
		// forward by exactly twenty.
		assertTrue(host.run("tick 20"));
		assertEquals(before + 20, host.level.getGameTime());
		assertTrue(host.level.getAllEntities().contains(host.player));
	}

	@Test
	void aReloadKeepsThePlayersVariablesAndSamurasSuzakuReserve() throws Exception {
		ExampleHost host = Hosts.started();
		// Hosts.run throws on any unknown line, so the setup itself is checked.
		Hosts.run("data sorcery Coin", "data se 700", "summon kagurabachi_craft:samura 0 0 5");
		SamuraEntity samura = (SamuraEntity) host.level.getAllEntities().get(1);
		samura.setHealth(90);
		host.run("tick 5"); // Suzaku heals its wounded owner from the reserve
		int reserve = samura.getSuzakuTicks();
		// The reserve must already be below its maximum, or the comparison after the reload could
		// not tell a kept reserve from a freshly filled one.
		assertTrue(reserve < samura.getMaxSuzakuTicks());
		ServerPlayer player = host.player;
		host.run("reload");
		SamuraEntity loaded = (SamuraEntity) host.level.getAllEntities().get(1);
		assertNotSame(samura, loaded);
		assertNotSame(player, host.player);
		// Reserve and health are joined into one string so a failure shows both side by side.
		assertEquals(reserve + " " + samura.getHealth(), loaded.getSuzakuTicks() + " " + loaded.getHealth());
		KagurabachiCraftModVariables.PlayerVariables vars = host.player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		// The values set by the data lines survive the reload, and currentSE prints as 700.0.
		assertEquals("Coin 700.0", vars.SorceryType + " " + vars.currentSE);
	}
}
