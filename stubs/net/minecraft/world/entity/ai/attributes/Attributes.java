// Stand-in for Minecraft's Attributes: the vanilla attributes the mod reads, with their defaults.
package net.minecraft.world.entity.ai.attributes;

import net.minecraft.core.Holder;

public final class Attributes {
	public static final Holder<Attribute> MAX_HEALTH = of("max_health", 20.0);
	public static final Holder<Attribute> ARMOR = of("armor", 0.0);
	public static final Holder<Attribute> ATTACK_DAMAGE = of("attack_damage", 2.0);
	public static final Holder<Attribute> FOLLOW_RANGE = of("follow_range", 32.0);
	public static final Holder<Attribute> MOVEMENT_SPEED = of("movement_speed", 0.7);
	public static final Holder<Attribute> STEP_HEIGHT = of("step_height", 0.6);
	public static final Holder<Attribute> KNOCKBACK_RESISTANCE = of("knockback_resistance", 0.0);

	private Attributes() {
	}

	private static Holder<Attribute> of(String name, double defaultValue) {
		// These are unregistered direct holders with no minimum or maximum, unlike Minecraft's
		// registered ranged attributes.
		return Holder.direct(new Attribute(name, defaultValue));
	}
}
