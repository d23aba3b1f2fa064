// Stand-in for Minecraft's Minecraft: the client singleton (options, renderers, level, local player); the host connects it to its server level and runs its ticks.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class Minecraft {
	private static Minecraft instance;
	public final Options options = new Options();
	public final GameRenderer gameRenderer = new GameRenderer(this);
	private final RenderBuffers renderBuffers = new RenderBuffers();
	private final EntityModelSet entityModels = new EntityModelSet();
	private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher(this, entityModels);
	private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
	@Nullable
	public ClientLevel level;
	@Nullable
	public LocalPlayer player;
	@Nullable
	private Entity cameraEntity;

	public static Minecraft getInstance() {
		if (instance == null)
			instance = new Minecraft();
		return instance;
	}

	public RenderBuffers renderBuffers() {
		return renderBuffers;
	}

	public EntityModelSet getEntityModels() {
		return entityModels;
	}

	public EntityRenderDispatcher getEntityRenderDispatcher() {
		return entityRenderDispatcher;
	}

	public BlockRenderDispatcher getBlockRenderer() {
		return blockRenderer;
	}

	@Nullable
	public Entity getCameraEntity() {
		return cameraEntity;
	}

	public void setCameraEntity(Entity entity) {
		cameraEntity = entity;
	}

	/** Joins the server's level as its player: one process, so the client level sees the server's entities. */
	public void connect(Level serverLevel, Player serverPlayer) {
		level = new ClientLevel(serverLevel);
		player = new LocalPlayer(level, serverPlayer);
		cameraEntity = player;
	}

	/** One client tick: the local player takes its server state and ticks (PlayerTickEvent), then ClientTickEvent.Post. */
	public void tick() {
		if (player != null) {
			player.syncFromServer();
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
			// No tick runs between Pre and Post, so the player's own tick logic is skipped.
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		}
		// ClientTickEvent.Pre is never posted, unlike NeoForge.
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
}
