// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_BREAK = of("amethyst_block_break");
	public static final SoundEvent AMETHYST_BLOCK_CHIME = of("amethyst_block_chime");
	public static final SoundEvent ANVIL_LAND = of("anvil_land");
	/**
	 * A direct holder around the registered event, where Minecraft gives a registry reference
	 * holder for these sounds.
	 */
	public static final Holder<SoundEvent> ARMOR_EQUIP_LEATHER = Holder.direct(of("armor_equip_leather"));
	public static final SoundEvent BEACON_ACTIVATE = of("beacon_activate");
	public static final SoundEvent BEACON_DEACTIVATE = of("beacon_deactivate");
	public static final SoundEvent BLAZE_SHOOT = of("blaze_shoot");
	public static final SoundEvent CHORUS_FRUIT_TELEPORT = of("chorus_fruit_teleport");
	public static final SoundEvent DRAGON_FIREBALL_EXPLODE = of("dragon_fireball_explode");
	public static final SoundEvent ENDERMAN_TELEPORT = of("enderman_teleport");
	public static final SoundEvent ENDER_DRAGON_FLAP = of("ender_dragon_flap");
	public static final SoundEvent ENDER_DRAGON_SHOOT = of("ender_dragon_shoot");
	public static final SoundEvent END_PORTAL_FRAME_FILL = of("end_portal_frame_fill");
	public static final SoundEvent EVOKER_CAST_SPELL = of("evoker_cast_spell");
	public static final SoundEvent FIRECHARGE_USE = of("firecharge_use");
	public static final SoundEvent FIRE_EXTINGUISH = of("fire_extinguish");
	public static final Holder<SoundEvent> GENERIC_EXPLODE = Holder.direct(of("generic_explode"));
	public static final SoundEvent IRON_GOLEM_REPAIR = of("iron_golem_repair");
	public static final SoundEvent ITEM_BREAK = of("item_break");
	public static final SoundEvent LIGHTNING_BOLT_THUNDER = of("lightning_bolt_thunder");
	public static final SoundEvent PHANTOM_FLAP = of("phantom_flap");
	public static final SoundEvent PLAYER_ATTACK_SWEEP = of("player_attack_sweep");
	public static final SoundEvent SCULK_CATALYST_BLOOM = of("sculk_catalyst_bloom");
	public static final SoundEvent SCULK_SHRIEKER_SHRIEK = of("sculk_shrieker_shriek");
	public static final SoundEvent STONE_BREAK = of("stone_break");
	public static final Holder<SoundEvent> TRIDENT_RIPTIDE_2 = Holder.direct(of("trident_riptide_2"));
	public static final Holder<SoundEvent> TRIDENT_THUNDER = Holder.direct(of("trident_thunder"));
	public static final SoundEvent WARDEN_HEARTBEAT = of("warden_heartbeat");
	public static final SoundEvent WARDEN_SONIC_BOOM = of("warden_sonic_boom");
	public static final SoundEvent WITHER_DEATH = of("wither_death");
	public static final SoundEvent WITHER_HURT = of("wither_hurt");
	public static final SoundEvent WITHER_SHOOT = of("wither_shoot");

	private SoundEvents() {
	}

	private static SoundEvent of(String name) {
		return BuiltInRegistries.SOUND_EVENT.register(ResourceLocation.withDefaultNamespace(name), new SoundEvent(ResourceLocation.withDefaultNamespace(name)));
	}
}
