/*
 * Registers five simple particle types with no extra data. Any client particle factory or spawn
 * call uses these holders once the deferred register has fired on the mod bus.
 */
package net.mcreator.kagurabachicraft.init;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class KagurabachiCraftModParticleTypes {
	public static final DeferredRegister<ParticleType<?>> REGISTRY = DeferredRegister.create(Registries.PARTICLE_TYPE, "kagurabachi_craft");
	/**
	 * Passing false leaves the particle under the client's normal distance and particle-setting
	 * culling instead of forcing it to render.
	 */
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLAME_LIT = REGISTRY.register("flame_lit", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> THUNDER = REGISTRY.register("thunder", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLACK_FLAME = REGISTRY.register("black_flame", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CROW_FEATHER = REGISTRY.register("crow_feather", () -> new SimpleParticleType(false));
	public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ICE = REGISTRY.register("ice", () -> new SimpleParticleType(false));
}
