/*
 * Draws a short-lived pierce effect of three ink-rimmed holes on a target entity, on the client
 * side only. Each VfxEventPacket passed to add becomes a Pierce in the shared static ACTIVE list,
 * and tick, remove and clear drop entries and reset the shader state once the list is empty.
 * Before a living entity is drawn, renderDepthMask writes discs over its holes into the depth-mask
 * render type. After entities, onRenderLevel draws the ink rims and flecks and sends the
 * best-placed pierce's screen-space holes to ShaderHandler. Pierce.layout places the holes facing
 * the camera from the target's bounding box, and Pierce.power fades them in and out over the
 * packet's lifetime.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.kagurabachicraft.client.ShaderHandler;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.client.event.RenderLivingEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

import org.joml.Vector4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class SumikaPierceVfxRenderer {
    /**
     * Cap on stored pierces; add drops the oldest entries from the front once it is exceeded.
     */
    private static final int MAX_ACTIVE = 32;
    /**
     * Kept in insertion order with the newest entry last; add keeps at most one entry per target
     * entity id.
     */
    private static final List<Pierce> ACTIVE = new ArrayList<>();

    private SumikaPierceVfxRenderer() {
    }

    /**
     * Returns early without a level because the start time is read from the level's game time.
     * Hole offsets and scales are derived from the seed once here, so the holes keep the same
     * shape on every frame.
     */
    public static void add(VfxEventPacket packet) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null)
            return;
        ACTIVE.removeIf(active -> active.packet.targetEntityId() == packet.targetEntityId());
        ACTIVE.add(new Pierce(packet, client.level.getGameTime(), createHoleOffsets(packet.seed()),
                createHoleScales(packet.seed())));
        // For example, a 33rd entry removes index 0, the oldest pierce.
        while (ACTIVE.size() > MAX_ACTIVE)
            ACTIVE.remove(0);
    }

    /**
     * Clears everything when the level is gone. An entry expires once the elapsed ticks reach
     * lifetimeTicks: one started at 100 with a lifetime of 10 is removed at game time 110, and a
     * lifetime of zero or less is removed on the first tick.
     */
    public static void tick() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            clear();
            return;
        }
        long now = client.level.getGameTime();
        ACTIVE.removeIf(active -> now - active.startedAt >= active.packet.lifetimeTicks());
        // The shader uniforms are reset only once the last pierce is gone; until then
        // onRenderLevel keeps overwriting them.
        if (ACTIVE.isEmpty())
            ShaderHandler.clearSumikaPierce();
    }

    public static void clear() {
        ACTIVE.clear();
        ShaderHandler.clearSumikaPierce();
    }

    /**
     * Removes only entries that match both the source id and the target id.
     */
    public static void remove(int sourceEntityId, int targetEntityId) {
        ACTIVE.removeIf(
                active -> active.packet.sourceEntityId() == sourceEntityId && active.packet.targetEntityId() == targetEntityId);
        if (ACTIVE.isEmpty())
            ShaderHandler.clearSumikaPierce();
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        // Players are skipped here because onRenderPlayerPre handles them, which keeps the mask
        // from being written twice for one player.
        if (!(event.getEntity() instanceof Player))
            renderDepthMask(event.getEntity(), event.getPartialTick(), event.getPoseStack(),
                    event.getMultiBufferSource());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        renderDepthMask(event.getEntity(), event.getPartialTick(), event.getPoseStack(), event.getMultiBufferSource());
    }

    /**
     * Uses the pierce stored for this entity and skips faint ones with power at or below 0.015.
     * Hole positions are in world space, so the interpolated entity position is subtracted to
     * match the pose stack, which at this event is placed at the entity.
     */
    private static void renderDepthMask(LivingEntity entity, float partialTick, PoseStack poseStack,
                                        MultiBufferSource buffers) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null)
            return;
        Pierce active = null;
        for (int i = ACTIVE.size() - 1; i >= 0; i--) {
            Pierce candidate = ACTIVE.get(i);
            if (candidate.packet.targetEntityId() == entity.getId()) {
                active = candidate;
                break;
            }
        }
        if (active == null)
            return;
        float power = active.power(client, partialTick);
        if (power <= 0.015F)
            return;
        Layout layout = active.layout(client, client.gameRenderer.getMainCamera().getPosition(), partialTick);
        Vec3 render = new Vec3(entity.xOld + (entity.getX() - entity.xOld) * partialTick,
                entity.yOld + (entity.getY() - entity.yOld) * partialTick,
                entity.zOld + (entity.getZ() - entity.zOld) * partialTick);
        VertexConsumer depth = buffers.getBuffer(VfxRenderTypes.DEPTH_MASK);
        var matrix = poseStack.last().pose();
        for (int hole = 0; hole < 3; hole++) {
            // Radius grows from 42% to 100% of the layout radius as power rises; for example,
            // radius 0.3 at power 0.5 gives smooth(0.5) = 0.5 and 0.3 × (0.42 + 0.29) = 0.213.
            float radius = layout.radii[hole] * (0.42F + 0.58F * smooth(power));
            depthDisc(depth, matrix, layout.holes[hole].subtract(render), layout.right, layout.up, radius, radius);
        }
        // Flushes the mask at once, so the discs are in the depth buffer before the entity's own
        // geometry is drawn.
        if (buffers instanceof MultiBufferSource.BufferSource source)
            source.endBatch(VfxRenderTypes.DEPTH_MASK);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty())
            return;
        Minecraft client = Minecraft.getInstance();
        if (client.level == null)
            return;
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        var matrix = poseStack.last().pose();
        MultiBufferSource.BufferSource buffers = client.renderBuffers().bufferSource();
        List<RenderedPierce> renderedPierces = new ArrayList<>(ACTIVE.size());
        ShaderProjection bestShader = null;

        // Iterates over a copy of ACTIVE, so later changes to the list do not disturb this loop.
        for (Pierce active : List.copyOf(ACTIVE)) {
            Layout layout = active.layout(client, camera, partialTick);
            float power = active.power(client, partialTick);
            renderedPierces.add(new RenderedPierce(layout, power, active.packet.seed()));

            // Only one pierce drives the screen shader each frame: the one with the highest score
            // among those whose holes all project on or near the screen.
            ShaderProjection projected = projectForShader(event, layout, power);
            if (projected != null && (bestShader == null || projected.score > bestShader.score))
                bestShader = projected;
        }

        // All rims and flecks share one translucent buffer, which is flushed once after the loop.
        VertexConsumer geometry = buffers.getBuffer(VfxRenderTypes.TRANSLUCENT);
        for (RenderedPierce pierce : renderedPierces)
            renderInkEdge(geometry, matrix, camera, pierce.layout, pierce.power, pierce.seed);
        buffers.endBatch(VfxRenderTypes.TRANSLUCENT);

        // When no pierce projected this frame, no update is sent to ShaderHandler.
        if (bestShader != null) {
            ShaderHandler.updateSumikaPierce(
                    bestShader.points[0].x, bestShader.points[0].y,
                    bestShader.points[1].x, bestShader.points[1].y,
                    bestShader.points[2].x, bestShader.points[2].y,
                    bestShader.radii[0], bestShader.radii[1], bestShader.radii[2],
                    bestShader.power);
        }
    }

    /**
     * Uses the same power-scaled radius as the depth discs. Rim width is 6.5% of the radius, with
     * alpha at 0.88 × power, and each hole's seed is offset by 7919 × hole so the three rims
     * wobble differently.
     */
    private static void renderInkEdge(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 camera, Layout layout,
                                      float power, int seed) {
        for (int hole = 0; hole < 3; hole++) {
            float radius = layout.radii[hole] * (0.42F + 0.58F * smooth(power));
            Vec3 center = layout.holes[hole];
            int holeSeed = seed + hole * 7919;
            inkRing(consumer, matrix, center, camera, layout.right, layout.up, radius, radius,
                    radius * 0.065F, 0.008F, 0.007F, 0.010F, power * 0.88F, holeSeed);
            inkFlecks(consumer, matrix, center, camera, layout.right, layout.up, radius, power, holeSeed);
        }
    }

    /**
     * A 32-segment triangle fan in opaque white; center is already entity-relative, so no camera
     * offset is applied.
     */
    private static void depthDisc(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center, Vec3 right,
                                  Vec3 up, float xRadius, float yRadius) {
        int sides = 32;
        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2.0D * i / sides;
            double a1 = Math.PI * 2.0D * (i + 1) / sides;
            Vec3 b = center.add(right.scale(Math.cos(a0) * xRadius)).add(up.scale(Math.sin(a0) * yRadius));
            Vec3 c = center.add(right.scale(Math.cos(a1) * xRadius)).add(up.scale(Math.sin(a1) * yRadius));
            triangle(consumer, matrix, center, b, c, 1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Builds a band from radius − width to radius + width, with the inner edge kept at 0.01 or
     * more. The same jitter applies to the inner and outer points at each angle, so both edges
     * wobble together. Points are made camera-relative because the level matrix expects that.
     */
    private static void inkRing(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center, Vec3 camera,
                                Vec3 right, Vec3 up, float xRadius, float yRadius, float width,
                                float red, float green, float blue, float alpha, int seed) {
        int sides = 32;
        for (int i = 0; i < sides; i++) {
            double a0 = Math.PI * 2.0D * i / sides;
            double a1 = Math.PI * 2.0D * (i + 1) / sides;
            double j0 = rimJitter(a0, seed);
            double j1 = rimJitter(a1, seed);
            Vec3 i0 = ellipse(center, right, up, a0, Math.max(0.01F, xRadius - width), Math.max(0.01F, yRadius - width), j0);
            Vec3 o0 = ellipse(center, right, up, a0, xRadius + width, yRadius + width, j0);
            Vec3 i1 = ellipse(center, right, up, a1, Math.max(0.01F, xRadius - width), Math.max(0.01F, yRadius - width), j1);
            Vec3 o1 = ellipse(center, right, up, a1, xRadius + width, yRadius + width, j1);
            quad(consumer, matrix, local(i0, camera), local(o0, camera), local(o1, camera), local(i1, camera),
                    red, green, blue, alpha);
        }
    }

    private static void inkFlecks(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 center, Vec3 camera,
                                  Vec3 right, Vec3 up, float radius, float power, int seed) {
        // Seeded from the hole seed, so the flecks sit in the same places on every frame.
        Random random = new Random(seed * 31L + 17L);
        for (int i = 0; i < 3; i++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // Flecks sit 1.12 to 1.34 radii from the center, just outside the rim, and measure
            // 1.8% to 4.3% of the radius.
            double distance = radius * (1.12D + random.nextDouble() * 0.22D);
            float size = radius * (0.018F + random.nextFloat() * 0.025F);
            Vec3 direction = right.scale(Math.cos(angle)).add(up.scale(Math.sin(angle))).normalize();
            Vec3 origin = center.add(direction.scale(distance));
            // The cross product with the view ray gives a side vector, so each fleck lies roughly
            // across the camera's line of sight; it falls back to right when the two vectors are
            // nearly parallel.
            Vec3 tangent = direction.cross(camera.subtract(origin));
            if (tangent.lengthSqr() < 1.0E-6D)
                tangent = right;
            else
                tangent = tangent.normalize();
            Vec3 origLocal = local(origin, camera);
            // Each fleck is a triangle pointing outward: the tip is 1.7 × size along direction and
            // the base is 2 × size wide.
            Vec3 alpha = direction.scale(size * 1.7F);
            Vec3 beta = tangent.scale(size);
            triangle(consumer, matrix, origLocal.add(alpha), origLocal.subtract(alpha).add(beta),
                    origLocal.subtract(alpha).subtract(beta), 0.008F, 0.007F, 0.010F, power * 0.58F);
        }
    }

    /**
     * Radius multiplier made of two sine waves with 5 and 11 lobes, shifted by the seed, so it
     * stays within 1 ± 0.033.
     */
    private static double rimJitter(double angle, int seed) {
        double phase = seed * 0.0137D;
        return 1.0D
                + Math.sin(angle * 5.0D + phase) * 0.022D
                + Math.sin(angle * 11.0D - phase * 0.7D) * 0.011D;
    }

    /**
     * Offsets are fractions of the target's width (x in [-0.30, 0.30)) and height (y in [-0.34,
     * 0.34)). A candidate is rejected when its squared distance to an earlier hole is below 0.035,
     * about 0.187 apart; on the twelfth attempt the candidate is kept anyway.
     */
    private static double[][] createHoleOffsets(int seed) {
        Random random = new Random(seed * 341_873_128_712L + 132_897_987_541L);
        double[][] offsets = new double[3][2];
        for (int hole = 0; hole < offsets.length; hole++) {
            for (int attempt = 0; attempt < 12; attempt++) {
                double x = random.nextDouble() * 0.60D - 0.30D;
                double y = random.nextDouble() * 0.68D - 0.34D;
                boolean valid = true;
                for (int previous = 0; previous < hole; previous++) {
                    double dx = x - offsets[previous][0];
                    double dy = y - offsets[previous][1];
                    if (dx * dx + dy * dy < 0.035D) {
                        valid = false;
                        break;
                    }
                }
                if (valid || attempt == 11) {
                    offsets[hole][0] = x;
                    offsets[hole][1] = y;
                    break;
                }
            }
        }
        return offsets;
    }

    /**
     * Per-hole size factors in [0.75, 2.0), multiplied into the layout radii.
     */
    private static float[] createHoleScales(int seed) {
        Random random = new Random(seed * 7_046_029_254_386_353_131L + 17L);
        float[] scales = new float[3];
        for (int hole = 0; hole < scales.length; hole++)
            scales[hole] = 0.75F + random.nextFloat() * 1.25F;
        return scales;
    }

    /**
     * Projects each hole center and a point one radius along right, and takes their screen
     * distance as the radius, clamped to 0.014–0.34. The score is power minus 0.45 × the middle
     * hole's distance from the screen center; for example, power 0.9 with that hole at (0.8, 0.5)
     * scores 0.9 − 0.135 = 0.765.
     */
    private static ShaderProjection projectForShader(RenderLevelStageEvent event, Layout layout, float power) {
        Projected[] points = new Projected[3];
        for (int i = 0; i < points.length; i++) {
            points[i] = project(event, layout.holes[i]);
            if (points[i] == null)
                return null;
        }
        float[] radii = new float[3];
        for (int i = 0; i < radii.length; i++) {
            Projected edge = project(event, layout.holes[i].add(layout.right.scale(layout.radii[i])));
            if (edge == null)
                return null;
            radii[i] = Math.max(0.014F, Math.min(0.34F, (float) Math.hypot(edge.x - points[i].x, edge.y - points[i].y)));
        }
        float centerDistance = (float) Math.hypot(points[1].x - 0.5F, points[1].y - 0.5F);
        return new ShaderProjection(points, radii, power, power - centerDistance * 0.45F);
    }

    /**
     * Applies the model-view and then the projection matrix to the camera-relative point. A w of
     * 0.001 or less returns null. The result is then mapped from the −1..1 range to 0..1. Points
     * up to 0.25 beyond the screen edge are still accepted, so holes near the border keep working.
     */
    private static Projected project(RenderLevelStageEvent event, Vec3 world) {
        Vec3 camera = event.getCamera().getPosition();
        Vector4f clip = new Vector4f((float) (world.x - camera.x), (float) (world.y - camera.y),
                (float) (world.z - camera.z), 1.0F);
        event.getModelViewMatrix().transform(clip);
        event.getProjectionMatrix().transform(clip);
        if (clip.w <= 0.001F)
            return null;
        float x = clip.x / clip.w * 0.5F + 0.5F;
        float y = clip.y / clip.w * 0.5F + 0.5F;
        if (x < -0.25F || x > 1.25F || y < -0.25F || y > 1.25F)
            return null;
        return new Projected(x, y);
    }

    private static Vec3 ellipse(Vec3 center, Vec3 right, Vec3 up, double angle, float xRadius,
                                float yRadius, double jitter) {
        return center.add(right.scale(Math.cos(angle) * xRadius * jitter))
                .add(up.scale(Math.sin(angle) * yRadius * jitter));
    }

    private static Vec3 local(Vec3 world, Vec3 camera) {
        return world.subtract(camera);
    }

    private static void quad(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                             float red, float green, float blue, float alpha) {
        triangle(consumer, matrix, a, b, c, red, green, blue, alpha);
        triangle(consumer, matrix, a, c, d, red, green, blue, alpha);
    }

    private static void triangle(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c,
                                 float red, float green, float blue, float alpha) {
        vertex(consumer, matrix, a, red, green, blue, alpha);
        vertex(consumer, matrix, b, red, green, blue, alpha);
        vertex(consumer, matrix, c, red, green, blue, alpha);
    }

    private static void vertex(VertexConsumer consumer, org.joml.Matrix4f matrix, Vec3 point, float red,
                               float green, float blue, float alpha) {
        consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                .setColor(red, green, blue, alpha);
    }

    /**
     * Smoothstep 3v² − 2v³ after clamping to 0..1, so smooth(0.5) = 0.5 and the ends ease in and
     * out.
     */
    private static float smooth(float value) {
        value = Mth.clamp(value, 0.0F, 1.0F);
        return value * value * (3.0F - 2.0F * value);
    }

    private record Projected(float x, float y) {
    }

    private record ShaderProjection(Projected[] points, float[] radii, float power, float score) {
    }

    private record Layout(Vec3[] holes, float[] radii, Vec3 right, Vec3 up) {
    }

    private record RenderedPierce(Layout layout, float power, int seed) {
    }

    /**
     * startedAt is the game time at which add stored the pierce.
     */
    private record Pierce(VfxEventPacket packet, long startedAt, double[][] holeOffsets, float[] holeScales) {
        /**
         * The attack phase ramps over min(2, 0.22 × lifetime) ticks, and the release phase fades
         * from max(1, lifetime − 2) to the end. The product is multiplied by a flicker between
         * 0.84 and 1.0. For a lifetime of 10, the attack ends at age 2 and the release starts at 8
         * over 2 ticks, so at age 9 release = 1 − smooth(0.5) = 0.5.
         */
        private float power(Minecraft client, float partialTick) {
            float age = client.level.getGameTime() - this.startedAt + partialTick;
            float lifetime = Math.max(1.0F, this.packet.lifetimeTicks());
            float attack = smooth(age / Math.min(2.0F, lifetime * 0.22F));
            float releaseStart = Math.max(1.0F, lifetime - 2.0F);
            float release = 1.0F - smooth((age - releaseStart) / Math.max(1.0F, lifetime - releaseStart));
            return Mth.clamp(attack * release * (0.92F + 0.08F * Mth.sin(age * 1.9F + this.packet.seed())),
                    0.0F, 1.0F);
        }

        /**
         * Without a loaded entity, this uses the packet's target point and a default 0.65 × 1.8
         * box. Otherwise it uses the interpolated position raised to 52% of the box height. right
         * and up form a camera-facing basis, and right falls back to +x when the view is vertical.
         */
        private Layout layout(Minecraft client, Vec3 camera, float partialTick) {
            Entity entity = this.packet.targetEntityId() >= 0 && client.level != null
                    ? client.level.getEntity(this.packet.targetEntityId()) : null;
            Vec3 origin;
            float width;
            float height;
            if (entity == null) {
                origin = this.packet.target();
                width = 0.65F;
                height = 1.8F;
            } else {
                origin = new Vec3(entity.xOld + (entity.getX() - entity.xOld) * partialTick,
                        entity.yOld + (entity.getY() - entity.yOld) * partialTick + entity.getBbHeight() * 0.52D,
                        entity.zOld + (entity.getZ() - entity.zOld) * partialTick);
                width = Math.max(0.4F, entity.getBbWidth());
                height = Math.max(0.8F, entity.getBbHeight());
            }
            Vec3 toCamera = camera.subtract(origin);
            toCamera = toCamera.lengthSqr() < 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : toCamera.normalize();
            Vec3 right = new Vec3(0.0D, 1.0D, 0.0D).cross(toCamera);
            right = right.lengthSqr() < 1.0E-6D ? new Vec3(1.0D, 0.0D, 0.0D) : right.normalize();
            Vec3 up = toCamera.cross(right).normalize();

            // Estimates how far the box reaches toward the camera, so the hole plane sits just in
            // front of the body, 0.04 further out and never closer than 0.065.
            double supportDistance = Math.abs(toCamera.x) * width * 0.50D
                    + Math.abs(toCamera.z) * width * 0.50D
                    + Math.abs(toCamera.y) * height * 0.52D;
            Vec3 center = origin.add(toCamera.scale(Math.max(0.065D, supportDistance + 0.040D)));
            Vec3[] holes = new Vec3[3];
            for (int i = 0; i < holes.length; i++)
                holes[i] = center.add(right.scale(this.holeOffsets[i][0] * width))
                        .add(up.scale(this.holeOffsets[i][1] * height));
            // For a 0.6 × 1.8 box, base = min(0.228, 0.36) = 0.228, inside the 0.21–0.90 clamp;
            // each radius then applies the packet scale and that hole's scale.
            float base = Mth.clamp(Math.min(width * 0.38F, height * 0.20F), 0.21F, 0.90F);
            float[] radii = new float[3];
            for (int i = 0; i < radii.length; i++)
                radii[i] = base * this.packet.scale() * this.holeScales[i];
            return new Layout(holes, radii, right, up);
        }
    }
}
