/*
 * Steers a pathfinding NPC each tick relative to its target. It always turns to look at the
 * target, and it stands still while hard-controlled or action-locked. Otherwise it compares the
 * distance with the profile's preferred range band and picks approach, retreat, hold or orbit,
 * recording the chosen state through NpcActionGate. Melee pressure swaps in a tighter band built
 * from the melee engage range. Retreat and orbit destinations go through NpcMovementSafety first.
 * Strafe direction and its next switch tick are kept in the NPC's persistent data, so the orbit
 * side carries over between ticks.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public final class NpcMovementController {
    private NpcMovementController() {
    }

    public static void tick(PathfinderMob npc, LivingEntity target, NpcCombatProfile profile, long now, boolean meleePressure) {
        npc.getLookControl().setLookAt(target, 35.0F, 35.0F);
        // Stopping navigation before returning keeps an old path from moving the NPC while it is
        // locked; a missing lock key reads as 0, which means no lock.
        if (NpcActionGate.isHardControlled(npc, now) || now < npc.getPersistentData().getLong("kbc_npc_brain_action_lock_until")) {
            npc.getNavigation().stop();
            return;
        }
        double distance = npc.distanceTo(target);
        if (meleePressure) {
            tickMeleePressure(npc, target, profile, distance);
            return;
        }
        if (distance > profile.preferredMaxRange()) {
            NpcActionGate.setState(npc, NpcBrainState.APPROACH);
            npc.getNavigation().moveTo(target, profile.pursuitSpeed());
            return;
        }
        if (distance < profile.preferredMinRange()) {
            NpcActionGate.setState(npc, NpcBrainState.REPOSITION);
            Vec3 away = horizontal(npc.position().subtract(target.position()));
            // Retreat length is how far inside the band the NPC is, plus 2, with a floor of 3;
            // e.g. min range 6 at distance 4 gives 4 blocks, while distance 5.5 would give 2.5 and
            // so uses 3.
            Vec3 destination = npc.position().add(away.scale(Math.max(3.0D, profile.preferredMinRange() - distance + 2.0D)));
            moveToSafeDestination(npc, destination, profile.retreatSpeed());
            return;
        }
        if (!profile.canOrbit()) {
            NpcActionGate.setState(npc, NpcBrainState.HOLD_RANGE);
            npc.getNavigation().stop();
            return;
        }
        // Once the switch tick passes, a new side is rolled and kept for 24 to 51 ticks
        // (nextInt(28) is 0..27); a missing key reads as 0, so the first orbit tick always rolls.
        if (now >= npc.getPersistentData().getLong("kbc_npc_brain_strafe_switch_tick")) {
            int direction = npc.getRandom().nextBoolean() ? 1 : -1;
            npc.getPersistentData().putInt("kbc_npc_brain_strafe_direction", direction);
            npc.getPersistentData().putLong("kbc_npc_brain_strafe_switch_tick", now + 24L + npc.getRandom().nextInt(28));
        }
        int direction = npc.getPersistentData().getInt("kbc_npc_brain_strafe_direction");
        Vec3 radial = horizontal(npc.position().subtract(target.position()));
        // The radial vector turned 90 degrees in the horizontal plane gives the sideways
        // direction; a stored direction of 0 is treated as +1.
        Vec3 tangent = new Vec3(-radial.z, 0.0D, radial.x).scale(direction == 0 ? 1.0D : direction);
        // The target point sits at mid-band distance on the NPC's current side and is pushed 3
        // blocks sideways; e.g. a band of 4..8 puts it 6 out plus 3 along the tangent, and
        // repeating this every tick circles the target.
        Vec3 destination = target.position().add(radial.scale((profile.preferredMinRange() + profile.preferredMaxRange()) * 0.5D)).add(tangent.scale(3.0D));
        NpcActionGate.setState(npc, NpcBrainState.REPOSITION);
        // An unsafe orbit point has already stopped navigation, so the NPC pursues the target
        // directly instead of freezing.
        if (!moveToSafeDestination(npc, destination, profile.orbitSpeed())) {
            npc.getNavigation().moveTo(target, profile.pursuitSpeed());
        }
    }

    private static void tickMeleePressure(PathfinderMob npc, LivingEntity target, NpcCombatProfile profile, double distance) {
        // The NPC closes in until it is within 82% of melee engage range, e.g. 3.0 becomes 2.46,
        // pursuing 8% faster than its normal speed.
        final double attackDistance = profile.meleeEngageRange() * 0.82D;
        if (distance > attackDistance) {
            NpcActionGate.setState(npc, NpcBrainState.APPROACH);
            npc.getNavigation().moveTo(target, profile.pursuitSpeed() * 1.08D);
            return;
        }
        // Inside 1.6 blocks it steps 1.8 blocks along the tangent, always with the same rotation,
        // rather than backing off; between 1.6 and the attack distance it holds still.
        if (distance < 1.6D) {
            final Vec3 radial = horizontal(npc.position().subtract(target.position()));
            final Vec3 tangent = new Vec3(-radial.z, 0.0D, radial.x);
            final Vec3 destination = npc.position().add(tangent.scale(1.8D));
            NpcActionGate.setState(npc, NpcBrainState.REPOSITION);
            moveToSafeDestination(npc, destination, profile.orbitSpeed());
            return;
        }
        NpcActionGate.setState(npc, NpcBrainState.HOLD_RANGE);
        npc.getNavigation().stop();
    }

    /**
     * Flattens to a horizontal unit vector; when the two positions nearly coincide it returns +Z,
     * so normalize never divides by zero and callers still get a direction.
     */
    private static Vec3 horizontal(Vec3 vector) {
        Vec3 horizontal = new Vec3(vector.x, 0.0D, vector.z);
        return horizontal.lengthSqr() <= 1.0E-6D ? new Vec3(0.0D, 0.0D, 1.0D) : horizontal.normalize();
    }

    /**
     * Reports only whether a path was requested, not whether one was found; an unsafe destination
     * also stops navigation so any previous path is dropped.
     */
    private static boolean moveToSafeDestination(PathfinderMob npc, Vec3 destination, double speed) {
        if (!NpcMovementSafety.isSafeDestination(npc, destination)) {
            npc.getNavigation().stop();
            return false;
        }
        npc.getNavigation().moveTo(destination.x, destination.y, destination.z, speed);
        return true;
    }
}
