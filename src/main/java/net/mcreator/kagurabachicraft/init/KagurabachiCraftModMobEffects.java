/*
 * Registers the mod's four custom mob effects in a deferred register. Each effect's behaviour
 * lives in its own class in the potion package. A holder resolves only after REGISTRY is on the
 * mod event bus and the registry has fired.
 */
package net.mcreator.kagurabachicraft.init;

import net.mcreator.kagurabachicraft.potion.BurningMobEffect;
import net.mcreator.kagurabachicraft.potion.MagatsumiMobEffect;
import net.mcreator.kagurabachicraft.potion.SuzakuMobEffect;
import net.mcreator.kagurabachicraft.potion.WetnessMobEffect;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.effect.MobEffect;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class KagurabachiCraftModMobEffects {
	public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(Registries.MOB_EFFECT, "kagurabachi_craft");
	/**
	 * The supplier runs once at registration, so each holder then yields a single shared effect
	 * instance.
	 */
	public static final DeferredHolder<MobEffect, MobEffect> SUZAKU = REGISTRY.register("suzaku", () -> new SuzakuMobEffect());
	public static final DeferredHolder<MobEffect, MobEffect> WETNESS = REGISTRY.register("wetness", () -> new WetnessMobEffect());
	public static final DeferredHolder<MobEffect, MobEffect> MAGATSUMI = REGISTRY.register("magatsumi", () -> new MagatsumiMobEffect());
	public static final DeferredHolder<MobEffect, MobEffect> BURNING = REGISTRY.register("burning", () -> new BurningMobEffect());
}
