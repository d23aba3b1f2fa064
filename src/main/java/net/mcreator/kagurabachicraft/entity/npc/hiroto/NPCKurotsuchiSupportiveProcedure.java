/*
 * Holds two area moves for one NPC. The wide-pressure call only validates its inputs and defers to
 * NPCKurotsuchiRuntime. The burst gathers hostile living entities around the caster, damages and
 * crushes each one, and plays a single sound.
 */
package net.mcreator.kagurabachicraft.entity.npc.hiroto;

import java.util.List;

import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.entity.npc.config.HirotoSogaNPCConfig;
import net.mcreator.kagurabachicraft.entity.npc.story.HirotoSogaEntity;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiCombatHelper;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika.SumikaRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;

public final class NPCKurotsuchiSupportiveProcedure {

   private NPCKurotsuchiSupportiveProcedure() {
   }

   public static boolean executeWidePressure(HirotoSogaEntity caster, LivingEntity anchorTarget) {
      // The anchor target only has to exist and be alive; the runtime receives just the caster.
      if (caster == null || anchorTarget == null || !anchorTarget.isAlive() || !(caster.level() instanceof ServerLevel level)) {
         return false;
      }
      return NPCKurotsuchiRuntime.startWidePressure(caster);
   }

   public static boolean executeNullGravityBurst(HirotoSogaEntity caster) {
      if (caster == null || !(caster.level() instanceof ServerLevel level)) {
         return false;
      }

      // inflate grows the caster's box on every axis, so the search area is a box that reaches
      // farther at its corners. The filter drops the caster, allies and any entity SumikaRuntime
      // blocks for this technique id.
      List<LivingEntity> targets = level.getEntitiesOfClass(
         LivingEntity.class,
         caster.getBoundingBox().inflate(HirotoSogaNPCConfig.BURST_RADIUS),
         entity -> entity.isAlive()
            && entity != caster
            && !caster.isAlliedTo(entity)
            && !SumikaRuntime.blocksDirectSorceryEffect(entity, caster, "npc_kurotsuchi_gravity_collapse")
      );

      // With no valid targets, nothing is damaged, no sound plays, and false tells the caller the
      // burst did not happen.
      if (targets.isEmpty()) {
         return false;
      }

      // The damage is computed once, so every target in this burst takes the same amount.
      float damage = DamageHelper.calculate(caster, HirotoSogaNPCConfig.BURST_DAMAGE * NPCKurotsuchiSpecialRuntime.damageMultiplier(caster));
      for (LivingEntity target : targets) {
         AttackData.dealDamage(
            caster,
            target,
            damage,
            "npc_kurotsuchi_gravity_collapse",
            KurotsuchiCombatHelper.techniqueDamageParams()
         );
         KurotsuchiCombatHelper.applyGravityCrush(
            caster,
            target,
            "npc_kurotsuchi_gravity_collapse",
            HirotoSogaNPCConfig.BURST_SLOWNESS_TICKS,
            HirotoSogaNPCConfig.BURST_SLOWNESS_AMP,
            HirotoSogaNPCConfig.BURST_STUN_TICKS,
            HirotoSogaNPCConfig.BURST_SLAM_VELOCITY
         );
      }

      // A null player plays the sound to all nearby listeners, once per burst rather than once per
      // target.
      level.playSound(null, caster.blockPosition(), SoundEvents.ANVIL_LAND, SoundSource.HOSTILE, 1.1F, 0.5F);
      return true;
   }
}
