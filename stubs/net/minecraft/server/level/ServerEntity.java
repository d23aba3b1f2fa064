// Stand-in for Minecraft's ServerEntity: the server's tracking record of an entity.
package net.minecraft.server.level;

public class ServerEntity {
}
