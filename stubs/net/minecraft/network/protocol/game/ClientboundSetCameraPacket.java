// Stand-in for Minecraft's ClientboundSetCameraPacket: tells the client which entity its camera follows.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ClientboundSetCameraPacket(Entity entity) implements Packet<ClientGamePacketListener> {
}
