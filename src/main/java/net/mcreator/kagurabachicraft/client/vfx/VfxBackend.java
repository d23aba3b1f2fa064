/*
 * Backend contract: play each event, with optional tick and clear hooks.
 */
package net.mcreator.kagurabachicraft.client.vfx;

import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;

public interface VfxBackend {
    void play(VfxEventPacket event);

    default void tick() {}

    default void clear() {}
}
