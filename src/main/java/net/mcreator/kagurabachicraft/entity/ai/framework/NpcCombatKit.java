package net.mcreator.kagurabachicraft.entity.ai.framework;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/**
 * A combat kit contributes actions and lifecycle hooks to the shared NPC
 * combat brain.
 */
public interface NpcCombatKit<T extends PathfinderMob> {
    default void onCombatStarted(T npc, LivingEntity target, long gameTime) {
    }

    void tickRuntime(T npc, LivingEntity target, long gameTime);

    /**
     * Adds candidate actions to the list passed in, which the brain shares across kits.
     */
    void collectActions(T npc, NpcCombatContext context, List<NpcCombatAction> actions);

    default void onCombatStopped(T npc) {
    }
}
