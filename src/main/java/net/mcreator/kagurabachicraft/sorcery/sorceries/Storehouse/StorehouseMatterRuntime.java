package net.mcreator.kagurabachicraft.sorcery.sorceries.Storehouse;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Storehouse matter: shelves raised inside the Storehouse, gone again after their lifetime. */
@EventBusSubscriber
public final class StorehouseMatterRuntime {
	private record Shelf(ServerLevel level, BlockPos pos, long expiresAt) {
	}

	/**
	 * Every pending shelf across all levels, checked on each server tick.
	 */
	private static final List<Shelf> SHELVES = new ArrayList<>();

	private StorehouseMatterRuntime() {
	}

	/**
	 * Lines an aisle (length along the look, width across) centred on center with two shelf walls, two blocks high
	 * (three when empowered), on air only; they vanish after lifetimeTicks. Returns the number of blocks placed.
	 */
	public static int rewriteAisle(ServerPlayer player, BlockPos center, Vec3 look, int length, int width, int lifetimeTicks, boolean empowered) {
		ServerLevel level = player.serverLevel();
		Vec3 forward = new Vec3(look.x, 0.0, look.z).normalize();
		// Forward turned 90 degrees in the horizontal plane; it is also unit length.
		Vec3 across = new Vec3(-forward.z, 0.0, forward.x);
		long expiresAt = level.getGameTime() + lifetimeTicks;
		int placed = 0;
		// Integer halves: length 7 gives i = -3..3, and an even length 6 also gives seven steps.
		// Walls stand at ±(width/2 + 1), so width 3 puts them at ±2 and leaves a three-block
		// walkway.
		for (int i = -length / 2; i <= length / 2; i++)
			for (int side : new int[] { -(width / 2 + 1), width / 2 + 1 })
				for (int h = 0; h < (empowered ? 3 : 2); h++) {
					BlockPos pos = BlockPos.containing(Vec3.atBottomCenterOf(center).add(forward.scale(i)).add(across.scale(side))).above(h);
					// Only air is replaced and tracked, so existing blocks are never overwritten
					// or later removed. A block reached twice after rounding is already a shelf
					// and is skipped.
					if (level.getBlockState(pos).isAir()) {
						level.setBlockAndUpdate(pos, Blocks.BOOKSHELF.defaultBlockState());
						SHELVES.add(new Shelf(level, pos, expiresAt));
						placed++;
					}
				}
		return placed;
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		SHELVES.removeIf(shelf -> {
			// Expiry is read from the clock of the shelf's own level.
			if (shelf.level().getGameTime() < shelf.expiresAt())
				return false;
			// A shelf a player broke or replaced is left alone; the entry is dropped either way.
			if (shelf.level().getBlockState(shelf.pos()).is(Blocks.BOOKSHELF))
				shelf.level().setBlockAndUpdate(shelf.pos(), Blocks.AIR.defaultBlockState());
			return true;
		});
	}
}
