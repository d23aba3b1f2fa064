/*
 * Connects the Kurotsuchi sorcery to the shared sorcery framework. It registers six abilities, and
 * each callback passes a live server-side player to KurotsuchiRuntime. Every slot except Special
 * is usable only while Special is active. For Primary and Supportive 1, the charge and channel
 * timing is worked out from the runtime's stored ticks rather than the base class timers. When
 * Secondary is released it throws the held terrain mass, and when interrupted it cancels it. Each
 * player tick advances the runtimes and then Special, and death or deselection clears the runtime
 * state.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import java.util.function.Consumer;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.AwakeningDisplay;
import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryHudInfo;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Kurotsuchi / Gravity Control.
 *
 * Ability behavior is delegated to {@link KurotsuchiRuntime}.
 */
public class KurotsuchiSorcery extends AbstractSorcery {
    /**
     * This is compared with the player's stored SorceryType string, here and in
     * KurotsuchiDashInputPacket, so it must match that value exactly.
     */
    public static final String ID = "Kurotsuchi";

    public KurotsuchiSorcery() { super(ID); }

    @Override
    protected void defineAbilities() {
        registerAbility(new Ability(AbilitySlot.PRIMARY, ActivationType.CHANNEL,
                KurotsuchiConfig.PRIMARY_COST, KurotsuchiConfig.PRIMARY_COOLDOWN_TICKS,
                (player, phase, tier) -> server(player, serverPlayer -> KurotsuchiRuntime.handlePrimary(serverPlayer, phase))));

        // Secondary is registered with zero cost and zero cooldown; its release is handled by
        // onRelease below rather than by the base class.
        registerAbility(new Ability(AbilitySlot.SECONDARY, ActivationType.HOLD_ACTIVATION,
                0.0D, 0,
                (player, phase, tier) -> server(player, serverPlayer -> KurotsuchiRuntime.handleSecondary(serverPlayer, phase))));

        // A method reference fits because executeUtility takes only the player and ignores phase
        // and tier.
        registerAbility(new Ability(AbilitySlot.UTILITY, ActivationType.CLICK,
                KurotsuchiConfig.UTILITY_COST, KurotsuchiConfig.UTILITY_COOLDOWN_TICKS,
                (player, phase, tier) -> server(player, KurotsuchiRuntime::executeUtility)));

        registerAbility(new Ability(AbilitySlot.SUPPORTIVE_1, ActivationType.CHANNEL,
                KurotsuchiConfig.SUPPORTIVE1_COST, KurotsuchiConfig.SUPPORTIVE1_COOLDOWN_TICKS,
                (player, phase, tier) -> server(player, serverPlayer -> KurotsuchiRuntime.handleSupportive1(serverPlayer, phase))));

        registerAbility(new Ability(AbilitySlot.SUPPORTIVE_2, ActivationType.CLICK,
                KurotsuchiConfig.SUPPORTIVE2_COST, KurotsuchiConfig.SUPPORTIVE2_COOLDOWN_TICKS,
                (player, phase, tier) -> server(player, KurotsuchiRuntime::executeSupportive2)));

        registerAbility(new Ability(AbilitySlot.SPECIAL, ActivationType.TOGGLE,
                KurotsuchiConfig.SPECIAL_COST, KurotsuchiConfig.SPECIAL_COOLDOWN_TICKS,
                (player, phase, tier) -> {
                    // Special does its own server and alive check instead of using server()
                    // because it also reads the toggle state.
                    if (!(player instanceof ServerPlayer serverPlayer) || !serverPlayer.isAlive()) return;
                    boolean toggled = isToggled(player, AbilitySlot.SPECIAL);
                    boolean active = KurotsuchiRuntime.isSpecialActive(serverPlayer);
                    // setSpecialActive is called only when the toggle and the runtime state
                    // disagree, so repeated calls with the same state change nothing.
                    if (toggled && !active) KurotsuchiRuntime.setSpecialActive(serverPlayer, true);
                    else if (!toggled && active) KurotsuchiRuntime.setSpecialActive(serverPlayer, false);
                }));
    }

    @Override
    public boolean isAbilityUsable(Player player, AbilitySlot slot) {
        // Every ability other than Special requires Special to be active.
        if (slot != AbilitySlot.SPECIAL && !KurotsuchiRuntime.isSpecialActive(player)) return false;
        // The runtime start checks run only for ServerPlayer, so on the client only the Special
        // gate and the base checks apply.
        if (slot == AbilitySlot.SECONDARY && player instanceof ServerPlayer serverPlayer
                && !KurotsuchiRuntime.canStartSecondary(serverPlayer)) return false;
        if (player instanceof ServerPlayer serverPlayer
                && (slot == AbilitySlot.PRIMARY || slot == AbilitySlot.SUPPORTIVE_1)
                && !KurotsuchiRuntime.canStartHeldAbility(serverPlayer, slot)) {
            return false;
        }
        // The base checks run last, so any Kurotsuchi gate that fails returns false before them.
        return super.isAbilityUsable(player, slot);
    }

    @Override
    public void onRelease(Player player, AbilitySlot slot) {
        // The holding flag is cleared before the throw, and the early return skips the base
        // release handling for Secondary.
        if (slot == AbilitySlot.SECONDARY && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.getPersistentData().remove(getIsHoldingKey(AbilitySlot.SECONDARY));
            KurotsuchiRuntime.throwHeldTerrainMass(serverPlayer);
            return;
        }
        super.onRelease(player, slot);
    }

