/*
 * Runs the Storehouse secondary ability on the server, with three branches. Outside the
 * storehouse, sneaking opens the archive menu. Otherwise, still outside, it relocates a target
 * along the player's movement direction: a claimed target within 14 blocks, or failing that a
 * priority target in that radius. Allies are pulled close to the player; others are thrown 6
 * blocks onward and take an impact. With no target, the player shifts 5 blocks instead. Inside the
 * storehouse, it rewrites an aisle of blocks where the player looks and pushes nearby non-allied
 * entities away from that point. Every branch that acts adds its own animation, particles and
 * sound.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Storehouse;

import io.netty.buffer.Unpooled;

import net.mcreator.kagurabachicraft.combat.reaction.ReactionRuntimeManager;
import net.mcreator.kagurabachicraft.sorcery.util.SorceryEffects;
import net.mcreator.kagurabachicraft.util.PlayerAnimationUtils;
import net.mcreator.kagurabachicraft.world.inventory.StorehouseMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class ExecuteStorehouseSecondaryProcedure {
    private ExecuteStorehouseSecondaryProcedure() {
    }

    public static void execute(Player player) {
        // Client calls and non-server players return at once, so every later step can use
        // server-only APIs.
        if (!(player instanceof ServerPlayer serverPlayer) || player.level().isClientSide()) {
            return;
        }

        if (StorehouseContext.isInsideStorehouse(serverPlayer)) {
            executeInside(serverPlayer);
        } else {
            executeOutside(serverPlayer);
        }
    }

    private static void executeOutside(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // Sneaking takes priority. It opens the menu without playing an animation or resolving a
        // target.
        if (player.isShiftKeyDown()) {
            openArchiveMenu(player);
            return;
        }

        long now = level.getGameTime();
        LivingEntity target = StorehouseCombatHelper.getClaimedTarget(player, now);
        // Compares squared distance against 14 squared (196). A claimed target that is missing or
        // farther away is replaced by a fresh priority search with the same 14-block radius.
        if (target == null || player.distanceToSqr(target) > 14.0 * 14.0) {
            target = StorehouseCombatHelper.resolvePriorityTarget(player, 14.0);
        }

        // The animation and its cancel after 7 ticks start before the relocation. They therefore
        // play even if no safe spot is found.
        PlayerAnimationUtils.playAnimation(player, "storehouse_transport", true);
        PlayerAnimationUtils.requestCancelAfterTicks(player, 7);

        // With no target, the player moves instead. If there is no safe position or the teleport
        // fails, the player stays put with no effects or sound.
        if (target == null) {
            Vec3 dir = StorehouseCombatHelper.resolveMovementDirection(player);
            Vec3 desired = player.position().add(dir.scale(5.0));
            Vec3 safe = StorehouseCombatHelper.findSafePosition(level, player, desired, 3, true);
            if (safe != null && StorehouseCombatHelper.teleportSafely(player, safe, player)) {
                player.fallDistance = 0.0f;
                emitShiftFx(level, safe);
                level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 0.55f, 1.35f);
            }
            return;
        }

        boolean ally = player.isAlliedTo(target);
        Vec3 direction = StorehouseCombatHelper.resolveMovementDirection(player);
        // An ally lands 2.6 blocks from the player, while anyone else is pushed 6 blocks from
        // their own spot. Both use the player's movement direction. For example, with direction
        // (1,0,0), a foe at (10,64,0) is aimed at (16,64,0).
        Vec3 desired = ally
            ? player.position().add(direction.scale(2.6))
            : target.position().add(direction.scale(6.0));
        // The target, not the player, is the entity placed and teleported. The player is passed as
        // the third argument to teleportSafely.
        Vec3 safe = StorehouseCombatHelper.findSafePosition(level, target, desired, 4, true);
        if (safe != null && StorehouseCombatHelper.teleportSafely(target, safe, player)) {
            target.fallDistance = 0.0f;
            emitShiftFx(level, safe);
            // Only non-allies receive the 1.15 impact collision. The sound pitch also differs:
            // 1.45 for allies and 0.9 for others.
            if (!ally) {
                ReactionRuntimeManager.applyImpactCollision(target, 1.15f, player);
            }
            level.playSound(null, target.blockPosition(), SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 0.58f, ally ? 1.45f : 0.9f);
        }
    }

    private static void executeInside(ServerPlayer player) {
        ServerLevel level = player.serverLevel();
        // The empowered flag, taken from the auction state at the current tick, is passed to the
        // aisle rewrite and lowers the sound pitch less (0.85 against 0.7).
        boolean empowered = StorehouseCombatHelper.isAuctionActive(player, level.getGameTime());
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle();
        Vec3 end = eye.add(look.scale(14.0));
        // The ray is clipped against collider shapes only and ignores fluids.
        BlockHitResult hit = level.clip(new ClipContext(eye, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
        // On a block hit, the aisle centre is the block above the hit. On a miss, it is the block
        // containing the 14-block end point.
        BlockPos center = hit.getType() == HitResult.Type.BLOCK ? hit.getBlockPos().above() : BlockPos.containing(end);

        // Passes 5, 3 and 90 along with the look vector and the empowered flag. If no blocks are
        // placed (a result of zero or less), there is no push, animation or effect.
        int placed = StorehouseMatterRuntime.rewriteAisle(player, center, look, 5, 3, 90, empowered);
        if (placed <= 0) {
            return;
        }

        // The search box is centred on the player and inflated by 7. Entities near the aisle
        // centre but outside that box are not pushed.
        for (LivingEntity target : level.getEntitiesOfClass(
            LivingEntity.class,
            player.getBoundingBox().inflate(7.0),
            entity -> entity != player && entity.isAlive() && !player.isAlliedTo(entity)
        )) {
            Vec3 delta = target.position().subtract(Vec3.atCenterOf(center));
            // Skips targets more than the square root of 20 (about 4.47 blocks) from the centre of
            // the aisle block.
            if (delta.lengthSqr() > 20.0) {
                continue;
            }
            // A near-zero offset would not normalize, so in that case the player's look direction
            // is used instead.
            Vec3 push = delta.lengthSqr() <= 1.0E-6 ? player.getLookAngle() : delta.normalize();
            // Horizontal push is 0.8 along the direction. Vertical speed is at least 0.15: a
            // target falling at -0.5 gets 0.15, while one rising at 0.4 keeps 0.4.
            SorceryEffects.setVelocity(target, new Vec3(push.x * 0.8, Math.max(target.getDeltaMovement().y, 0.15), push.z * 0.8));
        }

        PlayerAnimationUtils.playAnimation(player, "storehouse_subspace_toggle", true);
        PlayerAnimationUtils.requestCancelAfterTicks(player, 7);
        // Adding 0.5 centres the particles in the aisle block.
        level.sendParticles(ParticleTypes.PORTAL, center.getX() + 0.5, center.getY() + 0.5, center.getZ() + 0.5, 24, 1.0, 0.6, 1.0, 0.03);
        level.playSound(null, center, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.PLAYERS, 0.7f, empowered ? 0.85f : 0.7f);
    }

    /**
     * Marks the landing spot with portal particles at half a block up and ink particles slightly
     * lower. Both relocation branches use it.
     */
    private static void emitShiftFx(ServerLevel level, Vec3 pos) {
        level.sendParticles(ParticleTypes.PORTAL, pos.x, pos.y + 0.5, pos.z, 24, 0.35, 0.35, 0.35, 0.05);
        level.sendParticles(ParticleTypes.SQUID_INK, pos.x, pos.y + 0.35, pos.z, 10, 0.22, 0.15, 0.22, 0.02);
    }

    /**
     * The player's block position is written into a fresh buffer as the extra data passed to the
     * StorehouseMenu constructor. The same position is handed to openMenu.
     */
    private static void openArchiveMenu(ServerPlayer player) {
        BlockPos pos = player.blockPosition();
        player.openMenu(new MenuProvider() {
            @Override
            public Component getDisplayName() {
                // The title is a fixed literal, not a translation key.
                return Component.literal("[WIP] Storehouse Archive");
            }

            @Override
            public boolean shouldTriggerClientSideContainerClosingOnOpen() {
                return false;
            }

            @Override
            public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
                return new StorehouseMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(pos));
            }
        }, pos);
    }
}
