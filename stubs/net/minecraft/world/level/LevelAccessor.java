// Stand-in for Minecraft's LevelAccessor: the level view that MCreator procedures take.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;

public interface LevelAccessor extends BlockGetter {
	boolean isClientSide();

	boolean setBlock(BlockPos pos, BlockState state, int flags);

	List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter);

	default List<Entity> getEntities(@Nullable Entity except, AABB box) {
		// Keeps every entity, spectators included; Minecraft's default passes a filter that leaves
		// spectators out.
		return getEntities(except, box, entity -> true);
	}

	<T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter);

	default <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		// Spectators are not filtered out here either, unlike Minecraft's default.
		return getEntitiesOfClass(type, box, entity -> true);
	}

	@Nullable
	Player getPlayerByUUID(UUID uuid);

	RandomSource getRandom();

	@Nullable
	MinecraftServer getServer();

	BlockHitResult clip(ClipContext context);

	void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

	void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
