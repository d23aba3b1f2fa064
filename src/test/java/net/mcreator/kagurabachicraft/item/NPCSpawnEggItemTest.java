/*
 * Puts the player at the origin, gives two Sojo spawn eggs and uses one after "look 60" and one
 * after "look 0". It checks that only one Sojo appears, centred on the block column, and that only
 * one egg is spent.
 */
package net.mcreator.kagurabachicraft.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.entity.npc.story.SojoEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

class NPCSpawnEggItemTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	@Test
	void spawnsItsNpcAtTheBlockUsedAndNothingInTheAir() throws Exception {
		ExampleHost host = Hosts.started();
		host.player.moveTo(0, 0, 0);
		host.run("give kagurabachi_craft:sojo_spawn_egg 2");
		host.run("look 60");
		host.run("use");
		host.run("look 0");
		host.run("use");

		var sojos = host.level.getAllEntities().stream().filter(SojoEntity.class::isInstance).toList();
		assertEquals(1, sojos.size());
		// An x and z of 0.5 put the Sojo in the centre of the block column at the origin.
		assertEquals(new Vec3(0.5, 0, 0.5), sojos.get(0).position());
		// Two eggs were given and one Sojo spawned. One egg left in hand shows that the use into
		// the air took no egg.
		assertEquals(1, host.player.getMainHandItem().getCount());
		// Removes the Sojo and empties the held slot, so no spawned NPC or spare egg stays in the
		// level.
		sojos.forEach(Entity::discard);
		host.player.getInventory().setItem(host.player.getInventory().selected, ItemStack.EMPTY);
	}
}
