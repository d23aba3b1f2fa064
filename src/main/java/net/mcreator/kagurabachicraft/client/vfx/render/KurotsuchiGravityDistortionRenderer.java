/*
 * Tracks gravity-distortion events and, each frame, merges them into one screen-space circle that
 * ShaderHandler receives as center, radius and intensity. Each event is centered on its target
 * entity if it is loaded, otherwise on the packet's target point. Its world radius is projected
 * into 0–1 screen coordinates. The bounding box around all projected circles gives the final
 * center and radius, and the final intensity is the strongest per-event fade and pulse value. tick
 * expires events by lifetime and clears the shader effect once none remain.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.client.ShaderHandler;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Vector4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class KurotsuchiGravityDistortionRenderer {
    private static final List<Distortion> ACTIVE = new ArrayList<>();

    private KurotsuchiGravityDistortionRenderer() {}

    public static void add(VfxEventPacket event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        // Only one distortion exists per source and target pair, so a repeat event restarts the
        // effect instead of stacking it.
        ACTIVE.removeIf(active -> active.event.sourceEntityId() == event.sourceEntityId() && active.event.targetEntityId() == event.targetEntityId());
        ACTIVE.add(new Distortion(event, minecraft.level.getGameTime()));
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) { clear(); return; }
        long now = minecraft.level.getGameTime();
        ACTIVE.removeIf(active -> now - active.startedAt >= active.event.lifetimeTicks());
        // Clearing here turns the shader effect off when the last distortion expires; the render
        // handler never resets it itself.
        if (ACTIVE.isEmpty()) ShaderHandler.clearGravityDistortion();
    }

    public static void clear() { ACTIVE.clear(); ShaderHandler.clearGravityDistortion(); }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Nothing is drawn in this class; each frame only pushes new parameters to the shader.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty()) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        float tick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // The infinite starting values let the first distortion's bounds replace them outright.
        float minX = Float.POSITIVE_INFINITY, minY = Float.POSITIVE_INFINITY;
        float maxX = Float.NEGATIVE_INFINITY, maxY = Float.NEGATIVE_INFINITY;
        float intensity = 0f;
        boolean valid = false;

        for (Distortion active : ACTIVE) {
            Vec3 center = active.center(minecraft, event);
            Entity target = active.target(minecraft);
            // With a target, the radius is the larger of 70% of its width and 58% of its height:
            // width 0.6, height 1.8 gives max(0.42, 1.044) = 1.044. Without a target it is the
            // event scale, at least 0.9.
            double worldRadius = target == null ? Math.max(0.9, active.event.scale()) : Math.max(target.getBbWidth() * 0.70, target.getBbHeight() * 0.58);
            Projected p = project(event, center);
            // A center that cannot be projected is skipped only when the camera is outside its
            // radius; when the camera is inside, the next step supplies a screen position.
            if (p == null && center.distanceTo(event.getCamera().getPosition()) > worldRadius) continue;
            float radius = p == null ? 0.32f : projectedRadius(event, center, worldRadius, p);
            // With the camera inside the distortion radius, center it on screen at maximum size.
            if (center.distanceTo(event.getCamera().getPosition()) <= worldRadius) { p = new Projected(0.5f, 0.5f); radius = 0.32f; }
            minX = Math.min(minX, p.x - radius); minY = Math.min(minY, p.y - radius);
            maxX = Math.max(maxX, p.x + radius); maxY = Math.max(maxY, p.y + radius);
            intensity = Math.max(intensity, active.intensity(minecraft, tick));
            valid = true;
        }
        // If no distortion contributed, the shader keeps whatever values it last received.
        if (!valid) return;
        float centerX = (minX + maxX) * 0.5f;
        float centerY = (minY + maxY) * 0.5f;
        // Half the longer side of the union box becomes the radius: circles at (0.3, 0.5) and
        // (0.6, 0.5), each radius 0.1, span x 0.2–0.7 and y 0.4–0.6, giving center (0.45, 0.5) and
        // radius 0.25.
        float radius = Math.max(maxX - minX, maxY - minY) * 0.5f;
        ShaderHandler.updateGravityDistortion(centerX, centerY, radius, intensity);
    }

    /**
     * Projects points one world radius along each axis and takes the farthest on-screen distance
     * from the center, with a floor of 0.035, a 12% margin and a cap of 0.32.
     */
    private static float projectedRadius(RenderLevelStageEvent event, Vec3 center, double worldRadius, Projected centerPoint) {
        float max = 0.035f;
        Vec3[] offsets = {
                center.add(worldRadius, 0.0, 0.0),
                center.add(0.0, worldRadius, 0.0),
                center.add(0.0, 0.0, worldRadius)
        };
        for (Vec3 offset : offsets) {
            Projected p = project(event, offset);
            if (p != null) max = Math.max(max, (float) Math.hypot(p.x - centerPoint.x, p.y - centerPoint.y));
        }
        return Math.min(0.32f, max * 1.12f);
    }

    /**
     * Transforms the camera-relative point through the view and projection matrices. A w of 0.001
     * or less means the point is behind the camera and gets null. Normalized device coordinates
     * from -1 to 1 are then mapped to 0 to 1, and points more than 0.35 beyond an edge are
     * rejected.
     */
    private static Projected project(RenderLevelStageEvent event, Vec3 worldPosition) {
        Vec3 cam = event.getCamera().getPosition();
        Vector4f view = new Vector4f((float) (worldPosition.x - cam.x), (float) (worldPosition.y - cam.y), (float) (worldPosition.z - cam.z), 1f);
        event.getModelViewMatrix().transform(view);
        event.getProjectionMatrix().transform(view);
        if (view.w <= 0.001f) return null;
        float ndcX = view.x / view.w;
        float ndcY = view.y / view.w;
        float u = ndcX * 0.5f + 0.5f;
        float v = ndcY * 0.5f + 0.5f;
        if (u < -0.35f || u > 1.35f || v < -0.35f || v > 1.35f) return null;
        return new Projected(u, v);
    }

    /**
     * Smoothstep: clamps to 0–1 and applies 3x² − 2x³ for a curve with flat ends.
     */
    private static float smooth(float value) {
        float x = Math.max(0f, Math.min(1f, value));
        return x * x * (3f - 2f * x);
    }

    private record Projected(float x, float y) {}

    private record Distortion(VfxEventPacket event, long startedAt) {
        private float intensity(Minecraft minecraft, float tick) {
            float age = minecraft.level.getGameTime() - startedAt + tick;
            float progress = Math.min(1f, age / Math.max(1f, event.lifetimeTicks()));
            // Fade-in reaches full strength at 16% of the lifetime. Fade-out starts at 55% and
            // reaches zero at the end: at 77.5%, (0.225 / 0.45) = 0.5 smooths to 0.5. The pulse
            // swings between 0.76 and 1.0, with the seed shifting its phase.
            float fadeIn = Math.min(1f, progress / 0.16f);
            float fadeOut = 1f - smooth(Math.max(0f, (progress - 0.55f) / 0.45f));
            float pulse = 0.88f + 0.12f * (float) Math.sin(age * 1.65f + event.seed());
            return fadeIn * fadeOut * pulse;
        }

        private Entity target(Minecraft minecraft) {
            return minecraft.level == null || event.targetEntityId() < 0 ? null : minecraft.level.getEntity(event.targetEntityId());
        }

        private Vec3 center(Minecraft minecraft, RenderLevelStageEvent renderEvent) {
            Entity e = target(minecraft);
            if (e == null) return event.target();
            float tick = renderEvent.getPartialTick().getGameTimeDeltaPartialTick(false);
            return new Vec3(
                    e.xOld + (e.getX() - e.xOld) * tick,
                    e.yOld + (e.getY() - e.yOld) * tick + e.getBbHeight() * 0.50,
                    e.zOld + (e.getZ() - e.zOld) * tick);
        }
    }
}
