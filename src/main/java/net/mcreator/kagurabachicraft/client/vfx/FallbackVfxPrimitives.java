/*
 * Turns one VFX event into vanilla or mod particles, choosing a shape and base count per cue and
 * scaling counts through VfxQuality. spawn is used for the first playback (sustainTick false,
 * larger counts) and for sustained re-emission (smaller counts). The origin follows the source
 * entity while it is loaded. Randomness is seeded from the event seed mixed with game time, so
 * repeated calls in one tick match and calls in different ticks vary.
 */
package net.mcreator.kagurabachicraft.client.vfx;

import java.util.Random;

import net.mcreator.kagurabachicraft.client.vfx.render.TobimuneFeatherRenderer;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

final class FallbackVfxPrimitives {
    private FallbackVfxPrimitives() {
    }

    static void spawn(VfxEventPacket event, boolean sustainTick) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) return;

        Vec3 origin = resolveOrigin(level, event);
        Vec3 target = event.target();
        // XOR with game time makes each sustain pass scatter particles differently.
        Random random = new Random(event.seed() ^ level.getGameTime());
        VfxQuality quality = VfxQuality.current();

        switch (event.cue()) {
            case SAMURA_FEATHER_BURST -> TobimuneFeatherRenderer.spawnBurst(origin, target, quality.count(48), event.scale(), random);
            case SAMURA_FEATHER_AURA ->
                    TobimuneFeatherRenderer.spawnAura(origin, sustainTick ? quality.count(7) : quality.count(24), 1.05 * event.scale(), random);
            case SAMURA_SUZAKU_FEATHER_BURST ->
                    TobimuneFeatherRenderer.spawnBurst(origin, target, quality.count(54), event.scale(), random, true);
            case SAMURA_SUZAKU_FEATHER_AURA ->
                    TobimuneFeatherRenderer.spawnAura(origin, sustainTick ? quality.count(((level.getGameTime() / 3L & 1L) == 0L) ? 2 : 3) : quality.count(26), 1.18 * event.scale(), random, true);
            case SAMURA_FEATHER_SCATTER -> TobimuneFeatherRenderer.spawnScatter(target, quality.count(9), event.scale(), random, false);
            case SAMURA_SUZAKU_FEATHER_SCATTER ->
                    TobimuneFeatherRenderer.spawnScatter(target, quality.count(10), event.scale(), random, true);
            case SAMURA_IAI_SLASH ->
                    line(level, ParticleTypes.END_ROD, origin, event.target(), quality.count(10), 0.015, random);
            case SOJO_LIGHTNING ->
                    burst(level, ParticleTypes.ELECTRIC_SPARK, event.target(), quality.count(3), 0.01, 0.05, random);
            case SOJO_ICE_SPIKES ->
                    burst(level, KagurabachiCraftModParticleTypes.ICE.get(), target, quality.count(16), 0.08, 0.28, random);
            case SOJO_COLD_STREAM ->
                    line(level, ParticleTypes.SNOWFLAKE, origin, event.target(), quality.count(5), 0.025, random);
            case SOJO_FOG_FIELD ->
                    mist(level, target, sustainTick ? quality.count(2) : quality.count(12), 2.5 * event.scale(), random);
            case SOJO_RAIN_FIELD ->
                    rain(level, target, sustainTick ? quality.count(3) : quality.count(18), 3.0 * event.scale(), random);
            case SOJO_THUNDER_BURST ->
                    burst(level, ParticleTypes.ELECTRIC_SPARK, origin, quality.count(8), 0.02, 0.14, random);
            case SOJO_MASSIVE_STORM ->
                    burst(level, ParticleTypes.ELECTRIC_SPARK, origin, quality.count(6), 0.02, 0.10, random);
            case SOJO_COLD_RESIDUE, SOJO_ICE_FIELD ->
                    burst(level, ParticleTypes.SNOWFLAKE, origin, quality.count(4), 0.01, 0.035, random);
            case HIYUKI_FLAME_BURST -> {
                burst(level, KagurabachiCraftModParticleTypes.FLAME_LIT.get(), target, quality.count(18), 0.12, 0.30, random);
                burst(level, ParticleTypes.ASH, target, quality.count(8), 0.03, 0.14, random);
            }
            case HIYUKI_FLAME_DASH ->
                    line(level, KagurabachiCraftModParticleTypes.FLAME_LIT.get(), origin, event.target(), quality.count(18), 0.08, random);
            case HIYUKI_RIB_SUMMON ->
                    burst(level, ParticleTypes.ASH, origin, quality.count(16), 0.08, 0.24, random);
            case KUROTSUCHI_COMPRESSION, KUROTSUCHI_PULL_FIELD, KUROTSUCHI_GROUND_CRUSH, KUROTSUCHI_STONE_LIFT, KUROTSUCHI_GRAVITY_AURA ->
                    inward(level, target, quality.count(18), 2.0 * event.scale(), random);
            // Cues not listed here spawn no fallback particles.
            default -> {
            }
        }
    }

    private static Vec3 resolveOrigin(ClientLevel level, VfxEventPacket event) {
        Entity source = event.sourceEntityId() < 0 ? null : level.getEntity(event.sourceEntityId());
        // A loaded source uses its live position lifted to 55% of its bounding-box height;
        // otherwise the origin carried in the packet is used.
        return source == null ? event.origin() : source.position().add(0D, source.getBbHeight() * 0.55D, 0D);
    }

    private static void burst(ClientLevel level, ParticleOptions particle, Vec3 center, int count, double upward, double speed, Random random) {
        for (int i = 0; i < count; i++) {
            // Speed varies from 0.55 to 1.30 times the given speed.
            Vec3 direction = randomUnit(random).scale(speed * (0.55D + random.nextDouble() * 0.75D));
            // The upward bias is added only to vertical velocity.
            level.addParticle(particle, center.x, center.y, center.z, direction.x, direction.y + upward, direction.z);
        }
    }

    private static void line(ClientLevel level, ParticleOptions particle, Vec3 start, Vec3 end, int count, double jitter, Random random) {
        Vec3 delta = end.subtract(start);
        // Spawns count + 1 points from start to end inclusive; count 10 gives t = 0, 0.1 … 1. With
        // count 0, Math.max avoids dividing by zero and one point appears at start.
        for (int i = 0; i <= count; i++) {
            double t = (double) i / Math.max(1, count);
            Vec3 point = start.add(delta.scale(t)).add((random.nextDouble() - 0.5D) * jitter, (random.nextDouble() - 0.5D) * jitter, (random.nextDouble() - 0.5D) * jitter);
            level.addParticle(particle, point.x, point.y, point.z, 0D, 0D, 0D);
        }
    }

    private static void mist(ClientLevel level, Vec3 center, int count, double radius, Random random) {
        for (int i = 0; i < count; i++) {
            double angle = random.nextDouble() * Math.PI * 2D;
            // The square root spreads points evenly over the disc's area instead of crowding the
            // centre.
            double r = Math.sqrt(random.nextDouble()) * radius;
            // Height ranges from 0.5 below to 0.2 above the centre, with slow sideways drift and a
            // slight rise.
            level.addParticle(ParticleTypes.CLOUD, center.x + Math.cos(angle) * r, center.y - 0.5D + random.nextDouble() * 0.7D, center.z + Math.sin(angle) * r, (random.nextDouble() - 0.5D) * 0.01D, 0.002D, (random.nextDouble() - 0.5D) * 0.01D);
        }
    }

    private static void rain(ClientLevel level, Vec3 center, int count, double radius, Random random) {
        for (int i = 0; i < count; i++) {
            // Drops fill a square of side 2 × radius, start 2 to 4 blocks above the centre, and
            // fall with a slight slant.
            double x = center.x + (random.nextDouble() - 0.5D) * radius * 2D;
            double z = center.z + (random.nextDouble() - 0.5D) * radius * 2D;
            level.addParticle(ParticleTypes.RAIN, x, center.y + 2D + random.nextDouble() * 2D, z, 0.08D, -0.65D, 0.02D);
        }
    }

    private static void inward(ClientLevel level, Vec3 center, int count, double radius, Random random) {
        for (int i = 0; i < count; i++) {
            // The vertical part is squashed to 35% before renormalising, giving a flattened shell
            // 0.65 to 1.15 times radius away.
            Vec3 offset = randomUnit(random).multiply(1D, 0.35D, 1D).normalize().scale(radius * (0.65D + random.nextDouble() * 0.5D));
            // Velocity points back toward the centre at 7–13% of the offset per tick, plus a small
            // downward pull.
            Vec3 velocity = offset.scale(-(0.07D + random.nextDouble() * 0.06D)).add(0D, -0.035D, 0D);
            // Every third particle is squid ink and the rest ash. The absolute y keeps spawn
            // points above the centre.
            level.addParticle(i % 3 == 0 ? ParticleTypes.SQUID_INK : ParticleTypes.ASH, center.x + offset.x, center.y + Math.abs(offset.y) + 0.15D, center.z + offset.z, velocity.x, velocity.y, velocity.z);
        }
    }

    private static Vec3 randomUnit(Random random) {
        Vec3 value = new Vec3(random.nextDouble() * 2D - 1D, random.nextDouble() * 2D - 1D, random.nextDouble() * 2D - 1D);
        // A near-zero sample cannot be normalised, so straight up is returned instead.
        return value.lengthSqr() < 0.00001D ? new Vec3(0D, 1D, 0D) : value.normalize();
    }
}
