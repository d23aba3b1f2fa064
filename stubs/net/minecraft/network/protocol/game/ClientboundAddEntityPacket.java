// Stand-in for Minecraft's ClientboundAddEntityPacket: tells the client an entity appeared (the shared level needs no copy).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.world.entity.Entity;

public record ClientboundAddEntityPacket(Entity entity, ServerEntity serverEntity) implements Packet<ClientGamePacketListener> {
}
