/*
 * Checks that the kbcAwakeningsEnabled game rule controls the awakening key. With Tobimune chosen
 * and awakening progress at 100, a press while the rule is false leaves awakening off, and a press
 * after setting it true turns it on.
 */
package net.mcreator.kagurabachicraft.init;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;

class KagurabachiCraftModGameRulesTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	@Test
	void awakeningsRuleOffRefusesTobimunesBlackFlames() throws Exception {
		ExampleHost host = Hosts.started();
		host.run("data sorcery Tobimune");
		AbstractSorcery tobimune = AbstractSorcery.of(host.player);
		tobimune.setAwakeningProgress(host.player, 100.0F);
		host.run("gamerule kbcAwakeningsEnabled false");
		host.run("key awakening press");
		assertFalse(tobimune.isAwakeningActive(host.player));

		host.run("gamerule kbcAwakeningsEnabled true");
		host.run("key awakening press");
		assertTrue(tobimune.isAwakeningActive(host.player));
		// Clears the black-flame state and empties the sorcery, so the player leaves the test
		// without Tobimune running.
		TobimuneBlackFlamesRuntime.clearState(host.player);
		host.run("data sorcery \"\"");
	}
}
