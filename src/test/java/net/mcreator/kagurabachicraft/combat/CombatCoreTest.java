/*
 * Exercises the combat core on entities spawned directly into the host level. Each test works at
 * its own coordinates away from the origin: faction checks on damage and targeting, stability
 * breaking and recovery, attacks published together that clash, level and timed power modifiers,
 * burn tiers, and parry stuns. Host ticks drive the time-based parts. The tests do not remove what
 * they spawn; the next Hosts.reset discards everything but the host player.
 */
package net.mcreator.kagurabachicraft.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.mojang.authlib.GameProfile;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.combat.attacks.AttackTickRecorder;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper.BurnTier;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.mcreator.kagurabachicraft.entity.npc.NPCDefenseRuntime;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

class CombatCoreTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/**
	 * Mobs get no AI so only the calls under test act on them, and the position is set before the
	 * entity is added.
	 */
	private <T extends Entity> T spawn(EntityType<T> type, double x, double z, float yaw) throws Exception {
		T entity = type.create(Hosts.started().level);
		entity.moveTo(x, 0, z, yaw, 0);
		if (entity instanceof Mob mob)
			mob.setNoAi(true);
		Hosts.started().level.addFreshEntity(entity);
		return entity;
	}

	private ServerPlayer player(double x, double z, float yaw) throws Exception {
		ExampleHost host = Hosts.started();
		// Each extra player gets a random UUID so several can share the level.
		ServerPlayer player = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "P"));
		player.moveTo(x, 0, z, yaw, 0);
		host.level.addFreshEntity(player);
		return player;
	}

	@Test
	void hitsBetweenSameFactionDealNothingAndMobsNeverTargetAllies() throws Exception {
		Mob sojo = spawn(KagurabachiCraftModEntities.SOJO.get(), 40, 40, 0);
		Mob hiyuki = spawn(KagurabachiCraftModEntities.HIYUKI.get(), 42, 40, 0);
		Mob azami = spawn(KagurabachiCraftModEntities.AZAMI_KAMUNABI.get(), 40, 42, 0);
		// The same 6 damage from sojo leaves hiyuki at full health but wounds azami, so only azami
		// is treated as hostile.
		AttackData.dealDamage(sojo, hiyuki, 6.0F, "test_hit", null);
		AttackData.dealDamage(sojo, azami, 6.0F, "test_hit", null);
		assertEquals(hiyuki.getMaxHealth(), hiyuki.getHealth());
		assertTrue(azami.getHealth() < azami.getMaxHealth());

		// Targeting the ally is refused and leaves no target, while the hostile target sticks.
		sojo.setTarget(hiyuki);
		assertNull(sojo.getTarget());
		sojo.setTarget(azami);
		assertSame(azami, sojo.getTarget());
	}

	@Test
	void hitsLowerStabilityUntilItBreaksAndItRecoversOverTicks() throws Exception {
		ServerPlayer attacker = player(60, 60, 0);
		ServerPlayer target = player(60, 62, 180);
		AttackData.dealDamage(attacker, target, 1.0F, "test_hit", null);
		// For a fresh player with 20 max health, stability reads 19 after 1 damage.
		assertEquals(target.getMaxHealth() - 1.0F, StabilityManager.getCurrentStability(target), 1.0E-4F);
		CompoundTag params = new CompoundTag();
		// A multiplier of 30 on a 1-damage hit removes more than the 19 left, so stability bottoms
		// out at 0 and the target breaks.
		params.putDouble("stability_multiplier", 30.0);
		AttackData.dealDamage(attacker, target, 1.0F, "test_hit", params);
		assertTrue(StabilityManager.isBroken(target));
		assertEquals(0.0F, StabilityManager.getCurrentStability(target));

		// After 40 ticks stability is refilling but the break still holds; 41 more ticks end it at
		// full stability, so recovery lasts between 41 and 81 ticks.
		Hosts.started().run("tick 40");
		assertTrue(StabilityManager.getCurrentStability(target) > 0.0F && StabilityManager.isBroken(target));
		Hosts.started().run("tick 41");
		assertFalse(StabilityManager.isBroken(target));
		assertEquals(StabilityManager.getMaxStability(target), StabilityManager.getCurrentStability(target));
	}

	@Test
	void opposingAttacksPublishedTogetherClash() throws Exception {
		ServerPlayer left = player(80, 80, 0);
		// The two players stand 1.5 blocks apart facing each other, at yaw 0 and 180.
		ServerPlayer right = player(80, 81.5, 180);
		InteractionEngine.publishLivingAttackIntent(left, "test_swing", false);
		InteractionEngine.publishLivingAttackIntent(right, "test_swing", false);
		// Both intents are published before any damage, then right's attack tick is recorded and
		// left's hit lands; the next tick marks the clash on both players.
		AttackTickRecorder.execute(right);
		AttackData.dealDamage(left, right, 1.0F, "test_swing", null);
		Hosts.started().run("tick 1");
		assertEquals("system_clash", right.getPersistentData().getString("kbc_combat_interaction_state"));
		assertEquals("system_clash", left.getPersistentData().getString("kbc_combat_interaction_state"));
	}

	@Test
	void levelCurveAndTimedPowerModifiersScaleDamageUntilTheyExpire() throws Exception {
		Mob sojo = spawn(KagurabachiCraftModEntities.SOJO.get(), 100, 100, 0);
		sojo.getPersistentData().putInt("RecommendedLevel", 20);
		// Recommended levels 20 and 99 both turn base 10 into 19.5, so the curve gives the same
		// value across that range.
		assertEquals(19.5F, DamageHelper.calculate(sojo, 10.0), 1.0E-4F);
		sojo.getPersistentData().putInt("RecommendedLevel", 99);
		assertEquals(19.5F, DamageHelper.calculate(sojo, 10.0), 1.0E-4F);
		// With the SWORD damage type, the same base stays at 10.
		assertEquals(10.0F, DamageHelper.calculate(sojo, 10.0, DamageHelper.DamageType.SWORD), 1.0E-4F);

		long now = sojo.level().getGameTime();
		// The two adds and the set give 11.5 from 10, a net +15 %: 10 + 10 - 5, so the repeated
		// add counted twice.
		PowerModifierEngine.addTimedModifier(sojo, "test", 10.0F, 5L, now);
		PowerModifierEngine.addTimedModifier(sojo, "test", 10.0F, 5L, now);
		PowerModifierEngine.setTimedModifier(sojo, "other", -5.0F, 20L, now);
		assertEquals(11.5F, DamageHelper.calculate(sojo, 10.0, DamageHelper.DamageType.SWORD), 1.0E-4F);
		// Once the two 5-tick entries expire, only the 20-tick -5 remains: 10 × 0.95 = 9.5.
		Hosts.started().run("tick 5");
		assertEquals(9.5F, DamageHelper.calculate(sojo, 10.0, DamageHelper.DamageType.SWORD), 1.0E-4F);
	}

	@Test
	void aStrongerBurnReplacesAWeakerOneAndBurnsEverySecondByItsTier() throws Exception {
		ServerPlayer source = player(120, 120, 0);
		ServerPlayer target = player(120, 124, 0);
		// FLAME_BONE is applied first and EMBER second, and the amplifier stays at FLAME_BONE's
		// ordinal.
		CombatBurningHelper.applyBurn(source, target, BurnTier.FLAME_BONE, 100, "test_burn");
		CombatBurningHelper.applyBurn(source, target, BurnTier.EMBER, 200, "test_burn");
		assertEquals(BurnTier.FLAME_BONE.ordinal(), target.getEffect(KagurabachiCraftModMobEffects.BURNING).getAmplifier());
		// Twenty ticks are one second, so exactly one FLAME_BONE second of damage is taken.
		Hosts.started().run("tick 20");
		assertEquals(target.getMaxHealth() - BurnTier.FLAME_BONE.damagePerSecond(), target.getHealth(), 1.0E-4F);
	}

	@Test
	void aParryInTheGuardWindowStunsTheAttacker() throws Exception {
		ServerPlayer attacker = player(140, 140, 0);
		Mob sojo = spawn(KagurabachiCraftModEntities.SOJO.get(), 140, 142, 180);
		// A guard window of 10 opens on sojo; the hit in the same tick is parried and leaves sojo
		// at full health.
		assertTrue(NPCDefenseRuntime.beginPredictiveGuard(sojo, true, 10));
		long now = sojo.level().getGameTime();
		AttackData.dealDamage(attacker, sojo, 5.0F, "test_hit", null);
		assertEquals(sojo.getMaxHealth(), sojo.getHealth());
		// The attacker is stunned until 30 ticks after the game time read before the hit.
		assertEquals(now + 30, attacker.getPersistentData().getLong("kbc_combat_parry_stunned_until"));
		// The interaction and reaction states appear one tick later.
		Hosts.started().run("tick 1");
		assertEquals("parry", attacker.getPersistentData().getString("kbc_combat_interaction_state"));
		assertEquals("stagger", attacker.getPersistentData().getString("kbc_combat_reaction_state"));
	}
}
