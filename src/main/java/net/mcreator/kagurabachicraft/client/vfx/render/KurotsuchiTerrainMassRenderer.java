/*
 * Draws floating masses of blocks from terrain-mass packets, keyed by mass UUID. An active packet
 * replaces the mass's record, starting from the point already reached so the center glides to the
 * new position over two ticks. An inactive packet removes it. Each frame after entities, masses
 * with no update for over 20 ticks are dropped, and the rest are drawn block by block, shrunk and
 * fully lit.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.UpdateKurotsuchiTerrainMassPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class KurotsuchiTerrainMassRenderer {
    private static final Map<UUID, VisualMass> ACTIVE = new HashMap<>();

    private KurotsuchiTerrainMassRenderer() {}

    public static void update(UpdateKurotsuchiTerrainMassPacket packet) {
        Minecraft minecraft = Minecraft.getInstance();
        if (!packet.active()) { ACTIVE.remove(packet.massId()); return; }
        // With no level the timestamp is 0, which makes such a record look stale as soon as a
        // level's time passes 20.
        long now = minecraft.level == null ? 0L : minecraft.level.getGameTime();
        VisualMass existing = ACTIVE.get(packet.massId());
        // The old record is sampled at the current tick with partial 1, so a new target continues
        // from the reached position instead of jumping.
        Vec3 from = existing == null ? packet.center() : existing.center(now, 1f);
        ACTIVE.put(packet.massId(), new VisualMass(from, packet.center(), packet.blocks(), packet.offsets(), packet.held(), now));
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty()) return;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) { ACTIVE.clear(); return; }
        long now = minecraft.level.getGameTime();
        // Expiry lives in the render handler: a mass that gets no update for 21 ticks disappears
        // even without an inactive packet.
        ACTIVE.entrySet().removeIf(entry -> now - entry.getValue().updatedAt > 20L);
        if (ACTIVE.isEmpty()) return;

        PoseStack pose = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = minecraft.renderBuffers().bufferSource();
        Vec3 camera = event.getCamera().getPosition();
        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);

        for (VisualMass mass : ACTIVE.values()) {
            Vec3 center = mass.center(now, partialTick);
            int size = mass.blocks.size();
            // Blocks are shrunk to 0.74 but placed 0.82 or 0.76 apart, leaving small gaps that
            // widen while held. offsets[i] positions blocks[i], so offsets needs at least as many
            // entries as blocks.
            double spacing = mass.held ? 0.82 : 0.76;
            for (int i = 0; i < size; i++) {
                BlockPos offset = mass.offsets.get(i);
                double ox = offset.getX() * spacing;
                double oy = offset.getY() * spacing;
                double oz = offset.getZ() * spacing;
                pose.pushPose();
                // Translation is camera-relative because the pose stack here is positioned at the
                // camera.
                pose.translate(center.x - camera.x + ox, center.y - camera.y + oy, center.z - camera.z + oz);
                pose.scale(0.74f, 0.74f, 0.74f);
                // Full-bright lighting draws the blocks at full brightness whatever the world
                // light around them.
                minecraft.getBlockRenderer().renderSingleBlock(mass.blocks.get(i), pose, buffer, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
                pose.popPose();
            }
        }
        buffer.endBatch();
    }

    private record VisualMass(Vec3 previousCenter, Vec3 targetCenter, List<BlockState> blocks,
                              List<BlockPos> offsets, boolean held, long updatedAt) {
        private Vec3 center(long now, float partialTick) {
            // Movement completes two ticks after an update: updatedAt 50, time 51 and partial 0.5
            // give t = 0.75, and t is clamped to the 0–1 range.
            double t = Math.min(1.0, Math.max(0.0, (now - updatedAt + partialTick) / 2.0));
            return previousCenter.lerp(targetCenter, t);
        }
    }
}
