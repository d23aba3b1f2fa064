package net.mcreator.kagurabachicraft.combat.destruction;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The blocks a destruction broke, nearest first, with the states they had. */
public record DestructionExecutionResult(Map<BlockPos, BlockState> brokenStates) {
	public int brokenCount() {
		// Only blocks turned to air are counted; positions that were already air are never
		// included.
		return brokenStates.size();
	}
}
