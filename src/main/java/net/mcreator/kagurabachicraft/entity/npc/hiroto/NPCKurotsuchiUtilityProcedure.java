/*
 * Server-side entry for the NPC dash: after the input checks it returns the runtime's result, with
 * no distance limit, unlike the primary and secondary procedures.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.minecraft.world.entity.LivingEntity;

public final class NPCKurotsuchiUtilityProcedure {

   private NPCKurotsuchiUtilityProcedure() {
   }

   public static boolean execute(HirotoSogaEntity caster, LivingEntity target) {
      if (caster == null || target == null || !target.isAlive() || caster.level().isClientSide()) {
         return false;
      }

      return NPCKurotsuchiRuntime.startDash(caster, target);
   }
}
