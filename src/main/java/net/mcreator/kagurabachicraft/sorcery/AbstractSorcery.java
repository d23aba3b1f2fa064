/*
 * Keeps a static registry of sorcery singletons keyed by id and drives each ability's lifecycle
 * from key presses, player ticks and deaths. The activation state lives in the player's persistent
 * NBT under keys that SorceryNbtKeys builds from the sorcery id and slot: toggle, holding and
 * channelling flags, start ticks and cooldown end ticks. onPress writes that state and fires
 * PRESS. onTick fires TICK while a hold or channel flag is set. onRelease clears the flag, sets
 * the cooldown and fires RELEASE. Switching sorcery interrupts the old one's holds and channels
 * before the new one ticks.
 */
package net.mcreator.kagurabachicraft.sorcery;

import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger.CloudGougerSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Coin.CoinSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.FlameBone.FlameBoneSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.ShibaTeleportation.ExecuteShibaTeleportationSecondaryProcedure;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Storehouse.ExecuteStorehouseSecondaryProcedure;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaSorcery;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Tobimune.TobimuneSorcery;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A sorcery: its abilities by slot and the activation of each by its ActivationType. The player's sorcery is the
 * one whose id is PlayerVariables.SorceryType; the game events below reach it through the hooks.
 */
@EventBusSubscriber
public abstract class AbstractSorcery {
	/**
	 * Insertion order is kept, so ids() and tickServer follow registration order. Registering a
	 * second sorcery with the same id replaces the first.
	 */
	private static final Map<String, AbstractSorcery> SORCERIES = new LinkedHashMap<>();
	/**
	 * Remembers which sorcery the player had on the previous tick, so tickPlayer can detect a
	 * switch.
	 */
	private static final String SELECTED_KEY = "kbc_selected_sorcery";

	static {
		// Each sorcery is a single shared instance built once when the class loads. Per-player
		// state must therefore live in NBT, never in instance fields.
		register(new CoinSorcery());
		register(new KurotsuchiSorcery());
		register(new SumikaSorcery());
		register(new TobimuneSorcery());
		register(new FlameBoneSorcery());
		register(new CloudGougerSorcery());
		// Sorceries of one secondary and no class of their own; Shiba's cooldown is the NPC kit's (120 ticks), Storehouse holds none.
		register(secondaryOnly("ShibaTeleportation", 120, ExecuteShibaTeleportationSecondaryProcedure::execute));
		// A cooldown of 0 sets the cooldown end to the current tick, and isAbilityUsable uses >=,
		// so the ability can be pressed again at once.
		register(secondaryOnly("Storehouse", 0, ExecuteStorehouseSecondaryProcedure::execute));
	}

	protected final String id;
	/**
	 * Each slot holds at most one ability; registering another for the same slot replaces it.
	 */
	protected final Map<AbilitySlot, Ability> abilities = new EnumMap<>(AbilitySlot.class);
	private SorceryHudInfo hudInfo;

	protected AbstractSorcery(String id) {
		this.id = id;
		// defineAbilities runs inside this constructor, before a subclass's own field
		// initialisers. Overrides must not depend on subclass instance fields.
		defineAbilities();
	}

	private static void register(AbstractSorcery sorcery) {
		SORCERIES.put(sorcery.id, sorcery);
	}

