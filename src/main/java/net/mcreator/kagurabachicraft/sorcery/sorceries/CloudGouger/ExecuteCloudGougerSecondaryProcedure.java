/*
 * Runs the Cloud Gouger secondary ability on the server across the press, tick and release phases
 * of one activation. A press clears a consumed-charge counter kept in the player's persistent data
 * and starts an attached charge indicator. Each tick while held tops that counter up from the
 * thunder charge pool, at one charge per 20 ticks of hold. Release reads the counter, decides tap
 * or hold, and either refunds charges or fires chain lightning or the massive storm. Chain
 * lightning writes the tap cooldown key and the storm writes the hold cooldown key, and both are
 * read again on the next release.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.kagurabachicraft.combat.audio.CombatSoundRouter;
import net.mcreator.kagurabachicraft.combat.damage.DamageHelper;
import net.mcreator.kagurabachicraft.combat.damage.PowerModifierEngine;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutionResult;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionExecutor;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionProfile;
import net.mcreator.kagurabachicraft.combat.destruction.DestructionRequest;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.potion.WetnessMobEffect;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationPhenomenonCatalog;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationPhenomenonTracker;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Adaptation.AdaptationRuntime;
import net.mcreator.kagurabachicraft.util.AttackData;
import net.mcreator.kagurabachicraft.util.PlayerAnimationUtils;
import net.mcreator.kagurabachicraft.util.player.PlayerAction;
import net.mcreator.kagurabachicraft.util.player.PlayerActionBlockSource;
import net.mcreator.kagurabachicraft.util.player.PlayerActionFlags;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Cloud Gouger secondary ability
 * Tap: Consume 1 charge + 200 SE, cast chain lightning
 * Hold: Consumes up to 5 charges over time. 3+ charges unleash a massive storm with an independent 8s cooldown.
 */
public class ExecuteCloudGougerSecondaryProcedure {

    /**
     * Dispatches on phase: PRESS prepares, TICK charges, RELEASE resolves, and any other phase is
     * ignored.
     */
    public static void execute(Player player, Ability.ActivationPhase phase, CloudGougerSorcery sorcery) {
        // Client calls return at once, so charges, SE and cooldowns only ever change on the
        // server.
        if (player.level().isClientSide()) return;

        if (phase == Ability.ActivationPhase.PRESS) {
            // Without at least one thunder charge the press neither resets the counter nor shows
            // the indicator.
            if (!CloudGougerThunderManager.hasCharges(player, 1)) {
                return;
            }

            // On press, never consume immediately; tap/hold resolves from final release.
            player.getPersistentData().putInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY, 0);
            if (player.level() instanceof ServerLevel serverLevel) {
                // The indicator starts at intensity 1 and executeSecondary stops it on release.
                VfxDispatcher.attached(serverLevel, VfxCue.SOJO_STORM_CHARGE, player, 1.0f, 100);
            }
            return;
        } else if (phase == Ability.ActivationPhase.TICK) {
            // Charging: consume charges over time (up to 5s)
            handleChargingEffects(player, sorcery);
            return;
        } else if (phase != Ability.ActivationPhase.RELEASE) {
            return;
        }

