// Stand-in for Minecraft's ServerPlayer: the server's player; the system messages it receives are kept for the host to print.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	private final List<String> messages = new ArrayList<>();
	private int containerCounter;
	public AbstractContainerMenu containerMenu;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public ServerLevel serverLevel() {
		return (ServerLevel) level();
	}

	@Override
	public void sendSystemMessage(Component message) {
		messages.add(message.getString());
	}

	public void sendSystemMessage(Component message, boolean overlay) {
		// Overlay ignored; Minecraft shows it above the hotbar.
		sendSystemMessage(message);
	}

	public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
		if (level != level())
			level.addFreshEntity(this);
		moveTo(x, y, z, yRot, xRot);
	}

	/** Opens the menu the provider makes; the stand-in has no client screen, so it is only kept as the open menu. */
	public void openMenu(MenuProvider provider, BlockPos pos) {
		// Minecraft wraps menu ids at 100; these keep rising.
		containerMenu = provider.createMenu(++containerCounter, getInventory(), this);
	}

	/** The messages received since the last call. */
	public List<String> takeMessages() {
		List<String> taken = new ArrayList<>(messages);
		messages.clear();
		return taken;
	}
}
