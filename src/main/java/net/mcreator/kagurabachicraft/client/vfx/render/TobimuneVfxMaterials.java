/*
 * Chooses the render type for the feather burn effect once, when the class is first initialized,
 * and caches it in FEATHER_BURN. When the "veil" mod is loaded, it calls the Veil compatibility
 * class's static featherBurn method reflectively. If that call fails with a reflective or linkage
 * error, or returns no RenderType, SUZAKU_FEATHER_GLOW is used instead.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.RenderType;
import net.neoforged.fml.ModList;

final class TobimuneVfxMaterials {
    private static final String VEIL_MATERIALS = "net.mcreator.kagurabachicraft.client.vfx.compat.veil.VeilTobimuneRenderTypes";
    private static final RenderType FEATHER_BURN = resolve("featherBurn", VfxRenderTypes.SUZAKU_FEATHER_GLOW);

    private TobimuneVfxMaterials() {
    }

    static RenderType featherBurn() {
        return FEATHER_BURN;
    }

    private static RenderType resolve(String methodName, RenderType fallback) {
        if (!ModList.get().isLoaded("veil"))
            return fallback;
        try {
            // The class is looked up by name, so this class can load even when the Veil classes
            // cannot be linked.
            Class<?> type = Class.forName(VEIL_MATERIALS);
            Method method = type.getMethod(methodName);
            Object result = method.invoke(null);
            return result instanceof RenderType renderType ? renderType : fallback;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return fallback;
        }
    }
}
