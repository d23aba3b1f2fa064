/*
 * Implements a coin sorcery whose thrown coins live as compound tags in a list on the owner's
 * persistent data, not as world entities. addCoinProjectile appends coins, startUtilityRecall
 * turns them toward an orbit around the owner, and each server tick runs auto-defense, moves or
 * prunes every coin by its mode, republishes the coins to the interaction engine and draws
 * particles. Two toggled modes drain energy every tick: one keeps a short timed power bonus with
 * periodic self-damage, the other keeps regeneration applied. Three slots keep their cooldowns as
 * absolute end ticks in separate keys, and these are checked before the base class checks.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.kagurabachicraft.combat.CombatStyleDetector;
import net.mcreator.kagurabachicraft.combat.condition.CombatConditionRuntime;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneSpec;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModItems;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModParticleTypes;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryHudInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationPhenomenonCatalog;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationPhenomenonTracker;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Declares only constants as fields, so all per-player state lives in the player's persistent data
 * under the keys below.
 */
public class CoinSorcery extends AbstractSorcery {
    /**
     * Passed to the base class and used when building adaptation phenomenon ids for coin stuns.
     */
    public static final String ID = "Coin";
    
    // Coin projectile state
    private static final String COIN_PROJECTILES_KEY = SorceryNbtKeys.state("Coin", "projectiles");
    
    // Cooldown keys
    public static final String UTILITY_COOLDOWN_END_KEY = SorceryNbtKeys.state("Coin", "utility_cooldown_end");
    /**
     * These keys hold absolute game-tick end times, not durations. readSanitizedCustomCooldownEnd
     * discards values that are not positive or that lie more than a day of ticks ahead.
     */
    public static final String SPECIAL_COOLDOWN_END_KEY = SorceryNbtKeys.state("Coin", "special_cooldown_end");
    public static final String SUPPORTIVE2_COOLDOWN_END_KEY = SorceryNbtKeys.state("Coin", "supportive2_cooldown_end");
    
    // Buff state keys
    public static final String UTILITY_BUFF_END_KEY = SorceryNbtKeys.state("Coin", "utility_buff_end");
    /**
     * Removed when the special mode is deactivated, and by cleanupExpiredBuffs once the stored
     * tick has passed.
     */
    public static final String SPECIAL_BUFF_END_KEY = SorceryNbtKeys.state("Coin", "special_buff_end");
    /**
     * Game tick of the last special self-damage. Zero or missing means the mode has just started,
     * so tickCoinSpecial seeds it instead of hurting the player.
     */
    public static final String SPECIAL_LAST_SELF_DAMAGE_TICK_KEY = SorceryNbtKeys.state("Coin", "special_last_self_damage_tick");
    /**
     * Set only for the length of the damage call in applyCoinSpecialSelfDamage and removed in its
     * finally block, so it is true only while that damage is being dealt.
     */
    public static final String SPECIAL_SELF_DAMAGE_ACTIVE_KEY = SorceryNbtKeys.state("Coin", "special_self_damage_active");

    /**
     * Integer coin modes stored under the mode tag. Any value not matched in updateCoinProjectiles
     * is ticked as flying, and setCoinMode keeps the is_stopped boolean in step for tags read
     * without a mode.
     */
    private static final int COIN_MODE_FLYING = 0;
    private static final int COIN_MODE_STOPPED = 1;
    private static final int COIN_MODE_RECALLING = 2;
    private static final int COIN_MODE_ORBITING = 3;
    private static final int COIN_MODE_AUTO_LAUNCH = 4;
    private static final String COIN_MODE_TAG = "mode";
    private static final String COIN_ORBIT_ANGLE_TAG = "orbit_angle";
    private static final String COIN_INTENT_ID_TAG = "intent_id";
    /**
     * Padding added around the box swept by a coin's move when searching for entities it hits.
     */
    private static final double COIN_COLLISION_RADIUS = 0.35D;
    /**
     * A recalling coin within this distance of the orbit center switches to orbiting.
     */
    private static final double COIN_RECALL_REACHED_DISTANCE = 0.55D;
    /**
     * Squared-length threshold below which a vector counts as zero. It guards every normalize call
     * against near-zero input.
     */
    private static final double COIN_VECTOR_EPSILON = 1.0E-6D;
    /**
     * 20 ticks per second × 60 × 60 × 24 = 1,728,000 ticks, which is one day of game ticks ahead
     * of now.
     */
    private static final long MAX_REASONABLE_CUSTOM_COOLDOWN_AHEAD_TICKS = 20L * 60L * 60L * 24L;
    /**
     * Publisher name under which the coins are registered with the interaction engine; it is also
     * used to clear them.
     */
    public static final String INTERACTION_PUBLISHER_KEY = "coin_projectiles";

    public CoinSorcery() {
        super(ID);
    }

    /**
     * Each handler acts only on the PRESS phase. Utility, special and supportive 2 register a base
     * cooldown of 0 because their cooldowns live in the custom end-tick keys checked in
     * isAbilityUsable. The two toggles register their per-tick drain in the cost position.
     */
    @Override
    protected void defineAbilities() {
        // PRIMARY: Throw coins
        registerAbility(new Ability(
            AbilitySlot.PRIMARY,
            ActivationType.CLICK,
            CoinConfig.PRIMARY_COST,
            CoinConfig.PRIMARY_COOLDOWN_TICKS,
            (player, phase, choice) -> {
                if (phase == Ability.ActivationPhase.PRESS) {
                    ExecuteCoinPrimaryProcedure.execute(player);
                }
            }
        ));
        
        // SECONDARY: Discharge coins
        registerAbility(new Ability(
            AbilitySlot.SECONDARY,
            ActivationType.CLICK,
            CoinConfig.SECONDARY_COST,
            CoinConfig.SECONDARY_COOLDOWN_TICKS,
            (player, phase, choice) -> {
                if (phase == Ability.ActivationPhase.PRESS) {
                    ExecuteCoinSecondaryProcedure.execute(player);
                }
            }
        ));
        
        // UTILITY: Recall coins + buff
        registerAbility(new Ability(
            AbilitySlot.UTILITY,
            ActivationType.CLICK,
            CoinConfig.UTILITY_COST,
            0,
            (player, phase, choice) -> {
                if (phase == Ability.ActivationPhase.PRESS) {
                    ExecuteCoinUtilityProcedure.execute(player);
                }
            }
        ));
        
        // SPECIAL: Power toggle (continuous drain and self-damage)
        registerAbility(new Ability(
            AbilitySlot.SPECIAL,
            ActivationType.TOGGLE,
            CoinConfig.SPECIAL_COST_PER_TICK,
            0,
            (player, phase, choice) -> {
                if (phase == Ability.ActivationPhase.PRESS) {
                    handleSpecialTogglePress(player);
                }
            }
        ));
        
        // SUPPORTIVE_2: Regeneration toggle
        registerAbility(new Ability(
            AbilitySlot.SUPPORTIVE_2,
            ActivationType.TOGGLE,
            CoinConfig.SUPPORTIVE_2_COST_PER_TICK,
            0,
            (player, phase, choice) -> {
                if (phase == Ability.ActivationPhase.PRESS) {
                    handleSupportive2TogglePress(player);
                }
            }
        ));
    }

