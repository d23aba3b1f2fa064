/*
 * Each test drives one sorcery through an ExampleHost. It gives the player a sorcery and an SE
 * amount through text commands, places armor stands as targets, then presses and releases ability
 * keys and advances ticks through the same command runner. Assertions then read positions, health,
 * the player's variables and persistent NBT keys. The host field is set by reset and read by
 * stand, keys and blocksAbove, so each test must call reset before those helpers. Awakening, Cloud
 * Gouger charges and the Kuro fish tick are driven by calling their classes directly instead of
 * through keys.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger.CloudGougerThunderManager;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Enten.KuroFishTickUpdateProcedure;
import net.mcreator.kagurabachicraft.world.inventory.StorehouseMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Blocks;

/** The jobs of Tobimune, Flame Bone, Cloud Gouger, Shiba Teleportation, Storehouse and the Enten fish, run by the player's keys. */
class SorceryJobsTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Assigned only by reset and null until it runs, so stand, keys and blocksAbove work only
	 * after a test has called reset.
	 */
	private ExampleHost host;

	/** A fresh player with that sorcery and SE, at the origin looking along +z, alone in the level. */
	private ServerPlayer reset(String sorcery, int se) throws Exception {
		host = Hosts.reset();
		// A second reset within one test replaces host, so later stand and keys calls act on the
		// new level and player, not on the earlier ones.
		host.run("data sorcery " + sorcery);
		host.run("data se " + se);
		return host.player;
	}

	private ArmorStand stand(double x, double z) {
		// Stands sit at height 0 on the line the player looks along (+z), so a stand's z is its
		// distance ahead of the player at the origin.
		ArmorStand stand = new ArmorStand(host.level, x, 0, z);
		host.level.addFreshEntity(stand);
		return stand;
	}

	private void keys(String slot, int heldTicks) {
		host.run("key " + slot + " press");
		// A hold of 0 sends the release straight after the press with no tick between, which the
		// tests use as a tap; a positive hold lets that many ticks pass while the key is down.
		if (heldTicks > 0)
			host.run("tick " + heldTicks);
		host.run("key " + slot + " release");
	}

	@Test
	void tobimuneSwapsShufflesEvadesAndStrikesBehind() throws Exception {
		ServerPlayer player = reset("Tobimune", 5000);
		ArmorStand front = stand(0, 6), side = stand(5, 0);
		// After the tap the asserts expect the player at z 6.5 and the stand at 0.5, which means
		// they have swapped places, each half a block off the other's start (6 and 0).
		keys("utility", 0);
		assertEquals(6.5, player.getZ(), 0.01);
		assertEquals(0.5, front.getZ(), 0.01);
		host.run("tick 80");
		keys("utility", 12);
		// SE started at 5000, so the tap and the hold together cost 1800.
		assertEquals(3200, player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE);
		assertFalse(side.getX() == 5 && side.getZ() == 0);

		host.run("key special press");
		// Special stays pressed while the side stand hits 40 times for 1; health is put back to 20
		// after each hit, so each one is judged alone, and the assert needs some hits dodged but
		// not all.
		int dodged = 0;
		for (int i = 0; i < 40; i++) {
			player.hurt(player.damageSources().mobAttack(side), 1);
			dodged += player.getHealth() == 20 ? 1 : 0;
			player.setHealth(20);
		}
		assertTrue(dodged > 0 && dodged < 40, "dodged " + dodged);
		player.moveTo(0, 0, 0, 0, 0);
		// The stand 6 ahead now faces yaw 180, back toward the player, so its back is at +z and
		// the strike is expected 2 blocks past it, at z 8.
		front.moveTo(0, 0, 6, 180, 0);
		host.run("key supportive_1 press");
		assertEquals(8, player.getZ(), 0.01);
		assertTrue(front.getHealth() < 20);
	}

	@Test
	void tobimunesPhoenixStrikeLandsLevelBehindATargetLookingUp() throws Exception {
		ServerPlayer player = reset("Tobimune", 5000);
		// The target looks up 60 degrees; the y 0 assert checks the strike lands level with the
		// target rather than along its pitch.
		stand(0, 6).moveTo(0, 0, 6, 180, -60);
		host.run("key special press"); // Phoenix Evasion, which the strike needs
		host.run("key supportive_1 press");
		assertEquals(0, player.getY(), 0.01);
		assertEquals(8, player.getZ(), 0.01);
	}

	@Test
	void blackFlamesFillFromDamageRunAndBurnTheOwnerOut() throws Exception {
		reset("Tobimune", 0);
		// Black Flames end in their owner's death: a second Tobimune player takes them.
		ServerPlayer owner = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Owner"));
		host.level.addFreshEntity(owner);
		// The sorcery type is set on the variables before AbstractSorcery.of reads them, so of
		// gives this player Tobimune's sorcery.
		owner.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType = "Tobimune";
		AbstractSorcery sorcery = AbstractSorcery.of(owner);
		sorcery.setAwakeningProgress(owner, 99.8F);
		// At 99.8 progress the toggle is refused; after one point of damage it succeeds, so damage
		// raises progress and awakening needs more than 99.8.
		assertFalse(sorcery.toggleAwakening(owner));
		owner.hurt(owner.damageSources().generic(), 1);
		assertTrue(sorcery.toggleAwakening(owner));
		host.run("tick 600");
		// Progress is down to 50 (±0.5) after 600 ticks, and the next 600 ticks end the awakening.
		assertEquals(50, sorcery.getAwakeningProgress(owner), 0.5);
		host.run("tick 600");
		assertFalse(sorcery.isAwakeningActive(owner));
		assertTrue(owner.getHealth() == 0 && host.level.getAllEntities().contains(owner)); // dead, and kept in the level as Minecraft keeps a dead player
	}

	private int blocksAbove(int fromZ, int toZ) {
		// Counts non-air blocks over x −10..10, y 0..8 and z fromZ..toZ, all inclusive: 21 × 9 ×
		// 23 = 4347 positions for z −2..20.
		int count = 0;
		for (int x = -10; x <= 10; x++)
			for (int y = 0; y <= 8; y++)
				for (int z = fromZ; z <= toZ; z++)
					count += host.level.getBlockState(new BlockPos(x, y, z)).isAir() ? 0 : 1;
		return count;
	}

	@Test
	void flameBoneBurstsDrivesAndRaisesRibsThatGoBack() throws Exception {
		ServerPlayer player = reset("FlameBone", 5000);
		ArmorStand near = stand(0, 2);
		keys("primary", 0);
		// The tap took 11.5 from the stand's 20 health.
		assertEquals(8.5, near.getHealth(), 0.01);
		near.discard();
		host.run("tick 80");
		player.moveTo(0, 0, 0, 0, 0);
		ArmorStand driven = stand(0, 10), end = stand(0, 36);
		end.setNoGravity(true);
		keys("primary", 12);
		assertEquals(0, driven.getHealth());
		// The stand 36 ahead keeps 6.125 health, while the stand 10 ahead is killed.
		assertEquals(20 - 13.875, end.getHealth(), 0.01);

		player = reset("FlameBone", 5000);
		ArmorStand ribTarget = stand(0, 6);
		// Pitch 30 looks down, toward the ground ahead, where the ribs rise.
		player.setXRot(30);
		host.run("key supportive_1 press");
		host.run("tick 20");
		// More than 20 blocks stand in the strip after 20 ticks, and none are left 80 ticks later.
		assertTrue(blocksAbove(-2, 20) > 20);
		assertTrue(ribTarget.getHealth() < 20);
		host.run("tick 80");
		assertEquals(0, blocksAbove(-2, 20));
	}

	@Test
	void flameBoneRibsOfTwoConstructsGiveTheGroundBackOnceBothEnd() throws Exception {
		reset("FlameBone", 5000);
		host.run("look 20 0");
		host.run("key supportive_1 press");
		host.run("key supportive_2 press");
		host.run("tick 320");
		// Checks all 1024 positions of layer y 0 for x and z −16..15 and names any position that
		// is not air.
		for (int x = -16; x < 16; x++)
			for (int z = -16; z < 16; z++)
				assertEquals(Blocks.AIR, host.level.getBlockState(new BlockPos(x, 0, z)).getBlock(), x + " 0 " + z);
	}

	@Test
	void cloudGougerChainsToWetTargetsAndStormsOnlyWithCharges() throws Exception {
		ServerPlayer player = reset("CloudGouger", 5000);
		ArmorStand target = stand(0, 6), wet = stand(4, 8), dry = stand(-4, 8);
		target.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.WETNESS, 200));
		wet.addEffect(new MobEffectInstance(KagurabachiCraftModMobEffects.WETNESS, 200));
		keys("secondary", 0);
		// The tap hits the wet target for 12 × 1.5 = 18, leaving 2, and chains to the other wet
		// stand for 18 × 0.7 = 12.6, leaving 7.4; the dry stand is untouched.
		assertEquals(20 - 12 * 1.5, target.getHealth(), 0.01);
		assertEquals(20 - 12 * 1.5 * 0.7, wet.getHealth(), 0.01);
		assertEquals(20, dry.getHealth());

		String stormCooldown = SorceryNbtKeys.chargeCooldown("CloudGouger", AbilitySlot.SECONDARY);
		CloudGougerThunderManager.setCharges(player, 2);
		// With 2 charges a 70-tick hold sets no storm cooldown; with 5 it does, and the storm also
		// reaches the dry stand.
		keys("secondary", 70);
		assertFalse(player.getPersistentData().contains(stormCooldown));
		CloudGougerThunderManager.setCharges(player, 5);
		keys("secondary", 70);
		assertTrue(player.getPersistentData().contains(stormCooldown));
		assertTrue(dry.getHealth() < 20);
	}

	@Test
	void cloudGougerGivesBackTheChargesOfACastItsTapCooldownRefuses() throws Exception {
		ServerPlayer player = reset("CloudGouger", 5000);
		CloudGougerThunderManager.setCharges(player, 4);
		// The tap spends 1 of 4 charges; the two casts made during its cooldown leave the count at
		// 3.
		keys("secondary", 0);
		assertEquals(3, CloudGougerThunderManager.getCharges(player));
		keys("secondary", 3); // a tap, and a hold of two charges, while the tap cooldown runs
		keys("secondary", 30);
		assertEquals(3, CloudGougerThunderManager.getCharges(player));
	}

	@Test
	void shibaTeleportsOntoTheTargetStrikesAndDropsBothFromTheSky() throws Exception {
		ServerPlayer player = reset("ShibaTeleportation", 0);
		ArmorStand target = stand(0, 8);
		host.run("key secondary press");
		assertEquals(20 - 1.06, target.getHealth(), 0.001); // the player's attack damage (1), +6 % from the strike's power modifier
		assertEquals(100, target.getY());
		assertEquals(100, player.getY());
		// The cooldown is stored as an absolute game time, 120 ticks ahead; no tick runs between
		// the press and this read, so the two times match.
		assertEquals(host.level.getGameTime() + 120, player.getPersistentData().getLong(SorceryNbtKeys.cooldown("ShibaTeleportation", AbilitySlot.SECONDARY)));
	}

	@Test
	void storehouseMovesTheEnemyBlinksAloneAndOpensTheArchiveSneaking() throws Exception {
		ServerPlayer player = reset("Storehouse", 0);
		ArmorStand enemy = stand(0, 6);
		host.run("key secondary press");
		// The enemy 6 ahead ends about 12 ahead (±0.5); once it is discarded, the same key moves
		// the player 4.5 forward instead.
		assertEquals(12, enemy.getZ(), 0.5);
		enemy.discard();
		host.run("key secondary press");
		assertEquals(4.5, player.getZ(), 0.01);
		player.setShiftKeyDown(true);
		host.run("key secondary press");
		assertInstanceOf(StorehouseMenu.class, player.containerMenu);
	}

	@Test
	void kuroFishLifetimeRunsDownAndTheOwnerLosesTheFish() throws Exception {
		ServerPlayer player = reset("Enten", 0);
		player.getPersistentData().putInt(SorceryNbtKeys.ENTEN_KURO_FISH_COUNT, 2);
		ArmorStand fish = stand(0, 3);
		fish.getPersistentData().putUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID, player.getUUID());
		// Lifetime 2 and owner count 2: the first tick leaves the fish alive, the second removes
		// it and lowers the owner's count to 1.
		fish.getPersistentData().putInt(SorceryNbtKeys.ENTEN_FISH_LIFETIME_TICKS, 2);
		KuroFishTickUpdateProcedure.execute(host.level, 0, 0, 3, fish);
		assertTrue(fish.isAlive());
		KuroFishTickUpdateProcedure.execute(host.level, 0, 0, 3, fish);
		assertFalse(fish.isAlive());
		assertEquals(1, player.getPersistentData().getInt(SorceryNbtKeys.ENTEN_KURO_FISH_COUNT));
	}
}