    @Override
    public int getMaxChargeTime(AbilitySlot slot) {
        // Every other slot returns 0, so only these two slots have a charge length.
        if (slot == AbilitySlot.PRIMARY) return KurotsuchiConfig.PRIMARY_STORED_TICKS;
        if (slot == AbilitySlot.SUPPORTIVE_1) return KurotsuchiConfig.SUPPORTIVE1_STORED_TICKS;
        return 0;
    }

    @Override
    protected long getChargingOrChannelingStartTick(Player player, AbilitySlot slot) {
        // The base timing is used for every other slot, and also for these two slots when they are
        // not channeling.
        if ((slot != AbilitySlot.PRIMARY && slot != AbilitySlot.SUPPORTIVE_1)
                || !player.getPersistentData().getBoolean(getIsChannelingKey(slot))) {
            return super.getChargingOrChannelingStartTick(player, slot);
        }
        int max = getMaxChargeTime(slot);
        int stored = KurotsuchiRuntime.getStoredTicks(player, slot);
        // With max 60, stored 45 and game time 1000, the start is 985, as if 15 ticks had already
        // been spent; a store above max gives Math.max(0, negative) = 0, so the start is the
        // current tick.
        return player.level().getGameTime() - Math.max(0, max - stored);
    }

    @Override
    protected long getChannelEndTick(Player player, AbilitySlot slot) {
        if (slot != AbilitySlot.PRIMARY && slot != AbilitySlot.SUPPORTIVE_1) {
            return super.getChannelEndTick(player, slot);
        }
        if (!player.getPersistentData().getBoolean(getIsChannelingKey(slot))) return 0L;
        int stored = KurotsuchiRuntime.getStoredTicks(player, slot);
        // With stored 45 at game time 1000, the end is 1045; an empty store returns 0L, the same
        // as not channeling.
        return stored > 0 ? player.level().getGameTime() + stored : 0L;
    }

    private static void server(Player player, Consumer<ServerPlayer> action) {
        // Dead players and client-side calls never reach the runtime.
        if (player instanceof ServerPlayer serverPlayer && serverPlayer.isAlive() && !serverPlayer.level().isClientSide()) {
            action.accept(serverPlayer);
        }
    }

    @Override
    protected SorceryHudInfo createHudInfo() {
        return new SorceryHudInfo(new ItemStack(Items.OBSIDIAN), new ItemStack(Items.COBBLESTONE),
                new ItemStack(Items.PHANTOM_MEMBRANE), new ItemStack(Items.ENDER_PEARL),
                new ItemStack(Items.SCULK_CATALYST), new ItemStack(Items.BREEZE_ROD));
    }

    @Override
    protected SorceryGuiInfo createGuiInfo() {
        return KurotsuchiSorceryGui.createGuiInfo(this);
    }


    /**
     * The same translation key is passed for the first two text arguments, followed by packed ARGB
     * colour values.
     */
    private static final AwakeningDisplay AWAKENING = AwakeningDisplay.awakening(
            "ui.kagurabachi_craft.kurotsuchi.awakening_name",
            "ui.kagurabachi_craft.kurotsuchi.awakening_name",
            "ui.kagurabachi_craft.kurotsuchi.awakening_ready",
            0xFF2A2433, 0xFF7A5AC0, 0xFF14101C, 0x808060D0, 0xFFCBC0E6,
            0xFFE6DCFF, 0xFFD6CCF0);



    @Override public boolean toggleAwakening(ServerPlayer player) { return KurotsuchiRuntime.toggleAwakening(player); }
    @Override public float getAwakeningProgress(LivingEntity player) { return KurotsuchiRuntime.getAwakenProgress(player); }
    @Override public AwakeningDisplay awakeningDisplay() { return AWAKENING; }
    @Override public void setAwakeningProgress(ServerPlayer player, float value) { KurotsuchiRuntime.setAwakenProgress(player, value); }

    @Override
    public void onPlayerTick(Player player, PlayerTickEvent.Post event) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Combat runtimes advance before Special on every server tick.
            KurotsuchiRuntime.tickCombatRuntimes(serverPlayer);
            KurotsuchiRuntime.tickSpecial(serverPlayer);
        }
    }

    @Override
    public void onLivingDeath(Player player, LivingDeathEvent event) {
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        // Any exception from reading player data or from cleanup is swallowed, so it never spreads
        // into the death event.
        try {
            String sorcery = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).SorceryType;
            // Cleanup runs only if the player's current sorcery is still Kurotsuchi.
            if (ID.equals(sorcery)) KurotsuchiRuntime.cleanup(serverPlayer);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDeselected(Player player, String nextSorceryId) {
        // Deselection always clears the runtime state, whatever the next sorcery is.
        if (player instanceof ServerPlayer serverPlayer) KurotsuchiRuntime.cleanup(serverPlayer);
    }

    @Override
    public void onAbilityInterrupted(Player player, AbilitySlot slot) {
        // Only Secondary reacts to an interruption, and the base method is not called for any
        // slot.
        if (slot == AbilitySlot.SECONDARY && player instanceof ServerPlayer serverPlayer) {
            KurotsuchiRuntime.cancelHeldTerrainMass(serverPlayer);
        }
    }
}
