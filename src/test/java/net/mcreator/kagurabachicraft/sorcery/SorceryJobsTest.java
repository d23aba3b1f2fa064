/*
 * Drives the Coin, Kurotsuchi and Sumika sorceries the way a player would, through host command
 * lines for data, keys, looks, ticks and summons. It then asserts on SE, health, coin counts,
 * positions and runtime flags. Each test first calls reset, which restarts the host, sets the
 * sorcery and SE, and refreshes the host and player fields. The summon and se helpers read those
 * fields, so they must come after reset. The damage checks count from an armor stand's full 20
 * health.
 */
package net.mcreator.kagurabachicraft.sorcery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

/** The sorcery jobs as a player does them through the example host: saved data, keys, ticks, targets. */
class SorceryJobsTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Set by reset and read by summon and se. The field is null until a test calls reset.
	 */
	private ExampleHost host;
	private ServerPlayer player;

	/** The player as if just loaded with this sorcery and SE: no state, empty inventory, at the origin, alone on an intact floor. */
	private void reset(String sorcery, int se) throws Exception {
		host = Hosts.reset();
		player = host.player;
		// Both lines go through one call in this order, so SE is set after the sorcery has been
		// chosen.
		run("data sorcery " + sorcery, "data se " + se);
	}

	/** Runs the lines; returns what the host printed for them. */
	private String run(String... lines) {
		// Goes through the static Hosts.run rather than the host field, so it acts on whichever
		// host Hosts currently holds.
		return Hosts.run(lines);
	}

	private LivingEntity summon(String type, double z) {
		run("summon " + type + " 0 0 " + z);
		// Takes the last entity in getAllEntities as the one just summoned. Nothing else may spawn
		// between the summon and this lookup.
		return (LivingEntity) host.level.getAllEntities().get(host.level.getAllEntities().size() - 1);
	}

	private double se() {
		// Reads currentSE from the player's attached variables on each call, so it includes costs
		// charged since the last check.
		return player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE;
	}

	@Test
	void coinPrimaryThrowsACoinThatHitsForDamage() throws Exception {
		reset("Coin", 1000);
		LivingEntity target = summon("minecraft:armor_stand", 4);
		// One primary press throws one of the 16 coins and costs 50 SE. Three ticks let the coin
		// reach the stand 4 blocks away.
		run("give kagurabachi_craft:10_yen_coin 16", "key primary press", "tick 3");
		assertEquals(15, CoinSorcery.countCoinsInInventory(player));
		assertEquals(950, se());
		assertTrue(target.getHealth() < 20, "health " + target.getHealth());
	}

	@Test
	void coinSecondaryDischargesBetweenTwoCoinsThenHasNoCoins() throws Exception {
		reset("Coin", 1000);
		LivingEntity target = summon("minecraft:armor_stand", 2.5);
		// The two looks throw the coins to either side of the stand. Each 11-tick wait also lets
		// the primary cooldown run out, which would otherwise refuse the second throw.
		run("give kagurabachi_craft:10_yen_coin 16", "look 30 -30", "key primary press", "tick 11", "look 30 30", "key primary press", "tick 3");
		assertEquals(20, target.getHealth()); // both coins lie on the floor either side of the target
		run("key secondary press");
		// A discharge between two coins deals 10, so the stand drops from 20 to 10.
		assertEquals(10, target.getHealth());
		// The discharge uses up the coins, so a second press finds none.
		assertTrue(run("key secondary press").contains("No coins to discharge"));
	}

	@Test
	void coinSecondaryDischargesInsideTheTriangleOfThreeCoinsNotBesideIt() throws Exception {
		reset("Coin", 1000);
		// Three throws at different looks, each followed by a wait, leave three coins on the floor
		// around where the stands are summoned next.
		run("give kagurabachi_craft:10_yen_coin 16", "look 30 -30", "key primary press", "tick 11", "look 30 30", "key primary press", "tick 11", "look 20 0", "key primary press", "tick 10");
		assertEquals(3, CoinSorcery.getPlayerCoins(player).size());
		LivingEntity inside = summon("minecraft:armor_stand", 1.5), beside = summon("minecraft:armor_stand", 0.5);
		// Moved after the summon to x 3, z 0.5, outside the triangle.
		beside.moveTo(3, 0, 0.5); // more than the area's width from every coin
		run("key secondary press");
		// Two coins dealt 10, which is 5 a coin, so three coins take 15 and leave 5 health.
		assertEquals(20 - 3 * 5, inside.getHealth()); // 5 a coin, as two coins deal 10
		assertEquals(20, beside.getHealth());
	}

	@Test
	void coinUtilityRecallsTheCoinsIntoOrbit() throws Exception {
		reset("Coin", 1000);
		run("give kagurabachi_craft:10_yen_coin 16", "key primary press", "tick 5", "key utility press", "tick 10");
		List<Vec3> coins = CoinSorcery.getPlayerCoins(player);
		assertEquals(1, coins.size());
		// The recalled coin orbits about 1.6 blocks, within 0.15, from the point 1.1 above the
		// origin.
		assertEquals(1.6, coins.get(0).distanceTo(new Vec3(0, 1.1, 0)), 0.15);
	}

	@Test
	void coinSpecialAndSupportive2ToggleWithTheirDrain() throws Exception {
		reset("Coin", 1000);
		assertTrue(run("key special press", "tick 5").contains("Coin Special Activated"));
		// Special costs 4 to activate plus 4 for each of the 5 ticks: 1000 - 4 - 20 = 976.
		assertEquals(1000 - 4 - 5 * 4, se());
		assertTrue(run("key special press", "tick 5").contains("Coin Special Deactivated"));
		// Turning it off costs nothing and stops the drain, so SE holds at 976 through the next 5
		// ticks.
		assertEquals(976, se());
		assertTrue(run("key supportive_2 press", "tick 5").contains("Coin Regeneration Activated"));
		// Regeneration costs 10 to activate plus 10 for each of the 5 ticks: 976 - 10 - 50 = 916.
		assertEquals(976 - 10 - 5 * 10, se());
		assertTrue(player.hasEffect(MobEffects.REGENERATION));
		assertTrue(run("key supportive_2 press", "tick 5").contains("Coin Regeneration Deactivated"));
		// Once regeneration is off, SE holds at 916.
		assertEquals(916, se());
	}

	@Test
	void kurotsuchiAbilitiesNeedSpecialWhichTogglesOnAndOff() throws Exception {
		reset("Kurotsuchi", 5000);
		// Without special active, supportive_2 and primary do nothing and cost no SE.
		run("key supportive_2 press", "key primary press", "tick 1");
		assertEquals(5000, se());
		run("key special press", "tick 5");
		assertTrue(KurotsuchiRuntime.isSpecialActive(player));
		// With special active, SE drains over the 5 ticks.
		assertTrue(se() < 5000);
		run("key special press", "tick 1");
		assertFalse(KurotsuchiRuntime.isSpecialActive(player));
	}

	@Test
	void kurotsuchiPrimaryWellDamagesAndSlowsInItsRadius() throws Exception {
		reset("Kurotsuchi", 5000);
		LivingEntity near = summon("minecraft:armor_stand", 4), far = summon("minecraft:armor_stand", 12);
		// Primary is held for 20 ticks and then released. The stand at 4 blocks lies inside the
		// well's radius and the stand at 12 lies outside it.
		run("key special press", "look 30", "key primary press", "tick 20", "key primary release");
		assertTrue(near.getHealth() < 20 && near.hasEffect(MobEffects.MOVEMENT_SLOWDOWN));
		assertEquals(20, far.getHealth());
	}

	@Test
	void kurotsuchiSecondaryLiftsTerrainAndThrowsItOnRelease() throws Exception {
		reset("Kurotsuchi", 5000);
		LivingEntity target = summon("minecraft:armor_stand", 10);
		run("key special press", "look 15", "key secondary press", "tick 10");
		// The floor block at 0, -1, 6 is air after the lift, so the held mass was taken out of the
		// floor.
		assertTrue(host.level.getBlockState(new BlockPos(0, -1, 6)).isAir());
		assertTrue(KurotsuchiRuntime.hasHeldTerrainMass(player));
		run("key secondary release", "tick 20");
		// Releasing throws the held mass, and 20 ticks let it reach the stand 10 blocks away.
		assertTrue(target.getHealth() < 20);
	}

	@Test
	void kurotsuchiUtilityDashFollowsTheDashInput() throws Exception {
		reset("Kurotsuchi", 5000);
		run("key special press", "key mode press", "key utility press 0 1", "tick 3"); // strafing right, facing south
		// Facing south, right is negative x. Moving more than 3 blocks that way with z still near
		// 0 shows that the dash went sideways.
		assertTrue(player.getX() < -3 && Math.abs(player.getZ()) < 0.1, player.position().toString());
	}

	@Test
	void kurotsuchiSupportive1WideFieldReachesFarTargets() throws Exception {
		reset("Kurotsuchi", 5000);
		LivingEntity target = summon("minecraft:armor_stand", 14);
		// The stand is at 14 blocks, beyond the 12 that the primary well did not reach, so any
		// damage shows the field's wider reach.
		run("key special press", "key supportive_1 press", "tick 10", "key supportive_1 release");
		assertTrue(target.getHealth() < 20);
	}

	@Test
	void kurotsuchiSupportive2CollapseStrikesAtOnce() throws Exception {
		reset("Kurotsuchi", 5000);
		LivingEntity target = summon("minecraft:armor_stand", 4);
		run("key special press", "tick 1", "key supportive_2 press");
		// No tick passes after the press, so more than half of the stand's 20 health must go at
		// once.
		assertTrue(target.getHealth() < 10, "health " + target.getHealth());
	}

	@Test
	void sumikaSpecialRootsSummonsDrainsAndEndsWithoutSe() throws Exception {
		reset("Sumika", 200);
		run("key special press");
		// Activation costs 90 SE, taking 200 to 110, and puts one centipede within 8 blocks of the
		// player.
		assertEquals(110, se());
		assertEquals(1, host.level.getEntitiesOfClass(CentipedeEntity.class, player.getBoundingBox().inflate(8), e -> true).size());
		player.moveTo(3, 0, 0);
		run("tick 1");
		// After the player is moved to x 3, one tick brings them back to x 0, so the special roots
		// the player in place.
		assertEquals(0, player.getX());
		assertTrue(run("tick 120").contains("sumika.special.deactivated_low_se"));
		// The drain over 120 ticks ends the special once SE runs low, leaving 14.
		assertEquals(14, se());
		assertFalse(SumikaRuntime.isSpecialActive(player));
	}

	@Test
	void sumikaSpecialCancelsPartOfIncomingAttacks() throws Exception {
		reset("Sumika", 1000);
		LivingEntity attacker = summon("minecraft:armor_stand", 2);
		AttackData.dealDamage(attacker, player, 2, "kurotsuchi_gravity_collapse", null);
		// Before the special, a 2-damage attack takes 20 down to 18.
		assertEquals(18, player.getHealth());
		run("key special press");
		AttackData.dealDamage(attacker, player, 2, "kurotsuchi_gravity_collapse", null);
		// With the special active, the same 2-damage attack is cancelled completely.
		assertEquals(18, player.getHealth());
		for (int i = 0; i < 40; i++)
			player.hurt(player.damageSources().mobAttack(attacker), 0.25F);
		// 40 hits of 0.25 would take 10 health. Dividing the health lost by 0.25 counts the hits
		// that landed, and the rest were cancelled. For example, a loss of 5 means 20 landed and
		// 20 were cancelled.
		float cancelled = 40 - (18 - player.getHealth()) / 0.25F;
		assertTrue(cancelled > 0 && cancelled < 40, "cancelled " + cancelled);
	}

	@Test
	void sumikaTrueRealmWhenAwakeningIsFullAndTheRuleAllows() throws Exception {
		reset("Sumika", 1000);
		LivingEntity target = summon("minecraft:armor_stand", 4);
		// The first press, with no awakening progress, is refused. Awakening is then set to 100
		// but the rule is off, so the second press is refused too.
		run("key awakening press", "data awakening 100", "gamerule kbcAwakeningsEnabled false", "key awakening press");
		assertFalse(SumikaRuntime.isTrueRealmActive(player));
		run("gamerule kbcAwakeningsEnabled true", "key awakening press");
		assertTrue(SumikaRuntime.isTrueRealmActive(player));
		// Within 120 ticks the realm kills the stand 4 blocks away and then ends on its own.
		run("tick 120");
		assertFalse(target.isAlive());
		assertFalse(SumikaRuntime.isTrueRealmActive(player));
	}

	@Test
	void tooLittleSeOrARunningCooldownRefusesAnAbility() throws Exception {
		reset("Coin", 1000);
		// The second press comes with no tick in between, so the cooldown refuses it and only one
		// coin and 50 SE are spent.
		run("give kagurabachi_craft:10_yen_coin 16", "key primary press", "key primary press");
		assertEquals(950, se());
		assertEquals(15, CoinSorcery.countCoinsInInventory(player));
		// Ten ticks let the cooldown run out, then SE is cut to 40, below the 50 that a throw
		// costs.
		run("tick 10", "data se 40");
		assertTrue(run("key primary press").contains("Not enough SE"));
		// The refused throw keeps the coin in the inventory.
		assertEquals(15, CoinSorcery.countCoinsInInventory(player));
	}
}
