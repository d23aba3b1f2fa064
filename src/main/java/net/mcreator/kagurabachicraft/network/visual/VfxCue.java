/*
 * Lists the visual effect cues that travel from server to client, each with a default lifetime in
 * ticks and a scale cap. The ordinal doubles as the network id, because the packet writes it as a
 * byte and byNetworkId maps it back, so inserting or reordering constants changes which cue a
 * client plays.
 */
package net.mcreator.kagurabachicraft.network.visual;

public enum VfxCue {
	SAMURA_FEATHER_BURST(18),
	SAMURA_FEATHER_AURA(80),
	SAMURA_IAI_SLASH(8),

	SOJO_LIGHTNING(8),
	SOJO_STORM_CHARGE(20),
	SOJO_ICE_SPIKES(18),
	SOJO_COLD_STREAM(14),
	SOJO_FOG_FIELD(40),
	SOJO_RAIN_FIELD(30),

	HIYUKI_FLAME_BURST(18),
	HIYUKI_FLAME_DASH(16),
	HIYUKI_RIB_SUMMON(24),

	KUROTSUCHI_COMPRESSION(16),
	KUROTSUCHI_PULL_FIELD(24),
	KUROTSUCHI_GROUND_CRUSH(18),
	KUROTSUCHI_STONE_LIFT(20),
	KUROTSUCHI_GRAVITY_AURA(80),

	SAMURA_SUZAKU_FEATHER_BURST(24),
	SAMURA_SUZAKU_FEATHER_AURA(620),
	SAMURA_FEATHER_SCATTER(18),
	SAMURA_SUZAKU_FEATHER_SCATTER(22),
	SOJO_THUNDER_BURST(9),
	SOJO_MASSIVE_STORM(18),
	SOJO_COLD_RESIDUE(90),
	SOJO_ICE_FIELD(120),

	KUROTSUCHI_PRIMARY_DISTORTION(14, 32.0F),
	SUMIKA_TRUE_REALM_PIERCE(18, 3.0F);

	private static final VfxCue[] VALUES = values();

	private final int defaultLifetime;
	private final float maxScale;

	VfxCue(int defaultLifetime) {
		// Cues declared with one argument get a scale cap of 8.0.
		this(defaultLifetime, 8.0F);
	}

	VfxCue(int defaultLifetime, float maxScale) {
		this.defaultLifetime = defaultLifetime;
		this.maxScale = maxScale;
	}

	public int defaultLifetime() {
		return this.defaultLifetime;
	}

	public float maxScale() {
		return this.maxScale;
	}

	public static VfxCue byNetworkId(int id) {
		// Any id outside 0 to VALUES.length - 1 falls back to SAMURA_FEATHER_BURST instead of
		// throwing; caching VALUES avoids the array copy that values() makes on each call.
		return id >= 0 && id < VALUES.length ? VALUES[id] : SAMURA_FEATHER_BURST;
	}
}
