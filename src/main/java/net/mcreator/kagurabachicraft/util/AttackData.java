/*
 * Attaches a tag to each damage source created here, holding the attack id, a copy of the caller's
 * params and, while still published, the attacker's interaction intent; the getters look it up by
 * that same source object. Entries live in a synchronized weak map, so a tag goes away once its
 * source is no longer referenced elsewhere.
 */
package net.mcreator.kagurabachicraft.util;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * The entry point for the mod's damage: each hit carries its attack id, its params and the attacker's published
 * interaction intent at the time of the hit, for the damage-event pipeline (stability, defense, reactions) to read.
 */
public final class AttackData {
	private static final Map<DamageSource, CompoundTag> ATTACKS = Collections.synchronizedMap(new WeakHashMap<>());

	private AttackData() {
	}

	public static void dealDamage(LivingEntity attacker, Entity target, float amount, String attackId, @Nullable CompoundTag params) {
		if (target == null || target.level().isClientSide())
			return;
		DamageSource source = attacker instanceof Player player ? target.damageSources().playerAttack(player) : target.damageSources().mobAttack(attacker);
		// The tag is stored before hurt runs, so damage-event handlers triggered inside hurt can
		// already read it.
		remember(source, attacker, attackId, params);
		target.hurt(source, amount);
	}

	public static void dealSelfDamage(LivingEntity self, float amount, String attackId, @Nullable CompoundTag params) {
		// Self-damage uses a fresh source of the magic type and no attacker, so its tag never
		// carries interaction data.
		DamageSource source = new DamageSource(self.damageSources().magic().typeHolder());
		remember(source, null, attackId, params);
		self.hurt(source, amount);
	}

	@Nullable
	public static CompoundTag getParams(DamageSource source) {
		CompoundTag data = ATTACKS.get(source);
		return data != null && data.contains("params") ? data.getCompound("params") : null;
	}

	@Nullable
	public static CompoundTag getInteractionData(DamageSource source) {
		CompoundTag data = ATTACKS.get(source);
		return data != null && data.contains("interaction") ? data.getCompound("interaction") : null;
	}

	@Nullable
	public static String getAttackId(DamageSource source) {
		CompoundTag data = ATTACKS.get(source);
		return data != null ? data.getString("attack_id") : null;
	}

	private static void remember(DamageSource source, @Nullable LivingEntity attacker, String attackId, @Nullable CompoundTag params) {
		CompoundTag data = new CompoundTag();
		data.putString("attack_id", attackId);
		if (params != null)
			data.put("params", params.copy());
		if (attacker != null) {
			CompoundTag nbt = attacker.getPersistentData();
			// The intent is copied only while its published-until tick is at or after the current
			// game tick; for example, published until 100, a hit at tick 100 includes it and one
			// at 101 does not.
			if (nbt.getLong("kbc_combat_interaction_published_until_tick") >= attacker.level().getGameTime())
				data.put("interaction", nbt.getCompound("kbc_combat_interaction_published_intent").copy());
		}
		ATTACKS.put(source, data);
	}
}
