// Stand-in for Minecraft's RegistryFriendlyByteBuf: the play-phase buffer, with the registry access (the stand-in has one).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.RegistryAccess;

public class RegistryFriendlyByteBuf extends FriendlyByteBuf {
	public RegistryFriendlyByteBuf(ByteBuf source) {
		super(source);
	}

	/**
	 * Always BUILT_IN; Minecraft's returns the access given to its constructor.
	 */
	public RegistryAccess registryAccess() {
		return RegistryAccess.BUILT_IN;
	}
}
