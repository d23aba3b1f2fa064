/*
 * Registers Flame Bone's four abilities and forwards the player tick, death and deselection hooks
 * to FlameBoneRuntime. The CLICK casts return a boolean, and castOrReset removes the slot's
 * cooldown key when a cast did nothing. The secondary doubles as a recall: while the hand is
 * detached, a press calls it back instead of launching, and isAbilityUsable lets that press
 * through whatever the base checks say.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.npc.hiyuki.NPCHiyukiFlameDashProcedure;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryHudInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Flame Bone: primary burst/drive, the secondary hand launch (FlameBoneHandEntity) and the ribs (supportives), run by
 * {@link FlameBoneRuntime}.
 */
public class FlameBoneSorcery extends AbstractSorcery {
	/**
	 * Used as the prefix of every Flame Bone key, including the per-slot cooldown key that
	 * castOrReset removes.
	 */
	public static final String ID = "FlameBone";
	// Keys of the former dash, jump and slam secondaries; FlameBoneRuntime clears them every tick.
	public static final String FLAME_DASHING_KEY = SorceryNbtKeys.state(ID, "flame_dashing");
	public static final String FLAME_DASH_TIMER_KEY = SorceryNbtKeys.state(ID, "flame_dash_timer");
	public static final String FLAME_DASH_RADIUS_KEY = SorceryNbtKeys.state(ID, "flame_dash_radius");
	public static final String FLAME_DASH_DAMAGE_KEY = SorceryNbtKeys.state(ID, "flame_dash_damage");
	public static final String SECONDARY_JUMP_WAITING_FOR_LANDING_KEY = SorceryNbtKeys.state(ID, "secondary_jump_waiting_for_landing");
	public static final String SECONDARY_JUMP_RADIUS_KEY = SorceryNbtKeys.state(ID, "secondary_jump_radius");
	public static final String SECONDARY_JUMP_DAMAGE_KEY = SorceryNbtKeys.state(ID, "secondary_jump_damage");
	public static final String SECONDARY_SLAM_EFFECT_TICKS_KEY = SorceryNbtKeys.state(ID, "secondary_slam_effect_ticks");
	public static final String SECONDARY_SLAM_RADIUS_KEY = SorceryNbtKeys.state(ID, "secondary_slam_radius");
	public static final String SECONDARY_SLAM_X_KEY = SorceryNbtKeys.state(ID, "secondary_slam_x");
	public static final String SECONDARY_SLAM_Y_KEY = SorceryNbtKeys.state(ID, "secondary_slam_y");
	public static final String SECONDARY_SLAM_Z_KEY = SorceryNbtKeys.state(ID, "secondary_slam_z");

	/**
	 * Hands the id to AbstractSorcery.
	 */
	public FlameBoneSorcery() {
		super(ID);
	}

	@Override
	protected void defineAbilities() {
		// Tap: burst; hold 10 ticks: drive. The procedure keeps SE and the tap/charge cooldowns.
		registerAbility(new Ability(AbilitySlot.PRIMARY, ActivationType.TAP_OR_CHARGE, 0.0D, 0, (player, phase, value) -> ExecuteFlameBonePrimaryProcedure.execute(player, phase, this)));
		// Launch the hand (as Hiyuki does); pressed again while it is out, it comes back. Cooldowns are Hiyuki's.
		registerAbility(new Ability(AbilitySlot.SECONDARY, ActivationType.CLICK, 0.0D, 120, (player, phase, value) -> {
			// While the hand is detached, a press calls it back and never reaches castOrReset.
			// While it is attached, the press launches through the Hiyuki procedure with a null
			// second argument, and a false result clears the cooldown.
			if (!FlameBoneRuntime.isHandAttached(player))
				FlameBoneRuntime.forceHandReturn(player);
			else
				castOrReset(player, AbilitySlot.SECONDARY, NPCHiyukiFlameDashProcedure.execute(player, null));
		}));
		// Both supportives pass the current game time to the runtime; their registered cooldowns
		// are 220 and 300 ticks.
		registerAbility(new Ability(AbilitySlot.SUPPORTIVE_1, ActivationType.CLICK, 0.0D, 220,
				(player, phase, value) -> castOrReset(player, AbilitySlot.SUPPORTIVE_1, FlameBoneRuntime.castSupportive1(player, player.level().getGameTime()))));
		registerAbility(new Ability(AbilitySlot.SUPPORTIVE_2, ActivationType.CLICK, 0.0D, 300,
				(player, phase, value) -> castOrReset(player, AbilitySlot.SUPPORTIVE_2, FlameBoneRuntime.castSupportive2(player, player.level().getGameTime()))));
	}

	/** A cast that found nothing to do leaves the ability ready. */
	private void castOrReset(Player player, AbilitySlot slot, boolean cast) {
		// On success it does nothing, so whatever cooldown the slot has recorded stays in place.
		if (!cast)
			player.getPersistentData().remove(SorceryNbtKeys.cooldown(ID, slot));
	}

	/** Calling the hand back is never on cooldown. */
	@Override
	public boolean isAbilityUsable(Player player, AbilitySlot slot) {
		// Reads as (SECONDARY and hand detached) or the base check, so the recall skips every base
		// usability rule, not only the cooldown.
		return slot == AbilitySlot.SECONDARY && !FlameBoneRuntime.isHandAttached(player) || super.isAbilityUsable(player, slot);
	}

	@Override
	public void onPlayerTick(Player player, PlayerTickEvent.Post event) {
		// Only the server player is ticked, with the current game time; client-side instances are
		// skipped.
		if (player instanceof ServerPlayer serverPlayer)
			FlameBoneRuntime.tickOwner(serverPlayer, serverPlayer.level().getGameTime());
	}

	@Override
	public void onLivingDeath(Player player, LivingDeathEvent event) {
		// Clears all Flame Bone runtime state through cleanupAll when the player dies.
		FlameBoneRuntime.cleanupAll(player);
	}

	@Override
	public void onDeselected(Player player, String nextSorceryId) {
		// Switching to another sorcery runs the same full cleanup as death.
		FlameBoneRuntime.cleanupAll(player);
	}

	@Override
	protected SorceryHudInfo createHudInfo() {
		// Follows the constructor order: primary is blaze powder, secondary a bone, supportive 1 a
		// bone block and supportive 2 bone meal. Utility and special stay EMPTY because no ability
		// is registered for them.
		return new SorceryHudInfo(new ItemStack(Items.BLAZE_POWDER), new ItemStack(Items.BONE), ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.BONE_BLOCK), new ItemStack(Items.BONE_MEAL));
	}

	@Override
	protected SorceryGuiInfo createGuiInfo() {
		// Lists no ability rows and uses the HUD primary icon as the sorcery icon.
		return new SorceryGuiInfo("kagurabachi_craft.sorcery.flame_bone.name", getHudInfo().getPrimaryIcon(), List.of());
	}
}
