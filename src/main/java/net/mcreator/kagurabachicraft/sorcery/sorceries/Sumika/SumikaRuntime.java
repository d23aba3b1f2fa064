/*
 * Runs the Sumika special and awakening on the server and keeps all of their state in the owner's
 * persistent NBT. setSpecialActive flips the flag, resets the timers, tells clients, and starts a
 * short manifestation that pins the owner in place beside a spawned centipede. While the special
 * is on, tickOwner keeps the pin, heals, and drains spirit energy until the energy runs short.
 * Damage and sorcery code call the predicate methods to learn whether a hit or effect is negated.
 * Damage the owner deals fills awakening progress, and full progress can start the true realm
 * through SumikaTrueRealmRuntime.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import java.util.Locale;
import java.util.Set;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.entity.sorcery.CentipedeEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModGameRules;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.network.PacketDistributor;

public final class SumikaRuntime {
   /**
    * Attacks negated every time while the special is on. Ids are compared after normalize, so
    * entries must be lowercase with underscores.
    */
   private static final Set<String> GUARANTEED_BLOCKED_ATTACK_IDS = Set.of(
      "kurotsuchi_gravity_pressure",
      "kurotsuchi_wide_gravity_pressure",
      "kurotsuchi_gravity_collapse",
      "npc_kurotsuchi_gravity_pressure",
      "npc_kurotsuchi_wide_gravity_pressure",
      "npc_kurotsuchi_gravity_collapse"
   );
   /**
    * Techniques blocked only by blocksDirectSorceryEffect; the damage checks ignore them.
    */
   private static final Set<String> DIRECT_TARGETED_TECHNIQUE_IDS = Set.of("gansui", "shibateleportation", "storehouse");

   private SumikaRuntime() {
   }

   /**
    * Does nothing when the state already matches, so repeated calls neither spawn extra centipedes
    * nor reset the timers. Both timers start at the current time, so the first heal and drain come
    * a full interval later.
    */
   public static void setSpecialActive(ServerPlayer owner, boolean active) {
      if (isSpecialActive(owner) != active) {
         CompoundTag nbt = owner.getPersistentData();
         nbt.putBoolean(SumikaNbtKeys.SPECIAL_ACTIVE, active);
         nbt.putLong(SumikaNbtKeys.SPECIAL_LAST_DRAIN_TICK, owner.level().getGameTime());
         nbt.putLong(SumikaNbtKeys.SPECIAL_LAST_REGEN_TICK, owner.level().getGameTime());
         syncVisualState(owner);
         if (active) {
            // Removes the owner's earlier variant-1 centipedes within 128 blocks before starting a
            // new manifestation.
            discardSpecialPresentations(owner);
            beginManifestation(owner);
            CentipedeEntity centipede = new CentipedeEntity(owner.serverLevel(), owner.position().add(0.0, 0.2, 0.0), owner, false);
            centipede.configureSumikaPresentation(false, SumikaConfig.SPECIAL_CENTIPEDE_LIFETIME_TICKS);
            owner.serverLevel().addFreshEntity(centipede);
            owner.serverLevel()
               .playSound(
                  null,
                  owner.blockPosition(),
                  SoundEvents.SCULK_CATALYST_BLOOM,
                  SoundSource.PLAYERS,
                  1.0F,
                  0.62F
               );
         } else {
            discardSpecialPresentations(owner);
            clearManifestation(owner);
            owner.serverLevel()
               .playSound(
                  null,
                  owner.blockPosition(),
                  SoundEvents.BEACON_DEACTIVATE,
                  SoundSource.PLAYERS,
                  0.55F,
                  0.72F
               );
         }
      }
   }

   public static boolean isSpecialActive(@Nullable LivingEntity entity) {
      return entity != null && entity.getPersistentData().getBoolean(SumikaNbtKeys.SPECIAL_ACTIVE);
   }

   public static boolean isTrueRealmActive(@Nullable LivingEntity entity) {
      return entity != null && entity.getPersistentData().getBoolean(SumikaNbtKeys.TRUE_REALM_ACTIVE);
   }

   public static boolean shouldTick(ServerPlayer owner) {
      return isSpecialActive(owner) || isTrueRealmActive(owner);
   }

   /**
    * Does work only while the special is on. Example: with the last heal at tick 100, tick 140
    * heals 0.5 and stamps 140.
    */
   public static void tickOwner(ServerPlayer owner, long now) {
      if (isSpecialActive(owner)) {
         CompoundTag nbt = owner.getPersistentData();
         enforceManifestation(owner, nbt, now);
         long lastRegen = nbt.getLong(SumikaNbtKeys.SPECIAL_LAST_REGEN_TICK);
         if (now - lastRegen >= SumikaConfig.SPECIAL_REGEN_INTERVAL_TICKS) {
            nbt.putLong(SumikaNbtKeys.SPECIAL_LAST_REGEN_TICK, now);
            owner.heal(SumikaConfig.SPECIAL_REGEN_AMOUNT);
         }

         long lastDrain = nbt.getLong(SumikaNbtKeys.SPECIAL_LAST_DRAIN_TICK);
         if (now - lastDrain >= SumikaConfig.SPECIAL_DRAIN_INTERVAL_TICKS) {
            nbt.putLong(SumikaNbtKeys.SPECIAL_LAST_DRAIN_TICK, now);
            // In creative the drain timestamp still advances, but no energy is taken and the
            // special never turns off for lack of energy.
            if (!owner.isCreative()) {
               KagurabachiCraftModVariables.PlayerVariables vars = owner.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
               // Example: 30 energy drops to 6 after one drain. At the next interval 6 < 24, so
               // the special turns off and its stored toggle flag for the special slot is removed.
               if (vars.currentSE < SumikaConfig.SPECIAL_DRAIN_PER_INTERVAL) {
                  setSpecialActive(owner, false);
                  owner.getPersistentData().remove(SorceryNbtKeys.toggled("Sumika", AbilitySlot.SPECIAL));
                  owner.sendSystemMessage(
                     Component.translatable("message.kagurabachi_craft.sumika.special.deactivated_low_se")
                  );
               } else {
                  vars.currentSE -= SumikaConfig.SPECIAL_DRAIN_PER_INTERVAL;
                  // Synced after each deduction so the client's energy value stays current.
                  vars.syncPlayerVariables(owner);
               }
            }
         }
      }
   }

   /**
    * Applies only to positive damage while the special is on. Listed attacks drop to 0. Attacks
    * with no id or a blank id get the 30% miss roll, and any other named attack passes unchanged.
    */
   public static void applyIncomingProtection(Player player, LivingDamageEvent.Pre event) {
      if (isSpecialActive(player) && !(event.getNewDamage() <= 0.0F)) {
         String attackId = AttackData.getAttackId(event.getSource());
         if (isGuaranteedBlockedAttack(attackId)) {
            event.setNewDamage(0.0F);
         } else if (attackId == null || attackId.isBlank()) {
            if (player.getRandom().nextFloat() < SumikaConfig.SPECIAL_MISS_CHANCE) {
               event.setNewDamage(0.0F);
            }
         }
      }
   }

   /**
    * Unlike applyIncomingProtection, every id not on the list gets the miss roll, named or not.
    * Hitting yourself is never negated.
    */
   public static boolean shouldNegateCanonicalAttack(
      LivingEntity target, @Nullable LivingEntity attacker, @Nullable String attackId
   ) {
      if (!isSpecialActive(target) || target == attacker) {
         return false;
      } else {
         return isGuaranteedBlockedAttack(attackId) ? true : target.getRandom().nextFloat() < SumikaConfig.SPECIAL_MISS_CHANCE;
      }
   }

   /**
    * Never random. A null or blank id normalizes to an empty string, which matches neither set, so
    * it is not blocked.
    */
   public static boolean blocksDirectSorceryEffect(
      @Nullable LivingEntity target, @Nullable LivingEntity caster, @Nullable String sorceryOrAttackId
   ) {
      if (!isSpecialActive(target) || target == caster) {
         return false;
      } else {
         String normalized = normalize(sorceryOrAttackId);
         return GUARANTEED_BLOCKED_ATTACK_IDS.contains(normalized) || DIRECT_TARGETED_TECHNIQUE_IDS.contains(normalized);
      }
   }

   public static boolean blocksSorceryActionSource(@Nullable Player target, @Nullable PlayerActionBlockSource source) {
      if (isSpecialActive(target) && source != null) {
         // The switch has no default, so every PlayerActionBlockSource constant must be listed
         // here. A new constant stops compilation until it is placed in one of the two branches.
         return switch (source) {
            case COIN_STUN,
            YELLOW_CHAINS,
            JOBAKU_TRAP,
            FLAME_BONE_FORTRESS,
            PINE_TREE_ROOTS,
            WARRIORS_PATH_INTERVENTION,
            LIGHT_BIND,
            LIGHT_IMPALE,
            DEMON_BITE_BURDEN,
            DEMON_BITE_PIN,
            DI_ALGODZE_GOLD_STATUE,
            DI_ALGODZE_GOLD_STUN,
            KUROTSUCHI_PRIMARY,
            KUROTSUCHI_PRESSURE -> true;
            case MAGATSUMI_WEB,
            CLOUD_GOUGER_ICE,
            KUMEYURI_BIND,
            SUMIKA_MANIFESTATION,
            SIGNATURE_PRECAST,
            SIGNATURE_EXECUTION,
            REACTION_CARRY,
            REACTION_GUARD_SLIDE,
            REACTION_SPLAT,
            REACTION_CLASH_LOCK,
            REACTION_RECOVERY,
            INTERACTION_CLINCH,
            INTERACTION_PIN,
            INTERACTION_REDIRECT_LOCK,
            INTERACTION_MULTI_CLASH,
            SUMIKA_TRUE_REALM -> false;
         };
      } else {
         return false;
      }
   }

   /**
    * Needs the awakenings game rule and no running true realm. The 0.001 margin counts progress
    * like 99.9995 as full. Progress is set to 0 before start is called, even if start then returns
    * false.
    */
   public static boolean toggleAwakening(ServerPlayer owner) {
      if (owner.serverLevel().getGameRules().getBoolean(KagurabachiCraftModGameRules.KBC_AWAKENINGS_ENABLED) && !isTrueRealmActive(owner)) {
         if (getAwakeningProgress(owner) + 0.001F < SumikaConfig.AWAKEN_PROGRESS_MAX) {
            return false;
         } else {
            owner.getPersistentData().putFloat(SumikaNbtKeys.AWAKENING_PROGRESS, 0.0F);
            return SumikaTrueRealmRuntime.start(owner);
         }
      } else {
         return false;
      }
   }

   /**
    * Clamps on read, so a stored value outside 0..100 comes back within range, and a missing key
    * reads as 0.
    */
   public static float getAwakeningProgress(@Nullable LivingEntity entity) {
      return entity == null
         ? 0.0F
         : Mth.clamp(entity.getPersistentData().getFloat(SumikaNbtKeys.AWAKENING_PROGRESS), 0.0F, SumikaConfig.AWAKEN_PROGRESS_MAX);
   }

   public static void setAwakeningProgress(ServerPlayer owner, float value) {
      owner.getPersistentData().putFloat(SumikaNbtKeys.AWAKENING_PROGRESS, Mth.clamp(value, 0.0F, SumikaConfig.AWAKEN_PROGRESS_MAX));
   }

   /**
    * Example: 20 damage adds 36 progress. Damage of 0 or less, and any damage while the true realm
    * is on, adds nothing.
    */
   public static void onConfirmedDamageDealt(ServerPlayer owner, float damage) {
      if (!(damage <= 0.0F) && !isTrueRealmActive(owner)) {
         setAwakeningProgress(owner, getAwakeningProgress(owner) + damage * 1.8F);
      }
   }

   /**
    * Ends the true realm, removes the centipedes and the pin, and tells clients both states are
    * off before the flags are removed. Awakening progress is kept.
    */
   public static void cleanup(ServerPlayer owner) {
      SumikaTrueRealmRuntime.cleanup(owner.getUUID());
      discardSpecialPresentations(owner);
      clearManifestation(owner);
      syncVisualState(owner, false, false);
      CompoundTag nbt = owner.getPersistentData();
      nbt.remove(SumikaNbtKeys.SPECIAL_ACTIVE);
      nbt.remove(SumikaNbtKeys.SPECIAL_LAST_DRAIN_TICK);
      nbt.remove(SumikaNbtKeys.SPECIAL_LAST_REGEN_TICK);
      nbt.remove(SumikaNbtKeys.TRUE_REALM_ACTIVE);
   }

   public static boolean isManifesting(@Nullable LivingEntity entity) {
      // A missing end tick reads as 0, so an owner with no stored manifestation is never
      // manifesting.
      return entity != null && entity.getPersistentData().getLong(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK) > entity.level().getGameTime();
   }

   private static void beginManifestation(ServerPlayer owner) {
      CompoundTag nbt = owner.getPersistentData();
      // The pin ends 48 ticks from now. The owner's current position becomes the anchor, and
      // enforcing it at once applies the pin this same tick.
      nbt.putLong(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK, owner.level().getGameTime() + SumikaConfig.SPECIAL_MANIFESTATION_TICKS);
      nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_X, owner.getX());
      nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y, owner.getY());
      nbt.putDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z, owner.getZ());
      enforceManifestation(owner, nbt, owner.level().getGameTime());
   }

   private static void enforceManifestation(ServerPlayer owner, CompoundTag nbt, long now) {
      // Once the end tick is reached, the stored pin data and the action block are cleared.
      if (nbt.getLong(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK) <= now) {
         clearManifestation(owner);
      } else {
         // Velocity and fall distance are zeroed before the teleport back to the anchor, so the
         // player neither drifts nor takes fall damage from built-up falling.
         owner.setDeltaMovement(Vec3.ZERO);
         owner.fallDistance = 0.0F;
         owner.teleportTo(
            nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_X),
            nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y),
            nbt.getDouble(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z)
         );
         // The 3-tick block is renewed on every call, so it keeps covering the player as long as
         // ticks continue.
         PlayerActionFlags.blockAllForTicks(owner, PlayerActionBlockSource.SUMIKA_MANIFESTATION, 3);
      }
   }

   private static void clearManifestation(ServerPlayer owner) {
      CompoundTag nbt = owner.getPersistentData();
      nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_END_TICK);
      nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_X);
      nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Y);
      nbt.remove(SumikaNbtKeys.SPECIAL_MANIFESTATION_Z);
      // Also lifts the action block from the manifestation source, so the player can act again at
      // once.
      PlayerActionFlags.clearAllBlocked(owner, PlayerActionBlockSource.SUMIKA_MANIFESTATION);
   }

   private static void discardSpecialPresentations(ServerPlayer owner) {
      // Only centipedes inside a box inflated 128 blocks around the owner are found, so any
      // farther away are left in the world.
      owner.serverLevel()
         .getEntitiesOfClass(
            CentipedeEntity.class,
            owner.getBoundingBox().inflate(128.0),
            entity -> entity.getSumikaVariant() == 1 && owner.getUUID().equals(entity.getOwnerUUID())
         )
         .forEach(Entity::discard);
   }

   private static boolean isGuaranteedBlockedAttack(@Nullable String attackId) {
      return GUARANTEED_BLOCKED_ATTACK_IDS.contains(normalize(attackId));
   }

   private static String normalize(@Nullable String value) {
      // Example: "Kurotsuchi-Gravity Pressure" becomes "kurotsuchi_gravity_pressure". Null or
      // blank input becomes "".
      return value != null && !value.isBlank() ? value.toLowerCase(Locale.ROOT).replace('-', '_').replace(' ', '_') : "";
   }

   public static void syncVisualState(LivingEntity owner) {
      syncVisualState(owner, isSpecialActive(owner), isTrueRealmActive(owner));
   }

   static void syncVisualState(LivingEntity owner, boolean special, boolean trueRealm) {
      // The last packet argument is always false here.
      UpdateSumikaVisualPacket packet = new UpdateSumikaVisualPacket(owner.getUUID(), special, trueRealm, false);
      if (owner instanceof ServerPlayer player) {
         // Sent to the owner directly because sending to tracking players does not include the
         // entity itself.
         PacketDistributor.sendToPlayer(player, packet, new CustomPacketPayload[0]);
      }

      PacketDistributor.sendToPlayersTrackingEntity(owner, packet, new CustomPacketPayload[0]);
   }
}
