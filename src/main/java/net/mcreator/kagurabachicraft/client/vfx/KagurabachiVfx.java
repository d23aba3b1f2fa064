/*
 * Entry point for client VFX events. play always feeds the fallback backend first, then an
 * advanced backend if one exists. That backend is resolved once, only when the "veil" mod is
 * loaded, and is created by reflection so its class is not referenced otherwise. If the advanced
 * backend throws during play, it is cleared and dropped, and only the fallback remains. Client
 * ticks and logout forward tick and clear to both backends.
 */
package net.mcreator.kagurabachicraft.client.vfx;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class KagurabachiVfx {
    private static final VfxBackend FALLBACK = new FallbackVfxBackend();
    private static VfxBackend advanced;
    /**
     * Set before the lookup is attempted, so a failed lookup is not retried on later events.
     */
    private static boolean backendResolved;

    private KagurabachiVfx() {}

    public static void play(VfxEventPacket event) {
        if (event == null || Minecraft.getInstance().level == null) return;
        resolveAdvancedBackend();
        // The fallback runs even when an advanced backend exists, so its particles appear in both
        // cases.
        FALLBACK.play(event);
        if (advanced != null) {
            try {
                advanced.play(event);
            } catch (Throwable error) {
                KagurabachiCraftMod.LOGGER.warn("Advanced VFX backend failed; keeping fallback VFX", error);
                // Clearing before dropping lets the failing backend discard whatever it still
                // holds.
                advanced.clear();
                advanced = null;
            }
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (Minecraft.getInstance().level == null) return;
        FALLBACK.tick();
        if (advanced != null) advanced.tick();
    }

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // Clearing on logout keeps sustained effects from one world out of the next.
        FALLBACK.clear();
        if (advanced != null) advanced.clear();
    }

    private static void resolveAdvancedBackend() {
        if (backendResolved) return;
        backendResolved = true;
        if (!ModList.get().isLoaded("veil")) return;
        try {
            // Loaded by name so the compat class is resolved only after the mod check above
            // passes.
            Class<?> backendClass = Class.forName("net.mcreator.kagurabachicraft.client.vfx.compat.veil.VeilVfxBackend");
            advanced = (VfxBackend) backendClass.getDeclaredConstructor().newInstance();
            KagurabachiCraftMod.LOGGER.info("Veil/Quasar advanced VFX backend enabled");
        } catch (Throwable error) {
            KagurabachiCraftMod.LOGGER.warn("Veil is present but its VFX backend could not start; using fallback", error);
        }
    }
}
