/*
 * Keeps the client's short-lived visual effects from network VfxEventPackets and draws them as
 * glowing geometry. add sends three kinds of cue to their own renderers. It drops the cues that
 * usesGeometry rejects and stores the rest in one static list, each stamped with the level's game
 * time. tick expires stored effects by lifetime and also ticks the dedicated renderers. The render
 * handler draws every stored effect after particles into a single glow batch.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.client.vfx.VfxQuality;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class ClientVfxRenderManager {
    /**
     * Entries are kept in insertion order, so index 0 is always the oldest; trimBudget depends on
     * this to evict oldest first.
     */
    private static final List<Instance> ACTIVE = new ArrayList<>();

    private ClientVfxRenderManager() {}

    public static void add(VfxEventPacket event) {
        Minecraft mc = Minecraft.getInstance();
        // Without a level there is no game time to stamp the start, so events that arrive before a
        // world is loaded are dropped.
        if (mc.level == null) return;
        // The dedicated renderers are checked first and return early, so their cues never enter
        // ACTIVE and never count against the budget.
        if (CloudGougerVfxRenderer.accepts(event.cue())) { CloudGougerVfxRenderer.add(event); return; }
        if (event.cue() == VfxCue.KUROTSUCHI_PRIMARY_DISTORTION) { KurotsuchiGravityDistortionRenderer.add(event); return; }
        if (event.cue() == VfxCue.SUMIKA_TRUE_REALM_PIERCE) { SumikaPierceVfxRenderer.add(event); return; }
        // The feather and field cues rejected by usesGeometry are discarded here and produce
        // nothing in this manager.
        if (!usesGeometry(event.cue())) return;
        if (isStateful(event.cue())) remove(event.cue(), event.sourceEntityId());
        ACTIVE.add(new Instance(event, mc.level.getGameTime()));
        trimBudget();
    }

    public static void remove(VfxCue cue, int sourceEntityId) {
        CloudGougerVfxRenderer.remove(cue, sourceEntityId);
        // Every stored instance with this cue and source is removed, duplicates included; the
        // cloud gouger renderer gets the same request first.
        ACTIVE.removeIf(instance -> instance.event.cue() == cue && instance.event.sourceEntityId() == sourceEntityId);
    }

    public static void remove(VfxEventPacket event) {
        // Pierce effects are removed by their source and target pair, while all other cues are
        // removed by cue and source alone.
        if (event.cue() == VfxCue.SUMIKA_TRUE_REALM_PIERCE) { SumikaPierceVfxRenderer.remove(event.sourceEntityId(), event.targetEntityId()); return; }
        remove(event.cue(), event.sourceEntityId());
    }

    public static void tick() {
        Minecraft mc = Minecraft.getInstance();
        // The dedicated renderers are ticked before the level check, so they run even after the
        // world is gone.
        CloudGougerVfxRenderer.tick();
        KurotsuchiGravityDistortionRenderer.tick();
        SumikaPierceVfxRenderer.tick();
        if (mc.level == null) { clear(); return; }
        long now = mc.level.getGameTime();
        // An instance expires once whole ticks since its start reach its lifetime; for example,
        // one started at 100 with lifetime 10 is removed on the tick when the time reaches 110,
        // and lifetime 0 expires on the first tick.
        ACTIVE.removeIf(instance -> now - instance.startedAt >= instance.event.lifetimeTicks()
                || instance.event.sourceEntityId() >= 0 && isStateful(instance.event.cue()) && mc.level.getEntity(instance.event.sourceEntityId()) == null);
    }

    public static void clear() { ACTIVE.clear(); CloudGougerVfxRenderer.clear(); KurotsuchiGravityDistortionRenderer.clear(); SumikaPierceVfxRenderer.clear(); }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Bailing out when nothing is stored avoids fetching and flushing an empty buffer every
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE.isEmpty()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;
        // The fraction of the current tick, used to smooth both animation progress and entity
        // positions between ticks.
        float pt = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 cam = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        Matrix4f m = poseStack.last().pose();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // All primitives share one render type and are flushed in a single batch.
        VertexConsumer c = buffers.getBuffer(VfxRenderTypes.GLOW);
        // Iterating a snapshot keeps any change to ACTIVE during drawing from disturbing the loop.
        for (Instance instance : List.copyOf(ACTIVE))
            renderInstance(mc, c, m, cam, instance, pt);
        buffers.endBatch(VfxRenderTypes.GLOW);
    }

    private static void renderInstance(Minecraft mc, VertexConsumer c, Matrix4f m, Vec3 cam, Instance instance, float pt) {
        VfxEventPacket e = instance.event;
        // Progress t runs from 0 to 1 over the lifetime: started at 100, time 104, pt 0.5,
        // lifetime 10 gives age 4.5 and t 0.45; the max with 1 prevents division by zero when
        // lifetime is 0.
        float age = mc.level.getGameTime() - instance.startedAt + pt;
        float t = Math.min(1f, age / Math.max(1f, e.lifetimeTicks()));
        // The endpoints follow live entities when these can be resolved, otherwise they fall back
        // to the positions carried in the packet.
        Vec3 start = resolveEntityPoint(mc, e.sourceEntityId(), e.origin(), pt);
        Vec3 end   = resolveEntityPoint(mc, e.targetEntityId(), e.target(), pt);
        switch (e.cue()) {
            case SAMURA_IAI_SLASH -> VfxRenderPrimitives.slash(c, m, start, end, cam, t, e.scale());
            case SOJO_LIGHTNING -> VfxRenderPrimitives.lightning(c, m, start, end, cam, 0.055f * e.scale(), 1f - t, e.seed(), true, new float[]{0.42f, 0.82f, 1.00f});
            // The ring radius grows from 0.35 to 1.75 times the scale while its alpha 1 - t fades
            // to zero.
            case SOJO_STORM_CHARGE -> VfxRenderPrimitives.ring(c, m, start, cam, (0.35 + t * 1.40) * e.scale(), 0.075f, 1f - t, new float[]{0.28f, 0.68f, 1.00f});
            case SOJO_ICE_SPIKES -> VfxRenderPrimitives.spikes(c, m, end, cam, t, e.scale(), e.seed());
            case SOJO_COLD_STREAM -> VfxRenderPrimitives.lightning(c, m, start, end, cam, 0.110f * e.scale(), (1f - t) * 0.70f, e.seed(), false, new float[]{0.55f, 0.90f, 1.00f});
            case HIYUKI_FLAME_BURST -> {
                VfxRenderPrimitives.ribs(c, m, end, cam, t, e.scale());
                VfxRenderPrimitives.ring(c, m, end, cam, (0.30 + t * 2.10) * e.scale(), 0.120f, 1f - t, new float[]{1.00f, 0.24f, 0.04f});
            }
            case HIYUKI_FLAME_DASH -> VfxRenderPrimitives.lightning(c, m, start, end, cam, 0.140f * e.scale(), (1f - t) * 0.80f, e.seed(), false, new float[]{1.00f, 0.24f, 0.04f});
            case HIYUKI_RIB_SUMMON -> VfxRenderPrimitives.ribs(c, m, start, cam, t, e.scale());
            case KUROTSUCHI_COMPRESSION, KUROTSUCHI_PULL_FIELD, KUROTSUCHI_GROUND_CRUSH, KUROTSUCHI_STONE_LIFT, KUROTSUCHI_GRAVITY_AURA -> VfxRenderPrimitives.compression(c, m, end, cam, t, e.scale(), e.seed());
            // Stored cues without a case here draw nothing until they expire.
            default -> {}
        }
    }

    /**
     * A negative id means no entity. Otherwise the position is interpolated between the previous
     * and current tick and raised to 55% of the bounding-box height.
     */
    private static Vec3 resolveEntityPoint(Minecraft mc, int entityId, Vec3 fallback, float pt) {
        Entity e = entityId < 0 ? null : mc.level.getEntity(entityId);
        if (e == null) return fallback;
        double x = e.xOld + (e.getX() - e.xOld) * pt;
        double y = e.yOld + (e.getY() - e.yOld) * pt + e.getBbHeight() * 0.55;
        double z = e.zOld + (e.getZ() - e.zOld) * pt;
        return new Vec3(x, y, z);
    }

    private static boolean usesGeometry(VfxCue cue) {
        return cue != VfxCue.SAMURA_FEATHER_BURST && cue != VfxCue.SAMURA_FEATHER_AURA
                && cue != VfxCue.SAMURA_SUZAKU_FEATHER_BURST && cue != VfxCue.SAMURA_SUZAKU_FEATHER_AURA
                && cue != VfxCue.SAMURA_FEATHER_SCATTER && cue != VfxCue.SAMURA_SUZAKU_FEATHER_SCATTER
                && cue != VfxCue.SOJO_FOG_FIELD && cue != VfxCue.SOJO_RAIN_FIELD;
    }

    private static boolean isStateful(VfxCue cue) { return false; }

    private static void trimBudget() {
        // The cap depends on the quality setting: 24, 48 or 80 instances. With FULL and 81
        // entries, one oldest instance is dropped.
        int max = switch (VfxQuality.current()) { case MINIMAL -> 24; case REDUCED -> 48; case FULL -> 80; };
        while (ACTIVE.size() > max) ACTIVE.remove(0);
    }

    /**
     * Pairs the event with the game time it arrived, which is the base for both expiry and
     * progress.
     */
    private record Instance(VfxEventPacket event, long startedAt) {}
}
