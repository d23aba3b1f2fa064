/*
 * Recalls the coins on the server. CoinSorcery.startUtilityRecall must succeed first. Then the
 * utility cooldown end and buff end are written to persistent data as absolute game ticks, and a
 * field-trap interaction intent is published. Last, the buff animation is sent to the dimension
 * and a thunder sound plays.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Coin;

import java.util.Set;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionEngine;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntentShape;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionProfileId;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionSceneType;
import net.mcreator.kagurabachicraft.combat.interaction.InteractionVerb;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;

/** Coin utility: recalls the coins into orbit and starts the utility buff and cooldown (player twin of NPCCoinTechniques.recall). */
public class ExecuteCoinUtilityProcedure {
	public static void execute(Player player) {
		if (player == null || !(player.level() instanceof ServerLevel level))
			return;
		// A failed recall returns before any cooldown or buff is written, so the player can try
		// again at once.
		if (!CoinSorcery.startUtilityRecall(player)) {
			player.sendSystemMessage(Component.literal("§cNo coins to recall!"));
			return;
		}
		// Both ends are absolute ticks; for example, at tick 1000 with a 200-tick cooldown the key
		// stores 1200, and readers compare it against the current game time.
		long now = level.getGameTime();
		CompoundTag nbt = player.getPersistentData();
		nbt.putLong(CoinSorcery.UTILITY_COOLDOWN_END_KEY, now + CoinConfig.UTILITY_COOLDOWN_TICKS);
		nbt.putLong(CoinSorcery.UTILITY_BUFF_END_KEY, now + CoinConfig.UTILITY_DURATION_TICKS);
		// Publishes an intent named coin_utility_recall with the FIELD_TRAP profile and a field
		// shape. The numeric arguments are purely positional, so their order must match
		// publishCustomIntent's parameters exactly.
		InteractionEngine.publishCustomIntent(player, "coin_utility_recall", InteractionProfileId.FIELD_TRAP, InteractionIntentShape.field(2.35D, 2.8D), 1.0F, 1.25F, 0.85F, 0.0F, 0.15F, 0.30F, 0.25F, 0.85F, 0.35F, 1, 0.65F, InteractionSceneType.PIN_IMPACT,
				Set.of(InteractionVerb.FIELD, InteractionVerb.ANCHOR, InteractionVerb.ABSORB, InteractionVerb.DEFLECT, InteractionVerb.REDIRECTABLE), 10);
		// The animation message goes to every player in the dimension.
		PacketDistributor.sendToPlayersInDimension(level, new SetupAnimationsHandler.KagurabachiCraftModAnimationMessage("coin_utility_buff", player.getId(), false));
		level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.7F, 1.8F);
	}
}
