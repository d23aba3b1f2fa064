/*
 * Drives the client through the example host. Commands, key presses and packets change server or
 * client state, and a "frame" line returns a text dump of what the next render drew. The tests
 * search that dump for render-type, texture, particle and shader-uniform entries. Each test begins
 * with Hosts.reset, and several end with the local reset helper so sorcery, SE, floor blocks and
 * client visuals do not leak into later tests. The run helper ignores its host argument and
 * forwards to Hosts.run, which throws on any unknown line.
 */
package net.mcreator.kagurabachicraft.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.client.ui.ClientStabilityState;
import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.combat.stability.UpdateStabilityStatusPacket;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModItems;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.neoforge.network.PacketDistributor;

/** The client's jobs through the example host: payloads reach the client, and the next frame draws what they set. */
class ClientJobsTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Prefix of a render-type entry that draws from the block atlas; its presence in a frame dump
	 * is how the tests see the terrain mass drawn.
	 */
	private static final String MASS_BLOCKS = "entity_cutout(minecraft:textures/atlas/blocks.png)=";

	private static String run(ExampleHost host, String... lines) {
		return Hosts.run(lines);
	}

	/** The player's sorcery and SE as at start; the floor whole again; the client's effects run out. */
	private static void reset(ExampleHost host) {
		// Releases the mode key before clearing sorcery and SE, then lets 20 server ticks pass.
		run(host, "key mode release", "data sorcery \"\"", "data se 0", "tick 20");
		// Sends the server copy of the player variables to the client so both sides agree after
		// the reset.
		host.player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).syncPlayerVariables(host.player);
		// Re-lays the stone floor at y = -1 over the same 32 by 32 area that Hosts.reset builds,
		// since terrain sorceries may have moved or broken those blocks.
		for (int x = -16; x < 16; x++)
			for (int z = -16; z < 16; z++)
				host.level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
		// Client ticks are driven directly, apart from the host's tick lines, so timers kept on
		// the client advance 80 ticks.
		for (int i = 0; i < 80; i++)
			Minecraft.getInstance().tick();
		// A closing frame refreshes per-frame render state; the gravity distortion test relies on
		// the post effect being gone afterwards.
		run(host, "frame");
	}

	@Test
	void debugVfxReachTheClientAndTheNextFrameDrawsThem() throws Exception {
		ExampleHost host = Hosts.started();
		// The vfx command lines run after op, and deop below undoes it.
		run(host, "op");
		String feathers = run(host, "/kbc vfx samura_feather_burst", "frame");
		// The feather burst is recognised by its own atlas texture; a "missing textures" entry
		// would mean a texture it referenced is absent from the resources.
		assertTrue(feathers.contains("tobimune_feather_atlas.png)=") && !feathers.contains("missing textures"), feathers);
		// Each remaining cue is recognised by a particle type id in the frame dump.
		assertTrue(run(host, "/kbc vfx samura_iai_slash", "frame").contains("minecraft:end_rod="));
		assertTrue(run(host, "/kbc vfx sojo_lightning", "frame").contains("minecraft:electric_spark="));
		assertTrue(run(host, "/kbc vfx sojo_ice_spikes", "frame").contains("kagurabachi_craft:ice="));
		assertTrue(run(host, "/kbc vfx hiyuki_flame_bone_burst", "frame").contains("kagurabachi_craft:flame_lit="));
		assertTrue(run(host, "/kbc vfx hiroto_ground_crush", "frame").contains("minecraft:squid_ink="));
		run(host, "deop");
		reset(host);
	}

	@Test
	void kurotsuchiTerrainMassIsDrawnHeldAndThrownThenDropped() throws Exception {
		ExampleHost host = Hosts.started();
		// Mode and special enter the Kurotsuchi kit, and holding secondary raises a terrain mass
		// that the first frame must draw.
		run(host, "data sorcery Kurotsuchi", "data se 5000", "key mode press", "key special press", "key secondary press", "tick");
		assertTrue(run(host, "frame").contains(MASS_BLOCKS));
		run(host, "key secondary release", "tick");
		// Releasing secondary throws the mass: the player no longer holds it, yet the next frame
		// still draws it in flight.
		assertFalse(KurotsuchiRuntime.hasHeldTerrainMass(host.player));
		assertTrue(run(host, "frame").contains(MASS_BLOCKS));
		// After 100 ticks no block-atlas entity entry is left, which is how the test sees the mass
		// dropped.
		assertFalse(run(host, "tick 100", "frame").contains(MASS_BLOCKS));
		reset(host);
	}

	@Test
	void kurotsuchiPrimaryLoadsTheGravityDistortionWithItsCentreAndRadius() throws Exception {
		ExampleHost host = Hosts.started();
		// Two three-tick steps each end in a frame, and the output of the whole sequence is kept,
		// so the match may come from either frame's dump.
		String frame = run(host, "data sorcery Kurotsuchi", "data se 5000", "key mode press", "key special press", "key primary press", "tick 3", "frame",
				"tick 3", "frame");
		// The pattern needs numeric centre coordinates and a Radius of the form 0.x, so the radius
		// lies between 0 and 1.
		assertTrue(frame.matches("(?s).*kurotsuchi_gravity_distortion\\.json \\{CenterX=[-0-9.]+, CenterY=[-0-9.]+.*Radius=0\\.[0-9]+.*"), frame);
		run(host, "key primary release");
		reset(host);
		// After the key release and the reset, the game renderer holds no post effect.
		assertNull(Minecraft.getInstance().gameRenderer.currentEffect());
	}

	@Test
	void sumikaSpecialAndTrueRealmAreDrawnOnTheClient() throws Exception {
		ExampleHost host = Hosts.started();
		String frame = run(host, "data sorcery Sumika", "data se 5000", "key mode press", "key special press", "tick", "frame");
		// Visibility is read from client state keyed by the player's UUID, which shows the
		// activation reached the client.
		assertTrue(ClientSumikaVisualState.isVisible(host.player.getUUID()));
		assertTrue(frame.contains("entity_translucent(kagurabachi_craft:textures/entities/centipede_white.png)=")
				&& frame.contains("immediate triangles (position_color)=") && !frame.contains("missing textures"), frame);
		// Awakening is set to 100 before the key press; the true realm must draw the full
		// manifestation, load the distortion shader and hide the HUD.
		frame = run(host, "data awakening 100", "key awakening press", "tick", "frame");
		assertTrue(ClientSumikaVisualState.isAwakeningActive(host.player.getUUID()));
		assertTrue(frame.contains("entity_cutout(kagurabachi_craft:textures/entities/sumika_full_manifestation.png)=")
				&& frame.contains("sumika_distortion.json {") && frame.contains("hud hidden") && !frame.contains("missing textures"), frame);
		reset(host);
		// "hud shown" after the reset confirms the HUD comes back once the realm is gone.
		assertTrue(run(host, "frame").contains("hud shown"));
	}

	@Test
	void trueRealmsPierceFrameSetsThePierceUniformsAndDrawsThePierce() throws Exception {
		ExampleHost host = Hosts.started();
		// Two NPCs stand in front of the player before the awakening, and the frame is taken 63
		// ticks after the key is released.
		String frame = run(host, "data sorcery Sumika", "data se 5000", "summon kagurabachi_craft:shiba 0 0 6", "summon kagurabachi_craft:hiruhiko_kumeyuri 3 0 7",
				"data awakening 100", "key awakening press", "key awakening release", "tick 63", "frame");
		// PiercePower=0\.[0-9]*[1-9] needs a value below 1 with at least one non-zero digit, so
		// the uniform is both set and non-zero.
		assertTrue(frame.contains("kbc_sumika_pierce_depth_mask=") && frame.matches("(?s).*PiercePower=0\\.[0-9]*[1-9].*"), frame);
		reset(host);
	}

	@Test
	void everyModEntityOnScreenIsDrawnWithATextureTheResourcesHold() throws Exception {
		List<String> lines = new ArrayList<>();
		// Each type gets x = size * 2 - 13: the first at -13, the next at -11, and so on two
		// blocks apart in a row eight blocks ahead; with 14 types the row ends at 13, inside the
		// floor.
		KagurabachiCraftModEntities.REGISTRY.getEntries().forEach(type -> lines.add("summon " + type.getId() + " " + (lines.size() * 2 - 13) + " 0 8"));
		// The frame is drawn in a separate run after all summons, and the two outputs are joined
		// for the failure message.
		String frame = Hosts.run(lines.toArray(String[]::new)) + Hosts.run("frame");
		assertTrue(frame.contains("textures/entities/centipede.png)=") && frame.contains("textures/entities/chichiro_masumi.png)=")
				&& !frame.contains("missing textures"), frame);
	}

	@Test
	void goldStatueStatusDrawsTheGoldOverlay() throws Exception {
		ExampleHost host = Hosts.started();
		run(host, "summon kagurabachi_craft:samura 3 0 3");
		// The last entity in the level list is taken as the samura just summoned.
		Entity samura = host.level.getAllEntities().get(host.level.getAllEntities().size() - 1);
		String overlay = "entity_translucent(kagurabachi_craft:textures/entities/samura.png)=";
		assertFalse(run(host, "frame").contains(overlay));
		// The status packet is sent straight to the player, so only the client path is exercised;
		// the gold overlay shows up as a translucent pass of the samura texture.
		PacketDistributor.sendToPlayer(host.player, new UpdateStabilityStatusPacket(samura.getId(), List.of("gold_statue")));
		assertTrue(run(host, "frame").contains(overlay));
		PacketDistributor.sendToPlayer(host.player, new UpdateStabilityStatusPacket(samura.getId(), List.of()));
		// After an empty status list and the discard, no client entry may remain for that entity
		// id.
		samura.discard();
		assertNull(ClientStabilityState.get(samura.getId()));
	}

	@Test
	void mahoragaWheelHelmetIsWornAndDrawnWithTheWheelModel() throws Exception {
		ExampleHost host = Hosts.started();
		// 696 is the 29 cubes times 24 vertices each.
		String wheel = "armor_cutout_no_cull(kagurabachi_craft:textures/models/armor/mahoraga_wheel_layer_1.png)=696"; // the wheel's 29 cubes
		// The third-person camera makes the player's own armor visible; with the helmet only in
		// hand, no armor layer is drawn.
		assertFalse(run(host, "give kagurabachi_craft:mahoraga_wheel_helmet", "camera third_person_back", "frame").contains("armor_cutout_no_cull"));
		// Using the held helmet puts it on the head and leaves the main hand empty.
		assertTrue(run(host, "use", "frame").contains(wheel));
		assertTrue(host.player.getItemBySlot(EquipmentSlot.HEAD).is(KagurabachiCraftModItems.MAHORAGA_WHEEL_HELMET.get()));
		assertTrue(host.player.getMainHandItem().isEmpty());
	}

	@Test
	void stabilityStatusFollowsTheServerToTheClient() throws Exception {
		ExampleHost host = Hosts.started();
		// The argument of 10 matches the later 10-tick wait: one tick in, the client lists stagger
		// as its only status, and 10 ticks later its entry is gone.
		ReactionRuntimeManager.applyLightStagger(host.player, 10);
		run(host, "tick");
		assertEquals(List.of("stagger"), ClientStabilityState.get(host.player.getId()).orderedStatusIds);
		run(host, "tick 10");
		assertNull(ClientStabilityState.get(host.player.getId()));
	}
}
