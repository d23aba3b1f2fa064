/*
 * Summons NPCs into a stone arena near x and z 1000, far from the host player, and drives them
 * with host ticks to check targeting, kits, factions and defensive triggers. A static listener on
 * the NeoForge event bus records each damaging hit that has an attacking entity in HITS, and the
 * hit helper looks one up by attacker, attack id and target. Before each test the host is reset,
 * the arena is cleared and its floor refilled. After each test every entity but the player is
 * discarded and HITS is emptied. summon and several tests treat the last entity in the level list
 * as the one just summoned.
 */
package net.mcreator.kagurabachicraft.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import host.ExampleHost;
import host.Hosts;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.entity.ai.SojoThunderManager;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcActionGate;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcCooldownRuntime;
import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;
import net.mcreator.kagurabachicraft.entity.fish.NishikiFishEntity;
import net.mcreator.kagurabachicraft.entity.npc.NPCDefenseRuntime;
import net.mcreator.kagurabachicraft.entity.npc.NPCEntenNishikiRuntime;
import net.mcreator.kagurabachicraft.entity.npc.NPCLightAttackProcedure;
import net.mcreator.kagurabachicraft.entity.npc.ariu.NPCAriuSumikaRuntime;
import net.mcreator.kagurabachicraft.entity.npc.config.ChichiroNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.hiroto.NPCKurotsuchiSecondaryProcedure;
import net.mcreator.kagurabachicraft.entity.npc.samura.NPCTobimuneUtilityProcedure;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.entity.sorcery.FlameBoneHandEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneBlackFlamesRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

/** The NPCs summoned through the example host in a stone arena far from the player, fighting with their kits. */
class NpcCombatTest {
	@BeforeEach
	void resetHost() {
		Hosts.reset();
	}

	/** Landed hits as "attacker id > attack id > target id". */
	private static final List<String> HITS = new ArrayList<>();
	/**
	 * Set in arena before each test so the static helpers can reach the host.
	 */
	private static ExampleHost host;

