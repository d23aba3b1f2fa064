/*
 * Keeps a per-entity combat stability meter in the entity's persistent NBT. The meter has a
 * current value clamped between zero and a maximum taken from health or NPC level, a last-damaged
 * tick, and a broken flag with an expiry tick. Breaking zeroes the meter and schedules recovery,
 * and tickBreakRecovery refills it linearly until that expiry before clearing the flag. tickRegen
 * adds small steps after a delay, but only while the meter is not broken. Attack parameters on a
 * damage source can scale or bypass stability, and a separate true-wound flag is recomputed from
 * several sorcery status flags.
 */
package net.mcreator.kagurabachicraft.combat.stability;

import net.mcreator.kagurabachicraft.combat.condition.CombatConditionRuntime;
import net.mcreator.kagurabachicraft.combat.config.DamageCalculationConfig;
import net.mcreator.kagurabachicraft.entity.npc.CombatNpcProfiles;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationRuntime;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Jobaku.JobakuNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.YellowChains.YellowChainsNbtKeys;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class StabilityManager {

    private StabilityManager() {
    }

    /**
     * Players use max health, scaled by 0.33 when adaptation is selected. For example, 20 health
     * becomes 6.6. Stability NPCs use the configured HP for their level, scaled by 0.74 for
     * managed reaction NPCs. Every branch floors the result at 1 so later divisions and clamps
     * have a positive range.
     */
    public static float getMaxStability(LivingEntity entity) {
        if (entity instanceof Player) {
            float value = Math.max(1.0F, entity.getMaxHealth());
            if (AdaptationRuntime.isAdaptationSelected(entity)) {
                value *= 0.33F;
            }
            return Math.max(1.0F, value);
        }
        if (CombatNpcProfiles.isStabilityNpc(entity)) {
            int npcLevel = readNpcRecommendedLevel(entity);
            float maxStability = (float) DamageCalculationConfig.getMaxHPForLevel(npcLevel);
            if (CombatNpcProfiles.isManagedReactionNpc(entity)) {
                maxStability *= 0.74F;
            }
            return Math.max(1.0F, maxStability);
        }
        return Math.max(1.0F, entity.getMaxHealth());
    }

    private static int readNpcRecommendedLevel(LivingEntity entity) {
        // A missing key reads as 0, so the level falls back to 1. Larger values are capped at 20,
        // so a stored 35 becomes 20.
        int level = entity.getPersistentData().getInt("RecommendedLevel");
        if (level <= 0) {
            return 1;
        }
        return Math.max(1, Math.min(20, level));
    }

    public static void initializeIfMissing(LivingEntity entity) {
        CompoundTag nbt = entity.getPersistentData();
        // The first call seeds a full meter and stamps the current game time, so the regen delay
        // counts from initialization.
        if (!nbt.contains("kbc_combat_stability_current")) {
            nbt.putFloat("kbc_combat_stability_current", getMaxStability(entity));
            nbt.putLong("kbc_combat_stability_last_damaged_tick", entity.level().getGameTime());
        } else {
            // An existing value is re-clamped on every call because the maximum can shrink after
            // it was stored, for example when adaptation becomes selected.
            float maxStability = getMaxStability(entity);
            float current = Math.max(0.0F, Math.min(maxStability,
                    nbt.getFloat("kbc_combat_stability_current")));
            nbt.putFloat("kbc_combat_stability_current", current);
            if (!nbt.contains("kbc_combat_stability_last_damaged_tick")) {
                nbt.putLong("kbc_combat_stability_last_damaged_tick", entity.level().getGameTime());
            }
        }
    }

    /**
     * Reading goes through initializeIfMissing, so it never returns an unset value and may rewrite
     * the stored value to fit the current maximum.
     */
    public static float getCurrentStability(LivingEntity entity) {
        initializeIfMissing(entity);
        return entity.getPersistentData().getFloat("kbc_combat_stability_current");
    }

    /**
     * Only the value is clamped and stored; the last-damaged tick and broken flag are left
     * untouched.
     */
    public static void setCurrentStability(LivingEntity entity, float value) {
        float maxStability = getMaxStability(entity);
        float clamped = Math.max(0.0F, Math.min(maxStability, value));
        entity.getPersistentData().putFloat("kbc_combat_stability_current", clamped);
    }


    public static void restoreToFull(LivingEntity entity) {
        // Only the server side is reset. Clearing the broken state here ends any break recovery in
        // progress.
        if (entity == null || entity.level().isClientSide()) {
            return;
        }
        CompoundTag nbt = entity.getPersistentData();
        nbt.putFloat("kbc_combat_stability_current", getMaxStability(entity));
        nbt.putLong("kbc_combat_stability_last_damaged_tick", entity.level().getGameTime());
        nbt.putBoolean("kbc_combat_stability_broken", false);
        nbt.remove("kbc_combat_stability_broken_until");
    }

    public static boolean isBroken(LivingEntity entity) {
        return entity.getPersistentData().getBoolean("kbc_combat_stability_broken");
    }

    public static boolean isTrueWound(LivingEntity entity) {
        return entity.getPersistentData().getBoolean("kbc_combat_true_wound");
    }

    /**
     * The break length starts from a base of 80 ticks adjusted by the entity's combat conditions.
     * The last-damaged tick is not written here, and tickBreakRecovery treats it as the start of
     * the break.
     */
    public static void breakStability(LivingEntity entity, long now) {
        CompoundTag nbt = entity.getPersistentData();
        nbt.putBoolean("kbc_combat_stability_broken", true);
        nbt.putLong("kbc_combat_stability_broken_until",
                now + CombatConditionRuntime.getEffectiveBreakRecoveryTicks(entity, 80));
        nbt.putFloat("kbc_combat_stability_current", 0.0F);
    }

    public static void tickBreakRecovery(LivingEntity entity, long now) {
        CompoundTag nbt = entity.getPersistentData();
        if (!nbt.getBoolean("kbc_combat_stability_broken")) {
            return;
        }
        long brokenUntilTick = nbt.getLong("kbc_combat_stability_broken_until");
        // A missing expiry is treated as now, so recovery completes on this tick.
        if (brokenUntilTick <= 0L) {
            brokenUntilTick = now;
        }
        float maxStability = getMaxStability(entity);
        long breakStartedAt = nbt.getLong("kbc_combat_stability_last_damaged_tick");
        // An unusable start tick is replaced by a start assumed to be 80 ticks before the expiry.
        if (breakStartedAt <= 0L || breakStartedAt > brokenUntilTick) {
            breakStartedAt = Math.max(0L, brokenUntilTick - 80L);
        }
        long duration = Math.max(1L, brokenUntilTick - breakStartedAt);
        long remaining = Math.max(0L, brokenUntilTick - now);
        // Example: break from tick 100 until 180, checked at tick 140. Duration is 80, remaining
        // is 40, and progress is 0.5, so half the maximum is restored.
        float progress = 1.0F - (remaining / (float) duration);
        float recovered = maxStability * Math.max(0.0F, Math.min(1.0F, progress));
        nbt.putFloat("kbc_combat_stability_current", recovered);
        // At or past the expiry the meter is forced to full and the break state is cleared.
        if (now >= brokenUntilTick || recovered >= maxStability) {
            nbt.putFloat("kbc_combat_stability_current", maxStability);
            nbt.putBoolean("kbc_combat_stability_broken", false);
            nbt.remove("kbc_combat_stability_broken_until");
        }
    }

    public static boolean updateTrueWound(LivingEntity entity) {
        CompoundTag nbt = entity.getPersistentData();
        // The flag is rewritten on every call, and isTrueWound only reports the value from the
        // most recent call.
        boolean trueWound = nbt.getBoolean(JobakuNbtKeys.TARGET_TRAPPED)
                || nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED_TRUE_WOUND)
                || nbt.getBoolean(SorceryNbtKeys.COIN_STUNNED)
                || nbt.getBoolean(YellowChainsNbtKeys.TARGET_BOUND);
        nbt.putBoolean("kbc_combat_true_wound", trueWound);
        return trueWound;
    }

    public static boolean shouldIgnoreStability(DamageSource source, LivingEntity attacker, long now) {
        if (attacker instanceof Player playerAttacker) {
            long ignoreUntil = playerAttacker.getPersistentData().getLong("kbc_combat_ignore_stability_until_tick");
            // A player's ignore window includes the tick stored as its end.
            if (ignoreUntil >= now) {
                return true;
            }
        }
        CompoundTag params = AttackData.getParams(source);
        if (params == null) {
            return false;
        }
        return params.getBoolean("ignore_stability");
    }

    public static float readStabilityMultiplier(DamageSource source) {
        CompoundTag params = AttackData.getParams(source);
        if (params == null) {
            return 1.0F;
        }
        if (!params.contains("stability_multiplier")) {
            return 1.0F;
        }
        float value = (float) params.getDouble("stability_multiplier");
        // A missing multiplier or one that is zero or negative falls back to 1.0.
        return value > 0.0F ? value : 1.0F;
    }

    /**
     * Example: with a 200-tick delay and last damage at tick 1000, regen fires at 1200, 1210, 1220
     * and so on. A tick that lands between those multiples adds nothing.
     */
    public static void tickRegen(LivingEntity entity, long now, boolean allowWithoutCombatMode) {
        if (!allowWithoutCombatMode && !entity.getPersistentData().getBoolean("kbc_combat_mode")) {
            return;
        }
        if (isBroken(entity)) {
            return;
        }
        CompoundTag nbt = entity.getPersistentData();
        long lastDamaged = nbt.getLong("kbc_combat_stability_last_damaged_tick");
        // A missing damage tick is stamped with now, which restarts the delay.
        if (lastDamaged <= 0L) {
            lastDamaged = now;
            nbt.putLong("kbc_combat_stability_last_damaged_tick", now);
        }
        int regenDelayTicks = CombatConditionRuntime.getEffectiveStabilityRegenDelayTicks(entity, 200);
        if (now - lastDamaged < regenDelayTicks) {
            return;
        }
        float max = getMaxStability(entity);
        // Reading the current value also re-clamps it against the maximum computed on the previous
        // line.
        float current = getCurrentStability(entity);
        if (current >= max) {
            return;
        }
        long regenElapsed = now - lastDamaged - regenDelayTicks;
        // Regenerates once every 10 ticks after the delay has passed
        if (regenElapsed >= 0L && regenElapsed % 10L == 0L) {
            setCurrentStability(entity, current + CombatConditionRuntime.getEffectiveStabilityRegenAmount(entity, 1.0F));
        }
    }
}
