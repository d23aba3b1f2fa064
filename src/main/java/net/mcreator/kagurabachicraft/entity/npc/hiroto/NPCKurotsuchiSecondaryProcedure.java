/*
 * Server-side entry for the NPC terrain-mass move: it returns false on bad input, on the client or
 * beyond SECONDARY_RANGE, and otherwise returns what the runtime start reports.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.minecraft.world.entity.LivingEntity;

public final class NPCKurotsuchiSecondaryProcedure {

   private NPCKurotsuchiSecondaryProcedure() {
   }

   public static boolean execute(HirotoSogaEntity caster, LivingEntity target) {
      if (caster == null || target == null || !target.isAlive() || caster.level().isClientSide()) {
         return false;
      }

      // A target exactly at SECONDARY_RANGE still passes, because only greater distances are
      // rejected.
      if (caster.distanceTo(target) > HirotoSogaNPCConfig.SECONDARY_RANGE) {
         return false;
      }

      return NPCKurotsuchiRuntime.startTerrainMass(caster, target);
   }
}