	/**
	 * Builds an anonymous sorcery whose only ability is a zero-cost CLICK on SECONDARY. The
	 * procedure runs on PRESS only: a CLICK never sets the holding flag, so onRelease returns
	 * early and onTick skips it.
	 */
	private static AbstractSorcery secondaryOnly(String id, int cooldownTicks, Consumer<Player> procedure) {
		AbstractSorcery sorcery = new AbstractSorcery(id) {
			@Override
			protected void defineAbilities() {
			}

			@Override
			protected SorceryHudInfo createHudInfo() {
				return new SorceryHudInfo(ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
			}

			@Override
			protected SorceryGuiInfo createGuiInfo() {
				// The name key comes from the lower-cased id. For example, "Storehouse" gives
				// "kagurabachi_craft.sorcery.storehouse.name".
				return new SorceryGuiInfo("kagurabachi_craft.sorcery." + id.toLowerCase() + ".name", ItemStack.EMPTY, List.of());
			}
		};
		sorcery.registerAbility(new Ability(AbilitySlot.SECONDARY, ActivationType.CLICK, 0.0D, cooldownTicks, (player, phase, value) -> procedure.accept(player)));
		return sorcery;
	}

	/** The registered sorcery ids, in their order of registration. */
	public static List<String> ids() {
		// Returns an immutable copy, so callers cannot change the registry through it.
		return List.copyOf(SORCERIES.keySet());
	}

	@Nullable
	public static AbstractSorcery of(Player player) {
		// Returns null when SorceryType is not a registered id. Every caller must handle that
		// case.
		return SORCERIES.get(player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType);
	}

	protected abstract void defineAbilities();

	protected abstract SorceryHudInfo createHudInfo();

	protected abstract SorceryGuiInfo createGuiInfo();

	protected void registerAbility(Ability ability) {
		abilities.put(ability.slot(), ability);
	}

	public SorceryHudInfo getHudInfo() {
		// Created on first use and cached. getGuiInfo, by contrast, builds a new instance on every
		// call.
		if (hudInfo == null)
			hudInfo = createHudInfo();
		return hudInfo;
	}

	public SorceryGuiInfo getGuiInfo() {
		return createGuiInfo();
	}

	// Activation

	/** The ability key went down. A running toggle turns off; otherwise the ability starts if affordable and usable. */
	public void onPress(Player player, AbilitySlot slot) {
		Ability ability = abilities.get(slot);
		if (ability == null)
			return;
		CompoundTag nbt = player.getPersistentData();
		long now = player.level().getGameTime();
		// Turning a toggle off skips the cost and cooldown checks. The cooldown starts when the
		// toggle goes off, and PRESS fires after the flag is cleared so the ability sees its off
		// state.
		if (ability.type() == ActivationType.TOGGLE && isToggled(player, slot)) {
			nbt.putBoolean(getToggleKey(slot), false);
			nbt.putLong(SorceryNbtKeys.cooldown(id, slot), now + ability.cooldownTicks());
			ability.activate(player, Ability.ActivationPhase.PRESS);
			return;
		}
		// The cost check runs first, so a player without enough SE gets the message even while the
		// ability is on cooldown.
		if (!canAfford(player, ability, false) || !isAbilityUsable(player, slot))
			return;
		// Creative players pass canAfford and are never charged.
		if (!player.isCreative() && ability.seCost() > 0)
			consumeSE(player, ability.seCost());
		switch (ability.type()) {
			// Only CLICK starts its cooldown on press. TOGGLE waits until it is switched off,
			// while CHANNEL and HOLD_ACTIVATION wait for onRelease. TAP_OR_CHARGE never writes
			// this cooldown key; its readiness comes from the tap and charge keys in
			// getTapOrChargeReadyTime.
			case CLICK -> nbt.putLong(SorceryNbtKeys.cooldown(id, slot), now + ability.cooldownTicks());
			case TOGGLE -> nbt.putBoolean(getToggleKey(slot), true);
			case CHANNEL -> {
				nbt.putBoolean(getIsChannelingKey(slot), true);
				nbt.putLong(SorceryNbtKeys.channelStartTick(id, slot), now);
			}
			case HOLD_ACTIVATION -> nbt.putBoolean(getIsHoldingKey(slot), true);
			case TAP_OR_CHARGE -> {
				nbt.putBoolean(getIsHoldingKey(slot), true);
				nbt.putLong(getChargeStartTickKey(slot), now);
			}
		}
		// PRESS fires after the state is written, so the ability already sees itself as holding or
		// channelling.
		ability.activate(player, Ability.ActivationPhase.PRESS);
	}

	/** The ability key came up (or a channel reached its end): a held or channelled ability finishes. */
	public void onRelease(Player player, AbilitySlot slot) {
		Ability ability = abilities.get(slot);
		if (ability == null)
			return;
		CompoundTag nbt = player.getPersistentData();
		String activeKey = ability.type() == ActivationType.CHANNEL ? getIsChannelingKey(slot) : getIsHoldingKey(slot);
		// A release with no active flag does nothing. This covers CLICK and TOGGLE keys, and a
		// channel that onTick already ended, so RELEASE can never fire twice.
		if (!nbt.getBoolean(activeKey))
			return;
		nbt.remove(activeKey);
		nbt.remove(SorceryNbtKeys.channelStartTick(id, slot));
		if (ability.type() != ActivationType.TAP_OR_CHARGE)
			nbt.putLong(SorceryNbtKeys.cooldown(id, slot), player.level().getGameTime() + ability.cooldownTicks());
		ability.activate(player, Ability.ActivationPhase.RELEASE);
	}

	/** Every tick of the player: held and channelled abilities get their TICK phase; a channel ends at its end tick. */
	public void onTick(Player player) {
		CompoundTag nbt = player.getPersistentData();
		for (Ability ability : abilities.values()) {
			AbilitySlot slot = ability.slot();
			if (ability.type() == ActivationType.CHANNEL && nbt.getBoolean(getIsChannelingKey(slot))) {
				long end = getChannelEndTick(player, slot);
				// With a start at 500 and a max of 40, the end is 540. Ticks 500–539 get TICK and
				// tick 540 releases. An end of 0 means the channel lasts until the key comes up.
				if (end > 0 && player.level().getGameTime() >= end)
					onRelease(player, slot);
				else
					ability.activate(player, Ability.ActivationPhase.TICK);
			} else if (ability.type() != ActivationType.CHANNEL && nbt.getBoolean(getIsHoldingKey(slot))) {
				ability.activate(player, Ability.ActivationPhase.TICK);
			}
		}
	}

	/** Held or channelled abilities stop without their release. */
	private void interruptAbilities(Player player) {
		CompoundTag nbt = player.getPersistentData();
		for (AbilitySlot slot : abilities.keySet()) {
			// An interrupted ability gets no cooldown and no RELEASE, only the
			// onAbilityInterrupted hook. Toggles are left on.
			if (nbt.getBoolean(getIsHoldingKey(slot)) || nbt.getBoolean(getIsChannelingKey(slot))) {
				nbt.remove(getIsHoldingKey(slot));
				nbt.remove(getIsChannelingKey(slot));
				nbt.remove(SorceryNbtKeys.channelStartTick(id, slot));
				onAbilityInterrupted(player, slot);
			}
		}
	}

	public boolean isAbilityUsable(Player player, AbilitySlot slot) {
		Ability ability = abilities.get(slot);
		if (ability == null)
			return false;
		// A running toggle counts as usable whatever its cooldown says.
		if (ability.type() == ActivationType.TOGGLE && isToggled(player, slot))
			return true;
		// A missing cooldown key reads as 0, so an ability never used before is ready.
		return player.level().getGameTime() >= getTapOrChargeReadyTime(player, slot);
	}

	public boolean canAfford(Player player, Ability ability, boolean silent) {
		// A cost equal to the current SE is affordable.
		if (player.isCreative() || player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE >= ability.seCost())
			return true;
		// The message goes out only on the server and only when silent is false.
		if (!silent && !player.level().isClientSide())
			player.sendSystemMessage(Component.literal("§cNot enough SE"));
		return false;
	}

	public void consumeSE(Player player, double amount) {
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		// SE is clamped at 0 and then synced. On a client-side player the sync sends nothing.
		vars.currentSE = Math.max(0, vars.currentSE - amount);
		vars.syncPlayerVariables(player);
	}

	/** The tick the ability can be used again; a tap-or-charge ability is ready when either branch is. */
	protected long getTapOrChargeReadyTime(Player player, AbilitySlot slot) {
		CompoundTag nbt = player.getPersistentData();
		Ability ability = abilities.get(slot);
		if (ability != null && ability.type() == ActivationType.TAP_OR_CHARGE)
			return Math.min(nbt.getLong(getTapCooldownKey(slot)), nbt.getLong(getChargeCooldownKey(slot)));
		return nbt.getLong(SorceryNbtKeys.cooldown(id, slot));
	}

	protected long getChargingOrChannelingStartTick(Player player, AbilitySlot slot) {
		Ability ability = abilities.get(slot);
		// A TAP_OR_CHARGE ability reads its charge start; every other type reads the channel
		// start.
		return player.getPersistentData().getLong(ability != null && ability.type() == ActivationType.TAP_OR_CHARGE ? getChargeStartTickKey(slot) : SorceryNbtKeys.channelStartTick(id, slot));
	}

	/** The tick a running channel ends, 0 for none: its start plus the max charge time, if the sorcery sets one. */
	protected long getChannelEndTick(Player player, AbilitySlot slot) {
		int max = getMaxChargeTime(slot);
		return max > 0 ? getChargingOrChannelingStartTick(player, slot) + max : 0L;
	}

	/**
	 * The default of 0 means no automatic end to a channel. A sorcery overrides this per slot to
	 * cap its channels.
	 */
	public int getMaxChargeTime(AbilitySlot slot) {
		return 0;
	}

	/** The HUD shows the tap branch's cooldown for the slot until a charge cast clears it. */
	public void showTapCooldownPreview(Player player, AbilitySlot slot) {
		// The preview flag is stored under the tap cooldown key with "_preview" appended.
		player.getPersistentData().putBoolean(getTapCooldownKey(slot) + "_preview", true);
	}

	public void clearTapCooldownPreview(Player player, AbilitySlot slot) {
		player.getPersistentData().remove(getTapCooldownKey(slot) + "_preview");
	}

	protected boolean isToggled(Player player, AbilitySlot slot) {
		return player.getPersistentData().getBoolean(getToggleKey(slot));
	}

	protected String getToggleKey(AbilitySlot slot) {
		return SorceryNbtKeys.toggled(id, slot);
	}

	protected String getIsHoldingKey(AbilitySlot slot) {
		return SorceryNbtKeys.isHolding(id, slot);
	}

	protected String getIsChannelingKey(AbilitySlot slot) {
		return SorceryNbtKeys.isChanneling(id, slot);
	}

	public String getChargeStartTickKey(AbilitySlot slot) {
		return SorceryNbtKeys.chargeStartTick(id, slot);
	}

	public String getTapCooldownKey(AbilitySlot slot) {
		return SorceryNbtKeys.tapCooldown(id, slot);
	}

	public String getChargeCooldownKey(AbilitySlot slot) {
		return SorceryNbtKeys.chargeCooldown(id, slot);
	}

	// Hooks

	public void onPlayerTick(Player player, PlayerTickEvent.Post event) {
	}

	/**
	 * Called for every registered sorcery on each server tick, whether or not any player has it
	 * selected.
	 */
	public void onServerTick(ServerTickEvent.Post event) {
	}

	/**
	 * Called when the player with this sorcery is the one taking damage.
	 */
	public void onLivingDamagePre(Player player, LivingDamageEvent.Pre event) {
	}

	/**
	 * Called when the player with this sorcery is the source of the damage.
	 */
	public void onLivingDamagePost(Player player, LivingDamageEvent.Post event) {
	}

	public void onLivingDeath(Player player, LivingDeathEvent event) {
	}

	/**
	 * Runs after the old sorcery's holds and channels are interrupted. It receives the id of the
	 * sorcery being switched to.
	 */
	public void onDeselected(Player player, String nextSorceryId) {
	}

	public void onAbilityInterrupted(Player player, AbilitySlot slot) {
	}

	/**
	 * The default does nothing and returns false. AbilityKeyMessage calls this on the awakening
	 * key press and ignores the result.
	 */
	public boolean toggleAwakening(ServerPlayer player) {
		return false;
	}

	public float getAwakeningProgress(LivingEntity entity) {
		return 0.0F;
	}

	public void setAwakeningProgress(ServerPlayer player, float progress) {
	}

	public boolean isAwakeningActive(LivingEntity entity) {
		return false;
	}

	@Nullable
	public AwakeningDisplay awakeningDisplay() {
		return null;
	}

	// The game events, passed to the sorceries

	@SubscribeEvent
	public static void tickPlayer(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		CompoundTag nbt = player.getPersistentData();
		String selected = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType;
		// The previous sorcery is looked up before SELECTED_KEY is overwritten; reversing these
		// steps would lose it. On a player's first tick the stored id reads as "", which matches
		// no sorcery, so no hook fires.
		AbstractSorcery previous = SORCERIES.get(nbt.getString(SELECTED_KEY));
		if (!selected.equals(nbt.getString(SELECTED_KEY))) {
			nbt.putString(SELECTED_KEY, selected);
			if (previous != null) {
				previous.interruptAbilities(player);
				previous.onDeselected(player, selected);
			}
		}
		AbstractSorcery sorcery = SORCERIES.get(selected);
		if (sorcery != null) {
			// The new sorcery ticks in the same tick as a switch, after the old one is cleaned up.
			sorcery.onTick(player);
			sorcery.onPlayerTick(player, event);
		}
	}

	@SubscribeEvent
	public static void tickServer(ServerTickEvent.Post event) {
		for (AbstractSorcery sorcery : SORCERIES.values())
			sorcery.onServerTick(event);
	}

	/** Before damage lands on a player: their sorcery may change it. */
	@SubscribeEvent
	public static void damagePre(LivingDamageEvent.Pre event) {
		if (event.getEntity() instanceof Player player && of(player) != null)
			of(player).onLivingDamagePre(player, event);
	}

	/** After a player dealt damage. */
	@SubscribeEvent
	public static void damagePost(LivingDamageEvent.Post event) {
		// The sorcery consulted is the attacker's, taken from the damage source's entity, not the
		// victim's.
		if (event.getSource().getEntity() instanceof Player player && of(player) != null)
			of(player).onLivingDamagePost(player, event);
	}

	@SubscribeEvent
	public static void death(LivingDeathEvent event) {
		if (event.getEntity() instanceof Player player && of(player) != null) {
			// Holds and channels are cleared before the death hook, so the hook sees no active
			// hold or channel flags.
			of(player).interruptAbilities(player);
			of(player).onLivingDeath(player, event);
		}
	}
}
