// Stand-in for Minecraft's ClientLevel: the client's view of the server level (one process): its entities, with the local player in place of its server copy, its blocks and time; particles are counted here.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
	private final Level serverLevel;

	public ClientLevel(Level serverLevel) {
		super(serverLevel.dimension(), true);
		this.serverLevel = serverLevel;
	}

	/** A copy: renderers may look entities up (which refills the list) while a frame runs over them. */
	public Iterable<Entity> entitiesForRendering() {
		return List.copyOf(getAllEntities());
	}

	@Override
	public List<Entity> getAllEntities() {
		LocalPlayer player = Minecraft.getInstance().player;
		entities.clear();
		// Taken straight from the server level on each call; Minecraft's client level keeps its
		// own copies from the network.
		for (Entity entity : serverLevel.getAllEntities())
			entities.add(player != null && entity.getUUID().equals(player.getUUID()) ? player : entity);
		return entities;
	}

	@Override
	public Entity getEntity(int id) {
		getAllEntities();
		return super.getEntity(id);
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		getAllEntities();
		return super.getEntities(except, box, filter);
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		getAllEntities();
		return super.getEntitiesOfClass(type, box, filter);
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return serverLevel.getBlockState(pos);
	}

	@Override
	public long getGameTime() {
		return serverLevel.getGameTime();
	}
}
