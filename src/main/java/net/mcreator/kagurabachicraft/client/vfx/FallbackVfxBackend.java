/*
 * Fallback VFX backend. Every played event is registered with ClientVfxRenderManager and spawns
 * particles once. The aura and field cues listed in isStateful are also stored under a
 * cue-and-entity key and re-emitted every third game tick until they expire or their source entity
 * is gone. An event with a lifetime of 0 acts as a stop: it removes both the stored state and the
 * render entry.
 */
package net.mcreator.kagurabachicraft.client.vfx;

import java.util.HashMap;
import java.util.Map;

import net.mcreator.kagurabachicraft.client.vfx.render.ClientVfxRenderManager;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;

final class FallbackVfxBackend implements VfxBackend {
    private final Map<Long, ActiveState> stateful = new HashMap<>();

    @Override
    public void play(VfxEventPacket event) {
        // The same cue on the same source entity maps to one key, so a repeat replaces the earlier
        // state.
        long key = key(event.cue(), event.sourceEntityId());
        if (event.lifetimeTicks() == 0) {
            stateful.remove(key);
            ClientVfxRenderManager.remove(event);
            return;
        }
        ClientVfxRenderManager.add(event);
        FallbackVfxPrimitives.spawn(event, false);
        if (isStateful(event.cue())) {
            Minecraft mc = Minecraft.getInstance();
            long now = mc.level == null ? 0L : mc.level.getGameTime();
            // Expiry is an absolute game time; with no level, now is 0.
            stateful.put(key, new ActiveState(event, now + event.lifetimeTicks()));
        }
    }

    @Override
    public void tick() {
        Minecraft mc = Minecraft.getInstance();
        ClientVfxRenderManager.tick();
        // The render manager ticks every call, but sustained particles run only when game time is
        // a multiple of 3.
        if (mc.level == null || mc.level.getGameTime() % 3L != 0L) return;
        long now = mc.level.getGameTime();
        stateful.values().removeIf(state -> {
            VfxEventPacket event = state.event();
            if (now >= state.expiresAt()) return true;
            // A negative source id means the event is not tied to an entity. Otherwise the state
            // is dropped once that entity is no longer in the level.
            if (event.sourceEntityId() >= 0 && mc.level.getEntity(event.sourceEntityId()) == null) return true;
            FallbackVfxPrimitives.spawn(event, true);
            return false;
        });
    }

    @Override
    public void clear() {
        stateful.clear();
        ClientVfxRenderManager.clear();
    }

    private static boolean isStateful(VfxCue cue) {
        return cue == VfxCue.SAMURA_FEATHER_AURA
                || cue == VfxCue.SAMURA_SUZAKU_FEATHER_AURA
                || cue == VfxCue.SOJO_STORM_CHARGE
                || cue == VfxCue.SOJO_FOG_FIELD || cue == VfxCue.SOJO_RAIN_FIELD;
    }

    private static long key(VfxCue cue, int entityId) {
        // The cue ordinal fills the upper 32 bits and the entity id the lower 32. Masking stops a
        // negative id from sign-extending into the upper half; ordinal 3 with id −1 gives
        // 0x3_FFFFFFFF.
        return (((long) cue.ordinal()) << 32) ^ (entityId & 0xFFFFFFFFL);
    }

    private record ActiveState(VfxEventPacket event, long expiresAt) {
    }
}
