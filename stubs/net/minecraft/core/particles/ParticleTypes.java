// Stand-in for Minecraft's ParticleTypes: the vanilla particle kinds the mod uses, registered under their ids.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
	public static final SimpleParticleType ASH = register("ash");
	public static final SimpleParticleType CLOUD = register("cloud");
	public static final SimpleParticleType CRIT = register("crit");
	public static final SimpleParticleType ELECTRIC_SPARK = register("electric_spark");
	public static final SimpleParticleType END_ROD = register("end_rod");
	public static final SimpleParticleType EXPLOSION = register("explosion");
	public static final SimpleParticleType EXPLOSION_EMITTER = register("explosion_emitter");
	public static final SimpleParticleType FLAME = register("flame");
	public static final SimpleParticleType FLASH = register("flash");
	public static final SimpleParticleType GLOW = register("glow");
	public static final SimpleParticleType HEART = register("heart");
	public static final SimpleParticleType LARGE_SMOKE = register("large_smoke");
	public static final SimpleParticleType LAVA = register("lava");
	public static final SimpleParticleType PORTAL = register("portal");
	public static final SimpleParticleType RAIN = register("rain");
	public static final SimpleParticleType SMOKE = register("smoke");
	public static final SimpleParticleType SNOWFLAKE = register("snowflake");
	public static final SimpleParticleType SONIC_BOOM = register("sonic_boom");
	public static final SimpleParticleType SQUID_INK = register("squid_ink");
	public static final SimpleParticleType SWEEP_ATTACK = register("sweep_attack");
	public static final SimpleParticleType WITCH = register("witch");
	/**
	 * Unlike Minecraft, the block and dust types here carry no codec or stream codec.
	 */
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", new ParticleType<BlockParticleOption>(false) {
	});
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<DustParticleOptions>(false) {
	});

	private ParticleTypes() {
	}

	/**
	 * Every simple type gets overrideLimiter false here; Minecraft passes true for a few, such as
	 * explosion_emitter.
	 */
	private static SimpleParticleType register(String name) {
		return register(name, new SimpleParticleType(false));
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		return BuiltInRegistries.PARTICLE_TYPE.register(ResourceLocation.withDefaultNamespace(name), type);
	}
}
