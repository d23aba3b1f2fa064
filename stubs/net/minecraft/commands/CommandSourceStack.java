// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player) with its permission level; replies go to that player's chat.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
	private final ServerPlayer player;
	private final int permissionLevel;

	public CommandSourceStack(ServerPlayer player, int permissionLevel) {
		this.player = player;
		this.permissionLevel = permissionLevel;
	}

	public ServerPlayer getPlayer() {
		return player;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
		// Ignores allowLogging, which in Minecraft also informs operators.
		player.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		player.sendSystemMessage(message);
	}
}
