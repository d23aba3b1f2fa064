// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase buffer (Minecraft's also carries the registry access, which no caller reads).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf(ByteBuf source) {
		super(source);
	}
}
