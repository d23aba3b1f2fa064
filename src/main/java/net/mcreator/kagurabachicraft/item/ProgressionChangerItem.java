/*
 * Item that, when used, writes its fixed id into one of the player's saved fields: origin, primary
 * faction or clan. The item is not consumed. The change happens only on the server. Each change is
 * followed by a sync of the player variables.
 */
package net.mcreator.kagurabachicraft.item;

import net.mcreator.kagurabachicraft.entity.faction.FactionManager;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Used, it sets the player's origin, faction or clan to its id. */
public class ProgressionChangerItem extends Item {
	/**
	 * Picks which of the three player fields the id goes into.
	 */
	private final ChangeType changeType;
	private final String id;

	public ProgressionChangerItem(ChangeType changeType, String id, Item.Properties properties) {
		super(properties);
		this.changeType = changeType;
		this.id = id;
	}

	@Override
	public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The client only reports success; the server handles the change and sends it back in the
		// sync.
		if (level.isClientSide())
			return InteractionResultHolder.success(stack);
		KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
		switch (changeType) {
			case ORIGIN -> vars.originId = id;
			// A faction change also goes through FactionManager for the player entity, besides the
			// stored primary faction id.
			case FACTION -> {
				vars.primaryFactionId = id;
				FactionManager.setEntityFaction(player, id);
			}
			case CLAN -> vars.clanId = id;
		}
		// Sent after every branch, so the client's copy matches whichever field changed.
		vars.syncPlayerVariables(player);
		return InteractionResultHolder.success(stack);
	}

	public enum ChangeType {
		ORIGIN, FACTION, CLAN
	}
}
