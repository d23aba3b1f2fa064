// Stand-in for Minecraft's PacketListener: the receiving side of vanilla packets.
package net.minecraft.network;

/**
 * Empty, unlike Minecraft's, which declares protocol and disconnect methods.
 */
public interface PacketListener {
}
