/*
 * Server-side block and parry handling for defense-managed NPCs. All state lives in the NPC's
 * persistent NBT as game-tick deadlines, and cooldowns are stored as the earliest tick a reaction
 * may start again. beginPredictiveGuard opens a guard ahead of a hit, optionally with a parry
 * window. handleIncomingHit reads that state when damage arrives and either cancels the hit with a
 * parry, starts a short emergency block, or halves the damage. tick keeps the blocking flag in
 * line with the deadline and publishes or clears the defensive intent through InteractionEngine,
 * and clear wipes guard state on death or hard crowd control.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import net.mcreator.kagurabachicraft.combat.clash.ExecuteParryProcedure;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcDecisionTrace;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

public final class NPCDefenseRuntime {
    /**
     * Shortest guard length; emergency blocks last exactly this long and beginPredictiveGuard
     * never uses less. Deadlines are inclusive (now <= until), so a block started at tick 100
     * stays active through tick 106.
     */
    private static final long BLOCK_ACTIVE_TICKS = 6L;
    /**
     * Ticks after a block starts before another block may start; only parries and block starts
     * consume cooldowns.
     */
    private static final long BLOCK_REACTION_COOLDOWN_TICKS = 34L;
    private static final long PARRY_REACTION_COOLDOWN_TICKS = 110L;
    /**
     * Applied to the incoming damage while a block is active, so a 10-damage hit lands as 5.
     */
    private static final float BLOCK_DAMAGE_MULTIPLIER = 0.50f;
    private static final double REACTION_MAX_DISTANCE = 5.5;
    /**
     * Minimum dot product of the horizontal facing and the direction to the attacker; 0.12 admits
     * attackers within about 83 degrees either side of where the NPC looks.
     */
    private static final double REACTION_MIN_FRONT_DOT = 0.12;

    private NPCDefenseRuntime() {
    }

    public static boolean isManagedNpc(LivingEntity entity) {
        return CombatNpcProfiles.isManagedDefenseNpc(entity);
    }

    /**
     * Checks run in a fixed order: parry first, then a chance to start an emergency block, then
     * damage reduction. An emergency block started here already reduces this same hit.
     */
    public static void handleIncomingHit(LivingDamageEvent.Pre event, LivingEntity npc, LivingEntity attacker) {
        if (event == null || npc == null || attacker == null) {
            return;
        }
        if (!isManagedNpc(npc) || npc.level().isClientSide() || !npc.isAlive() || !attacker.isAlive()) {
            return;
        }
        if (npc.isAlliedTo(attacker) || npc.is(attacker)) {
            return;
        }
        long now = npc.level().getGameTime();
        CompoundTag nbt = npc.getPersistentData();
        // A webbed, coin-stunned or parry-stunned NPC drops all guard state and takes the hit at
        // full damage.
        if (isHardCrowdControlled(npc, now)) {
            clear(npc);
            return;
        }
        boolean inReactionContext = hasValidReactionContext(npc, attacker);
        boolean blockActive = isBlockActive(npc, now);
        // A parry needs both an active block and an open parry window; a missing window key reads
        // as 0, so no window is open.
        boolean predictiveParryActive = blockActive
                && now <= nbt.getLong("kbc_npc_brain_defense_parry_window_until");

        // A parry zeroes the damage, starts the parry cooldown and ends both the block and the
        // window at once, so the guard does not carry over to later hits.
        if (inReactionContext && predictiveParryActive && canParryNow(npc, now)) {
            event.setNewDamage(0.0f);
            ExecuteParryProcedure.execute(npc, attacker);
            nbt.putLong("kbc_npc_defense_next_parry_react", now + PARRY_REACTION_COOLDOWN_TICKS);
            nbt.putLong("kbc_npc_defense_block_active_until", 0L);
            nbt.putBoolean("kbc_combat_is_blocking", false);
            nbt.remove("kbc_npc_brain_defense_parry_window_until");
            nbt.putUUID("kbc_npc_defense_last_attacker_uuid", attacker.getUUID());
            trace(npc, "parry_confirmed attacker=" + attacker.getName().getString());
            return;
        }

        // Roll chance is the profile block chance scaled by 0.45, e.g. 0.6 gives 0.27. It is only
        // tried when no block is running and the block cooldown has elapsed.
        if (inReactionContext && !blockActive && canStartBlockNow(npc, now)
                && npc.getRandom().nextFloat() < resolveBlockChance(npc) * 0.45f) {
            nbt.putLong("kbc_npc_defense_block_active_until", now + BLOCK_ACTIVE_TICKS);
            nbt.putLong("kbc_npc_defense_next_block_react", now + BLOCK_REACTION_COOLDOWN_TICKS);
            nbt.putBoolean("kbc_combat_is_blocking", true);
            blockActive = true;
            trace(npc, "emergency_block_fallback attacker=" + attacker.getName().getString());
        }

        // Hits from outside the reaction context (behind, too far or out of sight) pass at full
        // damage even mid-block.
        if (blockActive && inReactionContext) {
            event.setNewDamage(Math.max(0.0f, event.getNewDamage() * BLOCK_DAMAGE_MULTIPLIER));
        }
    }

    public static void tick(LivingEntity npc) {
        if (npc == null || npc.level().isClientSide() || !isManagedNpc(npc)) {
            return;
        }
        if (!npc.isAlive()) {
            clear(npc);
            return;
        }
        long now = npc.level().getGameTime();
        CompoundTag nbt = npc.getPersistentData();
        // The deadline is authoritative; the boolean flag is rewritten to match it, and an expired
        // deadline is reset to 0.
        boolean activeBlock = isBlockActive(npc, now);
        if (nbt.getBoolean("kbc_combat_is_blocking") != activeBlock) {
            nbt.putBoolean("kbc_combat_is_blocking", activeBlock);
        }
        if (!activeBlock && nbt.contains("kbc_npc_defense_block_active_until")) {
            nbt.putLong("kbc_npc_defense_block_active_until", 0L);
        }
        // Parry readiness is advertised up to 2 ticks before the parry cooldown ends. With
        // next_parry_react at 200, the intent reports parry-ready from tick 198, while canParryNow
        // only passes from 200.
        boolean parryReady = activeBlock
                && now <= nbt.getLong("kbc_npc_brain_defense_parry_window_until")
                && now + 2L >= nbt.getLong("kbc_npc_defense_next_parry_react");
        if (activeBlock) {
            InteractionEngine.publishDefensiveIntent(npc, parryReady);
        } else {
            InteractionEngine.clearPublishedIntent(npc);
        }
    }

    /**
     * Returns false on the client, for unmanaged or dead NPCs, under hard crowd control, or when
     * no parry is ready, no block may start and none is already running. Otherwise it extends the
     * guard to at least 6 ticks. Example: at tick 1000 with 20 ticks and no parry, the block runs
     * through 1020 and the next block is allowed at 1034.
     */
    public static boolean beginPredictiveGuard(LivingEntity npc, boolean preferParry, long durationTicks) {
        if (npc == null || npc.level().isClientSide() || !isManagedNpc(npc) || !npc.isAlive()) {
            return false;
        }
        long now = npc.level().getGameTime();
        if (isHardCrowdControlled(npc, now)) {
            return false;
        }
        CompoundTag nbt = npc.getPersistentData();
        boolean parryReady = preferParry && canParryNow(npc, now);
        if (!parryReady && !canStartBlockNow(npc, now) && !isBlockActive(npc, now)) {
            return false;
        }
        long activeTicks = Math.max(BLOCK_ACTIVE_TICKS, durationTicks);
        nbt.putLong("kbc_npc_defense_block_active_until", now + activeTicks);
        nbt.putBoolean("kbc_combat_is_blocking", true);
        // A parry-ready guard leaves the block cooldown untouched and opens a window ending with
        // the block; the parry cooldown is only spent when handleIncomingHit confirms a parry.
        if (!parryReady) {
            nbt.putLong("kbc_npc_defense_next_block_react", now + BLOCK_REACTION_COOLDOWN_TICKS);
            nbt.remove("kbc_npc_brain_defense_parry_window_until");
        } else {
            nbt.putLong("kbc_npc_brain_defense_parry_window_until", now + activeTicks);
        }
        InteractionEngine.publishDefensiveIntent(npc, parryReady);
        return true;
    }

    /**
     * Cooldown keys are kept, so reactions stay on cooldown after a reset.
     */
    public static void clear(LivingEntity npc) {
        if (npc == null) {
            return;
        }
        CompoundTag nbt = npc.getPersistentData();
        nbt.putBoolean("kbc_combat_is_blocking", false);
        nbt.putLong("kbc_npc_defense_block_active_until", 0L);
        nbt.remove("kbc_npc_brain_defense_parry_window_until");
        nbt.remove("kbc_npc_defense_last_attacker_uuid");
        InteractionEngine.clearPublishedIntent(npc);
    }

    private static boolean isBlockActive(LivingEntity npc, long now) {
        return now <= npc.getPersistentData().getLong("kbc_npc_defense_block_active_until");
    }

    private static boolean canStartBlockNow(LivingEntity npc, long now) {
        return now >= npc.getPersistentData().getLong("kbc_npc_defense_next_block_react");
    }

    private static boolean canParryNow(LivingEntity npc, long now) {
        return now >= npc.getPersistentData().getLong("kbc_npc_defense_next_parry_react");
    }

    private static boolean hasValidReactionContext(LivingEntity npc, LivingEntity attacker) {
        // Compares squared distances, so the limit is 30.25, i.e. 5.5 blocks.
        if (npc.distanceToSqr(attacker) > REACTION_MAX_DISTANCE * REACTION_MAX_DISTANCE) {
            return false;
        }
        if (!npc.hasLineOfSight(attacker)) {
            return false;
        }
        Vec3 facing = normalizeHorizontal(npc.getLookAngle());
        Vec3 toAttacker = normalizeHorizontal(attacker.position().subtract(npc.position()));
        // Returns false when either horizontal vector collapses, such as an attacker directly
        // above or below.
        if (facing.lengthSqr() <= 1.0E-6 || toAttacker.lengthSqr() <= 1.0E-6) {
            return false;
        }
        return facing.dot(toAttacker) >= REACTION_MIN_FRONT_DOT;
    }

    private static boolean isHardCrowdControlled(LivingEntity npc, long now) {
        CompoundTag nbt = npc.getPersistentData();
        if (nbt.getBoolean(SorceryNbtKeys.MAGATSUMI_WEBBED)) {
            return true;
        }
        if (nbt.getBoolean(SorceryNbtKeys.COIN_STUNNED)) {
            return true;
        }
        return now <= nbt.getLong("kbc_combat_parry_stunned_until");
    }

    private static float resolveBlockChance(LivingEntity npc) {
        return CombatNpcProfiles.blockChance(npc);
    }

    private static void trace(LivingEntity npc, String event) {
        if (npc instanceof PathfinderMob mob) {
            NpcDecisionTrace.recordDefense(mob, event);
        }
    }

    /**
     * Drops the vertical part and returns ZERO for near-zero lengths, so a straight-up look never
     * gets normalized.
     */
    private static Vec3 normalizeHorizontal(Vec3 vector) {
        Vec3 horizontal = new Vec3(vector.x, 0.0, vector.z);
        return horizontal.lengthSqr() <= 1.0E-6 ? Vec3.ZERO : horizontal.normalize();
    }
}
