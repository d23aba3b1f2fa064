/*
 * Turns visual-effect event packets into Veil Quasar particle emitters and short-lived point
 * lights on the client. play either stops a running emitter or spawns an emitter and a light. tick
 * frees expired lights and forgets emitters that have ended, and clear drops everything. Looping
 * emitters for aura and field cues are kept per cue and source entity, so a new event replaces the
 * old emitter and a zero-lifetime event stops it. Each light is stored with its game-time expiry
 * until tick frees its Veil handle.
 */
package net.mcreator.kagurabachicraft.client.vfx.compat.veil;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;
import foundry.veil.api.quasar.particle.ParticleEmitter;
import foundry.veil.api.quasar.particle.ParticleSystemManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.kagurabachicraft.client.vfx.VfxBackend;
import net.mcreator.kagurabachicraft.client.vfx.VfxQuality;
import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public final class VeilVfxBackend implements VfxBackend {
    /**
     * Holds only looping emitters, keyed by key(cue, source); one-shot emitters are not tracked
     * and end by their own lifetime.
     */
    private final Map<Long, ParticleEmitter> statefulEmitters = new HashMap<>();
    /**
     * Lights with the game time at which tick frees them.
     */
    private final List<TimedLight> lights = new ArrayList<>();

    @Override
    public void play(VfxEventPacket event) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) return;
        // The key is built before the stop check so that a stop event finds the emitter its start
        // event stored.
        long key = key(event.cue(), event.sourceEntityId());
        // A zero lifetime stops the stateful emitter for this cue and source
        if (event.lifetimeTicks() == 0) {
            ParticleEmitter old = statefulEmitters.remove(key);
            if (old != null) old.remove();
            return;
        }
        ResourceLocation emitterId = emitterFor(event.cue());
        // MINIMAL quality spawns no emitter; the light is still attempted, but addLight also skips
        // it under MINIMAL.
        if (emitterId != null && VfxQuality.current() != VfxQuality.MINIMAL) spawnEmitter(event, emitterId, key);
        addLight(event);
    }

    @Override
    public void tick() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null) { clear(); return; }
        long now = minecraft.level.getGameTime();
        // A light goes when its expiry time is reached or Veil reports its handle invalid. The
        // handle is freed before the entry is dropped, so no light stays in the renderer.
        lights.removeIf(timed -> { if (now >= timed.expiresAt || !timed.handle.isValid()) { timed.handle.free(); return true; } return false; });
        // Emitters removed elsewhere, including ones replaced in spawnEmitter, are dropped from
        // the map here.
        statefulEmitters.entrySet().removeIf(entry -> entry.getValue().isRemoved());
    }

    @Override
    public void clear() {
        statefulEmitters.values().forEach(ParticleEmitter::remove);
        statefulEmitters.clear();
        lights.forEach(timed -> timed.handle.free());
        lights.clear();
    }

    private void spawnEmitter(VfxEventPacket event, ResourceLocation emitterId, long key) {
        ParticleSystemManager manager = VeilRenderSystem.renderer().getParticleManager();
        ParticleEmitter emitter = manager.createEmitter(emitterId);
        if (emitter == null) { KagurabachiCraftMod.LOGGER.debug("Missing Quasar emitter {}", emitterId); return; }
        // A negative source id means no source, and an id whose entity is not loaded also gives
        // null. Either way the emitter is simply not attached.
        Entity source = event.sourceEntityId() >= 0 && Minecraft.getInstance().level != null
                ? Minecraft.getInstance().level.getEntity(event.sourceEntityId()) : null;
        // Cues that strike or erupt at a spot spawn at the target, and all other cues spawn at the
        // caster's origin.
        Vec3 position = switch (event.cue()) {
            case SOJO_LIGHTNING, SOJO_ICE_SPIKES, HIYUKI_FLAME_BURST, KUROTSUCHI_GROUND_CRUSH, KUROTSUCHI_COMPRESSION -> event.target();
            default -> event.origin();
        };
        emitter.setPosition(position);
        // Zero never gets this far, but negative lifetimes are raised to one tick.
        emitter.setMaxLifetime(Math.max(1, event.lifetimeTicks()));
        // The particle cap is a fixed number per quality level, not VfxQuality.count.
        emitter.setMaxParticles(switch (VfxQuality.current()) {
            case MINIMAL -> 24;
            case REDUCED -> 56;
            case FULL -> 96;
        });
        if (isStateful(event.cue())) {
            // Replacing the emitter for the same cue and source removes the older one, so only one
            // loop runs per pair.
            ParticleEmitter old = statefulEmitters.put(key, emitter);
            if (old != null) old.remove();
            // Only the aura and storm-charge loops follow their entity; fog and rain fields stay
            // at their spawn position.
            if (isEntityBound(event.cue()) && source != null) emitter.setAttachedEntity(source);
            emitter.setLoop(true);
        }
        manager.addParticleSystem(emitter);
    }

    private void addLight(VfxEventPacket event) {
        Minecraft minecraft = Minecraft.getInstance();
        // Lights need a loaded level for the game time used in their expiry, and are skipped at
        // MINIMAL quality.
        if (minecraft.level == null || VfxQuality.current() == VfxQuality.MINIMAL) return;
        LightSpec spec = switch (event.cue()) {
            case SOJO_LIGHTNING -> new LightSpec(0.28F, 0.65F, 1.0F, 2.8F, 1.8F, 5);
            case SOJO_STORM_CHARGE -> new LightSpec(0.22F, 0.52F, 1.0F, 1.8F, 1.15F, 5);
            case SOJO_THUNDER_BURST -> new LightSpec(0.55F, 0.82F, 1.0F, 4.8F, 2.5F, 6);
            case SOJO_MASSIVE_STORM -> new LightSpec(0.38F, 0.7F, 1.0F, 7.5F, 2.1F, 10);
            case HIYUKI_FLAME_BURST, HIYUKI_FLAME_DASH, HIYUKI_RIB_SUMMON -> new LightSpec(1.0F, 0.16F, 0.02F, 2.4F, 1.5F, 8);
            default -> null;
        };
        if (spec == null) return;
        Vec3 position = switch (event.cue()) {
            case SOJO_STORM_CHARGE, SOJO_THUNDER_BURST, SOJO_MASSIVE_STORM -> event.origin();
            // The target is used only when it is more than 0.1 blocks from the origin (squared
            // distance 0.01). A target equal to the origin falls back to the origin.
            default -> event.target().distanceToSqr(event.origin()) > 0.01D ? event.target() : event.origin();
        };
        PointLightData data = new PointLightData().setPosition(position.x, position.y, position.z)
                .setColor(spec.red, spec.green, spec.blue).setRadius(spec.radius * event.scale())
                .setBrightness(spec.brightness).setOcclusionEnabled(true);
        LightRenderHandle<PointLightData> handle = VeilRenderSystem.renderer().getLightRenderer().addLight(data);
        // Lifetime counts game ticks: a SOJO_LIGHTNING light added at game time 1000 expires at
        // 1005.
        lights.add(new TimedLight(handle, minecraft.level.getGameTime() + spec.lifetime));
    }

    /**
     * Cues with no path get no emitter, only a light if they have one.
     */
    private static ResourceLocation emitterFor(VfxCue cue) {
        String path = switch (cue) {
            case SOJO_LIGHTNING, SOJO_STORM_CHARGE, SOJO_THUNDER_BURST, SOJO_MASSIVE_STORM -> "electric_sparks";
            case SOJO_ICE_SPIKES, SOJO_COLD_STREAM, SOJO_FOG_FIELD, SOJO_RAIN_FIELD, SOJO_COLD_RESIDUE, SOJO_ICE_FIELD -> "cold_mist";
            case HIYUKI_FLAME_BURST, HIYUKI_FLAME_DASH, HIYUKI_RIB_SUMMON -> "skeletal_embers";
            default -> null;
        };
        return path == null ? null : ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", path);
    }

    private static boolean isStateful(VfxCue cue) { return cue == VfxCue.SAMURA_FEATHER_AURA || cue == VfxCue.SOJO_STORM_CHARGE || cue == VfxCue.SOJO_FOG_FIELD || cue == VfxCue.SOJO_RAIN_FIELD; }
    private static boolean isEntityBound(VfxCue cue) { return cue == VfxCue.SAMURA_FEATHER_AURA || cue == VfxCue.SOJO_STORM_CHARGE; }
    // Cue ordinal in the high 32 bits, source entity id in the low 32 bits
    private static long key(VfxCue cue, int entityId) { return (((long)cue.ordinal()) << 32) ^ (entityId & 0xFFFFFFFFL); }
    /**
     * Colour components, a base radius scaled by the event, brightness, and a lifetime in game
     * ticks.
     */
    private record LightSpec(float red, float green, float blue, float radius, float brightness, int lifetime) {}
    private record TimedLight(LightRenderHandle<PointLightData> handle, long expiresAt) {}
}
