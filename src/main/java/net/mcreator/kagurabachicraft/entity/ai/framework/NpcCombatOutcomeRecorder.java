package net.mcreator.kagurabachicraft.entity.ai.framework;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.reaction.ReactionOutcome;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/**
 * Converts the combat pipeline's resolved outcome into the compact feedback used by NPC planning.
 */
public final class NpcCombatOutcomeRecorder {
    private NpcCombatOutcomeRecorder() {
    }

    public static void recordResolved(LivingEntity attacker, @Nullable ReactionOutcome outcome,
            float resolvedDamage, long now, @Nullable String attackId) {
        // Only PathfinderMob attackers have memory to update; a null outcome records nothing.
        if (!(attacker instanceof PathfinderMob npc) || outcome == null) {
            return;
        }
        NpcActionOutcome mappedOutcome = switch (outcome.baseOutcome()) {
            case GUARD_BREAK -> NpcActionOutcome.GUARD_BREAK;
            case SYSTEM_CLASH, GUARD_SLIDE -> NpcActionOutcome.BLOCKED;
            case PARRY, DEFLECT -> NpcActionOutcome.PARRIED;
            // These outcomes count as a hit only when damage actually landed; zero damage is
            // scored as blocked.
            case NORMAL_HIT, STAGGER, LAUNCH, CARRY ->
                    resolvedDamage > 0.0F ? NpcActionOutcome.HIT : NpcActionOutcome.BLOCKED;
            // Recovery records nothing, leaving the pending action to be claimed later or expire
            // as a whiff.
            case RECOVERY -> null;
        };
        if (mappedOutcome != null) {
            NpcCombatMemory.recordOutcome(npc, mappedOutcome, now, attackId);
        }
    }

    /**
     * Records a hit when the target's health dropped below the value captured before the damage.
     *
     * @param healthBefore the attacking NPC's target health captured before the damage was applied
     */
    public static void recordDamageFallback(LivingEntity attacker, float healthBefore,
            LivingEntity target, @Nullable String attackId) {
        if (!(attacker instanceof PathfinderMob npc) || target == null) {
            return;
        }
        // Only a strict health drop counts. The time comes from the attacker's level.
        if (target.getHealth() < healthBefore) {
            NpcCombatMemory.recordOutcome(npc, NpcActionOutcome.HIT,
                    attacker.level().getGameTime(), attackId);
        }
    }
}
