/*
 * An immutable description of one block destruction, made through the builder: level and profile
 * are fixed at creation, and the rest default to origin zero, +Z direction, radius and length 1,
 * no item drops and the profile's block cap. Candidate positions added to the builder, when there
 * are any, replace the profile's shape as the blocks the executor considers.
 */
package net.mcreator.kagurabachicraft.combat.destruction;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * maxBlocks is the cap in effect after any override; candidates is an unmodifiable copy, empty
 * when none were added.
 */
public record DestructionRequest(ServerLevel level, DestructionProfile profile, @Nullable LivingEntity attacker, Vec3 origin, Vec3 direction,
		double radius, double length, boolean dropItems, int maxBlocks, Set<BlockPos> candidates) {
	public static Builder builder(ServerLevel level, DestructionProfile profile) {
		return new Builder(level, profile);
	}

	public static class Builder {
		private final ServerLevel level;
		private final DestructionProfile profile;
		/**
		 * Stays null unless set, as the record's nullable component allows.
		 */
		private LivingEntity attacker;
		private Vec3 origin = Vec3.ZERO;
		private Vec3 direction = new Vec3(0.0D, 0.0D, 1.0D);
		private double radius = 1.0D;
		private double length = 1.0D;
		private boolean dropItems;
		private int maxBlocks;
		private final Set<BlockPos> candidates = new LinkedHashSet<>();

		private Builder(ServerLevel level, DestructionProfile profile) {
			this.level = level;
			this.profile = profile;
			// Starts at the profile's cap, so only maxBlocksOverride changes it.
			this.maxBlocks = profile.maxBlocks;
		}

		public Builder attacker(LivingEntity attacker) {
			this.attacker = attacker;
			return this;
		}

		public Builder origin(Vec3 origin) {
			this.origin = origin;
			return this;
		}

		public Builder direction(Vec3 direction) {
			this.direction = direction;
			return this;
		}

		public Builder radius(double radius) {
			this.radius = radius;
			return this;
		}

		public Builder length(double length) {
			this.length = length;
			return this;
		}

		public Builder dropItems(boolean dropItems) {
			this.dropItems = dropItems;
			return this;
		}

		public Builder maxBlocksOverride(int maxBlocks) {
			this.maxBlocks = maxBlocks;
			return this;
		}

		public Builder addCandidates(Collection<BlockPos> positions) {
			for (BlockPos pos : positions)
				candidates.add(pos.immutable());
			return this;
		}

		public DestructionRequest build() {
			// Set.copyOf does not keep the builder's insertion order; the executor sorts by
			// distance, so order does not matter there.
			return new DestructionRequest(level, profile, attacker, origin, direction, radius, length, dropItems, maxBlocks, Set.copyOf(candidates));
		}
	}
}
