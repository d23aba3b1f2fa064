/*
 * The server-side hit-reaction runtime, driven by the NeoForge event bus. On each damage
 * pre-event, NPC defense handles the hit first, then stability is drained, and then a
 * ReactionRequest is queued for InteractionEngine. applyOutcome turns a resolved ReactionOutcome
 * into motion and reaction state. Each server tick it walks every living entity to run stability
 * recovery, clear expired coin stuns, move carried entities and sync statuses. Reaction state
 * lives in persistent data as a state name plus an expiry tick, which UpdateStabilityStatusPacket
 * also reads.
 */
package net.mcreator.kagurabachicraft.combat.reaction;

import java.util.UUID;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.stability.StabilityManager;
import net.mcreator.kagurabachicraft.combat.stability.UpdateStabilityStatusPacket;
import net.mcreator.kagurabachicraft.entity.npc.NPCDefenseRuntime;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * The hit-reaction runtime. On each incoming hit (after faction rules had their say) the target's guard reacts and its
 * stability takes the hit; the hit is then queued for the interaction engine. Each tick it runs stability recovery and
 * carry tethers. Reactions (stagger, impact, carry) write the reaction state that NPC brains read.
 */
@EventBusSubscriber
public final class ReactionRuntimeManager {
	private ReactionRuntimeManager() {
	}

