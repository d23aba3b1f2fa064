/*
 * Draws a dark, rippling ground patch under every centipede entity whose sumika variant is 1 and
 * that lies within 128 blocks of the local player, once per frame after entities are rendered.
 * onRenderLevel sets up blending, disables culling and depth writes, and restores them afterwards.
 * Between those steps, renderSummoningDarkness runs for each centipede. It works out a grow/fade
 * envelope and a radius, moves the pose to the entity relative to the camera, and fills one
 * triangle buffer from renderLiquidDisc and renderInkPools before drawing it. Every shape is a fan
 * of triangles with a dark, more opaque centre and lighter, more transparent rim vertices, and
 * sine terms driven by game time make the edges wobble.
 */
package net.mcreator.kagurabachicraft.client.renderer;

import java.util.List;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class SumikaCarapaceRenderer {
    /**
     * Number of triangle slices in the main disc, so the disc adds 64 × 3 = 192 vertices.
     */
    private static final int SEGMENTS = 64;
    private SumikaCarapaceRenderer() {}

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires for several stages per frame; drawing only at AFTER_ENTITIES keeps the
        // patch to one pass.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || mc.player == null) return;

        Vec3 camera = event.getCamera().getPosition();
        float partial = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        // Game time plus the partial tick gives a continuous clock, so the edge ripples move
        // smoothly between ticks.
        double time = mc.level.getGameTime() + partial;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        // Depth writes are off so the overlapping translucent disc and pools blend with each
        // other. Culling is off so the flat shapes show from either side.
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::getPositionColorShader);

        List<CentipedeEntity> centipedes = mc.level.getEntitiesOfClass(
                CentipedeEntity.class, mc.player.getBoundingBox().inflate(128),
                entity -> entity.getSumikaVariant() == 1);

        for (CentipedeEntity centipede : centipedes) {
            renderSummoningDarkness(event.getPoseStack(), centipede, camera, partial, time);
        }

        // Restores the state changed above in reverse order; later rendering would otherwise
        // inherit blending and the absence of depth writes.
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.disableBlend();
    }

    private static void renderSummoningDarkness(PoseStack poses, CentipedeEntity centipede, Vec3 camera, float partial, double time) {
        float age = centipede.tickCount + partial;
        // Clamped to at least 1 so the fade window is computed from a positive lifetime.
        float lifetime = Math.max(1F, centipede.getPresentationLifetime());
        // Grows over the first 28 ticks and fades over the last 14. For example, age 14 gives grow
        // 0.5; with lifetime 100 and age 93, fade is (100 − 93) / 14 = 0.5; presence takes the
        // smaller of the two.
        float grow = Mth.clamp(age / 28F, 0F, 1F);
        float fade = Mth.clamp((lifetime - age) / 14F, 0F, 1F);
        float presence = Math.min(grow, fade);
        if (presence <= 0.01F) return;

        // Ease-out curve: grow 0.5 gives eased 0.75 and a radius of 0.75 + 0.75 × 4.35 ≈ 4.01.
        // Full growth reaches 5.1.
        float eased = 1F - (1F - grow) * (1F - grow);
        float radius = 0.75F + eased * 4.35F;
        // Position is interpolated with the partial tick and made camera-relative, because the
        // pose stack here is anchored at the camera.
        Vec3 pos = interpolated(centipede, partial).subtract(camera);

        poses.pushPose();
        // Drops the patch 0.68 below the entity's position.
        poses.translate(pos.x, pos.y - 0.68, pos.z);
        Matrix4f matrix = poses.last().pose();
        // Disc and pools share one buffer, so a single buildOrThrow and draw covers both.
        BufferBuilder buffer = Tesselator.getInstance().begin(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.POSITION_COLOR);
        // The disc uses 78% of the radius and 88% of the presence alpha, and sits at local height
        // 0.
        renderLiquidDisc(buffer, matrix, radius * 0.78F, presence * 0.88F, time, 0F);
        renderInkPools(buffer, matrix, radius, presence, grow, time);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        poses.popPose();
    }

    private static void renderLiquidDisc(BufferBuilder buffer, Matrix4f matrix, float radius, float alpha, double time, float y) {
        for (int i = 0; i < SEGMENTS; i++) {
            float a0 = (float) (Math.PI * 2D * i / SEGMENTS);
            float a1 = (float) (Math.PI * 2D * (i + 1) / SEGMENTS);
            // Each edge angle gets its own wobbling radius. Neighbouring slices compute the same
            // value at their shared angle, so the rim has no gaps.
            float r0 = liquidRadius(radius, a0, time);
            float r1 = liquidRadius(radius, a1, time);
            // Centre vertex alpha is 0.88 × alpha and rim alpha is 0.44 × alpha, which gives a
            // darker middle fading outward.
            vertex(buffer, matrix, 0F, y, 0F, 0.020F, 0.012F, 0.027F, alpha * 0.88F);
            vertex(buffer, matrix, Mth.cos(a0) * r0, y, Mth.sin(a0) * r0, 0.105F, 0.067F, 0.132F, alpha * 0.44F);
            vertex(buffer, matrix, Mth.cos(a1) * r1, y, Mth.sin(a1) * r1, 0.105F, 0.067F, 0.132F, alpha * 0.44F);
        }
    }

    private static void renderInkPools(BufferBuilder buffer, Matrix4f matrix, float radius, float presence, float grow, double time) {
        for (int i = 0; i < 7; i++) {
            // Each pool is turned by a fixed angular step plus a small sine jitter, so the seven
            // pools spread around the centre instead of lining up.
            float angle = i * 2.39996323F + Mth.sin(i * 4.73F) * 0.34F;
            // Distance scales with grow, so pools start at the centre and drift outward. i % 3
            // picks a fraction of 0.34, 0.415 or 0.49; with radius 5.1 and grow 1, pool 2 sits 2.5
            // away.
            float travel = radius * grow * (0.34F + (i % 3) * 0.075F);
            float centerX = Mth.cos(angle) * travel;
            float centerZ = Mth.sin(angle) * travel;
            // Pool size is 0.25 to 0.355 of the patch radius, depending on i % 4.
            float poolRadius = radius * (0.25F + (i % 4) * 0.035F);
            renderInkPool(buffer, matrix, centerX, centerZ, poolRadius, presence * 0.62F, i, time);
        }
    }

    private static void renderInkPool(BufferBuilder buffer, Matrix4f matrix, float centerX, float centerZ, float radius, float alpha, int seed, double time) {
        int segments = 20;
        // Pools sit slightly above the disc plane at 0, so the two layers are not at the same
        // height.
        float y = 0.022F;
        for (int i = 0; i < segments; i++) {
            float a0 = (float) (Math.PI * 2D * i / segments);
            float a1 = (float) (Math.PI * 2D * (i + 1) / segments);
            // Three lobes per pool keep the radius between 0.66 and 0.98 of its base value; the
            // seed shifts each pool's phase so their outlines differ.
            float r0 = radius * (0.82F + Mth.sin(a0 * 3F + seed * 1.7F + (float) time * 0.018F) * 0.16F);
            float r1 = radius * (0.82F + Mth.sin(a1 * 3F + seed * 1.7F + (float) time * 0.018F) * 0.16F);
            vertex(buffer, matrix, centerX, y, centerZ, 0.026F, 0.015F, 0.034F, alpha * 0.78F);
            vertex(buffer, matrix, centerX + Mth.cos(a0) * r0, y, centerZ + Mth.sin(a0) * r0, 0.125F, 0.078F, 0.153F, alpha * 0.30F);
            vertex(buffer, matrix, centerX + Mth.cos(a1) * r1, y, centerZ + Mth.sin(a1) * r1, 0.125F, 0.078F, 0.153F, alpha * 0.30F);
        }
    }

    private static float liquidRadius(float base, float angle, double time) {
        // A three-lobe swell of ±7.5% and a seven-lobe ripple of ±2.8% travel in opposite
        // directions over time, keeping the edge between about 0.897 and 1.103 times base.
        float broad = Mth.sin(angle * 3F + (float) time * 0.025F) * 0.075F;
        float ripple = Mth.sin(angle * 7F - (float) time * 0.035F) * 0.028F;
        return base * (1F + broad + ripple);
    }

    private static Vec3 interpolated(Entity entity, float partial) {
        // Blends the previous-tick and current positions by the partial tick.
        return new Vec3(Mth.lerp(partial, entity.xOld, entity.getX()),
                Mth.lerp(partial, entity.yOld, entity.getY()),
                Mth.lerp(partial, entity.zOld, entity.getZ()));
    }

    private static void vertex(BufferBuilder buffer, Matrix4f matrix, float x, float y, float z,
            float red, float green, float blue, float alpha) {
        buffer.addVertex(matrix, x, y, z).setColor(red, green, blue, alpha);
    }
}
