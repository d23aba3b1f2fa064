package host;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The one example host the tests share: the mod's registries and buses are global, so it starts once per run. */
public final class Hosts {
	public static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	private static ExampleHost host;

	private Hosts() {
	}

	public static synchronized ExampleHost started() throws Exception {
		if (host == null)
			host = new ExampleHost(new PrintStream(OUTPUT, true));
		return host;
	}

	/** Runs the lines on the shared host, each of which must be known, and returns what the host printed for them. */
	public static String run(String... lines) {
		// This only starts the host and does not clear it, so the lines run on whatever state the
		// test has built.
		ExampleHost host = reset(false);
		// OUTPUT is never emptied, so the result is everything written after its length at this
		// point.
		int from = OUTPUT.toString().length();
		for (String line : lines)
			if (!host.run(line))
				throw new AssertionError("host did not know: " + line);
		return OUTPUT.toString().substring(from);
	}

	/** The shared host as at start: the player alone at the origin looking along +z (first person) on an intact floor, with no saved data, items (held or worn) or effects. */
	public static ExampleHost reset() {
		return reset(true);
	}

	private static ExampleHost reset(boolean clear) {
		try {
			started();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		if (!clear)
			return host;
		ServerPlayer player = host.player;
		if (player.isRemoved() || player.isDeadOrDying()) // a dead player now stays in the level, so its health tells
			throw new IllegalStateException("an earlier test let the host's player die");
		// Sorcery is cleared through the host's own command and given one tick, before any entity
		// or data is removed.
		host.run("data sorcery none");
		host.run("tick 1");
		// The stream is copied to a list first, because discarding can change the live entity
		// list, and removed entries are then dropped.
		host.level.getAllEntities().stream().filter(entity -> entity != player).toList().forEach(Entity::discard);
		host.level.getAllEntities().removeIf(Entity::isRemoved);
		// The keys are copied before removal so the loop never walks the tag's live key set.
		List.copyOf(player.getPersistentData().getAllKeys()).forEach(player.getPersistentData()::remove);
		// A fresh PlayerVariables is written into the attached instance, which resets every field
		// while keeping the same object.
		player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).deserializeNBT(player.registryAccess(), new KagurabachiCraftModVariables.PlayerVariables().serializeNBT(player.registryAccess()));
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++)
			player.getInventory().setItem(slot, ItemStack.EMPTY);
		player.setItemSlot(EquipmentSlot.HEAD, ItemStack.EMPTY);
		Minecraft.getInstance().options.setCameraType(CameraType.FIRST_PERSON);
		player.getActiveEffects().clear();
		player.setHealth(player.getMaxHealth());
		player.moveTo(0, 0, 0, 0, 0);
		player.setDeltaMovement(Vec3.ZERO);
		player.setShiftKeyDown(false);
		player.setInvulnerable(false);
		host.permissionLevel = 0;
		// The floor is 32 by 32 blocks, x and z from -16 to 15, with stone at y -1 and air from 0
		// to 3; flag 3 updates neighbours and sends the change to clients.
		for (int x = -16; x < 16; x++)
			for (int z = -16; z < 16; z++)
				for (int y = -1; y < 4; y++)
					host.level.setBlock(new BlockPos(x, y, z), (y < 0 ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
		return host;
	}
}