	/**
	 * LOW priority runs after listeners at normal and higher priority, so getNewDamage already
	 * includes their changes.
	 */
	@SubscribeEvent(priority = EventPriority.LOW)
	public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
		LivingEntity target = event.getEntity();
		if (target.level().isClientSide())
			return;
		DamageSource source = event.getSource();
		// A source without a living causing entity gives a null attacker. That skips NPC defense
		// but still drains stability.
		LivingEntity attacker = source.getEntity() instanceof LivingEntity living ? living : null;
		long now = target.level().getGameTime();
		if (attacker != null)
			NPCDefenseRuntime.handleIncomingHit(event, target, attacker);
		// Defense runs before this line, so any change it makes to the event's damage is what
		// stability and the queued request see.
		damageStability(target, source, attacker, event.getNewDamage(), now);
		InteractionEngine.queueReaction(new ReactionRequest(attacker, target, source, now, AttackData.getAttackId(source), event.getNewDamage()));
	}

	/** Lowers the target's stability by the hit; at 0 it breaks. */
	private static void damageStability(LivingEntity target, DamageSource source, LivingEntity attacker, float damage, long now) {
		StabilityManager.initializeIfMissing(target);
		// Zero or negative damage, already-broken stability, or a source the manager exempts
		// leaves stability and the last-damaged tick untouched.
		if (damage <= 0.0F || StabilityManager.isBroken(target) || StabilityManager.shouldIgnoreStability(source, attacker, now))
			return;
		// Example: stability 30, damage 8 and multiplier 1.5 leave 18. Damage 20 leaves 0, which
		// breaks stability.
		float remaining = StabilityManager.getCurrentStability(target) - damage * StabilityManager.readStabilityMultiplier(source);
		target.getPersistentData().putLong("kbc_combat_stability_last_damaged_tick", now);
		if (remaining <= 0.0F)
			StabilityManager.breakStability(target, now);
		else
			StabilityManager.setCurrentStability(target, remaining);
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		for (ServerLevel level : event.getServer().getAllLevels()) {
			long now = level.getGameTime();
			// The entities are copied into a list first, so the loop walks a fixed snapshot rather
			// than the level's live iterable.
			for (Entity entity : java.util.stream.StreamSupport.stream(level.getAllEntities().spliterator(), false).toList()) {
				if (!(entity instanceof LivingEntity living) || !living.isAlive())
					continue;
				CompoundTag nbt = living.getPersistentData();
				// Only entities that already hold stability data run the wound update, break
				// recovery and regen, in that order. Regen gets true for non-players.
				if (nbt.contains("kbc_combat_stability_current")) {
					StabilityManager.updateTrueWound(living);
					StabilityManager.tickBreakRecovery(living, now);
					StabilityManager.tickRegen(living, now, !(living instanceof Player));
				}
				// CompoundTag.getLong gives 0 for a missing key, so a stun flag with no until-tick
				// is cleared on the first pass.
				if (nbt.getBoolean(SorceryNbtKeys.COIN_STUNNED) && now >= nbt.getLong(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK)) {
					nbt.remove(SorceryNbtKeys.COIN_STUNNED);
					nbt.remove(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK);
				}
				if (nbt.hasUUID("kbc_combat_carry_carrier"))
					tickCarry(level, living, now);
				// This runs for every living entity each tick, but sync only sends when the status
				// list changes.
				UpdateStabilityStatusPacket.sync(living);
			}
		}
	}

	/** Turns a resolved outcome into the target's reaction. */
	public static void applyOutcome(ReactionOutcome outcome, ReactionRequest request) {
		LivingEntity target = request.target();
		LivingEntity attacker = request.attacker();
		// NORMAL_HIT, GUARD_SLIDE and RECOVERY fall to default and change nothing here.
		switch (outcome.baseOutcome()) {
			case STAGGER, GUARD_BREAK -> applyLightStagger(target, 10);
			case LAUNCH -> {
				target.push(0.0D, 0.6D, 0.0D);
				// Launch timing starts from the request's tick, not from the current time.
				setState(target, "launch", 12, request.now());
			}
			case CARRY -> {
				if (attacker != null)
					startCarryTether(attacker, target, 8, CarryTetherStrength.NORMAL);
			}
			case SYSTEM_CLASH -> {
				// Both sides are pushed away from each other at 0.4, and each gets a 4-tick impact
				// state because round(0.4*10) is 4.
				if (attacker != null) {
					applyImpactCollision(target, 0.4F, attacker);
					applyImpactCollision(attacker, 0.4F, target);
				}
			}
			case DEFLECT, PARRY -> {
				// The counter-stagger lands on the attacker: 14 ticks for PARRY, 6 for DEFLECT.
				if (attacker != null)
					applyLightStagger(attacker, outcome.baseOutcome() == ReactionOutcome.BaseOutcome.PARRY ? 14 : 6);
			}
			default -> {
			}
		}
	}

	public static void applyLightStagger(LivingEntity target, int ticks) {
		// Vertical velocity is kept, and horizontal velocity drops to 20%.
		target.setDeltaMovement(target.getDeltaMovement().multiply(0.2D, 1.0D, 0.2D));
		setState(target, "stagger", ticks, target.level().getGameTime());
	}

	public static void applyImpactCollision(LivingEntity target, float strength, LivingEntity source) {
		// The direction runs from the source to the target, so the target is pushed away from the
		// source.
		applyImpactCollision(target, strength, source, target.position(), target.position().subtract(source.position()));
	}

	/** Knocks the target along the direction with the given strength. */
	public static void applyImpactCollision(LivingEntity target, float strength, LivingEntity source, Vec3 impactPos, Vec3 direction) {
		Vec3 horizontal = new Vec3(direction.x, 0.0D, direction.z);
		// A near-vertical or zero direction gives no horizontal push but keeps the 0.1*strength
		// lift. Strength 0.4 gives a 0.4 push, a 0.04 lift and an impact of max(4,4)=4 ticks;
		// strength 1.0 gives 10 ticks.
		Vec3 push = horizontal.lengthSqr() > 1.0E-6D ? horizontal.normalize().scale(strength) : Vec3.ZERO;
		target.push(push.x, 0.1D * strength, push.z);
		// hurtMarked makes the server send the changed velocity to the client.
		target.hurtMarked = true;
		setState(target, "impact", Math.max(4, Math.round(strength * 10.0F)), target.level().getGameTime());
	}

	/** The carried entity is held in front of the carrier for the given ticks. */
	public static void startCarryTether(LivingEntity carrier, LivingEntity carried, int ticks, CarryTetherStrength strength) {
		long now = carried.level().getGameTime();
		CompoundTag nbt = carried.getPersistentData();
		// The tether lives on the carried entity, and a new tether replaces any earlier one.
		nbt.putUUID("kbc_combat_carry_carrier", carrier.getUUID());
		// tickCarry ends the tether only once now is past this tick, so 8 ticks from tick 100
		// holds through tick 108.
		nbt.putLong("kbc_combat_carry_until", now + ticks);
		nbt.putDouble("kbc_combat_carry_distance", strength.distance);
		setState(carried, "carry", ticks, now);
	}

	private static void tickCarry(ServerLevel level, LivingEntity carried, long now) {
		CompoundTag nbt = carried.getPersistentData();
		UUID carrierId = nbt.getUUID("kbc_combat_carry_carrier");
		// The tether ends on expiry, when the carrier is not found in this level, or when the
		// carrier is dead. All three keys are removed, and the reaction state is left to expire on
		// its own.
		if (now > nbt.getLong("kbc_combat_carry_until") || !(level.getEntity(carrierId) instanceof LivingEntity carrier) || !carrier.isAlive()) {
			nbt.remove("kbc_combat_carry_carrier");
			nbt.remove("kbc_combat_carry_until");
			nbt.remove("kbc_combat_carry_distance");
			return;
		}
		Vec3 look = carrier.getLookAngle();
		// Only the horizontal look is used. Vec3.normalize returns zero when the carrier looks
		// straight up or down, which puts the carried entity at the carrier's position.
		Vec3 ahead = new Vec3(look.x, 0.0D, look.z).normalize().scale(nbt.getDouble("kbc_combat_carry_distance"));
		carried.setPos(carrier.getX() + ahead.x, carrier.getY(), carrier.getZ() + ahead.z);
		// Copying the carrier's velocity keeps the carried entity moving with it between ticks.
		carried.setDeltaMovement(carrier.getDeltaMovement());
	}

	private static void setState(LivingEntity entity, String state, int ticks, long now) {
		// There is a single slot, so a newer reaction overwrites both the state and the expiry of
		// the older one.
		entity.getPersistentData().putString("kbc_combat_reaction_state", state);
		entity.getPersistentData().putLong("kbc_combat_reaction_runtime_until_tick", now + ticks);
	}

	public enum CarryTetherStrength {
		/**
		 * The distance is how far ahead the carried entity is held, and the stronger tiers hold it
		 * closer.
		 */
		NORMAL(1.6D), STRONG(1.3D), STRONG_PLUS(1.0D);

		private final double distance;

		CarryTetherStrength(double distance) {
			this.distance = distance;
		}
	}
}