    /**
     * The copied-ability flag bypasses every check below. For the three custom-cooldown slots, the
     * sanitized end tick must have passed, unless the press would turn an active toggle off.
     * Secondary also needs at least one live coin.
     */
    @Override
    public boolean isAbilityUsable(Player player, AbilitySlot slot) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            return true;
        }
        // Check cooldowns for custom abilities
        if (slot == AbilitySlot.UTILITY || slot == AbilitySlot.SPECIAL || slot == AbilitySlot.SUPPORTIVE_2) {
            CompoundTag nbt = player.getPersistentData();
            String cooldownKey = switch (slot) {
                case UTILITY -> UTILITY_COOLDOWN_END_KEY;
                case SPECIAL -> SPECIAL_COOLDOWN_END_KEY;
                case SUPPORTIVE_2 -> SUPPORTIVE2_COOLDOWN_END_KEY;
                default -> "";
            };
            // True only when the press would switch an active toggle off. The utility slot has no
            // toggle here, so it is always cooldown-checked.
            boolean allowToggleOff =
                (slot == AbilitySlot.SPECIAL && isToggled(player, AbilitySlot.SPECIAL))
                    || (slot == AbilitySlot.SUPPORTIVE_2 && isToggled(player, AbilitySlot.SUPPORTIVE_2));
            if (!allowToggleOff) {
                // Example: an end stored at 1200 with now at 1150 returns false. At tick 1200 the
                // comparison fails and the remaining checks run.
                long cooldownEnd = readSanitizedCustomCooldownEnd(nbt, cooldownKey, player.level().getGameTime());
                if (player.level().getGameTime() < cooldownEnd) {
                    return false;
                }
            }
        }
        // Custom cooldowns are checked first, so a slot on custom cooldown fails whatever the base
        // result would be.
        if (!super.isAbilityUsable(player, slot)) {
            return false;
        }
        if (slot == AbilitySlot.SECONDARY) {
            // Uses the live list, which drops expired coins, so a player whose coins have all
            // timed out cannot use secondary.
            return !getPlayerCoinProjectiles(player).isEmpty();
        }
        return true;
    }
    
    /**
     * Uses the same copied-ability bypass as isAbilityUsable. After the base cost check, secondary
     * fails when there are no live coins. The chat warning goes out only when not silent and only
     * on the server, so silent tick-time checks send nothing.
     */
    @Override
    public boolean canAfford(Player player, Ability ability, boolean silent) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            return true;
        }
        if (!super.canAfford(player, ability, silent)) {
            return false;
        }
        
        if (ability.slot() == AbilitySlot.SECONDARY && getPlayerCoinProjectiles(player).isEmpty()) {
            if (!silent && !player.level().isClientSide()) {
                player.sendSystemMessage(Component.literal("§cNo coins to discharge!"));
            }
            return false;
        }
        
        return true;
    }

    /**
     * For utility, returns the later of the base ready tick and the custom utility cooldown end,
     * so tap or charge readiness respects both.
     */
    @Override
    protected long getTapOrChargeReadyTime(Player player, AbilitySlot slot) {
        long readyAt = super.getTapOrChargeReadyTime(player, slot);
        if (slot == AbilitySlot.UTILITY) {
            long customReadyAt = readSanitizedCustomCooldownEnd(player.getPersistentData(), UTILITY_COOLDOWN_END_KEY, player.level().getGameTime());
            return Math.max(readyAt, customReadyAt);
        }
        return readyAt;
    }
    
    /**
     * The base tick runs on both sides and everything after it is server-only. The order is
     * special toggle, supportive 2 toggle, coin runtime, then buff cleanup, all reading the same
     * game tick.
     */
    @Override
    public void onTick(Player player) {
        super.onTick(player);
        if (player.level().isClientSide()) {
            return;
        }

        long now = player.level().getGameTime();

        // Tick toggled modes and coins on the server.
        tickCoinSpecial(player, now);
        tickSupportive2Mode(player, now);
        tickOwnedCoinRuntime(player, now);
        
        // Cleanup expired buffs
        cleanupExpiredBuffs(player, now);
    }

    /**
     * The branch follows the toggle state read at press time. On starts the special mode, and off
     * deactivates it with the toggle cooldown. Client calls return at once, so every write happens
     * on the server.
     */
    private void handleSpecialTogglePress(Player player) {
        if (player == null || player.level().isClientSide()) {
            return;
        }
        long now = player.level().getGameTime();
        if (isToggled(player, AbilitySlot.SPECIAL)) {
            // Seeding the last self-damage tick with now makes the first self-damage come one full
            // interval after activation.
            player.getPersistentData().putLong(SPECIAL_LAST_SELF_DAMAGE_TICK_KEY, now);
            // Grants the full configured bonus for 10 ticks. From the next tick on,
            // tickCoinSpecial replaces it with the bonus scaled by the mode effectiveness scalar.
            refreshTimedPowerModifier(
                player,
                "coin_special",
                CoinConfig.SPECIAL_POWER_BONUS_PERCENT,
                10,
                now
            );
            if (!player.level().isClientSide()) {
                player.sendSystemMessage(Component.literal("§6Coin Special Activated"));
            }
        } else {
            deactivateCoinSpecial(player, now, true);
            if (!player.level().isClientSide()) {
                player.sendSystemMessage(Component.literal("§cCoin Special Deactivated"));
            }
        }
    }

    /**
     * Runs each server tick while the special toggle is on. If a non-creative player cannot afford
     * the drain, the mode ends with cooldown. Otherwise it drains energy, adds fatigue, refreshes
     * the 10-tick power bonus and deals self-damage once per configured interval.
     */
    private void tickCoinSpecial(Player player, long now) {
        if (!isToggled(player, AbilitySlot.SPECIAL)) {
            return;
        }

        // A missing ability record ends the mode without setting a cooldown.
        Ability special = abilities.get(AbilitySlot.SPECIAL);
        if (special == null) {
            deactivateCoinSpecial(player, now, false);
            return;
        }
        // Creative players skip both the affordability check and the energy drain.
        if (!player.isCreative() && !canAfford(player, special, true)) {
            deactivateCoinSpecial(player, now, true);
            return;
        }

        if (!player.isCreative()) {
            consumeSE(player, CoinConfig.SPECIAL_COST_PER_TICK);
        }
        // Fatigue is added every tick, even in creative where no energy is drained.
        CombatConditionRuntime.addModeFatigue(player, 1.7f, now);

        // Re-added every tick with a 10-tick life, so the bonus lapses within 10 ticks once this
        // stops running.
        refreshTimedPowerModifier(
            player,
            "coin_special",
            CoinConfig.SPECIAL_POWER_BONUS_PERCENT * CombatConditionRuntime.getModeEffectivenessScalar(player),
            10,
            now
        );

        CompoundTag nbt = player.getPersistentData();
        long lastSelfDamageTick = nbt.getLong(SPECIAL_LAST_SELF_DAMAGE_TICK_KEY);
        // Zero means no tick has been recorded yet, because the key was removed on deactivation or
        // never set. It is seeded now and no damage is dealt this tick.
        if (lastSelfDamageTick == 0L) {
            nbt.putLong(SPECIAL_LAST_SELF_DAMAGE_TICK_KEY, now);
            return;
        }

        // Example: interval 40 and last damage at 1000 give damage at tick 1040, after which the
        // stored tick becomes 1040.
        int selfDamageIntervalTicks = getSpecialSelfDamageIntervalTicks(player);
        if (now - lastSelfDamageTick >= selfDamageIntervalTicks) {
            applyCoinSpecialSelfDamage(player, now);
            nbt.putLong(SPECIAL_LAST_SELF_DAMAGE_TICK_KEY, now);
        }
    }

    /**
     * Turns the special toggle off and removes its self-damage tick, buff end and power modifier
     * source. Only the missing-ability path passes withCooldown false; the other paths set the
     * cooldown end to now plus the toggle cooldown.
     */
    private void deactivateCoinSpecial(Player player, long now, boolean withCooldown) {
        CompoundTag nbt = player.getPersistentData();
        nbt.putBoolean(getToggleKey(AbilitySlot.SPECIAL), false);
        nbt.remove(SPECIAL_LAST_SELF_DAMAGE_TICK_KEY);
        nbt.remove(SPECIAL_BUFF_END_KEY);
        PowerModifierEngine.clearSource(player, "coin_special");
        if (withCooldown) {
            nbt.putLong(SPECIAL_COOLDOWN_END_KEY, now + CoinConfig.SPECIAL_TOGGLE_COOLDOWN_TICKS);
        }
    }

    /**
     * Mirrors the special press handler: on runs the supportive 2 procedure, and off ends the mode
     * with its cooldown.
     */
    private void handleSupportive2TogglePress(Player player) {
        if (player == null || player.level().isClientSide()) {
            return;
        }
        long now = player.level().getGameTime();
        if (isToggled(player, AbilitySlot.SUPPORTIVE_2)) {
            ExecuteCoinSupportive2Procedure.execute(player);
            player.sendSystemMessage(Component.literal("§aCoin Regeneration Activated"));
        } else {
            deactivateSupportive2Mode(player, now, true);
            player.sendSystemMessage(Component.literal("§cCoin Regeneration Deactivated"));
        }
    }

    /**
     * Runs each server tick while supportive 2 is on, with the same creative and affordability
     * rules as the special mode. It then keeps regeneration applied at a level lowered by the
     * fatigue tier.
     */
    private void tickSupportive2Mode(Player player, long now) {
        if (!isToggled(player, AbilitySlot.SUPPORTIVE_2)) {
            return;
        }

        Ability supportive2 = abilities.get(AbilitySlot.SUPPORTIVE_2);
        if (supportive2 == null) {
            deactivateSupportive2Mode(player, now, false);
            return;
        }
        if (!player.isCreative() && !canAfford(player, supportive2, true)) {
            deactivateSupportive2Mode(player, now, true);
            return;
        }

        if (!player.isCreative()) {
            consumeSE(player, CoinConfig.SUPPORTIVE_2_COST_PER_TICK);
        }
        CombatConditionRuntime.addModeFatigue(player, 1.1f, now);

        MobEffectInstance currentRegen = player.getEffect(MobEffects.REGENERATION);
        // Example: configured level 2 with fatigue tier 1 gives amplifier 1. Any tier at or above
        // the configured level clamps to amplifier 0.
        int regenLevel = Math.max(0, CoinConfig.SUPPORTIVE_2_REGEN_LEVEL - CombatConditionRuntime.getFatigueTier(player));
        // Reapplies regeneration only when the effect is absent, at a different amplifier after a
        // fatigue tier change, or close to running out, rather than every tick.
        boolean shouldRefreshRegen = currentRegen == null
            || currentRegen.getAmplifier() != regenLevel
            || currentRegen.getDuration() <= CoinConfig.SUPPORTIVE_2_REGEN_REFRESH_THRESHOLD_TICKS;
        if (shouldRefreshRegen) {
            // Not ambient and with no particles, but the icon is shown.
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, CoinConfig.SUPPORTIVE_2_REGEN_DURATION_TICKS, regenLevel, false, false, true));
        }
    }

    /**
     * Changes only the toggle flag and the optional cooldown. Regeneration that is already applied
     * runs out on its own duration.
     */
    private void deactivateSupportive2Mode(Player player, long now, boolean withCooldown) {
        CompoundTag nbt = player.getPersistentData();
        nbt.putBoolean(getToggleKey(AbilitySlot.SUPPORTIVE_2), false);
        if (withCooldown) {
            nbt.putLong(SUPPORTIVE2_COOLDOWN_END_KEY, now + CoinConfig.SUPPORTIVE_2_COOLDOWN_TICKS);
        }
    }

    /**
     * Sets kbc_combat_ignore_stability_until_tick to at least now + 1 and raises the self-damage
     * flag around the damage call. The finally block clears the flag and restores the earlier
     * positive value, or else removes the key, even if the call throws. Example: with no earlier
     * value and now at 500, 501 is written for the call and then removed.
     */
    private void applyCoinSpecialSelfDamage(Player player, long now) {
        float selfDamage = DamageHelper.calculate(player, getSpecialSelfDamageBase(player));
        CompoundTag nbt = player.getPersistentData();
        long previousIgnoreUntil = nbt.getLong("kbc_combat_ignore_stability_until_tick");
        long forcedIgnoreUntil = now + 1L;
        nbt.putLong("kbc_combat_ignore_stability_until_tick", Math.max(previousIgnoreUntil, forcedIgnoreUntil));
        nbt.putBoolean(SPECIAL_SELF_DAMAGE_ACTIVE_KEY, true);
        try {
            AttackData.dealSelfDamage(player, selfDamage, "coin_special_self_damage", null);
        } finally {
            nbt.remove(SPECIAL_SELF_DAMAGE_ACTIVE_KEY);
            if (previousIgnoreUntil > 0L) {
                nbt.putLong("kbc_combat_ignore_stability_until_tick", previousIgnoreUntil);
            } else {
                nbt.remove("kbc_combat_ignore_stability_until_tick");
            }
        }
    }

    /**
     * Uses the world game rule on the server and the config constant otherwise. Both are clamped
     * to at least 1, so 0 or less acts as 1, which means damage every tick.
     */
    private int getSpecialSelfDamageIntervalTicks(Player player) {
        if (player.level() instanceof ServerLevel serverLevel) {
            int configured = serverLevel.getGameRules().getInt(KagurabachiCraftModGameRules.KBC_COIN_SPECIAL_SELF_DAMAGE_INTERVAL_TICKS);
            return Math.max(1, configured);
        }
        return Math.max(1, CoinConfig.SPECIAL_SELF_DAMAGE_INTERVAL_TICKS);
    }

    /**
     * The game rule is an integer clamped to non-negative, so a rule of 0 gives zero base damage
     * before DamageHelper scaling.
     */
    private float getSpecialSelfDamageBase(Player player) {
        if (player.level() instanceof ServerLevel serverLevel) {
            int configured = serverLevel.getGameRules().getInt(KagurabachiCraftModGameRules.KBC_COIN_SPECIAL_SELF_DAMAGE);
            return Math.max(0.0f, configured);
        }
        return (float) Math.max(0.0D, CoinConfig.SPECIAL_SELF_DAMAGE_BASE);
    }
    
    /**
     * Count coins in player's inventory
     */
    public static int countCoinsInInventory(Player player) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            return Integer.MAX_VALUE; // Permit effectively unlimited coin usage during copied ability
        }
        int count = 0;
        // Sums every matching stack across the whole inventory container, so the result is the
        // total coin count.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(KagurabachiCraftModItems.TEN_YEN_COIN.get())) {
                count += stack.getCount();
            }
        }
        return count;
    }
    
    /**
     * Remove specified number of coins from inventory
     */
    public static boolean removeCoinsFromInventory(Player player, int amount) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            return true; // Mock removal successful
        }
        // Takes coins from matching stacks in slot order until the amount is met. When too few
        // coins exist it returns false, and the coins already taken stay removed. An amount of 0
        // returns true, and a negative amount returns false without removing anything.
        int remaining = amount;
        for (int i = 0; i < player.getInventory().getContainerSize() && remaining > 0; i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(KagurabachiCraftModItems.TEN_YEN_COIN.get())) {
                int toRemove = Math.min(remaining, stack.getCount());
                stack.shrink(toRemove);
                remaining -= toRemove;
            }
        }
        return remaining == 0;
    }

    /**
     * Find and remove a single coin from inventory
     */
    public static boolean findAndRemoveCoin(Player player) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            return true; // Simulated coin found and removed
        }
        // Shrinks by one the first non-empty coin stack found in slot order.
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            ItemStack stack = player.getInventory().getItem(i);
            if (stack.is(KagurabachiCraftModItems.TEN_YEN_COIN.get()) && !stack.isEmpty()) {
                stack.shrink(1);
                return true;
            }
        }
        return false;
    }
    
    /**
     * Add coin projectile to entity
     */
    public static void addCoinProjectile(LivingEntity entity, Vec3 position, Vec3 velocity) {
        CompoundTag nbt = entity.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        
        // Limit to 6 coins
        while (projectiles.size() >= CoinConfig.PRIMARY_MAX_ACTIVE_COINS) {
            projectiles.remove(0);
        }
        
        CompoundTag coinTag = new CompoundTag();
        coinTag.putDouble("x", position.x);
        coinTag.putDouble("y", position.y);
        coinTag.putDouble("z", position.z);
        coinTag.putDouble("vx", velocity.x);
        coinTag.putDouble("vy", velocity.y);
        coinTag.putDouble("vz", velocity.z);
        // Spawn tick and lifetime decide expiry everywhere coins are read: a coin lives while now
        // minus spawn_tick is below lifetime.
        coinTag.putLong("spawn_tick", entity.level().getGameTime());
        coinTag.putInt("lifetime", CoinConfig.PROJECTILE_LIFETIME_TICKS); // 10 seconds
        // Both the boolean and the integer mode are written, so getCoinMode gives the same answer
        // either way.
        coinTag.putBoolean("is_stopped", false);
        coinTag.putInt(COIN_MODE_TAG, COIN_MODE_FLYING);
        // The angle starts at 0 and is kept on recall, because startUtilityRecall seeds an angle
        // only when the tag is missing.
        coinTag.putDouble(COIN_ORBIT_ANGLE_TAG, 0.0D);
        // Random id naming this coin's interaction object. The remove and redirect calls find
        // coins by this id.
        coinTag.putString(COIN_INTENT_ID_TAG, UUID.randomUUID().toString());
        
        projectiles.add(coinTag);
        nbt.put(COIN_PROJECTILES_KEY, projectiles);
        // Publishing at once makes the new coin visible to the interaction engine before the next
        // tick.
        publishCoinInteractionObjects(entity, entity.level().getGameTime());
    }

    /**
     * Sends every stored coin, whatever its mode, toward the orbit center and marks it recalling;
     * it returns false only for an empty list. tickRecallingCoin recomputes each step from
     * position, so the velocity written here only serves the publisher until that tick. A coin
     * already at the center gets zero velocity and becomes orbiting on its next tick.
     */
    public static boolean startUtilityRecall(LivingEntity entity) {
        CompoundTag nbt = entity.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        if (projectiles.isEmpty()) {
            return false;
        }

        Vec3 orbitCenter = getOrbitCenter(entity);
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            Vec3 coinPos = readCoinPosition(coinTag);
            Vec3 toPlayer = orbitCenter.subtract(coinPos);
            Vec3 velocity = Vec3.ZERO;
            if (toPlayer.lengthSqr() > COIN_VECTOR_EPSILON) {
                velocity = toPlayer.normalize().scale(CoinConfig.UTILITY_RECALL_SPEED);
            }
            coinTag.putDouble("vx", velocity.x);
            coinTag.putDouble("vy", velocity.y);
            coinTag.putDouble("vz", velocity.z);
            setCoinMode(coinTag, COIN_MODE_RECALLING);
            if (!coinTag.contains(COIN_ORBIT_ANGLE_TAG)) {
                // atan2 of the horizontal offset gives the coin's bearing around the center. Coins
                // made by addCoinProjectile already carry angle 0 and skip this.
                coinTag.putDouble(COIN_ORBIT_ANGLE_TAG, Math.atan2(coinPos.z - orbitCenter.z, coinPos.x - orbitCenter.x));
            }
        }

        nbt.put(COIN_PROJECTILES_KEY, projectiles);
        return true;
    }
    
    /**
     * Get coin projectiles for a player, injecting a simulated coin while a copied ability is in use
     */
    public static List<CoinProjectileData> getPlayerCoinProjectiles(Player player) {
        if (player.getPersistentData().getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY)) {
            List<CoinProjectileData> dummyProjectiles = new ArrayList<>();
            Vec3 playerPos = player.position();
            dummyProjectiles.add(new CoinProjectileData(
                playerPos,
                Vec3.ZERO,
                player.level().getGameTime(),
                Integer.MAX_VALUE,
                false
            ));
            return dummyProjectiles;
        }
        return getCoinProjectiles(player);
    }

    /**
     * Reads the stored list without changing it. Example: spawn 100 with lifetime 200 is included
     * up to tick 299 and excluded from tick 300. Only the stopped mode sets isStopped, so orbiting
     * and recalling coins report false.
     */
    public static List<CoinProjectileData> getCoinProjectiles(LivingEntity entity) {
        List<CoinProjectileData> projectiles = new ArrayList<>();
        CompoundTag nbt = entity.getPersistentData();
        ListTag projectilesList = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        
        long currentTick = entity.level().getGameTime();
        for (int i = 0; i < projectilesList.size(); i++) {
            CompoundTag coinTag = projectilesList.getCompound(i);
            long spawnTick = coinTag.getLong("spawn_tick");
            int lifetime = coinTag.getInt("lifetime");
            
            if (currentTick - spawnTick < lifetime) {
                Vec3 pos = readCoinPosition(coinTag);
                Vec3 velocity = readCoinVelocity(coinTag);
                boolean isStopped = getCoinMode(coinTag) == COIN_MODE_STOPPED;
                
                projectiles.add(new CoinProjectileData(pos, velocity, spawnTick, lifetime, isStopped));
            }
        }
        return projectiles;
    }
    
    /**
     * Snapshot of one coin, in which isStopped reflects only the stopped mode.
     */
    public record CoinProjectileData(Vec3 position, Vec3 velocity, long spawnTick, int lifetime, boolean isStopped) {}
    
    /**
     * Get coin positions for rendering
     */
    public static List<Vec3> getPlayerCoins(Player player) {
        List<Vec3> positions = new ArrayList<>();
        CompoundTag nbt = player.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            positions.add(readCoinPosition(coinTag));
        }
        
        return positions;
    }
    
    /**
     * Clear all coins
     */
    public static void clearAllCoins(LivingEntity entity) {
        // Removing the key and the published objects together keeps the interaction engine from
        // holding coins that no longer exist.
        entity.getPersistentData().remove(COIN_PROJECTILES_KEY);
        InteractionEngine.clearPublishedRuntimeObjects(entity, INTERACTION_PUBLISHER_KEY);
    }
    
    /**
     * Stun entity for specified duration using extreme slowness
     */
    public static void applyCoinStun(LivingEntity entity, long currentTime, int durationTicks) {
        // Overload with no source, the primary slot and no suppression weakness.
        applyCoinStun(entity, currentTime, durationTicks, false);
    }

    /**
     * Stun entity for specified duration using extreme slowness.
     */
    public static void applyCoinStun(LivingEntity entity, long currentTime, int durationTicks, boolean includeSuppressionWeakness) {
        // Delegates with a null source and the primary slot.
        applyCoinStun(entity, null, AbilitySlot.PRIMARY, currentTime, durationTicks, includeSuppressionWeakness);
    }

    /**
     * A stun never shortens an existing one: the end tick is the later of the stored end and now
     * plus duration. Example: stored end 120, now 100 and duration 10 leave the end at 120, with
     * slowness for 20 ticks. Zero or negative durations, and statuses the adaptation runtime
     * ignores, leave the target untouched.
     */
    public static void applyCoinStun(LivingEntity target, LivingEntity source, AbilitySlot slot, long currentTime,
            int durationTicks, boolean includeSuppressionWeakness) {
        if (durationTicks <= 0) {
            return;
        }
        if (AdaptationRuntime.shouldIgnoreStatusApplication(
                target,
                "coin_stun",
                AdaptationPhenomenonCatalog.buildPhenomenonId(ID, slot)
        )) {
            return;
        }
        
        CompoundTag nbt = target.getPersistentData();
        long stunnedUntil = Math.max(nbt.getLong(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK), currentTime + durationTicks);
        
        nbt.putBoolean(SorceryNbtKeys.COIN_STUNNED, true);
        nbt.putLong(SorceryNbtKeys.COIN_STUNNED_UNTIL_TICK, stunnedUntil);

        // Applies at least 1 tick of slowness at amplifier 255. Players are also blocked from all
        // actions for the same span, and the exposure and contact are recorded for adaptation.
        int freezeTicks = (int) Math.max(1L, stunnedUntil - currentTime);
        target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, freezeTicks, 255, false, false, true));
        if (target instanceof Player player) {
            PlayerActionFlags.blockAllForTicks(
                    player,
                    PlayerActionBlockSource.COIN_STUN,
                    freezeTicks);
            AdaptationRuntime.markStatusExposure(
                    player,
                    "coin_stun",
                    stunnedUntil);
            AdaptationPhenomenonTracker.recordControlContact(
                    player,
                    source,
                    AdaptationPhenomenonCatalog.buildPhenomenonId(ID, slot)
            );
        }
    }

    /**
     * Base damage 8 × 0.5 = 4.0 is scaled by DamageHelper as sorcery damage. The stun lasts 200 /
     * 20 = 10 ticks when the owner is a player and 80 / 20 = 4 ticks otherwise. The target also
     * gets a power modifier of −30 × 0.2 = −6 under source coin_hit for 10 × 20 = 200 ticks.
     */
    private static void applyCoinPrimaryHitEffects(LivingEntity owner, LivingEntity target, long now) {
        float baseDamage = 8.0f * 0.5f;
        float finalDamage = DamageHelper.calculate(
            owner,
            baseDamage,
            DamageHelper.DamageType.SORCERY
        );
        AttackData.dealDamage(owner, target, finalDamage, "coin_primary", null);
        int stunDuration = owner instanceof Player ? 200 / 20 : 80 / 20;
        applyCoinStun(target, owner, AbilitySlot.PRIMARY, now, stunDuration, false);
        PowerModifierEngine.addTimedModifier(
            target,
            "coin_hit",
            -30.0f * 0.2f,
            10L * 20L,
            now
        );
    }

    /**
     * Per-tick pipeline for any living owner's coins. The first publish assigns missing intent ids
     * and exposes the pre-move state. Auto-defense may then launch an orbiting coin, and the
     * update moves or prunes every coin. The second publish replaces the objects with the
     * post-move state, or clears them if no coins remain, and particles come last.
     */
    public static void tickOwnedCoinRuntime(LivingEntity owner, long now) {
        publishCoinInteractionObjects(owner, now);
        handleOrbitAutoDefense(owner, now);
        updateCoinProjectiles(owner, now);
        publishCoinInteractionObjects(owner, now);
        renderCoinParticles(owner, now);
    }

    /**
     * Builds a fresh list of the coins that are unexpired and whose mode handler returned true,
     * then replaces the stored list, so removal happens by leaving coins out. Client-side levels
     * are skipped.
     */
    private static void updateCoinProjectiles(LivingEntity owner, long now) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        CompoundTag nbt = owner.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        ListTag updatedProjectiles = new ListTag();

        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            long spawnTick = coinTag.getLong("spawn_tick");
            int lifetime = coinTag.getInt("lifetime");
            if (now - spawnTick >= lifetime) {
                continue;
            }

            // Dispatches by mode; unknown mode values fall through to the flying handler.
            int mode = getCoinMode(coinTag);
            boolean keepCoin;
            if (mode == COIN_MODE_STOPPED) {
                keepCoin = tickStoppedCoin(coinTag);
            } else if (mode == COIN_MODE_RECALLING) {
                keepCoin = tickRecallingCoin(level, owner, coinTag, now);
            } else if (mode == COIN_MODE_ORBITING) {
                keepCoin = tickOrbitingCoin(owner, coinTag);
            } else if (mode == COIN_MODE_AUTO_LAUNCH) {
                keepCoin = tickAutoLaunchCoin(level, owner, coinTag, now);
            } else {
                keepCoin = tickFlyingCoin(level, owner, coinTag, now);
            }

            if (keepCoin) {
                updatedProjectiles.add(coinTag);
            }
        }

        nbt.put(COIN_PROJECTILES_KEY, updatedProjectiles);
    }

    /**
     * Moves the coin by its velocity once per tick with no gravity or drag. A coin with near-zero
     * velocity, or whose next position is inside a non-air block, stops where it is. Flying coins
     * are never removed here and last until their lifetime ends.
     */
    private static boolean tickFlyingCoin(ServerLevel level, LivingEntity owner, CompoundTag coinTag, long now) {
        Vec3 pos = readCoinPosition(coinTag);
        Vec3 velocity = readCoinVelocity(coinTag);
        if (velocity.lengthSqr() < COIN_VECTOR_EPSILON) {
            setCoinMode(coinTag, COIN_MODE_STOPPED);
            coinTag.putDouble("vx", 0.0D);
            coinTag.putDouble("vy", 0.0D);
            coinTag.putDouble("vz", 0.0D);
            return true;
        }

        Vec3 newPos = pos.add(velocity);
        if (collidesWithBlock(level, newPos)) {
            setCoinMode(coinTag, COIN_MODE_STOPPED);
            coinTag.putDouble("vx", 0.0D);
            coinTag.putDouble("vy", 0.0D);
            coinTag.putDouble("vz", 0.0D);
            return true;
        }

        // Entity hits are checked only after the block check, so a move that ends in a block
        // cannot hit anything that tick.
        LivingEntity hitTarget = findCollisionTarget(level, owner, pos, newPos);
        if (hitTarget != null) {
            // A blocked hit only shows crit particles. In either case the coin bounces at 60%
            // speed and stays at its pre-move position this tick.
            if (isCoinPrimaryBlockedHit(hitTarget, pos, velocity)) {
                level.sendParticles(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 6, 0.12D, 0.12D, 0.12D, 0.02D);
            } else {
                applyCoinPrimaryHitEffects(owner, hitTarget, now);
                level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), pos.x, pos.y, pos.z, 10, 0.2D, 0.2D, 0.2D, 0.10D);
            }
            // Example: velocity (1, 0, 0) aimed straight at a target's center reflects to (−1, 0,
            // 0), which scales to (−0.6, 0, 0).
            Vec3 reflected = reflectVelocity(velocity, pos, hitTarget).scale(0.6D);
            coinTag.putDouble("vx", reflected.x);
            coinTag.putDouble("vy", reflected.y);
            coinTag.putDouble("vz", reflected.z);
            coinTag.putDouble("x", pos.x);
            coinTag.putDouble("y", pos.y);
            coinTag.putDouble("z", pos.z);
            setCoinMode(coinTag, COIN_MODE_FLYING);
            return true;
        }

        coinTag.putDouble("x", newPos.x);
        coinTag.putDouble("y", newPos.y);
        coinTag.putDouble("z", newPos.z);
        setCoinMode(coinTag, COIN_MODE_FLYING);
        return true;
    }

    /**
     * Re-asserts the stopped state every tick. A stopped coin stays put until it expires or
     * another call changes its mode.
     */
    private static boolean tickStoppedCoin(CompoundTag coinTag) {
        setCoinMode(coinTag, COIN_MODE_STOPPED);
        coinTag.putDouble("vx", 0.0D);
        coinTag.putDouble("vy", 0.0D);
        coinTag.putDouble("vz", 0.0D);
        return true;
    }

    /**
     * Steps the coin straight toward the orbit center. The step length is the smaller of recall
     * speed and remaining distance, so it never overshoots. Recalling coins ignore blocks, and a
     * hit entity takes the primary hit effects without stopping or deflecting the coin.
     */
    private static boolean tickRecallingCoin(ServerLevel level, LivingEntity owner, CompoundTag coinTag, long now) {
        Vec3 pos = readCoinPosition(coinTag);
        Vec3 orbitCenter = getOrbitCenter(owner);
        Vec3 toCenter = orbitCenter.subtract(pos);
        double distanceToCenter = toCenter.length();

        // On arrival the coin becomes orbiting and takes its first orbit step in the same tick,
        // which moves it out to the orbit radius.
        if (distanceToCenter <= COIN_RECALL_REACHED_DISTANCE) {
            if (!coinTag.contains(COIN_ORBIT_ANGLE_TAG)) {
                coinTag.putDouble(COIN_ORBIT_ANGLE_TAG, Math.atan2(pos.z - orbitCenter.z, pos.x - orbitCenter.x));
            }
            setCoinMode(coinTag, COIN_MODE_ORBITING);
            coinTag.putDouble("vx", 0.0D);
            coinTag.putDouble("vy", 0.0D);
            coinTag.putDouble("vz", 0.0D);
            return tickOrbitingCoin(owner, coinTag);
        }

        Vec3 step = toCenter.normalize().scale(Math.min(CoinConfig.UTILITY_RECALL_SPEED, distanceToCenter));
        Vec3 newPos = pos.add(step);

        LivingEntity hitTarget = findCollisionTarget(level, owner, pos, newPos);
        if (hitTarget != null) {
            applyCoinPrimaryHitEffects(owner, hitTarget, now);
        }

        coinTag.putDouble("x", newPos.x);
        coinTag.putDouble("y", newPos.y);
        coinTag.putDouble("z", newPos.z);
        // The stored velocity is the actual step taken, which the publisher uses as the coin's
        // direction.
        coinTag.putDouble("vx", step.x);
        coinTag.putDouble("vy", step.y);
        coinTag.putDouble("vz", step.z);
        setCoinMode(coinTag, COIN_MODE_RECALLING);
        return true;
    }

    /**
     * Advances the angle by the angular speed and places the coin on a horizontal circle of the
     * configured radius around the orbit center, bobbing by 0.12 × sin(2·angle). Example: angle
     * π/2 gives center.x, center.z + radius and the center height, since sin(π) is 0. Velocity is
     * zeroed, so the publisher falls back to the owner's look direction.
     */
    private static boolean tickOrbitingCoin(LivingEntity owner, CompoundTag coinTag) {
        double angle = coinTag.getDouble(COIN_ORBIT_ANGLE_TAG) + CoinConfig.UTILITY_ORBIT_ANGULAR_SPEED;
        Vec3 center = getOrbitCenter(owner);
        Vec3 newPos = new Vec3(
            center.x + Math.cos(angle) * CoinConfig.UTILITY_ORBIT_RADIUS,
            center.y + Math.sin(angle * 2.0D) * 0.12D,
            center.z + Math.sin(angle) * CoinConfig.UTILITY_ORBIT_RADIUS
        );

        coinTag.putDouble(COIN_ORBIT_ANGLE_TAG, angle);
        coinTag.putDouble("x", newPos.x);
        coinTag.putDouble("y", newPos.y);
        coinTag.putDouble("z", newPos.z);
        coinTag.putDouble("vx", 0.0D);
        coinTag.putDouble("vy", 0.0D);
        coinTag.putDouble("vz", 0.0D);
        setCoinMode(coinTag, COIN_MODE_ORBITING);
        return true;
    }

    /**
     * Auto-launched coins are used only once. They are removed when their velocity is near zero,
     * when the next position is inside a block, or after they hit an entity; otherwise they fly
     * straight on.
     */
    private static boolean tickAutoLaunchCoin(ServerLevel level, LivingEntity owner, CompoundTag coinTag, long now) {
        Vec3 pos = readCoinPosition(coinTag);
        Vec3 velocity = readCoinVelocity(coinTag);
        if (velocity.lengthSqr() < COIN_VECTOR_EPSILON) {
            return false;
        }

        Vec3 newPos = pos.add(velocity);
        if (collidesWithBlock(level, newPos)) {
            return false;
        }

        LivingEntity hitTarget = findCollisionTarget(level, owner, pos, newPos);
        if (hitTarget != null) {
            applyCoinPrimaryHitEffects(owner, hitTarget, now);
            level.sendParticles(KagurabachiCraftModParticleTypes.THUNDER.get(), newPos.x, newPos.y, newPos.z, 10, 0.2D, 0.2D, 0.2D, 0.08D);
            return false;
        }

        coinTag.putDouble("x", newPos.x);
        coinTag.putDouble("y", newPos.y);
        coinTag.putDouble("z", newPos.z);
        setCoinMode(coinTag, COIN_MODE_AUTO_LAUNCH);
        return true;
    }

    /**
     * Launches at most one orbiting coin per call and only after the auto-launch cooldown has
     * passed. The first orbiting coin in list order is aimed at 45% of the nearest hostile's
     * height. Nothing happens when there is no orbiting coin, no target in range, or the coin
     * already sits at the aim point. Running before updateCoinProjectiles lets the launched coin
     * move in the same tick.
     */
    private static void handleOrbitAutoDefense(LivingEntity owner, long now) {
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }

        CompoundTag nbt = owner.getPersistentData();
        long cooldownUntil = nbt.getLong(SorceryNbtKeys.COIN_UTILITY_AUTO_LAUNCH_COOLDOWN_UNTIL_TICK);
        if (now < cooldownUntil) {
            return;
        }

        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        if (projectiles.isEmpty()) {
            return;
        }

        int orbitingCoinIndex = -1;
        Vec3 orbitingCoinPos = Vec3.ZERO;
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            if (getCoinMode(coinTag) == COIN_MODE_ORBITING) {
                orbitingCoinIndex = i;
                orbitingCoinPos = readCoinPosition(coinTag);
                break;
            }
        }
        if (orbitingCoinIndex < 0) {
            return;
        }

        LivingEntity target = findNearestHostile(level, owner, CoinConfig.UTILITY_AUTO_LAUNCH_RANGE);
        if (target == null) {
            return;
        }

        Vec3 targetPos = target.position().add(0.0D, target.getBbHeight() * 0.45D, 0.0D);
        Vec3 direction = targetPos.subtract(orbitingCoinPos);
        if (direction.lengthSqr() < COIN_VECTOR_EPSILON) {
            return;
        }

        CompoundTag coinTag = projectiles.getCompound(orbitingCoinIndex);
        Vec3 launchVelocity = direction.normalize().scale(CoinConfig.UTILITY_AUTO_LAUNCH_SPEED);
        coinTag.putDouble("vx", launchVelocity.x);
        coinTag.putDouble("vy", launchVelocity.y);
        coinTag.putDouble("vz", launchVelocity.z);
        setCoinMode(coinTag, COIN_MODE_AUTO_LAUNCH);

        nbt.putLong(SorceryNbtKeys.COIN_UTILITY_AUTO_LAUNCH_COOLDOWN_UNTIL_TICK, now + CoinConfig.UTILITY_AUTO_LAUNCH_COOLDOWN_TICKS);
        // Writing the list back stores the changed coin tag.
        nbt.put(COIN_PROJECTILES_KEY, projectiles);
    }

    /**
     * The search area is the owner's bounding box grown by range on every side, so candidates in
     * its corners can be farther than range. The nearest is chosen by feet-to-feet distance,
     * excluding dead entities, the owner and friendly entities.
     */
    private static LivingEntity findNearestHostile(ServerLevel level, LivingEntity owner, double range) {
        AABB searchBox = owner.getBoundingBox().inflate(range);
        List<LivingEntity> candidates = level.getEntitiesOfClass(
            LivingEntity.class,
            searchBox,
            (LivingEntity target) -> target.isAlive()
                && !target.is(owner)
                && !isFriendly(owner, target)
        );

        LivingEntity closest = null;
        double closestDistanceSqr = Double.MAX_VALUE;
        Vec3 origin = owner.position();
        for (LivingEntity candidate : candidates) {
            double distanceSqr = candidate.position().distanceToSqr(origin);
            if (distanceSqr < closestDistanceSqr) {
                closestDistanceSqr = distanceSqr;
                closest = candidate;
            }
        }
        return closest;
    }

    /**
     * Searches the box spanning the move's start and end, padded by the collision radius, and
     * picks the candidate whose mid-body point is nearest the start. Because the box is
     * axis-aligned, a diagonal move covers more space than the line it travels.
     */
    private static LivingEntity findCollisionTarget(ServerLevel level, LivingEntity owner, Vec3 from, Vec3 to) {
        AABB collisionBox = new AABB(from, to).inflate(COIN_COLLISION_RADIUS);
        List<LivingEntity> candidates = level.getEntitiesOfClass(
            LivingEntity.class,
            collisionBox,
            (LivingEntity target) -> target.isAlive()
                && !target.is(owner)
                && !isFriendly(owner, target)
        );

        if (candidates.isEmpty()) {
            return null;
        }

        LivingEntity nearest = null;
        double nearestDistanceSqr = Double.MAX_VALUE;
        for (LivingEntity candidate : candidates) {
            Vec3 hitPos = candidate.position().add(0.0D, candidate.getBbHeight() * 0.5D, 0.0D);
            double distanceSqr = hitPos.distanceToSqr(from);
            if (distanceSqr < nearestDistanceSqr) {
                nearestDistanceSqr = distanceSqr;
                nearest = candidate;
            }
        }
        return nearest;
    }

    /**
     * A target spared by either team alliance or faction friendliness is skipped by every coin
     * search.
     */
    private static boolean isFriendly(LivingEntity owner, LivingEntity target) {
        return owner.isAlliedTo(target) || FactionManager.areFriendly(owner, target);
    }

    /**
     * A hit counts as blocked only when the target has the kbc_combat_is_blocking flag and, for
     * players, blocking is currently allowed. A target with no horizontal facing blocks from every
     * side. Otherwise the horizontal direction to the coin must lie within about 84 degrees of the
     * facing, which is what dot ≥ 0.10 means.
     */
    private static boolean isCoinPrimaryBlockedHit(LivingEntity target, Vec3 coinPos, Vec3 velocity) {
        CompoundTag nbt = target.getPersistentData();
        if (!nbt.getBoolean("kbc_combat_is_blocking")) {
            return false;
        }

        if (target instanceof Player player && !PlayerActionFlags.isAllowed(player, PlayerAction.BLOCK)) {
            return false;
        }

        Vec3 facing = new Vec3(target.getLookAngle().x, 0.0D, target.getLookAngle().z);
        if (facing.lengthSqr() <= COIN_VECTOR_EPSILON) {
            return true;
        }

        Vec3 toCoin = coinPos.subtract(target.position());
        Vec3 toCoinHorizontal = new Vec3(toCoin.x, 0.0D, toCoin.z);
        // A coin directly above or below the target has no horizontal offset, so the reversed
        // horizontal velocity stands in for the side it came from. With no horizontal velocity
        // either, the hit is blocked.
        if (toCoinHorizontal.lengthSqr() <= COIN_VECTOR_EPSILON) {
            Vec3 horizontalVelocity = new Vec3(velocity.x, 0.0D, velocity.z);
            if (horizontalVelocity.lengthSqr() <= COIN_VECTOR_EPSILON) {
                return true;
            }
            toCoinHorizontal = horizontalVelocity.scale(-1.0D);
        }

        // Example: facing (0, 0, 1) with coin offset (1, 0, 1) gives a dot of about 0.71, which
        // blocks. An offset of (0, 0, −1) gives −1, which does not.
        return facing.normalize().dot(toCoinHorizontal.normalize()) >= 0.10D;
    }

    /**
     * Mirrors the velocity across the plane whose normal points from the coin to the target's
     * mid-body, using r = v − 2(v·n)n. When the normal or the result is near zero, the velocity is
     * simply reversed.
     */
    private static Vec3 reflectVelocity(Vec3 velocity, Vec3 coinPos, LivingEntity target) {
        Vec3 normal = target.position().add(0.0D, target.getBbHeight() * 0.5D, 0.0D).subtract(coinPos);
        if (normal.lengthSqr() < COIN_VECTOR_EPSILON) {
            return velocity.scale(-1.0D);
        }
        normal = normal.normalize();
        Vec3 reflected = velocity.subtract(normal.scale(2.0D * velocity.dot(normal)));
        if (reflected.lengthSqr() < COIN_VECTOR_EPSILON) {
            return velocity.scale(-1.0D);
        }
        return reflected;
    }

    /**
     * Any block state that is not air counts as a hit here, whatever its collision shape.
     */
    private static boolean collidesWithBlock(ServerLevel level, Vec3 pos) {
        return !level.getBlockState(BlockPos.containing(pos)).isAir();
    }

    private static Vec3 readCoinPosition(CompoundTag coinTag) {
        return new Vec3(coinTag.getDouble("x"), coinTag.getDouble("y"), coinTag.getDouble("z"));
    }

    private static Vec3 readCoinVelocity(CompoundTag coinTag) {
        return new Vec3(coinTag.getDouble("vx"), coinTag.getDouble("vy"), coinTag.getDouble("vz"));
    }

    /**
     * Tags without an integer mode fall back to the is_stopped boolean, which yields either
     * stopped or flying.
     */
    private static int getCoinMode(CompoundTag coinTag) {
        if (coinTag.contains(COIN_MODE_TAG, Tag.TAG_INT)) {
            return coinTag.getInt(COIN_MODE_TAG);
        }
        return coinTag.getBoolean("is_stopped") ? COIN_MODE_STOPPED : COIN_MODE_FLYING;
    }

    /**
     * Writes both fields, so code reading either one gets the same answer.
     */
    private static void setCoinMode(CompoundTag coinTag, int mode) {
        coinTag.putInt(COIN_MODE_TAG, mode);
        coinTag.putBoolean("is_stopped", mode == COIN_MODE_STOPPED);
    }

    /**
     * The owner's feet position raised by the configured orbit height. Recall, orbit and
     * auto-defense all use this same point.
     */
    private static Vec3 getOrbitCenter(LivingEntity owner) {
        return new Vec3(owner.getX(), owner.getY() + CoinConfig.UTILITY_ORBIT_HEIGHT, owner.getZ());
    }

    /**
     * Rebuilds the owner's whole set of published interaction objects from the coin list, one per
     * stored coin, without checking lifetime; an empty list clears the publisher. Orbiting and
     * stopped coins publish as field traps, with orbiting ones stronger and given more verbs. All
     * other modes publish as light projectiles: auto-launched coins are stronger and in a higher
     * priority band, and recalling coins have higher integrity.
     */
    private static void publishCoinInteractionObjects(LivingEntity owner, long now) {
        CompoundTag nbt = owner.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        if (projectiles.isEmpty()) {
            InteractionEngine.clearPublishedRuntimeObjects(owner, INTERACTION_PUBLISHER_KEY);
            return;
        }

        List<CompoundTag> runtimeObjects = new java.util.ArrayList<>();
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            String intentId = getOrAssignCoinIntentId(coinTag);
            Vec3 position = readCoinPosition(coinTag);
            Vec3 velocity = readCoinVelocity(coinTag);
            int mode = getCoinMode(coinTag);

            InteractionProfileId profileId;
            InteractionIntentShape shape;
            Set<InteractionVerb> verbs;
            float power;
            float integrity;
            float redirectability;
            float splitBias;
            float clinchBias = 0.0f;
            float pinBias;
            float carryStrength;
            float guardPressure;
            float shearPower;
            int priorityBand;
            float sceneBias;
            InteractionSceneType sceneType;
            Vec3 direction;

            if (mode == COIN_MODE_ORBITING) {
                profileId = InteractionProfileId.FIELD_TRAP;
                shape = InteractionIntentShape.field(0.75, 1.25);
                verbs = Set.copyOf(EnumSet.of(
                    InteractionVerb.FIELD,
                    InteractionVerb.PROJECTILE,
                    InteractionVerb.ANCHOR,
                    InteractionVerb.ABSORB,
                    InteractionVerb.DEFLECT,
                    InteractionVerb.REDIRECTABLE
                ));
                power = 1.0f;
                integrity = 1.05f;
                redirectability = 0.90f;
                splitBias = 0.15f;
                pinBias = 0.25f;
                carryStrength = 0.15f;
                guardPressure = 0.85f;
                shearPower = 0.55f;
                priorityBand = 2;
                sceneBias = 0.55f;
                sceneType = InteractionSceneType.PIN_IMPACT;
                // Orbiting coins carry zero velocity after their tick, so this normally takes the
                // owner's look direction.
                direction = velocity.lengthSqr() > COIN_VECTOR_EPSILON ? velocity.normalize() : owner.getLookAngle();
            } else if (mode == COIN_MODE_STOPPED) {
                profileId = InteractionProfileId.FIELD_TRAP;
                shape = InteractionIntentShape.field(0.55, 1.0);
                verbs = Set.copyOf(EnumSet.of(
                    InteractionVerb.FIELD,
                    InteractionVerb.PROJECTILE,
                    InteractionVerb.ANCHOR,
                    InteractionVerb.REDIRECTABLE
                ));
                power = 0.85f;
                integrity = 0.95f;
                redirectability = 0.60f;
                splitBias = 0.0f;
                pinBias = 0.15f;
                carryStrength = 0.10f;
                guardPressure = 0.45f;
                shearPower = 0.45f;
                priorityBand = 1;
                sceneBias = 0.30f;
                sceneType = InteractionSceneType.PIN_IMPACT;
                direction = owner.getLookAngle();
            } else {
                profileId = InteractionProfileId.PROJECTILE_LIGHT;
                shape = InteractionIntentShape.projectile(0.45, 2.2);
                verbs = Set.copyOf(EnumSet.of(
                    InteractionVerb.PROJECTILE,
                    InteractionVerb.PIERCE,
                    InteractionVerb.REDIRECTABLE,
                    InteractionVerb.SPLITTABLE
                ));
                power = mode == COIN_MODE_AUTO_LAUNCH ? 1.15f : 1.0f;
                integrity = mode == COIN_MODE_RECALLING ? 0.90f : 0.82f;
                redirectability = 0.80f;
                splitBias = 0.55f;
                pinBias = 0.0f;
                carryStrength = 0.15f;
                guardPressure = 0.30f;
                shearPower = 0.45f;
                priorityBand = mode == COIN_MODE_AUTO_LAUNCH ? 2 : 1;
                sceneBias = mode == COIN_MODE_AUTO_LAUNCH ? 0.65f : 0.40f;
                sceneType = InteractionSceneType.CLASH_FAN;
                direction = velocity.lengthSqr() > COIN_VECTOR_EPSILON ? velocity.normalize() : owner.getLookAngle();
            }

            // Guarantees a non-zero direction for the engine when the look vector is also near
            // zero.
            if (direction.lengthSqr() <= COIN_VECTOR_EPSILON) {
                direction = new Vec3(0.0D, 0.0D, 1.0D);
            }

            // Each object is valid from one tick before now to three ticks after, and the next
            // publish replaces the whole set.
            runtimeObjects.add(InteractionEngine.buildRuntimeObjectIntent(
                INTERACTION_PUBLISHER_KEY,
                intentId,
                "coin_primary",
                profileId,
                CombatStyleDetector.detectStyle(owner),
                shape,
                power,
                integrity,
                redirectability,
                splitBias,
                clinchBias,
                pinBias,
                carryStrength,
                guardPressure,
                shearPower,
                priorityBand,
                sceneBias,
                sceneType,
                verbs,
                position,
                direction,
                now - 1L,
                now + 3L
            ));
        }

        // Written back so that intent ids assigned in this loop are stored with the coins.
        nbt.put(COIN_PROJECTILES_KEY, projectiles);
        InteractionEngine.replacePublishedRuntimeObjects(owner, INTERACTION_PUBLISHER_KEY, runtimeObjects);
    }

    /**
     * A missing or blank id is replaced by a fresh random UUID written into the tag, so every coin
     * read through here ends up with a stable id.
     */
    private static String getOrAssignCoinIntentId(CompoundTag coinTag) {
        String intentId = coinTag.getString(COIN_INTENT_ID_TAG);
        if (intentId == null || intentId.isBlank()) {
            intentId = UUID.randomUUID().toString();
            coinTag.putString(COIN_INTENT_ID_TAG, intentId);
        }
        return intentId;
    }

    /**
     * Removes only the first coin whose intent id matches and copies the rest into a new list,
     * assigning ids to any coin that lacks one. An empty result removes the key and clears the
     * published objects. Otherwise the published set stays as it is until the next publish. Null
     * or blank ids do nothing.
     */
    public static void removeCoinProjectileByIntentId(LivingEntity owner, String intentId) {
        if (owner == null || intentId == null || intentId.isBlank()) {
            return;
        }

        CompoundTag nbt = owner.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        ListTag updated = new ListTag();
        boolean removed = false;

        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            String coinIntentId = getOrAssignCoinIntentId(coinTag);
            if (!removed && intentId.equals(coinIntentId)) {
                removed = true;
                continue;
            }
            updated.add(coinTag.copy());
        }

        if (updated.isEmpty()) {
            nbt.remove(COIN_PROJECTILES_KEY);
            InteractionEngine.clearPublishedRuntimeObjects(owner, INTERACTION_PUBLISHER_KEY);
        } else {
            nbt.put(COIN_PROJECTILES_KEY, updated);
        }
    }

    /**
     * Sends the first matching coin sideways from a base direction and switches it to flying,
     * whatever its earlier mode. The base is the scene direction when a scene is given, then the
     * coin's velocity, then the owner's look, then +Z. Only the horizontal part of the base is
     * used. The list is written back even when nothing matched.
     */
    public static void redirectCoinProjectileByIntentId(LivingEntity owner, String intentId, InteractionSceneSpec sceneSpec, int sign, double strength) {
        if (owner == null || intentId == null || intentId.isBlank()) {
            return;
        }

        CompoundTag nbt = owner.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            String coinIntentId = getOrAssignCoinIntentId(coinTag);
            if (!intentId.equals(coinIntentId)) {
                continue;
            }

            Vec3 current = readCoinVelocity(coinTag);
            Vec3 baseDirection = sceneSpec != null ? sceneSpec.direction() : current;
            if (baseDirection.lengthSqr() <= COIN_VECTOR_EPSILON) {
                baseDirection = owner.getLookAngle();
            }
            if (baseDirection.lengthSqr() <= COIN_VECTOR_EPSILON) {
                baseDirection = new Vec3(0.0, 0.0, 1.0);
            } else {
                baseDirection = baseDirection.normalize();
            }

            Vec3 horizontal = new Vec3(baseDirection.x, 0.0, baseDirection.z);
            if (horizontal.lengthSqr() <= COIN_VECTOR_EPSILON) {
                horizontal = new Vec3(0.0, 0.0, 1.0);
            } else {
                horizontal = horizontal.normalize();
            }

            // The side vector is the horizontal direction turned 90 degrees, and sign picks left
            // or right. Example: horizontal (0, 0, 1), sign 1, a still coin and strength 1 give
            // side (−1, 0, 0), speed 0.7 and new velocity (−0.7, 0.04, 0.315).
            Vec3 side = new Vec3(-horizontal.z, 0.0, horizontal.x).normalize().scale(sign);
            // The 0.7 floor makes a coin with zero velocity still move 0.7 blocks per tick after
            // redirection.
            double speed = Math.max(0.7, current.length());
            Vec3 redirected = side.scale(speed * strength).add(horizontal.scale(speed * 0.45));

            coinTag.putDouble("vx", redirected.x);
            // Vertical velocity is never set below 0.04, so a redirected coin keeps or gains a
            // slight upward drift.
            coinTag.putDouble("vy", Math.max(current.y, 0.04));
            coinTag.putDouble("vz", redirected.z);
            setCoinMode(coinTag, COIN_MODE_FLYING);
            break;
        }
        nbt.put(COIN_PROJECTILES_KEY, projectiles);
    }

    /**
     * Returns 0 when the key is absent or not a long. Non-positive values, and ends more than a
     * day of ticks ahead, are removed from the data and read as 0. Example: now 5,000 with a
     * stored end of 2,000,000 exceeds 1,733,000, so the key is removed and the slot is ready at
     * once.
     */
    private static long readSanitizedCustomCooldownEnd(CompoundTag nbt, String key, long now) {
        if (!nbt.contains(key, Tag.TAG_LONG)) {
            return 0L;
        }
        long cooldownEnd = nbt.getLong(key);
        if (cooldownEnd <= 0L) {
            nbt.remove(key);
            return 0L;
        }
        if (cooldownEnd > now + MAX_REASONABLE_CUSTOM_COOLDOWN_AHEAD_TICKS) {
            nbt.remove(key);
            return 0L;
        }
        return cooldownEnd;
    }
    
    /**
     * Render coin particles
     */
    private static void renderCoinParticles(LivingEntity owner, long now) {
        // Stopped and orbiting coins get one small dust puff each tick and an end-rod spark on
        // ticks divisible by 4. Moving coins get two larger puffs and a spark every third tick.
        // Expired coins are skipped even if they are still stored.
        if (!(owner.level() instanceof ServerLevel level)) {
            return;
        }
        
        CompoundTag nbt = owner.getPersistentData();
        ListTag projectiles = nbt.getList(COIN_PROJECTILES_KEY, Tag.TAG_COMPOUND);
        
        for (int i = 0; i < projectiles.size(); i++) {
            CompoundTag coinTag = projectiles.getCompound(i);
            
            long spawnTick = coinTag.getLong("spawn_tick");
            int lifetime = coinTag.getInt("lifetime");
            
            if (now - spawnTick >= lifetime) {
                continue; // Skip expired coins
            }
            
            Vec3 pos = readCoinPosition(coinTag);
            int mode = getCoinMode(coinTag);

            if (mode == COIN_MODE_STOPPED || mode == COIN_MODE_ORBITING) {
                DustParticleOptions goldDust = new DustParticleOptions(new Vector3f(1.0f, 0.88f, 0.15f), 0.7f);
                level.sendParticles(goldDust, pos.x, pos.y, pos.z, 1, 0.03D, 0.03D, 0.03D, 0.0D);
                if (now % 4 == 0) {
                    level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
            } else {
                DustParticleOptions goldDust = new DustParticleOptions(new Vector3f(1.0f, 0.9f, 0.2f), 1.0f);
                level.sendParticles(goldDust, pos.x, pos.y, pos.z, 2, 0.05D, 0.05D, 0.05D, 0.0D);
                if (now % 3 == 0) {
                    level.sendParticles(ParticleTypes.END_ROD, pos.x, pos.y, pos.z, 1, 0.02D, 0.02D, 0.02D, 0.0D);
                }
            }
        }
    }
    
    /**
     * Cleanup expired buffs
     */
    private void cleanupExpiredBuffs(Player player, long now) {
        // Removes each buff end key once its tick is reached and leaves missing keys alone.
        CompoundTag nbt = player.getPersistentData();
        
        if (nbt.contains(UTILITY_BUFF_END_KEY) && now >= nbt.getLong(UTILITY_BUFF_END_KEY)) {
            nbt.remove(UTILITY_BUFF_END_KEY);
        }
        if (nbt.contains(SPECIAL_BUFF_END_KEY) && now >= nbt.getLong(SPECIAL_BUFF_END_KEY)) {
            nbt.remove(SPECIAL_BUFF_END_KEY);
        }
    }

    /**
     * Clears the source before adding, so each call replaces what the source held instead of
     * adding to it.
     */
    private void refreshTimedPowerModifier(Player player, String sourceId, float percentDelta, int durationTicks, long now) {
        PowerModifierEngine.clearSource(player, sourceId);
        PowerModifierEngine.addTimedModifier(player, sourceId, percentDelta, durationTicks, now);
    }
    
    @Override
    protected SorceryHudInfo createHudInfo() {
        return new SorceryHudInfo(
            new ItemStack(Items.GOLD_NUGGET),
            new ItemStack(Items.GOLD_INGOT),
            new ItemStack(Items.REDSTONE),
            new ItemStack(Items.FEATHER),
            null,
            new ItemStack(Items.HEART_OF_THE_SEA)
        );
    }
    
    @Override
    protected SorceryGuiInfo createGuiInfo() {
        return CoinSorceryGui.createGuiInfo(this);
    }
}
