/*
 * Client-side drawing of the lightning, storm-charge, cold-stream and ice-field cues, kept as a
 * list of effects that is shared by the packet, tick and render paths. Each accepted packet
 * becomes an effect stamped with the game time it arrived, and the list is capped by the current
 * quality level. Each client tick adds the ice-field block anchors once and drops expired effects
 * or orphaned charges. Each frame draws every effect within range twice after particles: soft
 * translucent mist first, then glowing bolts and glints. All geometry is built from seeded Random
 * instances and the effect's age, and is written as camera-relative triangles.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.mcreator.kagurabachicraft.client.vfx.VfxQuality;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class CloudGougerVfxRenderer {
    /**
     * World up axis; cross products with it give horizontal side vectors and the billboard basis.
     */
    private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);
    /**
     * Live effects in arrival order, so index 0 is always the oldest; shared by add, tick, clear
     * and rendering.
     */
    private static final List<Effect> ACTIVE = new ArrayList<>();
    /**
     * Level the queued effects belong to; a different client level means every stored position is
     * stale, so the list is emptied.
     */
    private static ClientLevel activeLevel;

    private CloudGougerVfxRenderer() {
    }

    /**
     * Only the seven cues listed here are handled; add silently ignores all others.
     */
    static boolean accepts(VfxCue cue) {
        return switch (cue) {
            case SOJO_LIGHTNING, SOJO_STORM_CHARGE, SOJO_COLD_STREAM, SOJO_THUNDER_BURST, SOJO_MASSIVE_STORM,
                 SOJO_COLD_RESIDUE, SOJO_ICE_FIELD -> true;
            default -> false;
        };
    }

    static void add(VfxEventPacket event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null || !accepts(event.cue()))
            return;
        // Checked here as well as in tick so a packet arriving right after a world change does not
        // join effects from the old level.
        if (activeLevel != mc.level) {
            clear();
            activeLevel = mc.level;
        }

        // A held charge exists once per caster.
        if (event.cue() == VfxCue.SOJO_STORM_CHARGE)
            remove(event.cue(), event.sourceEntityId());
        // Stamped with the client's game time, which every age and progress calculation later
        // subtracts from.
        ACTIVE.add(new Effect(event, mc.level.getGameTime()));

        // Cap on simultaneous effects. Past it the oldest entries are evicted first: at MINIMAL, a
        // 25th effect drops the one at index 0.
        int max = switch (VfxQuality.current()) {
            case MINIMAL -> 24;
            case REDUCED -> 42;
            case FULL -> 64;
        };
        while (ACTIVE.size() > max)
            ACTIVE.remove(0);
    }

    /**
     * Drops every effect with this cue and caster, so a caster has at most one of them after a
     * call.
     */
    static void remove(VfxCue cue, int sourceEntityId) {
        ACTIVE.removeIf(effect -> effect.event.cue() == cue && effect.event.sourceEntityId() == sourceEntityId);
    }

    /**
     * When there is no level or the level changed, the list is emptied and this tick does no other
     * work.
     */
    static void tick() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) {
            clear();
            return;
        }
        if (activeLevel != mc.level) {
            clear();
            activeLevel = mc.level;
            return;
        }

        long now = mc.level.getGameTime();
        // Ice field anchors are scanned once, two ticks after the effect starts.
        for (Effect effect : List.copyOf(ACTIVE)) {
            if (effect.event.cue() == VfxCue.SOJO_ICE_FIELD && !effect.anchorsResolved && now - effect.startedAt >= 2L)
                effect.resolveIceAnchors(mc.level);
        }
        // An effect expires once its age reaches lifetimeTicks. A storm charge with a non-negative
        // source id is also dropped as soon as that entity is no longer loaded; one with a
        // negative id lasts for its full lifetime.
        ACTIVE.removeIf(effect -> now - effect.startedAt >= effect.event.lifetimeTicks()
                || effect.event.cue() == VfxCue.SOJO_STORM_CHARGE && effect.event.sourceEntityId() >= 0
                && mc.level.getEntity(effect.event.sourceEntityId()) == null);
    }

    static void clear() {
        ACTIVE.clear();
        activeLevel = null;
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // Runs only at the after-particles stage, and returns early when nothing is queued so no
        // buffer is opened.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE.isEmpty())
            return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null)
            return;

        float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
        Vec3 camera = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        Matrix4f matrix = poseStack.last().pose();
        MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

        // All mist for every effect goes into one translucent batch, which is flushed before the
        // glow batch starts, so mist is drawn before the glow geometry.
        VertexConsumer mistConsumer = buffers.getBuffer(VfxRenderTypes.TRANSLUCENT);
        for (Effect effect : List.copyOf(ACTIVE)) {
            // Culls by the squared distance from the effect origin to the camera, so effects more
            // than 160 blocks away are skipped. For line cues, a target that is near the camera
            // does not keep the effect in range.
            if (distanceToEffectSqr(effect, camera) <= 160.0 * 160.0)
                renderMist(mc.level, mistConsumer, matrix, camera, effect, partialTick);
        }
        buffers.endBatch(VfxRenderTypes.TRANSLUCENT);

        VertexConsumer glowConsumer = buffers.getBuffer(VfxRenderTypes.GLOW);
        for (Effect effect : List.copyOf(ACTIVE)) {
            if (distanceToEffectSqr(effect, camera) <= 160.0 * 160.0)
                renderGlow(mc.level, glowConsumer, matrix, camera, effect, partialTick);
        }
        buffers.endBatch(VfxRenderTypes.GLOW);
    }

    private static void renderGlow(ClientLevel level, VertexConsumer consumer, Matrix4f matrix, Vec3 camera,
            Effect effect, float partialTick) {
        // Age in fractional ticks since arrival. Progress is age over lifetime, clamped to 0..1,
        // and the lifetime is floored at 1 so a zero lifetime cannot divide by zero.
        float age = (level.getGameTime() - effect.startedAt) + partialTick;
        float progress = Mth.clamp(age / Math.max(1.0F, effect.event.lifetimeTicks()), 0.0F, 1.0F);
        switch (effect.event.cue()) {
            case SOJO_LIGHTNING -> {
                // Bolts start at the caster's eye when it is loaded, so they follow the caster's
                // head. Otherwise they start at the packet origin.
                Vec3 start = resolveStart(level, effect.event, partialTick);
                renderLightning(consumer, matrix, camera, start, effect.event.target(), age, progress,
                        effect.event.seed(), 0.050F * effect.event.scale(), true);
            }
            case SOJO_STORM_CHARGE -> renderCharge(level, consumer, matrix, camera, effect, age, partialTick);
            case SOJO_COLD_STREAM -> {
                Vec3 start = resolveStart(level, effect.event, partialTick);
                renderColdGlints(consumer, matrix, camera, effect, start, effect.event.target(),
                        age, progress, false);
            }
            case SOJO_THUNDER_BURST -> renderThunderBurst(consumer, matrix, camera, effect, age, progress);
            case SOJO_MASSIVE_STORM -> renderStorm(consumer, matrix, camera, effect, age, progress);
            case SOJO_COLD_RESIDUE -> renderColdGlints(consumer, matrix, camera, effect,
                    effect.event.origin(), effect.event.target(), age, progress, false);
            case SOJO_ICE_FIELD ->
                renderColdGlints(consumer, matrix, camera, effect, effect.event.origin(), effect.event.target(), age,
                        progress, true);
            default -> {
            }
        }
    }

    /**
     * Only the three cold cues have a mist layer; every other cue draws nothing in this pass.
     */
    private static void renderMist(ClientLevel level, VertexConsumer consumer, Matrix4f matrix, Vec3 camera,
            Effect effect, float partialTick) {
        float age = (level.getGameTime() - effect.startedAt) + partialTick;
        float progress = Mth.clamp(age / Math.max(1.0F, effect.event.lifetimeTicks()), 0.0F, 1.0F);
        switch (effect.event.cue()) {
            case SOJO_COLD_STREAM -> renderColdLineMist(consumer, matrix, camera,
                    resolveStart(level, effect.event, partialTick), effect.event.target(),
                    effect.event.scale(), age, progress, effect.event.seed(), true);
            case SOJO_COLD_RESIDUE -> renderColdLineMist(consumer, matrix, camera, effect.event.origin(),
                    effect.event.target(), effect.event.scale(), age, progress, effect.event.seed(), false);
            case SOJO_ICE_FIELD -> renderIceFieldMist(consumer, matrix, camera, effect, age, progress);
            default -> {
            }
        }
    }

    /**
     * Draws one jagged bolt from start to end as a wide dim blue halo under a narrow bright core,
     * and returns without drawing when the two points are within 0.01 blocks. Alpha fades from 1
     * to 0 along a smoothstep curve over progress.
     */
    private static void renderLightning(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 start, Vec3 end,
            float age,
            float progress, int seed, float width, boolean branches) {
        if (start.distanceToSqr(end) < 1.0E-4)
            return;
        // The bolt shape is rebuilt with a new seed each time frame increases, roughly every 1.39
        // ticks; age 3.0 gives frame 2.
        int frame = Mth.floor(age * 0.72F);
        float alpha = 1.0F - smooth(progress);
        // Jitter grows with bolt length: a 10-block bolt gets an amplitude of 0.11 + 0.12 = 0.23
        // blocks.
        double amplitude = 0.11 + start.distanceTo(end) * 0.012;
        List<Vec3> path = buildBoltPath(start, end, seed + frame * 7919, amplitude);
        drawPath(consumer, matrix, camera, path, width * 2.8F, alpha * 0.34F, 0.12F, 0.48F, 1.0F);
        drawPath(consumer, matrix, camera, path, width, alpha, 0.86F, 0.96F, 1.0F);

        if (!branches || VfxQuality.current() == VfxQuality.MINIMAL)
            return;
        // Branch layout is seeded from the same seed and frame, so branches re-form in step with
        // the main path.
        Random random = new Random(seed * 31L + frame * 101L);
        int branchCount = VfxQuality.current() == VfxQuality.FULL ? 4 : 2;
        for (int i = 0; i < branchCount; i++) {
            // A path has at least five points, and this picks an interior point from index 1 to
            // size minus 2, so branches never start at either end.
            int index = 1 + random.nextInt(Math.max(1, path.size() - 2));
            Vec3 branchStart = path.get(index);
            Vec3 mainDirection = end.subtract(start).normalize();
            // Random direction biased toward the main bolt so branches mostly fork forward; each
            // branch is 0.45 to 1.6 blocks long.
            Vec3 branchDirection = randomUnit(random).add(mainDirection.scale(0.4)).normalize();
            Vec3 branchEnd = branchStart.add(branchDirection.scale(0.45 + random.nextDouble() * 1.15));
            List<Vec3> branch = buildBoltPath(branchStart, branchEnd, seed + i * 4099 + frame * 67, 0.080);
            drawPath(consumer, matrix, camera, branch, width * 0.72F, alpha * 0.72F, 0.52F, 0.84F, 1.0F);
        }
    }

    /**
     * Radial burst: a fixed number of bolts fire outward from the origin in staggered waves, with
     * a central flash.
     */
    private static void renderThunderBurst(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Effect effect,
            float age,
            float progress) {
        Vec3 center = effect.event.origin();
        int count = switch (VfxQuality.current()) {
            case MINIMAL -> 7;
            case REDUCED -> 10;
            case FULL -> 13;
        };
        Random random = new Random(effect.event.seed());
        for (int i = 0; i < count; i++) {
            // The vertical component is centred slightly above zero and then scaled down, so rays
            // spread mostly sideways with a slight upward bias.
            double angle = random.nextDouble() * 6.2831855F;
            double length = 2.8 + random.nextDouble() * 3.9;
            Vec3 direction = new Vec3(Math.cos(angle), (random.nextDouble() - 0.43) * 0.42, Math.sin(angle))
                    .normalize();
            // Rays are staggered in three waves, 0, 1 and 2 ticks late, and each ray is drawn only
            // for the six ticks after its own start.
            float delay = i % 3;
            float localAge = age - delay;
            if (localAge < 0.0F || localAge > 6.0F)
                continue;
            renderLightning(consumer, matrix, camera, center, center.add(direction.scale(length * effect.event.scale())),
                    localAge, Mth.clamp(localAge / 6.0F, 0.0F, 1.0F), effect.event.seed() + i * 3571,
                    0.045F + (float) random.nextDouble() * 0.025F, true);
        }
        // Central flash fades out over the first 3 ticks.
        float flash = 1.0F - smooth(Mth.clamp(age / 3.0F, 0.0F, 1.0F));
        drawGlint(consumer, matrix, camera, center, 0.42 * effect.event.scale(), flash, effect.event.seed(), age);
    }

    /**
     * Storm field: an opening bolt at the centre, then bolts striking random points on a disc
     * around it.
     */
    private static void renderStorm(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Effect effect, float age,
            float progress) {
        Vec3 center = effect.event.origin();
        // The disc radius is the origin-to-target distance, but never less than 5 blocks.
        double radius = Math.max(5.0, center.distanceTo(effect.event.target()));
        int strikes = switch (VfxQuality.current()) {
            case MINIMAL -> 10;
            case REDUCED -> 17;
            case FULL -> 24;
        };
        Random random = new Random(effect.event.seed());
        // A central bolt drops from 9 blocks above the centre during the first 5 ticks only.
        if (age <= 5.0F)
            renderLightning(consumer, matrix, camera, center.add(0.0, 9.0, 0.0), center.add(0.0, 0.25, 0.0), age,
                    Mth.clamp(age / 5.0F, 0.0F, 1.0F), effect.event.seed() ^ 0x51A7, 0.085F, true);

        for (int i = 0; i < strikes; i++) {
            double angle = random.nextDouble() * 6.2831855F;
            // The square root of a uniform value spreads strikes evenly over the disc's area
            // instead of bunching them at the centre; they land within 92% of the radius.
            double distance = Math.sqrt(random.nextDouble()) * radius * 0.92;
            Vec3 node = center.add(Math.cos(angle) * distance, 0.15,
                    Math.sin(angle) * distance);
            // Each strike starts 2 to 10 ticks into the effect and is visible for 5 ticks after
            // that.
            float delay = 2.0F + random.nextInt(9);
            float localAge = age - delay;
            if (localAge < 0.0F || localAge > 5.0F)
                continue;
            Vec3 start = node.add((random.nextDouble() - 0.5) * 2.0, 7.0 + random.nextDouble() * 5.0,
                    (random.nextDouble() - 0.5) * 2.0);
            renderLightning(consumer, matrix, camera, start, node, localAge, Mth.clamp(localAge / 5.0F, 0.0F, 1.0F),
                    effect.event.seed() + i * 6841, 0.055F, true);
            renderStormImpact(consumer, matrix, camera, node, localAge, effect.event.seed() + i * 4517);
            // Every even-numbered strike is also joined back to the centre by a thin, branchless
            // bolt.
            if (i % 2 == 0)
                renderLightning(consumer, matrix, camera, center.add(0.0, 0.2, 0.0), node, localAge,
                        Mth.clamp(localAge / 5.0F, 0.0F, 1.0F), effect.event.seed() - i * 2137,
                        0.033F, false);
        }
    }

    /**
     * Held-charge visuals, drawn only while the caster entity is loaded: arcs crackle in front of
     * the caster, and more arcs reach from its body to nearby exposed block faces.
     */
    private static void renderCharge(ClientLevel level, VertexConsumer consumer, Matrix4f matrix, Vec3 camera,
            Effect effect, float age, float partialTick) {
        Entity source = level.getEntity(effect.event.sourceEntityId());
        if (source == null)
            return;
        Vec3 look = source.getViewVector(partialTick).normalize();
        Vec3 eye = source instanceof LivingEntity living ? living.getEyePosition(partialTick)
                : interpolatedPosition(source, partialTick).add(0.0, source.getBbHeight() * 0.75, 0.0);
        Vec3 right = horizontalSide(look);
        // Focus point 0.62 ahead of the eye, 0.23 to the side and 0.18 down.
        Vec3 focus = eye.add(look.scale(0.62)).add(right.scale(0.23)).add(0.0, -0.18, 0.0);
        // Charge level taken from the event scale: a scale of 2.3 rounds up to 3, and the result
        // is kept between 1 and 5.
        int charges = Mth.clamp(Mth.ceil(effect.event.scale()), 1, 5);
        Vec3 sourceCenter = interpolatedPosition(source, partialTick).add(0.0, source.getBbHeight() * 0.52, 0.0);
        // Called every frame, but the method rescans only when its own throttle allows.
        effect.resolveChargeAnchors(level, sourceCenter, charges);
        // Arc count grows with the charge level: FULL with 3 charges gives 6 + 9 = 15 arcs.
        int arcs = switch (VfxQuality.current()) {
            case MINIMAL -> 2 + charges;
            case REDUCED -> 4 + charges * 2;
            case FULL -> 6 + charges * 3;
        };
        // Arc layout reshuffles each time frame increases, about every 1.25 ticks.
        int frame = Mth.floor(age * 0.8F);
        Random random = new Random(effect.event.seed() + frame * 1291L);
        for (int i = 0; i < arcs; i++) {
            Vec3 from = focus.add(randomUnit(random).scale(0.12 + random.nextDouble() * 0.24));
            Vec3 to = focus.add(look.scale(0.35 + random.nextDouble() * (0.35 + charges * 0.08)))
                    .add(randomUnit(random).scale(0.08 + random.nextDouble() * 0.17));
            // A fixed progress of 0.25 keeps these arcs at a constant alpha of about 0.84 rather
            // than fading them out.
            renderLightning(consumer, matrix, camera, from, to, age, 0.25F,
                    effect.event.seed() + i * 997 + frame * 31, 0.018F + charges * 0.002F, false);
        }
        if (!effect.chargeAnchors.isEmpty()) {
            // No more surface arcs than front arcs, and each arc uses a distinct anchor within one
            // frame unless the anchors run out.
            int surfaceArcs = Math.min(arcs, effect.chargeAnchors.size());
            for (int i = 0; i < surfaceArcs; i++) {
                Random arcRandom = new Random(effect.event.seed() * 43L + frame * 8191L + i * 31337L);
                // The index steps by 5 per frame and by 7 per arc, so as frames advance the
                // contact points move around the anchor list.
                Vec3 contact = effect.chargeAnchors
                        .get(Math.floorMod(frame * 5 + i * 7, effect.chargeAnchors.size()));
                Vec3 bodyStart = sourceCenter.add(randomUnit(arcRandom).scale(0.28 + arcRandom.nextDouble() * 0.42));
                renderLightning(consumer, matrix, camera, bodyStart, contact, age, 0.20F,
                        effect.event.seed() + frame * 149 + i * 2089, 0.016F + charges * 0.0028F, false);

                // On alternating arcs, a short bolt crawls along the surface from the contact point.
                if ((i + frame) % 2 == 0) {
                    Vec3 radial = contact.subtract(sourceCenter).normalize();
                    Vec3 randomDirection = randomUnit(arcRandom);
                    // Removes the radial part of a random direction, leaving a direction along the
                    // surface. If the two were nearly parallel, the horizontal side vector is used
                    // instead.
                    Vec3 tangent = randomDirection.subtract(radial.scale(randomDirection.dot(radial)));
                    if (tangent.lengthSqr() < 1.0E-4)
                        tangent = horizontalSide(radial);
                    Vec3 crawlEnd = contact.add(tangent.normalize().scale(0.40 + arcRandom.nextDouble() * 0.85));
                    renderLightning(consumer, matrix, camera, contact, crawlEnd, age, 0.28F,
                            effect.event.seed() - frame * 211 - i * 1237, 0.012F + charges * 0.0015F,
                            false);
                }
            }
        }
        // Glow at the focus point whose alpha oscillates between 0.25 and 0.75, and whose size
        // grows with the charge level.
        drawGlint(consumer, matrix, camera, focus, 0.08 + charges * 0.018,
                0.50F + 0.25F * Mth.sin(age * 0.55F), effect.event.seed(), age);
    }

    /**
     * Ground impact for one storm strike: a flash glint that shrinks from 0.58 to 0.24 blocks over
     * 3.5 ticks, plus a few short low spokes of lightning 0.8 to 2.6 blocks long.
     */
    private static void renderStormImpact(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 center,
            float age,
            int seed) {
        float flash = 1.0F - smooth(Mth.clamp(age / 3.5F, 0.0F, 1.0F));
        drawGlint(consumer, matrix, camera, center.add(0.0, 0.08, 0.0), 0.24 + flash * 0.34, flash, seed, age);
        int spokes = switch (VfxQuality.current()) {
            case MINIMAL -> 2;
            case REDUCED -> 3;
            case FULL -> 5;
        };
        Random random = new Random(seed);
        for (int i = 0; i < spokes; i++) {
            double angle = random.nextDouble() * 6.2831855F;
            double length = 0.8 + random.nextDouble() * 1.8;
            Vec3 end = center.add(Math.cos(angle) * length, 0.05 + random.nextDouble() * 0.38,
                    Math.sin(angle) * length);
            renderLightning(consumer, matrix, camera, center.add(0.0, 0.12, 0.0), end, age,
                    Mth.clamp(age / 4.0F, 0.0F, 1.0F), seed + i * 3253, 0.026F, false);
        }
    }

    /**
     * Mist puffs spread along a line and hanging 0.06 to 0.78 blocks below it. A release stream
     * uses more puffs that slide along the line faster than those of a lingering residue.
     */
    private static void renderColdLineMist(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 start, Vec3 end,
            float width, float age,
            float progress, int seed, boolean releaseStream) {
        Vec3 direction = end.subtract(start);
        // A line shorter than about 0.003 blocks has no usable direction, so nothing is drawn.
        if (direction.lengthSqr() < 1.0E-5)
            return;
        Vec3 side = horizontalSide(direction.normalize());
        int count = switch (VfxQuality.current()) {
            case MINIMAL -> releaseStream ? 10 : 8;
            case REDUCED -> releaseStream ? 18 : 15;
            case FULL -> releaseStream ? 28 : 24;
        };
        // Fade-in over the first 20% of progress and fade-out from 62% to the end. At progress 0.1
        // the value is smooth(0.5) = 0.5, and at 0.81 it is 1 - smooth(0.5) = 0.5.
        float lifecycle = smooth(Mth.clamp(progress * 5.0F, 0.0F, 1.0F))
                * (1.0F - smooth(Mth.clamp((progress - 0.62F) / 0.38F, 0.0F, 1.0F)));
        for (int i = 0; i < count; i++) {
            // Seeded per puff index, so each puff keeps its size, offset and tint from frame to
            // frame and only the time-based terms move it.
            Random random = new Random(seed * 47L + i * 92821L);
            // Position along the line advances with age and wraps at the end: 0.018 per tick
            // carries a stream puff the full length in about 56 ticks, while residue takes 400.
            double t = Mth.positiveModulo(random.nextDouble()
                    + age * (releaseStream ? 0.018 : 0.0025), 1.0);
            // Sideways spread uses the event scale but never less than 0.8, giving at least ±0.48
            // blocks.
            double lateral = (random.nextDouble() - 0.5) * Math.max(0.8, width) * 1.2;
            Vec3 center = start.lerp(end, t).add(side.scale(lateral))
                    .add(0.0, -0.78 + random.nextDouble() * 0.72
                            + Mth.sin(age * 0.09F + i) * 0.07, 0.0);
            double radius = (0.22 + random.nextDouble() * 0.42) * Math.max(0.7, width);
            drawSoftEllipse(consumer, matrix, camera, center, radius * 1.8, radius * 0.48,
                    lifecycle * (0.055F + random.nextFloat() * 0.040F), random.nextDouble() * 6.2831855F);
        }
    }

    /**
     * Low mist over the ice field. Puffs sit on the resolved ice blocks once those are found, and
     * until then on random points inside the field radius.
     */
    private static void renderIceFieldMist(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Effect effect,
            float age,
            float progress) {
        Vec3 center = effect.event.origin();
        double radius = Math.max(3.0, center.distanceTo(effect.event.target()));
        int count = switch (VfxQuality.current()) {
            case MINIMAL -> 12;
            case REDUCED -> 24;
            case FULL -> 38;
        };
        // Fades in over the first sixth of progress and fades out over the last 28%.
        float lifecycle = smooth(Mth.clamp(progress * 6.0F, 0.0F, 1.0F))
                * (1.0F - smooth(Mth.clamp((progress - 0.72F) / 0.28F, 0.0F, 1.0F)));
        for (int i = 0; i < count; i++) {
            Random random = new Random(effect.event.seed() * 71L + i * 65537L);
            Vec3 anchor;
            if (!effect.iceAnchors.isEmpty()) {
                // Puffs cycle through the anchors by index, so with fewer anchors than puffs
                // several puffs share one block.
                anchor = effect.iceAnchors.get(i % effect.iceAnchors.size());
            } else {
                double angle = random.nextDouble() * 6.2831855F;
                double distance = Math.sqrt(random.nextDouble()) * radius * 0.90;
                anchor = center.add(Math.cos(angle) * distance, 0.20, Math.sin(angle) * distance);
            }
            Vec3 wisp = anchor.add((random.nextDouble() - 0.5) * 1.4,
                    0.08 + random.nextDouble() * 0.65 + Mth.sin(age * 0.075F + i) * 0.08,
                    (random.nextDouble() - 0.5) * 1.4);
            double size = 0.32 + random.nextDouble() * 0.60;
            drawSoftEllipse(consumer, matrix, camera, wisp, size * 1.9, size * 0.46,
                    lifecycle * (0.050F + random.nextFloat() * 0.035F),
                    random.nextDouble() * 6.2831855F);
        }
    }

    /**
     * Twinkling sparkles either along a line or over the ice field; their layout is seeded per
     * index and does not change between frames.
     */
    private static void renderColdGlints(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Effect effect, Vec3 start,
            Vec3 end, float age, float progress, boolean field) {
        int count = switch (VfxQuality.current()) {
            case MINIMAL -> 4;
            case REDUCED -> 8;
            case FULL -> 13;
        };
        // Glints stay at full strength until 70% of progress, then fade to zero.
        float lifecycle = 1.0F - smooth(Mth.clamp((progress - 0.70F) / 0.30F, 0.0F, 1.0F));
        double radius = Math.max(3.0, start.distanceTo(end));
        // When start and end coincide, a fixed z axis stands in as the line direction so the side
        // vector is still defined.
        Vec3 lineSide = horizontalSide(end.subtract(start).lengthSqr() < 1.0E-5 ? new Vec3(0.0, 0.0, 1.0)
                : end.subtract(start).normalize());
        for (int i = 0; i < count; i++) {
            Random random = new Random(effect.event.seed() * 89L + i * 8191L);
            Vec3 point;
            if (field && !effect.iceAnchors.isEmpty()) {
                // Steps by 7 through the anchors so that consecutive glints tend to land on
                // different ice blocks.
                point = effect.iceAnchors.get((i * 7) % effect.iceAnchors.size())
                        .add(0.0, 0.20 + random.nextDouble() * 1.0, 0.0);
            } else if (field) {
                double angle = random.nextDouble() * 6.2831855F;
                double distance = Math.sqrt(random.nextDouble()) * radius * 0.90;
                point = start.add(Math.cos(angle) * distance, 0.25 + random.nextDouble(),
                        Math.sin(angle) * distance);
            } else {
                point = start.lerp(end, random.nextDouble()).add(lineSide
                        .scale((random.nextDouble() - 0.5) * Math.max(0.8, effect.event.scale())))
                        .add(0.0, -0.55 + random.nextDouble() * 0.80, 0.0);
            }
            // A sine scaled by 2.4 and lowered by 1.1 is positive only while the sine exceeds
            // about 0.46. Each glint therefore shows for part of a cycle of about 28.6 ticks,
            // starting at its own phase, and is skipped while dark.
            float pulse = Mth.clamp(Mth.sin(age * 0.22F + random.nextFloat() * 6.2831855F) * 2.4F - 1.1F, 0.0F, 1.0F);
            if (pulse > 0.0F)
                drawGlint(consumer, matrix, camera, point, 0.045 + random.nextDouble() * 0.055,
                        pulse * lifecycle * 0.72F, effect.event.seed() + i, age);
        }
    }

    /**
     * Builds a jagged polyline with the exact start and end points plus jittered interior points;
     * the same seed always yields the same path.
     */
    private static List<Vec3> buildBoltPath(Vec3 start, Vec3 end, long seed, double amplitude) {
        Vec3 delta = end.subtract(start);
        double distance = delta.length();
        // One segment per 0.72 blocks, kept between 4 and 30: a 5-block bolt gets 7 segments and 8
        // points.
        int segments = Mth.clamp(Mth.ceil(distance / 0.72), 4, 30);
        Vec3 direction = delta.normalize();
        Vec3 sideA = horizontalSide(direction);
        // Two axes perpendicular to the bolt, so jitter can push each point in any direction
        // across the bolt's path.
        Vec3 sideB = direction.cross(sideA).normalize();
        Random random = new Random(seed);
        List<Vec3> points = new ArrayList<>(segments + 1);
        points.add(start);
        for (int i = 1; i < segments; i++) {
            double t = (double) i / segments;
            // The sine envelope is zero at both ends and peaks at the middle, so the bolt stays
            // pinned to its endpoints.
            double envelope = Math.sin(Math.PI * t);
            double offsetA = (random.nextDouble() - 0.5) * 2.0 * amplitude * envelope;
            double offsetB = (random.nextDouble() - 0.5) * 2.0 * amplitude * envelope;
            points.add(start.add(delta.scale(t)).add(sideA.scale(offsetA)).add(sideB.scale(offsetB)));
        }
        points.add(end);
        return points;
    }

    /**
     * Draws one ribbon per consecutive pair of points; a list with fewer than two points draws
     * nothing.
     */
    private static void drawPath(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, List<Vec3> path, float width,
            float alpha,
            float red, float green, float blue) {
        for (int i = 0; i < path.size() - 1; i++)
            drawRibbon(consumer, matrix, camera, path.get(i), path.get(i + 1), width, red, green, blue, alpha);
    }

    /**
     * Camera-facing flat strip from start to end, 2 × width wide, written as two triangles.
     */
    private static void drawRibbon(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 start, Vec3 end,
            double width,
            float red, float green, float blue, float alpha) {
        Vec3 segment = end.subtract(start);
        if (segment.lengthSqr() < 1.0E-7)
            return;
        Vec3 middle = start.add(end).scale(0.5);
        // The cross product of the segment with the direction to the camera is perpendicular to
        // both, so the strip faces the viewer.
        Vec3 side = segment.cross(camera.subtract(middle));
        // When the camera looks almost straight along the segment, that product vanishes and a
        // horizontal side vector is used instead.
        if (side.lengthSqr() < 1.0E-6)
            side = horizontalSide(segment.normalize());
        else
            side = side.normalize();
        Vec3 offset = side.scale(width);
        Vec3 a = local(start.add(offset), camera);
        Vec3 b = local(end.add(offset), camera);
        Vec3 c = local(end.subtract(offset), camera);
        Vec3 d = local(start.subtract(offset), camera);
        triangle(consumer, matrix, a, b, c, red, green, blue, alpha);
        triangle(consumer, matrix, a, c, d, red, green, blue, alpha);
    }

    /**
     * Camera-facing ellipse drawn as a 12-triangle fan. The centre vertex carries the alpha and
     * the rim vertices have zero alpha, so each puff fades out toward its edge.
     */
    private static void drawSoftEllipse(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 center,
            double radiusX,
            double radiusY, float alpha, double rotation) {
        Vec3 view = camera.subtract(center);
        if (view.lengthSqr() < 1.0E-5)
            return;
        view = view.normalize();
        // Builds a right/up basis facing the camera. Looking straight up or down makes the product
        // with UP vanish, so the x axis is used.
        Vec3 right = view.cross(UP);
        if (right.lengthSqr() < 1.0E-5)
            right = new Vec3(1.0, 0.0, 0.0);
        else
            right = right.normalize();
        Vec3 up = right.cross(view).normalize();
        // Rotates the basis in the view plane by the given angle, letting each puff lie at its own
        // tilt.
        Vec3 axisX = right.scale(Math.cos(rotation)).add(up.scale(Math.sin(rotation)));
        Vec3 axisY = right.scale(-Math.sin(rotation)).add(up.scale(Math.cos(rotation)));
        Vec3 localCenter = local(center, camera);
        int segments = 12;
        for (int i = 0; i < segments; i++) {
            double a0 = 6.2831855F * i / segments;
            double a1 = 6.2831855F * (i + 1) / segments;
            Vec3 p0 = local(center.add(axisX.scale(Math.cos(a0) * radiusX)).add(axisY.scale(Math.sin(a0) * radiusY)),
                    camera);
            Vec3 p1 = local(center.add(axisX.scale(Math.cos(a1) * radiusX)).add(axisY.scale(Math.sin(a1) * radiusY)),
                    camera);
            colorVertex(consumer, matrix, localCenter, 0.62F, 0.86F, 0.94F, alpha);
            colorVertex(consumer, matrix, p0, 0.48F, 0.72F, 0.82F, 0.0F);
            colorVertex(consumer, matrix, p1, 0.48F, 0.72F, 0.82F, 0.0F);
        }
    }

    /**
     * Four-pointed star-shaped sparkle facing the camera: a long axis of length size and a short
     * axis of 0.18 × size.
     */
    private static void drawGlint(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Vec3 center, double size,
            float alpha, int seed, float age) {
        Vec3 view = camera.subtract(center);
        if (view.lengthSqr() < 1.0E-5)
            return;
        view = view.normalize();
        Vec3 right = view.cross(UP);
        if (right.lengthSqr() < 1.0E-5)
            right = new Vec3(1.0, 0.0, 0.0);
        else
            right = right.normalize();
        Vec3 up = right.cross(view).normalize();
        // Starting angle comes from the seed, and the sparkle then turns slowly at 0.035 radians
        // per tick.
        double rotation = seed * 0.017 + age * 0.035;
        Vec3 axisA = right.scale(Math.cos(rotation)).add(up.scale(Math.sin(rotation)));
        Vec3 axisB = right.scale(-Math.sin(rotation)).add(up.scale(Math.cos(rotation)));
        Vec3 a = local(center.add(axisA.scale(size)), camera);
        Vec3 b = local(center.add(axisB.scale(size * 0.18)), camera);
        Vec3 c = local(center.subtract(axisA.scale(size)), camera);
        Vec3 d = local(center.subtract(axisB.scale(size * 0.18)), camera);
        triangle(consumer, matrix, a, b, c, 0.76F, 0.94F, 1.0F, alpha);
        triangle(consumer, matrix, a, c, d, 0.76F, 0.94F, 1.0F, alpha);
    }

    private static void triangle(VertexConsumer consumer, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, float red,
            float green,
            float blue, float alpha) {
        colorVertex(consumer, matrix, a, red, green, blue, alpha);
        colorVertex(consumer, matrix, b, red, green, blue, alpha);
        colorVertex(consumer, matrix, c, red, green, blue, alpha);
    }

    private static void colorVertex(VertexConsumer consumer, Matrix4f matrix, Vec3 point, float red, float green,
            float blue,
            float alpha) {
        // Points arrive already relative to the camera, and the pose matrix from the render event
        // places them in view.
        consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
                .setColor(red, green, blue, alpha);
    }

    /**
     * Eye position plus 0.55 blocks along the caster's look vector. A negative source id or an
     * entity that is not loaded falls back to the packet origin.
     */
    private static Vec3 resolveStart(ClientLevel level, VfxEventPacket event, float partialTick) {
        Entity source = event.sourceEntityId() < 0 ? null : level.getEntity(event.sourceEntityId());
        if (source == null)
            return event.origin();
        Vec3 look = source.getViewVector(partialTick);
        Vec3 eye = source instanceof LivingEntity living ? living.getEyePosition(partialTick)
                : interpolatedPosition(source, partialTick).add(0.0, source.getBbHeight() * 0.65, 0.0);
        return eye.add(look.scale(0.55));
    }

    /**
     * Blends the entity's previous-tick and current positions by partialTick so drawing stays
     * smooth between ticks.
     */
    private static Vec3 interpolatedPosition(Entity entity, float partialTick) {
        return new Vec3(Mth.lerp(partialTick, entity.xOld, entity.getX()),
                Mth.lerp(partialTick, entity.yOld, entity.getY()),
                Mth.lerp(partialTick, entity.zOld, entity.getZ()));
    }

    /**
     * Horizontal unit vector perpendicular to direction. For a nearly vertical direction the
     * product vanishes and the x axis is returned.
     */
    private static Vec3 horizontalSide(Vec3 direction) {
        Vec3 side = direction.cross(UP);
        return side.lengthSqr() < 1.0E-5 ? new Vec3(1.0, 0.0, 0.0) : side.normalize();
    }

    /**
     * Random vector taken from the unit cube and normalised; a near-zero draw returns UP so
     * callers never get a zero vector.
     */
    private static Vec3 randomUnit(Random random) {
        Vec3 value = new Vec3(random.nextDouble() * 2.0 - 1.0, random.nextDouble() * 2.0 - 1.0,
                random.nextDouble() * 2.0 - 1.0);
        return value.lengthSqr() < 1.0E-5 ? UP : value.normalize();
    }

    /**
     * Every vertex is made relative to the camera before it is written.
     */
    private static Vec3 local(Vec3 point, Vec3 camera) {
        return point.subtract(camera);
    }

    /**
     * Smoothstep, 3t² − 2t³, on the clamped input: 0 gives 0, 0.5 gives 0.5 and 1 gives 1, with
     * flat slopes at both ends.
     */
    private static float smooth(float value) {
        float clamped = Mth.clamp(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private static double distanceToEffectSqr(Effect effect, Vec3 camera) {
        return effect.event.origin().distanceToSqr(camera);
    }

    /**
     * One queued cue: the packet, its arrival time, and block anchors scanned from the world and
     * cached for reuse.
     */
    private static final class Effect {
        private final VfxEventPacket event;
        private final long startedAt;
        /**
         * Empty until scanned; the mist and glint code falls back to random disc points while it
         * is empty.
         */
        private List<Vec3> iceAnchors = List.of();
        private List<Vec3> chargeAnchors = List.of();
        /**
         * Set once the one-time ice scan has run, even if it found nothing, so tick never scans
         * again.
         */
        private boolean anchorsResolved;
        /**
         * Game time and caster centre of the last charge scan, used to throttle rescans.
         */
        private long chargeAnchorsResolvedAt = Long.MIN_VALUE;
        private Vec3 chargeAnchorCenter = Vec3.ZERO;

        private Effect(VfxEventPacket event, long startedAt) {
            this.event = event;
            this.startedAt = startedAt;
        }

        /**
         * Scans a disc of columns, 13 blocks tall from 5 below to 7 above the origin, for packed
         * and blue ice. The radius is the origin-to-target distance rounded up and kept between 3
         * and 40. At radius 40 that is about 5,000 columns, some 65,000 block reads, done once per
         * effect.
         */
        private void resolveIceAnchors(ClientLevel level) {
            anchorsResolved = true;
            Vec3 center = event.origin();
            int radius = Mth.clamp(Mth.ceil(center.distanceTo(event.target())), 3, 40);
            BlockPos base = BlockPos.containing(center);
            List<Vec3> found = new ArrayList<>();
            for (int x = -radius; x <= radius; x++) {
                for (int z = -radius; z <= radius; z++) {
                    if (x * x + z * z > radius * radius)
                        continue;
                    for (int y = -5; y <= 7; y++) {
                        BlockPos pos = base.offset(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        if (state.is(Blocks.PACKED_ICE) || state.is(Blocks.BLUE_ICE))
                            found.add(Vec3.atCenterOf(pos));
                    }
                }
            }
            // A shuffle seeded by the event gives a fixed but scattered order, so keeping the
            // first 96 samples the whole field rather than one corner.
            Collections.shuffle(found, new Random(event.seed()));
            if (found.size() > 96)
                found = new ArrayList<>(found.subList(0, 96));
            iceAnchors = found;
        }

        /**
         * Finds solid blocks near the caster that have at least one open neighbour, within a
         * sphere of radius 3 + charges whose height is limited to 3 below and 4 above. The search
         * is skipped when fewer than 6 ticks have passed and the caster moved less than 0.8
         * blocks.
         */
        private void resolveChargeAnchors(ClientLevel level, Vec3 center, int charges) {
            long now = level.getGameTime();
            if (now - chargeAnchorsResolvedAt < 6L
                    && center.distanceToSqr(chargeAnchorCenter) < 0.64)
                return;
            chargeAnchorsResolvedAt = now;
            chargeAnchorCenter = center;
            int radius = 3 + charges;
            BlockPos base = BlockPos.containing(center);
            List<Vec3> found = new ArrayList<>();
            for (int x = -radius; x <= radius; x++) {
                for (int y = -3; y <= 4; y++) {
                    for (int z = -radius; z <= radius; z++) {
                        if (x * x + y * y + z * z > radius * radius)
                            continue;
                        BlockPos pos = base.offset(x, y, z);
                        BlockState state = level.getBlockState(pos);
                        // Air and blocks with an empty collision shape are skipped; only solid
                        // blocks can anchor an arc.
                        if (state.isAir() || state.getCollisionShape(level, pos).isEmpty())
                            continue;
                        boolean exposed = false;
                        // A block counts as exposed if any of its six neighbours is air or has no
                        // collision shape.
                        for (Direction direction : Direction.values()) {
                            BlockPos adjacent = pos.relative(direction);
                            BlockState adjacentState = level.getBlockState(adjacent);
                            if (adjacentState.isAir()
                                    || adjacentState.getCollisionShape(level, adjacent).isEmpty()) {
                                exposed = true;
                                break;
                            }
                        }
                        if (!exposed)
                            continue;
                        Vec3 blockCenter = Vec3.atCenterOf(pos);
                        Vec3 towardSource = center.subtract(blockCenter);
                        if (towardSource.lengthSqr() > 1.0E-4)
                            blockCenter = blockCenter.add(towardSource.normalize().scale(0.52));
                        found.add(blockCenter);
                    }
                }
            }
            // The shuffle seed changes every 6 ticks. Because List.sort is stable, blocks at equal
            // distances then keep different orders in different windows, while nearer blocks
            // always come first.
            Collections.shuffle(found, new Random(event.seed() ^ (now / 6L)));
            found.sort((left, right) -> Double.compare(left.distanceToSqr(center),
                    right.distanceToSqr(center)));
            // Only the nearest surfaces are kept, up to 10, 18 or 28 depending on quality.
            int limit = switch (VfxQuality.current()) {
                case MINIMAL -> 10;
                case REDUCED -> 18;
                case FULL -> 28;
            };
            if (found.size() > limit)
                found = new ArrayList<>(found.subList(0, limit));
            chargeAnchors = found;
        }
    }
}
