/*
 * Item that steps the player's sorcery to the next id in AbstractSorcery.ids(), wrapping at the
 * end. It works on the server, syncs the player variables and names the result in chat. The item
 * is not consumed.
 */
package net.mcreator.kagurabachicraft.item;

import java.util.List;

import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Used, it gives the player the next of the mod's sorceries (from none, the first) and names it in chat. */
public class SorcerySelectorItem extends Item {
	public SorcerySelectorItem() {
		super(new Item.Properties());
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level.isClientSide())
			return InteractionResultHolder.success(stack);
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		List<String> ids = AbstractSorcery.ids();
		// indexOf gives -1 for an id not in the list, so +1 selects the first. With ids a, b, c
		// and c held, (2+1)%3 = 0 selects a. An empty list divides by zero.
		vars.SorceryType = ids.get((ids.indexOf(vars.SorceryType) + 1) % ids.size());
		vars.syncPlayerVariables(player);
		// Read after the new id is set and synced, so the name comes from the player's sorcery as
		// it is now.
		player.sendSystemMessage(Component.translatable(AbstractSorcery.of(player).getGuiInfo().nameKey()));
		return InteractionResultHolder.success(stack);
	}
}
