package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;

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
		assertTrue(Hosts.OUTPUT.toString().contains("registered entity_type: 14 [samura, samura_imposter, ariu_mikaboshi"));

		long before = host.level.getGameTime();
		assertTrue(host.run("tick 20"));
		assertEquals(before + 20, host.level.getGameTime());
		assertTrue(host.level.getAllEntities().contains(host.player));
	}
}