        executeSecondary(player, sorcery);
    }

    /**
     * Works from elapsed hold ticks and the cumulative count already taken, consuming only the
     * difference each tick. Example: 45 ticks held with the hold cooldown over gives 45 / 20 + 1 =
     * 3 targeted; if 2 were already taken, 1 more is consumed.
     */
    private static void handleChargingEffects(Player player, CloudGougerSorcery sorcery) {
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // Charge time: every 1s (20 ticks) consume 1 charge, up to 5s
        long chargeStartTime = player.level().getGameTime()
            - player.getPersistentData().getLong(sorcery.getChargeStartTickKey(AbilitySlot.SECONDARY));
        // Holds the cumulative count from earlier ticks of this hold, which PRESS set to 0.
        int chargesUsed = player.getPersistentData().getInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY);

        // Calculate max charges available: 5 if hold-cooldown ready, else 1
        long currentTime = player.level().getGameTime();
        long holdCooldownUntil = player.getPersistentData().getLong(sorcery.getChargeCooldownKey(AbilitySlot.SECONDARY));
        // With the storm (hold) cooldown still running the cap is 1, so charging stalls at a
        // single charge.
        boolean canHold = currentTime >= holdCooldownUntil;
        int maxCharges = canHold ? 5 : 1;

        // Calculate target charges based on hold duration (every 20 ticks = 1s = 1 charge)
        int targetCharges = Math.min(maxCharges, (int) (chargeStartTime / 20) + 1);

        // Elapsed 0 already targets 1, so the first tick of a hold takes one charge.
        if (targetCharges > chargesUsed) {
            int toConsume = targetCharges - chargesUsed;
            // Creative records the target without touching the charge pool.
            if (player.isCreative()) {
                player.getPersistentData().putInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY, targetCharges);
                CombatSoundRouter.playElectricCharge(serverLevel, player.blockPosition(), 0.5f, 1.0f + targetCharges * 0.15f, SoundSource.PLAYERS);
            } else {
                // If the pool cannot cover the whole difference, nothing is taken and the counter
                // stays put, so the same check repeats next tick.
                if (CloudGougerThunderManager.hasCharges(player, toConsume)) {
                    CloudGougerThunderManager.consumeCharges(player, toConsume);
                    player.getPersistentData().putInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY, targetCharges);
                    CombatSoundRouter.playElectricCharge(serverLevel, player.blockPosition(), 0.5f, 1.0f + targetCharges * 0.15f, SoundSource.PLAYERS);
                }
            }
        }

        // Re-reads the counter so the indicator is refreshed, with intensity equal to the count,
        // only on ticks where it rose.
        int displayedCharges = player.getPersistentData().getInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY);
        if (displayedCharges > chargesUsed) {
            VfxDispatcher.attached(serverLevel, VfxCue.SOJO_STORM_CHARGE, player, displayedCharges, 100);
        }

        CloudGougerThunderManager.sendHudUpdate(player);
    }

    /**
     * Resolves the release. Holds of 6 ticks or less are taps and always fire with exactly one
     * charge. Longer holds fire the storm at 3 or more charges, or chain lightning otherwise.
     * Every path that cannot fire either returns charges to the pool or keeps them consumed, as
     * traced below.
     */
    private static void executeSecondary(Player player, CloudGougerSorcery sorcery) {
        if (!(player.level() instanceof ServerLevel serverLevel)) return;

        // Stop charge indicator
        VfxDispatcher.stopAttached(serverLevel, VfxCue.SOJO_STORM_CHARGE, player);

        // Get consumed charges (already consumed over time)
        int consumedCharges = player.getPersistentData().getInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY);
        // Clears the counter now, so every exit below leaves it at 0 for the next press; the local
        // copy carries the value on.
        player.getPersistentData().putInt(CloudGougerConfig.SECONDARY_CHARGES_CONSUMED_KEY, 0);

        KagurabachiCraftModVariables.PlayerVariables vars =
            player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);

        long currentTime = player.level().getGameTime();
        long chargeStartTime = player.getPersistentData().getLong(sorcery.getChargeStartTickKey(AbilitySlot.SECONDARY));
        // Clamped to 0 in case the stored start tick lies ahead of the current time.
        long holdDuration = Math.max(0, currentTime - chargeStartTime);
        long tapCooldownEnd = player.getPersistentData().getLong(sorcery.getTapCooldownKey(AbilitySlot.SECONDARY));
        long holdCooldownEnd = player.getPersistentData().getLong(sorcery.getChargeCooldownKey(AbilitySlot.SECONDARY));
        boolean tapReady = currentTime >= tapCooldownEnd;
        boolean holdReady = currentTime >= holdCooldownEnd;
        // A tap usually arrives with 1 charge already taken, because the first tick consumes one.
        boolean isTap = holdDuration <= 6;

        if (isTap) {
            // Tap still on cooldown: charges taken during the hold go back to the pool, except in
            // creative where none were taken.
            if (!tapReady) {
                if (!player.isCreative() && consumedCharges > 0) {
                    CloudGougerThunderManager.setCharges(player, CloudGougerThunderManager.getCharges(player) + consumedCharges);
                }
                return;
            }

            // No charge recorded, for example when no tick ran: survival pays one now and gives up
            // if the pool is empty.
            if (consumedCharges <= 0) {
                if (player.isCreative()) {
                    consumedCharges = 1;
                } else {
                    if (!CloudGougerThunderManager.consumeCharges(player, 1)) {
                        return; // insufficient charges
                    }
                    consumedCharges = 1;
                }
            } else {
                // Extra charges are refunded so a tap spends one: 2 consumed means 1 refunded and
                // chain lightning at 1.
                if (!player.isCreative() && consumedCharges > 1) {
                    int currentCharges = CloudGougerThunderManager.getCharges(player);
                    CloudGougerThunderManager.setCharges(player, currentCharges + (consumedCharges - 1));
                    consumedCharges = 1;
                } else {
                    consumedCharges = 1;
                }
            }

            executeChainLightning(player, serverLevel, sorcery, vars, consumedCharges);
            return;
        }

        // Fallback when ticks recorded nothing, using the same formula as charging. Example: 50
        // ticks held gives 50 / 20 + 1 = 3; with the hold cooldown over and only 2 in the pool, 2
        // are consumed.
        if (consumedCharges <= 0) {
            int heldCharges = Math.min(5, (int) (holdDuration / 20) + 1);
            int maxAllowed = holdReady ? 5 : 1;
            int desiredCharges = Math.min(maxAllowed, heldCharges);
            if (player.isCreative()) {
                consumedCharges = desiredCharges;
            } else {
                int currentCharges = CloudGougerThunderManager.getCharges(player);
                int toConsume = Math.min(desiredCharges, currentCharges);
                if (toConsume <= 0) {
                    return;
                }
                CloudGougerThunderManager.consumeCharges(player, toConsume);
                consumedCharges = toConsume;
            }
        }

        // Hold 3+ charges -> massive storm
        if (consumedCharges >= 3) {
            // Storm on cooldown: a ready tap cooldown turns the charges into chain lightning with
            // the full count, which lengthens its stun.
            if (!holdReady) {
                if (tapReady) {
                    executeChainLightning(player, serverLevel, sorcery, vars, consumedCharges);
                }
                return;
            }

            // Storm SE cost is 100 per charge: 3 charges need 300 SE, 5 need 500.
            double massiveCost = 100.0 * consumedCharges;
            // Short on SE: drop to chain lightning if it is off cooldown and 200 SE is available,
            // else refund every charge.
            if (vars.currentSE < massiveCost && !player.isCreative()) {
                if (tapReady && vars.currentSE >= 200.0) {
                    executeChainLightning(player, serverLevel, sorcery, vars, consumedCharges);
                } else {
                    CloudGougerThunderManager.setCharges(player, CloudGougerThunderManager.getCharges(player) + consumedCharges);
                }
                return;
            }
            executeMassiveStorm(player, serverLevel, sorcery, vars, consumedCharges);
            return;
        }

        // Hold 1-2 charges -> chain lightning
        if (!tapReady) {
            if (!player.isCreative()) {
                CloudGougerThunderManager.setCharges(player, CloudGougerThunderManager.getCharges(player) + consumedCharges);
            }
            return;
        }
        executeChainLightning(player, serverLevel, sorcery, vars, consumedCharges);
    }

    /**
     * Spends 200 SE, or refunds the charges passed in when survival SE is short. It then hits the
     * closest entity in a forward cone, chains to wet entities nearby, stuns, reduces power, and
     * sets the 80-tick tap cooldown.
     */
    private static void executeChainLightning(Player player, ServerLevel level, CloudGougerSorcery sorcery,
            KagurabachiCraftModVariables.PlayerVariables vars, int chargesUsed) {
        // Consume SE (200)
        if (!player.isCreative()) {
            if (vars.currentSE < 200.0) {
                CloudGougerThunderManager.setCharges(player, CloudGougerThunderManager.getCharges(player) + chargesUsed);
                return;
            }
            sorcery.consumeSE(player, 200.0);
        }

        // The attack animation is cancelled after 8 ticks.
        PlayerAnimationUtils.playAnimation(player, "light_attack_sword", true);
        PlayerAnimationUtils.requestCancelAfterTicks(player, 8);

        // Find target
        LivingEntity target = findTargetInCone(player, level, 20.0);
        Vec3 start = player.getEyePosition();
        Vec3 end;

        if (target != null) {
            // Aims at the target's mid-height.
            end = target.position().add(0, target.getBbHeight() / 2.0f, 0);
        } else {
            // With no target the beam still fires 20 blocks along the look direction, spending SE
            // and cooldown without damage.
            end = start.add(player.getLookAngle().scale(20.0));
        }

        // The beam shape is at least 4 long even when the target is very close.
        InteractionEngine.publishCustomIntent(player, "cloud_gouger_chain_lightning",
            InteractionProfileId.BEAM_LINE,
            InteractionIntentShape.beam(0.95, Math.max(4.0, start.distanceTo(end))),
            1.20f, 1.10f, 1.00f, 0.35f, 0.15f, 0.20f, 0.45f, 0.75f, 1.15f,
            2, 0.90f, InteractionSceneType.SHEAR_PLANE,
            java.util.Set.of(InteractionVerb.BEAM, InteractionVerb.CUT, InteractionVerb.PIERCE,
                InteractionVerb.REDIRECTABLE, InteractionVerb.STRUCTURE_SHEAR),
            6);

        createLightningBeam(level, start, end);

        int stunTicks = 0;
        if (target != null) {
            // The stun grows with charges used, through resolveLightningStunTicks.
            stunTicks = resolveLightningStunTicks(chargesUsed);

            // Check wetness
            float damage = DamageHelper.calculate(player, 12.0);
            // Wet targets take 1.5 times damage and lose wetness before the chain search, so the
            // chain cannot pick them. Example: 12 calculated becomes 18, and each chained target
            // takes 18 × 0.7 = 12.6.
            if (WetnessMobEffect.isWet(target)) {
                damage *= 1.5f;
                WetnessMobEffect.removeWetness(target);
                chainToWetTargets(level, player, target, damage * 0.7f, chargesUsed);
            }

            // Chained targets are hit before the primary target's own damage lands.
            AttackData.dealDamage(player, target, damage, "cloud_gouger_chain_lightning", createStabilityParams(1.5f));
            applyLightningStun(target, player, level.getGameTime(), stunTicks);
            applySecondaryPowerReduction(level, target, chargesUsed);
        }

        // Sound
        CombatSoundRouter.playThunderImpact(level, player.blockPosition(), 0.8f, 1.3f, SoundSource.PLAYERS);

        // Cooldown: 4 seconds = 80 ticks
        long cooldownEnd = player.level().getGameTime() + 80;
        // Set after every successful chain lightning, including the hold and storm fallbacks.
        player.getPersistentData().putLong(sorcery.getTapCooldownKey(AbilitySlot.SECONDARY), cooldownEnd);
        sorcery.showTapCooldownPreview(player, AbilitySlot.SECONDARY);
    }

    /**
     * Charges SE without checking it; executeSecondary tests the same 100-per-charge cost before
     * calling. Damages every living entity in a box around the player with distance falloff,
     * breaks blocks, and starts the 160-tick hold cooldown.
     */
    private static void executeMassiveStorm(Player player, ServerLevel level, CloudGougerSorcery sorcery,
            KagurabachiCraftModVariables.PlayerVariables vars, int chargesUsed) {
        // Strict gate: if SE insufficient, entry point already routed down.
        double massiveCost = 100.0 * chargesUsed;
        if (!player.isCreative()) {
            sorcery.consumeSE(player, massiveCost);
        }

        PlayerAnimationUtils.playAnimation(player, "aura_farming_sword", true);
        PlayerAnimationUtils.requestCancelAfterTicks(player, 12);

        // Example: 3 charges give base 42 and radius 43; 5 charges give base 54 and radius 67.
        float baseDamage = 24.0f + chargesUsed * 6.0f;
        double radius = 7.0 + chargesUsed * 12.0;
        float damage = DamageHelper.calculate(player, baseDamage);

        Vec3 centerPos = player.position();

        // The field shape has an inner size of 0.55 × radius, floored at 2.8, and an outer size of
        // radius, floored at 3.5.
        InteractionEngine.publishCustomIntent(player, "cloud_gouger_storm",
            InteractionProfileId.SORCERY_IMPACT,
            InteractionIntentShape.field(Math.max(2.8, radius * 0.55), Math.max(3.5, radius)),
            1.55f, 1.20f, 0.55f, 0.20f, 0.20f, 0.55f, 1.35f, 1.05f, 1.35f,
            2, 1.05f, InteractionSceneType.BREACH_LANE,
            java.util.Set.of(InteractionVerb.FIELD, InteractionVerb.CARRY, InteractionVerb.HEAVY_COMMIT,
                InteractionVerb.STRUCTURE_SHEAR, InteractionVerb.REDIRECTABLE),
            8);

        // The visuals are sent before damage is dealt.
        createStormEffects(level, centerPos, radius, chargesUsed);

        // Damage all entities in area
        Set<LivingEntity> hitEntities = new HashSet<>();
        // A box radius wide on x and z but only radius / 2 up and down, so corners can reach past
        // radius horizontally.
        AABB area = new AABB(centerPos, centerPos).inflate(radius, radius / 2, radius);
        // One tag is built once and shared by every hit in this storm.
        CompoundTag stabilityParams = createStabilityParams(1.5f);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, area,
                e -> e != player && e.isAlive())) {
            int stunTicks = resolveLightningStunTicks(chargesUsed);
            float actualDamage = damage;
            double dist = entity.position().distanceTo(centerPos);
            // The falloff runs from full damage at the centre to half at radius, and is clamped at
            // half beyond that. Example: radius 43 at distance 21.5 gives a factor of 0.75.
            actualDamage = (float) (actualDamage * Math.max(0.5, 1.0 - (dist / radius) * 0.5));

            // Wet entities take 1.5 times damage and lose wetness here, but the storm does not
            // chain.
            if (WetnessMobEffect.isWet(entity)) {
                actualDamage *= 1.5f;
                WetnessMobEffect.removeWetness(entity);
            }

            AttackData.dealDamage(player, entity, actualDamage, "cloud_gouger_storm", stabilityParams);
            applyLightningStun(entity, player, level.getGameTime(), stunTicks);
            applySecondaryPowerReduction(level, entity, chargesUsed);
            hitEntities.add(entity);
        }

        // Break random blocks
        explodeRandomBlocks(level, centerPos, radius, chargesUsed * 5, player);

        // The thunder sound plays once, at a fixed volume, whatever the charge count.
        CombatSoundRouter.playThunderImpact(level, player.blockPosition(), 2.0f, 0.7f, SoundSource.PLAYERS);

        // Cooldown: 8 seconds = 160 ticks
        long cooldownEnd = player.level().getGameTime() + 160;
        // Only the hold cooldown is written here, so chain lightning stays available; the tap
        // preview is cleared to match.
        player.getPersistentData().putLong(sorcery.getChargeCooldownKey(AbilitySlot.SECONDARY), cooldownEnd);
        sorcery.clearTapCooldownPreview(player, AbilitySlot.SECONDARY);
    }

    // ===== Visual effects =====

    private static void createStormEffects(ServerLevel level, Vec3 center, double radius, int intensity) {
        // The second position lies radius blocks along x from a point 0.25 above the centre, and
        // intensity is floored at 1.
        Vec3 origin = center.add(0, 0.25, 0);
        VfxDispatcher.send(level, VfxCue.SOJO_MASSIVE_STORM, null, null, origin,
            origin.add(radius, 0.0, 0.0), Math.max(1.0f, intensity), VfxCue.SOJO_MASSIVE_STORM.defaultLifetime());

        // A single flash particle appears 1.4 blocks above the centre.
        level.sendParticles(ParticleTypes.FLASH,
            center.x, center.y + 1.4, center.z,
            1, 0, 0, 0, 0.0);
    }

    // ===== Helper methods =====

    private static CompoundTag createStabilityParams(float multiplier) {
        // Builds a new tag on each call, holding only the stability multiplier under a fixed key.
        CompoundTag params = new CompoundTag();
        params.putFloat("stability_multiplier", multiplier);
        return params;
    }

    private static void explodeRandomBlocks(ServerLevel level, Vec3 center, double radius, int count, Player player) {
        // The block cap is at least 1; the storm passes five per charge, so 3 charges allow 15
        // blocks.
        final int resolvedCount = Math.max(1, count);
        // A burst arc around the player aimed along the look direction, limited to radius and the
        // cap, with no item drops.
        DestructionExecutionResult result = DestructionExecutor.execute(DestructionRequest.builder(level, DestructionProfile.BURST_ARC)
            .attacker(player)
            .origin(center)
            .direction(player.getLookAngle())
            .radius(radius)
            .maxBlocksOverride(resolvedCount)
            .dropItems(false)
            .build());
        // One explosion particle is shown at the centre of each block the executor reports as
        // broken.
        for (BlockPos pos : result.brokenStates().keySet()) {
            level.sendParticles(net.minecraft.core.particles.ParticleTypes.EXPLOSION,
                pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, 1, 0, 0, 0, 0.0);
        }
    }

    /**
     * Picks the nearest living entity whose mid-height point is within range of the eye and within
     * the cone where the dot product with the look direction exceeds 0.7. That is roughly 45.6
     * degrees off axis.
     */
    private static LivingEntity findTargetInCone(Player player, ServerLevel level, double range) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 lookVec = player.getLookAngle();
        LivingEntity closest = null;
        double closestDist = Double.MAX_VALUE;
        // The box spans eye to range end, padded by 3, so off-axis entities are included before
        // the cone test.
        AABB searchBox = new AABB(eyePos, eyePos.add(lookVec.scale(range))).inflate(3.0);

        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, searchBox,
                e -> e != player && e.isAlive())) {
            Vec3 toEntity = entity.position().add(0, entity.getBbHeight() / 2.0f, 0).subtract(eyePos);
            double dist = toEntity.length();
            // The box corners reach past range, so distance is checked exactly.
            if (dist > range) continue;
            // Strict less-than keeps the first entity found when two distances tie.
            if (lookVec.dot(toEntity.normalize()) > 0.7 && dist < closestDist) {
                closestDist = dist;
                closest = entity;
            }
        }
        return closest;
    }

    private static void createLightningBeam(ServerLevel level, Vec3 start, Vec3 end) {
        VfxDispatcher.between(level, VfxCue.SOJO_LIGHTNING, null, null, start, end, 1.0f);
    }

    /**
     * A single hop: every other living wet entity within an 8-block box of the primary target's
     * mid-height takes the given damage, stun and power reduction, and loses wetness. The chain
     * does not continue from them.
     */
    private static void chainToWetTargets(ServerLevel level, Player player, LivingEntity origin, float damage, int chargesUsed) {
        Vec3 originPos = origin.position().add(0, origin.getBbHeight() / 2.0f, 0);
        int stunTicks = resolveLightningStunTicks(chargesUsed);
        List<LivingEntity> wetTargets = level.getEntitiesOfClass(LivingEntity.class,
                new AABB(originPos, originPos).inflate(8.0),
                e -> e != player && e != origin && e.isAlive() && WetnessMobEffect.isWet(e));

        for (LivingEntity target : wetTargets) {
            createLightningBeam(level, originPos, target.position().add(0, target.getBbHeight() / 2.0f, 0));
            AttackData.dealDamage(player, target, damage, "cloud_gouger_chain_lightning", createStabilityParams(1.5f));
            applyLightningStun(target, player, level.getGameTime(), stunTicks);
            applySecondaryPowerReduction(level, target, chargesUsed);
            WetnessMobEffect.removeWetness(target);
        }
    }

    private static void applySecondaryPowerReduction(ServerLevel level, LivingEntity target, int chargesUsed) {
        // Two percent per charge, at least 2: 3 charges add a −6 modifier for 200 ticks under one
        // fixed key.
        float reductionPercent = 2.0f * Math.max(1, chargesUsed);
        PowerModifierEngine.addTimedModifier(target, "cloud_gouger_secondary",
            -reductionPercent, 200L, level.getGameTime());
    }

    /**
     * Maps charges to stun ticks: 1 or fewer gives 60, 2 gives 80, 3 gives 100, and 4 or more
     * gives 120.
     */
    private static int resolveLightningStunTicks(int chargesUsed) {
        if (chargesUsed >= 4) {
            return 120;
        }
        if (chargesUsed == 3) {
            return 100;
        }
        if (chargesUsed == 2) {
            return 80;
        }
        return 60;
    }

    /**
     * Skips null targets, non-positive durations and targets whose adaptation says to ignore this
     * status. Otherwise it extends the stun marker, and for players also blocks dash and jump and
     * records adaptation exposure and contact.
     */
    private static void applyLightningStun(LivingEntity target, Player source, long now, int durationTicks) {
        if (target == null) {
            return;
        }
        if (durationTicks <= 0) {
            return;
        }
        if (AdaptationRuntime.shouldIgnoreStatusApplication(target, "cloud_gouger_thunder_stun",
                AdaptationPhenomenonCatalog.buildPhenomenonId("CloudGouger", AbilitySlot.SECONDARY))) {
            return;
        }
        markCloudGougerStunned(target, now, durationTicks);
        // Non-player entities receive only the NBT stun marker.
        if (target instanceof Player targetPlayer) {
            PlayerActionFlags.blockForTicks(targetPlayer, PlayerAction.DASH, PlayerActionBlockSource.CLOUD_GOUGER_ICE, durationTicks);
            PlayerActionFlags.blockForTicks(targetPlayer, PlayerAction.JUMP, PlayerActionBlockSource.CLOUD_GOUGER_ICE, durationTicks);
            AdaptationRuntime.markStatusExposure(targetPlayer, "cloud_gouger_thunder_stun", now + durationTicks);
            AdaptationPhenomenonTracker.recordControlContact(targetPlayer, source,
                AdaptationPhenomenonCatalog.buildPhenomenonId("CloudGouger", AbilitySlot.SECONDARY));
        }
    }

    /**
     * Only ever extends the stun. Example: an existing end of 200 and a new end of 150 leave 200,
     * while a new end of 260 replaces it.
     */
    private static void markCloudGougerStunned(LivingEntity target, long now, int durationTicks) {
        CompoundTag nbt = target.getPersistentData();
        long activeUntil = nbt.getLong(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK);
        long candidate = now + durationTicks;
        nbt.putLong(SorceryNbtKeys.CLOUD_GOUGER_STUNNED_UNTIL_TICK, Math.max(activeUntil, candidate));
    }
}
