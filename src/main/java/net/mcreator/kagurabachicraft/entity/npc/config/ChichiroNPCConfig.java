/*
 * Holds stat constants for an NPC entity that has two forms, a VS-Sojo form and a Masumi form.
 * Each accessor asks the entity isMasumi() and returns the matching constant, so callers never
 * pick a form's value themselves. The Iai constants exist only for the Masumi form and are read
 * directly.
 */
package net.mcreator.kagurabachicraft.entity.npc.config;

import net.mcreator.kagurabachicraft.entity.construct.ChichiroVSSojoArcEntity;

public final class ChichiroNPCConfig {
	public static final double VS_SOJO_MAX_HEALTH = 90.0;
	public static final double MASUMI_MAX_HEALTH = 110.0;

	public static final double VS_SOJO_ATTACK_DAMAGE = 5.0;
	public static final double MASUMI_ATTACK_DAMAGE = 5.5;

	public static final int VS_SOJO_RECOMMENDED_LEVEL = 10;
	public static final int MASUMI_RECOMMENDED_LEVEL = 15;

	public static final int VS_SOJO_KURO_COOLDOWN_TICKS = 70;
	public static final int MASUMI_KURO_COOLDOWN_TICKS = 40;

	public static final int MASUMI_IAI_WINDUP_TICKS = 12;
	public static final int MASUMI_IAI_COOLDOWN_TICKS = 240;
	/**
	 * An interrupted Iai waits 80 ticks instead of the full 240.
	 */
	public static final int MASUMI_IAI_INTERRUPTED_COOLDOWN_TICKS = 80;
	/**
	 * The Iai fires only between 5 and 15 of range, while the dash itself covers 9.
	 */
	public static final double MASUMI_IAI_MIN_RANGE = 5.0;
	public static final double MASUMI_IAI_MAX_RANGE = 15.0;
	public static final double MASUMI_IAI_DASH_RANGE = 9.0;
	public static final double MASUMI_IAI_PATH_RADIUS = 0.55;
	public static final double MASUMI_IAI_HIT_RADIUS = 1.0;
	public static final float MASUMI_IAI_BASE_DAMAGE = 7.0f;

	/**
	 * VS-Sojo keeps Nishiki for 600 ticks (30 s) and then waits 3600 (3 min). Masumi holds it 2400
	 * ticks and waits the same 2400, two minutes each.
	 */
	public static final int VS_SOJO_NISHIKI_MAX_ACTIVE_TICKS = 600;
	public static final int VS_SOJO_NISHIKI_COOLDOWN_TICKS = 3600;
	public static final int MASUMI_NISHIKI_MAX_ACTIVE_TICKS = 2400;
	public static final int MASUMI_NISHIKI_COOLDOWN_TICKS = 2400;

	private ChichiroNPCConfig() {
	}

	/**
	 * Each accessor below has this same shape. For example, kuroCooldownTicks gives 40 for Masumi
	 * and 70 otherwise.
	 */
	public static int recommendedLevel(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_RECOMMENDED_LEVEL : VS_SOJO_RECOMMENDED_LEVEL;
	}

	public static double maxHealth(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_MAX_HEALTH : VS_SOJO_MAX_HEALTH;
	}

	public static double attackDamage(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_ATTACK_DAMAGE : VS_SOJO_ATTACK_DAMAGE;
	}

	public static int kuroCooldownTicks(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_KURO_COOLDOWN_TICKS : VS_SOJO_KURO_COOLDOWN_TICKS;
	}

	public static int nishikiMaxActiveTicks(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_NISHIKI_MAX_ACTIVE_TICKS : VS_SOJO_NISHIKI_MAX_ACTIVE_TICKS;
	}

	public static int nishikiCooldownTicks(ChichiroVSSojoArcEntity entity) {
		return entity.isMasumi() ? MASUMI_NISHIKI_COOLDOWN_TICKS : VS_SOJO_NISHIKI_COOLDOWN_TICKS;
	}

}
