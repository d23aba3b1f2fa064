package net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune;

import java.util.List;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.AwakeningDisplay;
import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryHudInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Tobimune: the utility swap/shuffle ({@link TobimuneUtilityRuntime}), Phoenix Evasion (special) and Phoenix Strike
 * (supportive 1, as Samura's) from {@link ExecuteTobimuneUtilityProcedure}, and the Black Flames awakening.
 */
public class TobimuneSorcery extends AbstractSorcery {
	public static final String ID = "Tobimune";

	private static final AwakeningDisplay AWAKENING = AwakeningDisplay.awakening("ui.kagurabachi_craft.tobimune.awakening_name", "ui.kagurabachi_craft.tobimune.awakening_active",
			"ui.kagurabachi_craft.tobimune.awakening_ready", 0xFF151014, 0xFFB03030, 0xFF080608, 0x80602020, 0xFFE0C8C8, 0xFFFFE6E6, 0xFFD04848);

	public TobimuneSorcery() {
		super(ID);
	}

	@Override
	protected void defineAbilities() {
		// Tap: swap with the entity looked at; hold 10 ticks: shuffle everything around. The runtime keeps SE and both cooldowns.
		registerAbility(new Ability(AbilitySlot.UTILITY, ActivationType.TAP_OR_CHARGE, 0.0D, 0, (player, phase, value) -> TobimuneUtilityRuntime.handle(player, phase, this)));
		// Phoenix Evasion on/off: the procedure keeps its own state, the toggle follows it.
		registerAbility(new Ability(AbilitySlot.SPECIAL, ActivationType.TOGGLE, 0.0D, 0, (player, phase, value) -> {
			// execute runs only when the toggle and the stored state disagree. When they already
			// match, nothing happens, which keeps the two from drifting apart.
			if (isToggled(player, AbilitySlot.SPECIAL) != player.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE))
				ExecuteTobimuneUtilityProcedure.execute(player);
		}));
		// Phoenix Strike needs Phoenix Evasion and a target looked at; the cooldown (Samura's 120 ticks) only when it lands.
		registerAbility(new Ability(AbilitySlot.SUPPORTIVE_1, ActivationType.CLICK, 0.0D, 120, (player, phase, value) -> {
			// A miss, or no target, removes the cooldown key, so the slot is ready again at once.
			if (!ExecuteTobimuneUtilityProcedure.handlePhoenixStrike(player))
				player.getPersistentData().remove(SorceryNbtKeys.cooldown(ID, AbilitySlot.SUPPORTIVE_1));
		}));
	}

	/** Whom the Suzaku burst spares: the player's team and entities of a friendly faction (the progression faction when set). */
	public static boolean isSuzakuAlly(Player player, LivingEntity target) {
		// Team allies are spared before any faction lookup.
		if (player.isAlliedTo(target))
			return true;
		String faction = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).primaryFactionId;
		// With no progression faction set, friendliness is decided between the two entities.
		// Otherwise the stored faction is compared with the target's.
		return faction == null || faction.isBlank() ? FactionManager.areFriendly(player, target) : FactionManager.areFactionsFriendly(faction, FactionManager.getEntityFaction(target));
	}

	@Override
	public void onPlayerTick(Player player, PlayerTickEvent.Post event) {
		// The client copy of the player does nothing here.
		if (!(player instanceof ServerPlayer serverPlayer))
			return;
		TobimuneUtilityRuntime.clearLegacyZoneStateIfPresent(serverPlayer);
		ExecuteTobimuneUtilityProcedure.tick(serverPlayer);
		// The Suzaku passive runs only while its flag is set, but Black Flames ticks every time,
		// with the current game time.
		if (serverPlayer.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_SUZAKU_ACTIVE))
			TobimuneBlackFlamesRuntime.onSuzakuPassiveTick(serverPlayer);
		TobimuneBlackFlamesRuntime.tickOwner(serverPlayer, serverPlayer.level().getGameTime());
	}

	/** A hit from an attacker may be dodged by Phoenix Evasion (never /kill or the void); HP damage taken feeds Black Flames. */
	@Override
	public void onLivingDamagePre(Player player, LivingDamageEvent.Pre event) {
		// Zero or negative damage neither triggers evasion nor feeds Black Flames.
		if (!(player instanceof ServerPlayer serverPlayer) || event.getNewDamage() <= 0.0F)
			return;
		// Only damage with an attacking entity can be dodged. A dodged hit is zeroed and returns
		// before Black Flames, so it feeds nothing.
		if (event.getSource().getEntity() != null && ExecuteTobimuneUtilityProcedure.tryEvasionTeleport(serverPlayer)) {
			event.setNewDamage(0.0F);
			return;
		}
		// This is fed the amount left after earlier handlers changed it.
		TobimuneBlackFlamesRuntime.onIncomingHpDamageTaken(serverPlayer, event.getNewDamage());
	}

	@Override
	public void onLivingDeath(Player player, LivingDeathEvent event) {
		cleanup(player);
	}

	@Override
	public void onDeselected(Player player, String nextSorceryId) {
		cleanup(player);
	}

	private void cleanup(Player player) {
		// Phoenix Evasion is switched off through the procedure before the toggle key is removed,
		// so both end off. Death and deselection share this path.
		if (player.getPersistentData().getBoolean(SorceryNbtKeys.TOBIMUNE_PHOENIX_EVASION_ACTIVE))
			ExecuteTobimuneUtilityProcedure.execute(player);
		player.getPersistentData().remove(getToggleKey(AbilitySlot.SPECIAL));
		TobimuneUtilityRuntime.clearState(player);
		TobimuneBlackFlamesRuntime.clearState(player);
	}

	@Override
	public boolean toggleAwakening(ServerPlayer player) {
		return TobimuneBlackFlamesRuntime.toggleAwakening(player);
	}

	@Override
	public float getAwakeningProgress(LivingEntity entity) {
		return TobimuneBlackFlamesRuntime.getBlackFlamesProgress(entity);
	}

	@Override
	public void setAwakeningProgress(ServerPlayer player, float progress) {
		TobimuneBlackFlamesRuntime.setBlackFlamesProgress(player, progress);
	}

	@Override
	public boolean isAwakeningActive(LivingEntity entity) {
		return TobimuneBlackFlamesRuntime.isBlackFlamesActive(entity);
	}

	@Override
	public AwakeningDisplay awakeningDisplay() {
		return AWAKENING;
	}

	@Override
	protected SorceryHudInfo createHudInfo() {
		return new SorceryHudInfo(ItemStack.EMPTY, ItemStack.EMPTY, new ItemStack(Items.ENDER_PEARL), new ItemStack(Items.FEATHER), new ItemStack(Items.BLAZE_POWDER), ItemStack.EMPTY);
	}

	@Override
	protected SorceryGuiInfo createGuiInfo() {
		return new SorceryGuiInfo("kagurabachi_craft.sorcery.tobimune.name", getHudInfo().getSpecialIcon(), List.of());
	}
}
