/*
 * Reactions an NPC can choose for an incoming attack; NONE marks the absence of one.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

public enum NpcThreatResponse {
    NONE,
    BLOCK,
    PARRY,
    DODGE
}
