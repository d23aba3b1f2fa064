/*
 * Spawn egg that places a story NPC on the block face the player used and tags it with a
 * recommended level fixed per egg. On the server it creates the entity from the egg's type, places
 * it and stores the level in the entity's persistent data. It then adds the entity to the world
 * and uses up one egg unless the player is in creative mode. The client side does nothing but
 * report success.
 */
package net.mcreator.kagurabachicraft.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraft.world.item.context.UseOnContext;

/** A spawn egg for one of the story NPCs: used on a block, it spawns the NPC at that block at its recommended level. */
public class NPCSpawnEggItem extends SpawnEggItem {
	/**
	 * Set once per egg item and copied into each NPC it spawns as the persistent-data int
	 * RecommendedLevel.
	 */
	private final int recommendedLevel;

	public NPCSpawnEggItem(EntityType<? extends Mob> type, int backgroundColor, int highlightColor, int recommendedLevel, Item.Properties properties) {
		super(type, backgroundColor, highlightColor, properties);
		this.recommendedLevel = recommendedLevel;
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		// Client calls stop here with SUCCESS and spawn nothing; only the server instance creates
		// the entity.
		if (!(context.getLevel() instanceof ServerLevel level))
			return InteractionResult.SUCCESS;
		ItemStack stack = context.getItemInHand();
		// getType(stack) is the SpawnEggItem lookup, so entity data on the stack can change which
		// type is made; create returning null gives FAIL with the egg kept.
		Entity entity = getType(stack).create(level);
		if (entity == null)
			return InteractionResult.FAIL;
		// Spawns in the block next to the clicked face. Clicking the top of the block at 10,64,-3
		// gives 10,65,-3, and the NPC stands at 10.5,65,-2.5 with a random yaw.
		BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
		entity.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		// Written before addFreshEntity, so the tag is already there when the entity joins the
		// level.
		entity.getPersistentData().putInt("RecommendedLevel", recommendedLevel);
		level.addFreshEntity(entity);
		// A missing player, as well as any non-creative one, costs one egg.
		if (context.getPlayer() == null || !context.getPlayer().isCreative())
			stack.shrink(1);
		return InteractionResult.CONSUME;
	}
}
