// Stand-in for Minecraft's Level: the entities in a list, the blocks in a map (air unless set), game time, raycasts, and particles counted per type.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public final RandomSource random = RandomSource.create();
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	protected final List<Entity> entities = new ArrayList<>();
	private final Map<BlockPos, BlockState> blocks = new HashMap<>();
	private final Map<String, Integer> particles = new TreeMap<>();
	private final Map<String, Integer> sounds = new TreeMap<>();
	protected long gameTime;

	protected Level(ResourceKey<Level> dimension, boolean clientSide) {
		this.dimension = dimension;
		this.clientSide = clientSide;
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	public long getGameTime() {
		return gameTime;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	// entities

	public boolean addFreshEntity(Entity entity) {
		// Always returns true, even for an entity already in the list, which is not added twice;
		// Minecraft's returns false when an entity with the same UUID is already loaded.
		entity.setLevel(this);
		if (!entities.contains(entity))
			entities.add(entity);
		return true;
	}

	public List<Entity> getAllEntities() {
		return entities;
	}

	@Nullable
	public Entity getEntity(int id) {
		for (Entity entity : entities)
			if (entity.getId() == id)
				return entity;
		return null;
	}

	@Nullable
	public Entity getEntity(UUID uuid) {
		for (Entity entity : entities)
			if (entity.getUUID().equals(uuid))
				return entity;
		return null;
	}

	@Override
	@Nullable
	public Player getPlayerByUUID(UUID uuid) {
		return getEntity(uuid) instanceof Player player ? player : null;
	}

	public List<? extends Player> players() {
		return entities.stream().filter(Player.class::isInstance).map(Player.class::cast).toList();
	}

	@Override
	public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> found = new ArrayList<>();
		for (Entity entity : List.copyOf(entities))
			if (entity != except && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(entity))
				found.add(entity);
		return found;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : List.copyOf(entities))
			if (type.isInstance(entity) && !entity.isRemoved() && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		return found;
	}

	public boolean noCollision(@Nullable Entity entity, AABB box) {
		// Only blocks that block motion count here, each as a full cube; Minecraft also tests the
		// blocks' real shapes and entity collisions.
		for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
			for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
				for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
					if (getBlockState(new BlockPos(x, y, z)).blocksMotion())
						return false;
		return true;
	}

	// blocks

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		// Flags are ignored and no neighbours update; it returns true even when the state is
		// unchanged, where Minecraft returns false.
		if (state.isAir())
			blocks.remove(pos.immutable());
		else
			blocks.put(pos.immutable(), state);
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, 3);
	}

	/**
	 * The drop flag is ignored: no items drop and no break effects play, unlike Minecraft.
	 */
	public boolean destroyBlock(BlockPos pos, boolean drop) {
		boolean had = !getBlockState(pos).isAir();
		setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
		return had;
	}

	/** Walks the ray block by block (grid traversal) and stops at the first block the context says stops it. */
	@Override
	public BlockHitResult clip(ClipContext context) {
		Vec3 from = context.getFrom();
		Vec3 to = context.getTo();
		Vec3 dir = to.subtract(from);
		double length = dir.length();
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int stepX = (int) Math.signum(dir.x), stepY = (int) Math.signum(dir.y), stepZ = (int) Math.signum(dir.z);
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.x);
		double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.y);
		double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dir.z);
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : tDeltaX * (stepX > 0 ? x + 1 - from.x : from.x - x);
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : tDeltaY * (stepY > 0 ? y + 1 - from.y : from.y - y);
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : tDeltaZ * (stepZ > 0 ? z + 1 - from.z : from.z - z);
		double t = 0.0;
		Direction face = Direction.UP;
		while (t <= 1.0 && length > 0) {
			BlockPos pos = new BlockPos(x, y, z);
			// The fluid mode is ignored and each stopping block counts as a full cube, so the hit
			// lies where the ray enters that cell, not on the block's own shape as in Minecraft.
			if (context.stops(getBlockState(pos)))
				return new BlockHitResult(from.add(dir.scale(t)), face, pos, false);
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				t = tMaxX;
				tMaxX += tDeltaX;
				x += stepX;
				face = stepX > 0 ? Direction.WEST : Direction.EAST;
			} else if (tMaxY < tMaxZ) {
				t = tMaxY;
				tMaxY += tDeltaY;
				y += stepY;
				face = stepY > 0 ? Direction.DOWN : Direction.UP;
			} else {
				t = tMaxZ;
				tMaxZ += tDeltaZ;
				z += stepZ;
				face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
			}
		}
		return BlockHitResult.miss(to, Direction.getNearest(dir.x, dir.y, dir.z), BlockPos.containing(to));
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}

	public <T> Registry<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
		return registryAccess().lookupOrThrow(key);
	}

	// sounds, counted per sound

	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		// Only counts the sound by name; nothing is played or sent to players, unlike Minecraft.
		sounds.merge(sound.toString(), 1, Integer::sum);
	}

	public void playSound(@Nullable Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		sounds.merge(sound.toString(), 1, Integer::sum);
	}

	/** The sounds played since the last call, per sound. */
	public Map<String, Integer> takeSoundCounts() {
		Map<String, Integer> taken = new TreeMap<>(sounds);
		sounds.clear();
		return taken;
	}

	// particles

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		countParticles(particle, 1);
	}

	protected void countParticles(ParticleOptions particle, int count) {
		particles.merge(String.valueOf(particle.getType()), count, Integer::sum);
	}

	/** The particles spawned since the last call, per type. */
	public Map<String, Integer> takeParticleCounts() {
		Map<String, Integer> taken = new TreeMap<>(particles);
		particles.clear();
		return taken;
	}

	@Override
	@Nullable
	public MinecraftServer getServer() {
		// Always null in this stub, even where a Minecraft server level would return its server.
		return null;
	}

	// game rules

	private final GameRules gameRules = new GameRules();

	public GameRules getGameRules() {
		return gameRules;
	}
}
