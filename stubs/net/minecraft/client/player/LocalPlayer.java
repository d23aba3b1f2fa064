// Stand-in for Minecraft's LocalPlayer: the client's own player, the same entity (id, UUID) as its server player, whose state it takes each client tick as the server's updates would bring it.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends AbstractClientPlayer {
	private final Player serverPlayer;

	/**
	 * Minecraft's constructor takes the connection, stats and recipe book, not a server player.
	 */
	public LocalPlayer(ClientLevel level, Player serverPlayer) {
		super(level, serverPlayer.getGameProfile());
		this.serverPlayer = serverPlayer;
		syncFromServer();
	}

	@Override
	public int getId() {
		return serverPlayer.getId();
	}

	@Override
	public UUID getUUID() {
		return serverPlayer.getUUID();
	}

	/** Position, rotation, age, health, effects and the helmet worn, as the server's entity updates carry them. */
	public void syncFromServer() {
		xOld = serverPlayer.xOld;
		yOld = serverPlayer.yOld;
		zOld = serverPlayer.zOld;
		xRotO = serverPlayer.xRotO;
		yRotO = serverPlayer.yRotO;
		setPos(serverPlayer.position());
		setYRot(serverPlayer.getYRot());
		setXRot(serverPlayer.getXRot());
		setYHeadRot(serverPlayer.getYHeadRot());
		setYBodyRot(serverPlayer.yBodyRot);
		tickCount = serverPlayer.tickCount;
		setHealth(serverPlayer.getHealth());
		getActiveEffects().clear();
		serverPlayer.getActiveEffects().forEach(this::addEffect);
		setItemSlot(EquipmentSlot.HEAD, serverPlayer.getItemBySlot(EquipmentSlot.HEAD));
	}



}
