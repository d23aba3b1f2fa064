/*
 * Server-side entry for one NPC move: it rejects unusable casts and, within PRIMARY_RANGE, hands
 * the start to NPCKurotsuchiRuntime and returns its result.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.minecraft.world.entity.LivingEntity;

public final class NPCKurotsuchiPrimaryProcedure {

   private NPCKurotsuchiPrimaryProcedure() {
   }

   public static boolean execute(HirotoSogaEntity caster, LivingEntity target) {
      // The null and liveness checks run before distanceTo, so it never receives a null target.
      if (caster == null || target == null || !target.isAlive() || caster.level().isClientSide()) {
         return false;
      }

      if (caster.distanceTo(target) > HirotoSogaNPCConfig.PRIMARY_RANGE) {
         return false;
      }

      return NPCKurotsuchiRuntime.startPrimary(caster, target);
   }
}
