/*
 * Single-use item that replaces the player's sorcery with a random id from AbstractSorcery.ids(),
 * excluding the current one. It runs on the server, syncs the player variables, then takes one
 * item from the stack.
 */
package net.mcreator.kagurabachicraft.item;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Used up, it gives the player one of the mod's sorceries at random, never the one held. */
public class RandomSorceryItem extends Item {
	public RandomSorceryItem() {
		super(new Item.Properties());
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level.isClientSide())
			return InteractionResultHolder.success(stack);
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		// Copied into a new list so the removal below does not touch the list ids() returns.
		List<String> ids = new ArrayList<>(AbstractSorcery.ids());
		// Removes the first match only; an id not in the list, such as none held, removes nothing
		// and every id stays eligible.
		ids.remove(vars.SorceryType);
		// Needs at least one id left: with two sorceries the other one is always chosen, and with
		// no ids left nextInt(0) throws.
		vars.SorceryType = ids.get(level.getRandom().nextInt(ids.size()));
		vars.syncPlayerVariables(player);
		stack.shrink(1);
		return InteractionResultHolder.success(stack);
	}
}
