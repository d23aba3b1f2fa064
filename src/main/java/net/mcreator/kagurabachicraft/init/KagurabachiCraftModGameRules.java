/*
 * Adds five gamerules in the PLAYER category: two on/off switches and three integers. Their keys
 * are stored in static fields that stay null until common setup has run, so code reading a rule
 * must run after that.
 */
package net.mcreator.kagurabachicraft.init;

import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class KagurabachiCraftModGameRules {
	/**
	 * Not final because the keys are only known after GameRules.register returns during setup.
	 */
	public static GameRules.Key<GameRules.BooleanValue> KBC_AWAKENINGS_ENABLED;
	public static GameRules.Key<GameRules.BooleanValue> KBC_INFINITE_AWAKENINGS;
	public static GameRules.Key<GameRules.IntegerValue> KBC_COIN_SPECIAL_SELF_DAMAGE;
	public static GameRules.Key<GameRules.IntegerValue> KBC_COIN_SPECIAL_SELF_DAMAGE_INTERVAL_TICKS;
	public static GameRules.Key<GameRules.IntegerValue> KBC_SUMIKA_TRUE_REALM_CINEMATIC_TARGETS;

	/**
	 * The names passed to register are the ones used with the /gamerule command. The defaults are
	 * true, false, 1, 100 (five seconds at 20 ticks per second) and 3.
	 */
	@SubscribeEvent
	public static void registerGameRules(FMLCommonSetupEvent event) {
		KBC_AWAKENINGS_ENABLED = GameRules.register("kbcAwakeningsEnabled", GameRules.Category.PLAYER, GameRules.BooleanValue.create(true));
		KBC_INFINITE_AWAKENINGS = GameRules.register("kbcInfiniteAwakenings", GameRules.Category.PLAYER, GameRules.BooleanValue.create(false));
		KBC_COIN_SPECIAL_SELF_DAMAGE = GameRules.register("kbcCoinSpecialSelfDamage", GameRules.Category.PLAYER, GameRules.IntegerValue.create(1));
		KBC_COIN_SPECIAL_SELF_DAMAGE_INTERVAL_TICKS = GameRules.register("kbcCoinSpecialSelfDamageIntervalTicks", GameRules.Category.PLAYER, GameRules.IntegerValue.create(100));
		KBC_SUMIKA_TRUE_REALM_CINEMATIC_TARGETS = GameRules.register("kbcSumikaTrueRealmCinematicTargets", GameRules.Category.PLAYER, GameRules.IntegerValue.create(3));
	}
}
