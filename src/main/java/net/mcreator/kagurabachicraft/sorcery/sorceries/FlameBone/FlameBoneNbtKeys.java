/*
 * Persistent-data key names for Flame Bone state, each built through SorceryNbtKeys.state; for
 * example, HAND_STATE becomes kbc_FlameBone_hand_state.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;

public final class FlameBoneNbtKeys {
	public static final String PRIMARY_HOLD_START_TICK = SorceryNbtKeys.state("FlameBone", "primary_hold_start_tick");
	public static final String HAND_STATE = SorceryNbtKeys.state("FlameBone", "hand_state");
	public static final String HAND_ENTITY_UUID = SorceryNbtKeys.state("FlameBone", "hand_entity_uuid");
	/**
	 * The hand's return is stored as a start tick plus a duration in ticks, not as an end tick;
	 * the two keys are used together.
	 */
	public static final String HAND_RETURN_START_TICK = SorceryNbtKeys.state("FlameBone", "hand_return_start_tick");
	public static final String HAND_RETURN_DURATION_TICKS = SorceryNbtKeys.state("FlameBone", "hand_return_duration_ticks");
	public static final String RIBS_CONSTRUCTS = SorceryNbtKeys.state("FlameBone", "ribs_constructs");
	public static final String RIBS_BASTION_UNTIL_TICK = SorceryNbtKeys.state("FlameBone", "ribs_bastion_until_tick");
	public static final String RIBS_RUNTIME_COUNTER = SorceryNbtKeys.state("FlameBone", "ribs_runtime_counter");

	private FlameBoneNbtKeys() {
	}
}