	static {
		NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post event) -> {
			// Only hits that still dealt damage after reductions are kept, so parried or fully
			// blocked hits leave no entry.
			if (event.getNewDamage() > 0.0F && event.getSource().getEntity() != null)
				HITS.add(event.getSource().getEntity().getId() + ">" + AttackData.getAttackId(event.getSource()) + ">" + event.getEntity().getId());
		});
	}

	@BeforeEach
	void arena() throws Exception {
		host = Hosts.started();
		removeNpcs();
		// Stone from y -6 to -1 over 200 by 200 blocks gives the NPCs ground to stand on and dig
		// into.
		host.run("fill 900 -6 900 1099 -1 1099 minecraft:stone");
	}

	@AfterEach
	void removeNpcs() {
		// Iterates over a copy, so discarding cannot disturb the level's own list while it is
		// streamed.
		List.copyOf(host.level.getAllEntities()).stream().filter(entity -> entity != host.player).forEach(Entity::discard);
		HITS.clear();
	}

	@SuppressWarnings("unchecked")
	private static <T extends LivingEntity> T summon(String id, double x, double z) {
		// Ids without a namespace get the mod's, and the result is cast unchecked to whatever type
		// the caller expects.
		host.run("summon " + (id.contains(":") ? id : "kagurabachi_craft:" + id) + " " + x + " 0 " + z);
		return (T) host.level.getAllEntities().get(host.level.getAllEntities().size() - 1);
	}

	private static boolean hit(Entity attacker, String attackId, Entity target) {
		return HITS.contains(attacker.getId() + ">" + attackId + ">" + target.getId());
	}

	private static void endure(LivingEntity entity) {
		// The max is raised before the health is set, since setHealth clamps to the max; with 2000
		// both fighters outlast the loop.
		entity.getAttribute(Attributes.MAX_HEALTH).setBaseValue(2000);
		entity.setHealth(2000);
	}

	@ParameterizedTest
	@CsvSource({"samura, samura_imposter", "samura_imposter, samura", "ariu_mikaboshi, samura", "azami_kamunabi, sojo", "hiroto_soga, hiyuki",
			"hiyuki, shiba", "hiruhiko_kumeyuri, chichiro_vs_sojo_arc", "sojo, chichiro_vs_sojo_arc", "shiba, hiruhiko_kumeyuri",
			"chichiro_vs_sojo_arc, sojo", "chichiro_masumi, sojo"})
	void eachKindTargetsAHostileNpcAndFightsWithItsKit(String kind, String foe) {
		PathfinderMob npc = summon(kind, 1000, 1000);
		Mob enemy = summon(foe, 1008, 1000);
		enemy.setNoAi(true); // it stands still: two fighting NPCs can stall in a crater their blasts dug
		endure(npc);
		endure(enemy);
		Set<String> used = new TreeSet<>();
		boolean targeted = false;
		// Runs up to 1200 single ticks and stops early once fought holds; each tick notes whether
		// the NPC targeted the enemy and its last brain action id, dropping the empty id.
		for (int tick = 0; tick < 1200 && !fought(npc, used); tick++) {
			host.run("tick 1");
			targeted |= npc.getTarget() == enemy;
			used.add(npc.getPersistentData().getString("kbc_npc_brain_last_action_id"));
			used.remove("");
		}
		assertTrue(targeted);
		assertTrue(fought(npc, used), used + " " + HITS);
		// the melee cadence reads the light attack's real cooldown
		assertEquals(NpcCooldownRuntime.getActionReadyTick(npc, "light"), npc.getPersistentData().getLong("kbc_npc_next_light_attack_tick"));
	}

	/** Light, heavy and an action of its own used, and a hit landed on the other NPC. */
	private static boolean fought(Mob npc, Set<String> used) {
		// The set must hold light, an id containing heavy, and at least one more id, so {light,
		// heavy} alone fails; any recorded hit by this NPC counts, whatever its target.
		return used.contains("light") && used.stream().anyMatch(id -> id.contains("heavy")) && used.size() > 2
				&& HITS.stream().anyMatch(hit -> hit.startsWith(npc.getId() + ">"));
	}

	private static void engage(Mob npc) {
		// Ticks until the NPC has any target, giving up silently after 200 ticks; callers assert
		// what follows.
		for (int tick = 0; tick < 200 && npc.getTarget() == null; tick++)
			host.run("tick 1");
	}

	@ParameterizedTest
	@ValueSource(strings = {"samura shiba chichiro_vs_sojo_arc azami_kamunabi hiroto_soga", "samura_imposter sojo hiyuki hiruhiko_kumeyuri"})
	void npcsOfFriendlyFactionsLeaveEachOtherAlone(String kinds) {
		List<Mob> allies = new ArrayList<>();
		for (String kind : kinds.split(" "))
			allies.add(summon(kind, 1000 + 3 * allies.size(), 1000));
		host.run("tick 100");
		// After 100 ticks none may have a target and no damaging hit may be recorded.
		allies.forEach(ally -> assertNull(ally.getTarget()));
		assertEquals(List.of(), HITS);
	}

	@Test
	void samuraHealsWoundedAlliesEvadesAtLowHealthAndLightsBlackFlamesAtTenPercent() {
		Mob samura = summon("samura", 1000, 1000);
		LivingEntity shiba = summon("shiba", 1003, 1000);
		// At 60 health the shiba is wounded, and within 40 ticks the samura must give it Suzaku
		// and raise its health.
		shiba.setHealth(60);
		host.run("tick 40");
		assertTrue(shiba.hasEffect(KagurabachiCraftModMobEffects.SUZAKU) && shiba.getHealth() > 60);

		Mob sojo = summon("sojo", 1000, 1005);
		endure(sojo);
		engage(samura);
		// At 20 % of max health, one tick is enough for the phoenix evasion flag to be set.
		samura.setHealth(samura.getMaxHealth() * 0.2F);
		host.run("tick 1");
		assertTrue(samura.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE));
		int evaded = 0;
		// Twenty 0.5-damage hits from sojo, where hurt returning false counts as a dodge; at least
		// one dodge is required.
		for (int i = 0; i < 20; i++)
			evaded += samura.hurt(sojo.damageSources().mobAttack(sojo), 0.5F) ? 0 : 1;
		assertTrue(evaded > 0);

		// At 5 %, below the ten percent in the test name, one tick turns the black flames on.
		samura.setHealth(samura.getMaxHealth() * 0.05F);
		host.run("tick 1");
		assertTrue(TobimuneBlackFlamesRuntime.isBlackFlamesActive(samura));
	}

	@Test
	void samuraDiesWhenItsBlackFlamesRunOutAlsoWithPhoenixEvasionOn() {
		List<LivingEntity> samuras = new ArrayList<>();
		for (int i = 0; i < 8; i++) { // the evasion dodges 40 % of hits: all eight die only if it never dodges the kill
			LivingEntity samura = summon("samura", 1000 + 10 * i, 1000);
			NPCTobimuneUtilityProcedure.activate(samura);
			TobimuneBlackFlamesRuntime.activateNpc(samura);
			// With the end tick one tick ahead, the flames run out on the single tick below.
			samura.getPersistentData().putLong(TobimuneNbtKeys.BLACK_FLAMES_END_TICK, host.level.getGameTime() + 1);
			samuras.add(samura);
		}
		host.run("tick 1");
		// All eight must be dead with their flames off.
		samuras.forEach(samura -> assertTrue(samura.isDeadOrDying() && !TobimuneBlackFlamesRuntime.isBlackFlamesActive(samura)));
	}

	@Test
	void anNpcsLightAttackIsScaledByItsRunningPowerModifier() {
		Mob azami = summon("azami_kamunabi", 1000, 1000);
		LivingEntity stand = summon("minecraft:armor_stand", 1000, 1001.5);
		azami.setNoAi(true);
		// A coin_special modifier of 30 for 400 ticks: the 20-health stand ending at 20 minus 1.3
		// times the attack damage means the hit was scaled to 130 %.
		PowerModifierEngine.setTimedModifier(azami, "coin_special", 30.0F, 400L, host.level.getGameTime());
		NPCLightAttackProcedure.execute(host.level, azami, stand);
		assertEquals(20 - azami.getAttributeValue(Attributes.ATTACK_DAMAGE) * 1.3, stand.getHealth(), 0.01);
	}

	@Test
	void ariuRaisesSumikaAtEightyPercentAndTrueRealmAtAnEighthWhenTheGameRuleAllows() {
		Mob ariu = summon("ariu_mikaboshi", 1000, 1000);
		// The sojo is made durable so ariu has a lasting foe; 75 % is below the eighty percent in
		// the test name.
		endure(summon("sojo", 1005, 1000));
		engage(ariu);
		ariu.setHealth(ariu.getMaxHealth() * 0.75F);
		host.run("tick 1");
		assertTrue(NPCAriuSumikaRuntime.isSpecialActive(ariu));
		// A centipede within 8 blocks of ariu shows the special is up.
		assertFalse(host.level.getEntitiesOfClass(CentipedeEntity.class, ariu.getBoundingBox().inflate(8), centipede -> true).isEmpty());

		// With the game rule off, dropping to 10 %, below an eighth (12.5 %), must not start the
		// true realm; turning the rule back on and ticking does.
		host.run("gamerule kbcAwakeningsEnabled false");
		ariu.setHealth(ariu.getMaxHealth() * 0.1F);
		host.run("tick 1");
		assertFalse(NPCAriuSumikaRuntime.hasUsedTrueRealm(ariu));
		host.run("gamerule kbcAwakeningsEnabled true");
		host.run("tick 1");
		assertTrue(NPCAriuSumikaRuntime.hasUsedTrueRealm(ariu));
	}

	@Test
	void hirotoThrowsATerrainMass() {
		HirotoSogaEntity hiroto = summon("hiroto_soga", 1000, 1000);
		LivingEntity target = summon("minecraft:armor_stand", 1012, 1000);
		LivingEntity inTheWay = summon("minecraft:armor_stand", 1006, 1000);
		// The stand at x 1006 lies between hiroto at 1000 and the target at 1012, so the thrown
		// mass reaches it on the way.
		assertTrue(NPCKurotsuchiSecondaryProcedure.execute(hiroto, target));
		host.run("tick 30");
		assertTrue(hit(hiroto, "npc_kurotsuchi_terrain_mass_impact", inTheWay), HITS.toString());
	}

	@Test
	void hiyukisFlameBoneHandFliesHitsAndReturns() {
		Mob hiyuki = summon("hiyuki", 1000, 1000);
		Mob dummy = summon("shiba", 1010, 1000);
		dummy.setNoAi(true);
		// Waits up to 300 ticks for the hand to leave hiyuki; exactly one hand entity must then
		// exist within 64 blocks.
		for (int tick = 0; tick < 300 && FlameBoneRuntime.isHandAttached(hiyuki); tick++)
			host.run("tick 1");
		assertEquals(1, host.level.getEntitiesOfClass(FlameBoneHandEntity.class, hiyuki.getBoundingBox().inflate(64), hand -> true).size());
		// Sixty more ticks let the hand hit the dummy and come back: it is attached again and no
		// hand entity remains within 256 blocks.
		host.run("tick 60");
		assertTrue(hit(hiyuki, "flame_bone_secondary_hand_launch", dummy), HITS.toString());
		assertTrue(FlameBoneRuntime.isHandAttached(hiyuki));
		assertEquals(List.of(), host.level.getEntitiesOfClass(FlameBoneHandEntity.class, hiyuki.getBoundingBox().inflate(256), hand -> true));
	}

	@Test
	void azamisVillainsExecutionDashesFromTheGroundIntoItsTarget() {
		Mob azami = summon("azami_kamunabi", 1000, 1000);
		Mob sojo = summon("sojo", 1008, 1000);
		sojo.setNoAi(true);
		engage(azami);
		// Eight ticks after engaging, the dash must have landed on sojo, standing 8 blocks away.
		host.run("tick 8");
		assertTrue(hit(azami, "signature_execution", sojo), HITS.toString());
	}

	@Test
	void chichirosNishikiBuffsAndFishEndWhenTheirTimeIsUp() {
		ChichiroVSSojoArcEntity chichiro = summon("chichiro_vs_sojo_arc", 1000, 1000);
		assertTrue(NPCEntenNishikiRuntime.activateOffense(chichiro));
		host.run("tick 1");
		// One tick after offense starts, armor reads 5 and one fish is within 4 blocks; after the
		// configured maximum both are gone and activation is not yet allowed again.
		assertEquals(5.0, chichiro.getAttributeValue(Attributes.ARMOR));
		assertEquals(1, host.level.getEntitiesOfClass(NishikiFishEntity.class, chichiro.getBoundingBox().inflate(4), fish -> true).size());
		host.run("tick " + ChichiroNPCConfig.VS_SOJO_NISHIKI_MAX_ACTIVE_TICKS);
		assertEquals(0.0, chichiro.getAttributeValue(Attributes.ARMOR));
		assertEquals(List.of(), host.level.getEntitiesOfClass(NishikiFishEntity.class, chichiro.getBoundingBox().inflate(64), fish -> true));
		assertFalse(NPCEntenNishikiRuntime.canActivate(chichiro, host.level.getGameTime()));
	}

	@Test
	void sojoSpendsItsThunderCharges() {
		Mob sojo = summon("sojo", 1000, 1000);
		Mob dummy = summon("shiba", 1004, 1000);
		dummy.setNoAi(true);
		endure(dummy);
		// most keeps the highest charge count seen, so a later lower count means a charge was
		// spent.
		int most = 0;
		boolean spent = false;
		for (int tick = 0; tick < 600 && !spent; tick++) {
			host.run("tick 1");
			spent = SojoThunderManager.getCharges(sojo) < most;
			most = Math.max(most, SojoThunderManager.getCharges(sojo));
		}
		assertTrue(spent);
	}

	@Test
	void anNpcParriesThenBlocksAHitInItsGuardWindow() {
		Mob samura = summon("samura", 1000, 1000);
		Mob sojo = summon("sojo", 1000, 1002);
		sojo.setNoAi(true);
		// The first hit in a fresh 7-tick window is parried: no damage, and sojo is stunned past
		// the current tick. A second window on the same tick only blocks, so 8 damage costs 4
		// health.
		assertTrue(NPCDefenseRuntime.beginPredictiveGuard(samura, true, 7L));
		samura.hurt(sojo.damageSources().mobAttack(sojo), 8.0F);
		assertEquals(samura.getMaxHealth(), samura.getHealth());
		assertTrue(sojo.getPersistentData().getLong("kbc_combat_parry_stunned_until") > host.level.getGameTime());

		assertTrue(NPCDefenseRuntime.beginPredictiveGuard(samura, true, 7L));
		samura.hurt(sojo.damageSources().mobAttack(sojo), 8.0F);
		assertEquals(samura.getMaxHealth() - 4.0F, samura.getHealth());
	}

	@Test
	void hiruhikoTakesACurtainCallOnceAtAQuarterOfItsHealth() {
		Mob hiruhiko = summon("hiruhiko_kumeyuri", 1000, 1000);
		Mob shiba = summon("shiba", 1000, 998);
		shiba.setNoAi(true);
		hiruhiko.setHealth(30);
		hiruhiko.hurt(shiba.damageSources().mobAttack(shiba), 8.0F);
		// The assertion writes the result as 24 after the hit plus 15 restored by the curtain
		// call, and the next hit fails while the invincibility lasts.
		assertEquals(24.0F + 15.0F, hiruhiko.getHealth());
		assertFalse(hiruhiko.hurt(shiba.damageSources().mobAttack(shiba), 8.0F));
		// Once the invincibility ticks pass, a hit at 20 health lowers health again, so no second
		// curtain call covers it.
		host.run("tick " + HiruhikoNPCConfig.CURTAIN_CALL_INVINCIBILITY_TICKS);
		hiruhiko.setHealth(20);
		hiruhiko.hurt(shiba.damageSources().mobAttack(shiba), 4.0F);
		assertTrue(hiruhiko.getHealth() < 20.0F);
	}

	@Test
	void aCoinStunOnAnNpcEndsAtItsTick() {
		PathfinderMob sojo = summon("sojo", 1000, 1000);
		// A stun of 10 blocks action starts with reason coin_stun; after 12 ticks it has ended and
		// no reason is left.
		CoinSorcery.applyCoinStun(sojo, host.level.getGameTime(), 10, false);
		assertEquals("coin_stun", NpcActionGate.startBlockReason(sojo, host.level.getGameTime()));
		host.run("tick 12");
		assertEquals("", NpcActionGate.startBlockReason(sojo, host.level.getGameTime()));
	}
}
