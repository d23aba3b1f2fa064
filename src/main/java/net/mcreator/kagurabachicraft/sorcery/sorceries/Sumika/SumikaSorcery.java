/*
 * Connects one sorcery to the shared sorcery framework and hands nearly all of its behaviour to
 * SumikaRuntime and SumikaTrueRealmRuntime. Its single ability is a toggled SPECIAL, and the
 * ability's handler copies the toggle state into the runtime. For server-side players, player
 * ticks, damage events and awakening queries go straight to the runtime. A separate server-wide
 * tick drives the true realm runtime for all players at once. Death and deselection both run the
 * same cleanup, which clears the stored toggle and the runtime state.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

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
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public final class SumikaSorcery extends AbstractSorcery {
    public static final String ID = "Sumika";

    // ARGB colors for the awakening display
    private static final AwakeningDisplay AWAKENING = AwakeningDisplay.awakening(
            "ui.kagurabachi_craft.sumika.awakening_name",
            "ui.kagurabachi_craft.sumika.awakening_active",
            "ui.kagurabachi_craft.sumika.awakening_ready",
            -15133665,
            -7505996,
            -15922670,
            -2140251472,
            -2306305,
            -724993,
            -1844993
    );

    public SumikaSorcery() {
        super(ID);
    }

    @Override
    protected void defineAbilities() {
        // The handler does work only on the server. isToggled gives the state after activation,
        // and the runtime flag is written only when it differs, so phases that leave the toggle
        // unchanged cause no extra setSpecialActive calls.
        registerAbility(new Ability(AbilitySlot.SPECIAL, ActivationType.TOGGLE, SumikaConfig.SPECIAL_COST, SumikaConfig.SPECIAL_COOLDOWN_TICKS, (player, phase, activationValue) -> {
            if (!(player instanceof ServerPlayer serverPlayer)) {
                return;
            }

            boolean active = isToggled(player, AbilitySlot.SPECIAL);
            if (active != SumikaRuntime.isSpecialActive(serverPlayer)) {
                SumikaRuntime.setSpecialActive(serverPlayer, active);
            }
        }));
    }

    @Override
    protected SorceryHudInfo createHudInfo() {
        // One slot holds the fermented spider eye and the rest stay empty, since only the SPECIAL
        // ability is registered.
        return new SorceryHudInfo(
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                new ItemStack(Items.FERMENTED_SPIDER_EYE),
                ItemStack.EMPTY,
                ItemStack.EMPTY
        );
    }

    @Override
    protected SorceryGuiInfo createGuiInfo() {
        return SumikaSorceryGui.createGuiInfo(this);
    }

    @Override
    public void onPlayerTick(Player player, PlayerTickEvent.Post event) {
        // Non-server players return early, and so do owners the runtime says need no tick. The
        // world game time is passed in so the runtime can time its effects against it.
        if (!(player instanceof ServerPlayer serverPlayer) || !SumikaRuntime.shouldTick(serverPlayer)) {
            return;
        }

        SumikaRuntime.tickOwner(serverPlayer, player.level().getGameTime());
    }

    @Override
    public void onLivingDamagePre(Player player, LivingDamageEvent.Pre event) {
        // Unlike the other player hooks, this one has no ServerPlayer check and passes any Player
        // straight to the runtime.
        SumikaRuntime.applyIncomingProtection(player, event);
    }

    @Override
    public void onLivingDamagePost(Player player, LivingDamageEvent.Post event) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }

        // getNewDamage is the amount left after reductions. Hits reduced to zero or below are
        // skipped, so only damage that actually lands reaches the runtime.
        if (event.getNewDamage() <= 0.0F) {
            return;
        }

        SumikaRuntime.onConfirmedDamageDealt(serverPlayer, event.getNewDamage());
    }

    @Override
    public void onServerTick(ServerTickEvent.Post event) {
        // Runs once per server tick, whichever players hold this sorcery.
        SumikaTrueRealmRuntime.tickServer(event.getServer());
    }

    @Override
    public void onLivingDeath(Player player, LivingDeathEvent event) {
        if (player instanceof ServerPlayer serverPlayer) {
            cleanup(serverPlayer);
        }
    }

    @Override
    public void onDeselected(Player player, String nextSorceryId) {
        if (player instanceof ServerPlayer serverPlayer) {
            cleanup(serverPlayer);
        }
    }

    @Override
    public boolean toggleAwakening(ServerPlayer player) {
        return SumikaRuntime.toggleAwakening(player);
    }

    @Override
    public float getAwakeningProgress(LivingEntity player) {
        return SumikaRuntime.getAwakeningProgress(player);
    }

    @Override
    public boolean isAwakeningActive(LivingEntity player) {
        // The awakening counts as active exactly when the runtime reports the true realm as
        // active.
        return SumikaRuntime.isTrueRealmActive(player);
    }

    @Override
    public AwakeningDisplay awakeningDisplay() {
        return AWAKENING;
    }

    @Override
    public void setAwakeningProgress(ServerPlayer player, float progress) {
        SumikaRuntime.setAwakeningProgress(player, progress);
    }

    private void cleanup(ServerPlayer player) {
        // The SPECIAL toggle entry is removed from persistent data first, so the stored toggle
        // does not outlive death or deselection. The runtime's own state is cleared after that.
        player.getPersistentData().remove(getToggleKey(AbilitySlot.SPECIAL));
        SumikaRuntime.cleanup(player);
    }
}
