/*
 * Drives the /kbc command tree through the host's dev player and through extra players used as
 * command sources, and checks the chat text each subcommand returns. It covers debug toggles by
 * scope, status, perf, NPC AI tracing, VFX cues and help. Operator-only subcommands are first
 * tried at permission 0, then at 2 inside try/finally, so a failing assertion still drops the host
 * back to 0 for later tests.
 */
package net.mcreator.kagurabachicraft.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.entity.npc.CombatNpcProfiles;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.util.KagurabachiLogger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

class KagurabachiDebugCommandTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	private static String run(String line) throws Exception {
		return Hosts.run(line);
	}

	/**
	 * The player is built but not added to the level; a test adds it only when distance matters,
	 * and reads replies sent to it through takeMessages.
	 */
	private static ServerPlayer player(String name, double x) throws Exception {
		ExampleHost host = Hosts.started();
		ServerPlayer player = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), name));
		player.moveTo(x, 0, 0);
		return player;
	}

	@Test
	void debugTogglesPlayerGlobalAndCategory() throws Exception {
		ExampleHost host = Hosts.started();
		// Plain /kbc debug toggles the caller's own mode, so after "on" it switches back off.
		assertTrue(run("/kbc debug on").contains("Debug mode: §aENABLED"));
		assertTrue(run("/kbc debug").contains("Debug mode: §cDISABLED"));
		assertTrue(run("/kbc debug off").contains("Debug mode: §cDISABLED"));
		// At permission 0, global is answered as an incorrect argument rather than run.
		assertTrue(run("/kbc debug global").contains("Incorrect argument for command\nkbc debug global<--[HERE]"));
		host.permissionLevel = 2;
		try {
			assertTrue(run("/kbc debug global").contains("Global debug mode: §aENABLED"));
			assertTrue(KagurabachiLogger.isGlobalDebugMode());
			assertTrue(run("/kbc debug global").contains("Global debug mode: §cDISABLED"));
		} finally {
			host.permissionLevel = 0;
		}
		// Category toggles need no raised permission, and an unknown category gets its own message
		// instead of a parse error.
		assertTrue(run("/kbc debug category ai").contains("Category AI: §aENABLED"));
		assertTrue(KagurabachiLogger.isCategoryEnabled(KagurabachiLogger.Category.AI));
		assertTrue(run("/kbc debug category ai").contains("Category AI: §cDISABLED"));
		assertTrue(run("/kbc debug category foo").contains("Unknown category: foo"));
	}

	@Test
	void statusShowsEachPlayersOwnData() throws Exception {
		ServerPlayer kid = player("Kid", 0);
		KagurabachiCraftModVariables.PlayerVariables vars = kid.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		vars.SorceryType = "Coin";
		vars.currentSE = 40;
		vars.maxSE = 80;
		vars.sorceryLevel = 5;
		vars.primaryFactionId = FactionManager.FACTION_KAMUNABI;
		vars.contractRankKamunabi = 3;
		kid.getPersistentData().putBoolean("kbc_combat_mode", true);
		kid.getPersistentData().putInt("kbc_mastery_sorcery_Coin", 250);
		kid.getPersistentData().putInt("kbc_lock_on_target_id", 7);
		// Run as Kid at permission 0, the status describes Kid's data and goes to Kid's messages,
		// not to the host output.
		Hosts.started().commands.execute("kbc status", new CommandSourceStack(kid, 0));
		String kids = kid.takeMessages().get(0);
		// Level 5 shows a 1.20x damage factor, 250 Coin mastery shows as Expert, and the faction
		// tier line prints the translation key.
		for (String line : List.of("Combat Mode: §aActive", "Active Sorcery: §dCoin", "SE: §b40 / 80", "Sorcery Level: §e5 §7(§c1.20x damage",
				"Faction Tier: §bui.kagurabachi_craft.progression.faction_tier.kamunabi.sorcerer", "Sorcery Mastery: §dExpert", "Lock-on: §aLocked (ID: 7)"))
			assertTrue(kids.contains(line), kids);
		String devs = run("/kbc status");
		// The dev player's own status must not contain Kid's text.
		assertTrue(devs.contains("=== Kagurabachi Craft Status ===") && !devs.contains(kids), devs);
	}

	@Test
	void perfShowsMemoryAndProcessorsToOps() throws Exception {
		ExampleHost host = Hosts.started();
		assertTrue(run("/kbc perf").contains("Incorrect argument for command"));
		host.permissionLevel = 2;
		try {
			String out = run("/kbc perf");
			// The processor count is read from the running JVM, so the pattern matches on any
			// machine.
			assertTrue(out.matches("(?s).*Memory: §e\\d+MB / \\d+MB\n§7Processors: §e" + Runtime.getRuntime().availableProcessors() + "\n.*"), out);
		} finally {
			host.permissionLevel = 0;
		}
	}

	@Test
	void npcTraceFollowsTheNearestCombatNpc() throws Exception {
		ExampleHost host = Hosts.started();
		// Far stands at x 1000, well outside the 40-block search the reply names.
		ServerPlayer far = player("Far", 1000);
		host.commands.execute("kbc npcai trace nearest", new CommandSourceStack(far, 0));
		assertEquals(List.of("No framework-managed NPC found within 40 blocks."), far.takeMessages());
		// The samura at x 4 is nearer than the sojo at 6, so the trace picks the samura.
		run("summon kagurabachi_craft:samura 4 0 0");
		run("summon kagurabachi_craft:sojo 6 0 0");
		try {
			assertTrue(run("/kbc npcai trace nearest").contains("NPC AI trace started for samura."));
			run("tick 60");
			// decisions=[1-9] needs at least one recorded decision after 60 ticks.
			assertTrue(run("/kbc npcai status").matches("(?s).*NPC AI trace: ON \\| samura \\| decisions=[1-9].*"));
			String dump = run("/kbc npcai dump");
			assertTrue(dump.matches("(?s).*summary decisions=[1-9].* selected\\[\\w+=.*"), dump);
			assertTrue(run("/kbc npcai clear").contains("NPC AI trace buffer cleared."));
			// After clear the decisions count is 0, while the status still reports one entry.
			assertTrue(run("/kbc npcai status").contains("decisions=0 | entries=1"));
			assertTrue(run("/kbc npcai trace off").contains("NPC AI trace stopped."));
			assertTrue(run("/kbc npcai status").contains("NPC AI trace: OFF"));
		} finally {
			// Combat NPCs are discarded and a tick is run even when an assertion failed, so later
			// tests start without them.
			host.level.getAllEntities().stream().filter(CombatNpcProfiles::isCombatNpc).forEach(Entity::discard);
			run("tick 1");
		}
	}

	@Test
	void vfxSendsEachCueToThePlayersNear() throws Exception {
		ExampleHost host = Hosts.started();
		// Near at x 3 and Far at x 300 lie on either side of the send range: each cue must reach
		// Dev and Near but never Far.
		ServerPlayer near = player("Near", 3), far = player("Far", 300);
		host.level.addFreshEntity(near);
		host.level.addFreshEntity(far);
		host.permissionLevel = 2;
		try {
			// Maps each command id to the cue name the packet must carry; hiroto_ground_crush
			// sends KUROTSUCHI_GROUND_CRUSH.
			Map<String, String> cues = Map.of("samura_feather_burst", "SAMURA_FEATHER_BURST", "samura_iai_slash", "SAMURA_IAI_SLASH",
					"sojo_lightning", "SOJO_LIGHTNING", "sojo_ice_spikes", "SOJO_ICE_SPIKES", "hiyuki_flame_bone_burst", "HIYUKI_FLAME_BURST",
					"hiroto_ground_crush", "KUROTSUCHI_GROUND_CRUSH");
			for (Map.Entry<String, String> cue : cues.entrySet()) {
				String out = run("/kbc vfx " + cue.getKey());
				assertTrue(out.contains("Played VFX: " + cue.getKey()) && out.contains("sent Dev <- VfxEventPacket[cue=" + cue.getValue())
						&& out.contains("sent Near <- VfxEventPacket[cue=" + cue.getValue()) && !out.contains("Far"), out);
			}
			// This first take empties the counts gathered so far, so the next one covers
			// cascade_smoke alone.
			host.level.takeParticleCounts();
			assertTrue(run("/kbc vfx cascade_smoke").contains("Played VFX: cascade_smoke"));
			// cascade_smoke must spawn exactly 46 smoke particles.
			assertEquals(46, host.level.takeParticleCounts().get("cascade:smoke"));
		} finally {
			host.permissionLevel = 0;
			near.discard();
			far.discard();
			run("tick 1");
		}
	}

	@Test
	void helpListsTheCommandsAndCategories() throws Exception {
		String out = run("/kbc help");
		assertTrue(out.contains("=== Kagurabachi Craft Commands ===") && out.contains("/kbc npcai status|dump|clear") && out.contains("Categories: §bAI"), out);
	}

	@Test
	void unknownSubCommandIsAnsweredAndTheHostGoesOn() throws Exception {
		assertTrue(run("/kbc bogus").contains("Incorrect argument for command\nkbc bogus<--[HERE]"));
		// The tick line that follows must not report an unknown command, so the host carries on
		// after a rejected one.
		assertFalse(run("tick 1").contains("unknown"));
	}
}
