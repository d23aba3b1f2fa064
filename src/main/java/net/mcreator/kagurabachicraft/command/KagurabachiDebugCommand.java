/*
 * Registers the /kbc command tree with Brigadier whenever the server fires its command
 * registration event, and sends each literal branch to a static handler in this class. Most
 * handlers share one shape: take the executing player from the source, return 0 with no effect
 * when there is none, otherwise act and return Command.SINGLE_SUCCESS. The handlers keep no state
 * here. Debug flags live in KagurabachiLogger, player data in persistent NBT and attached player
 * variables, and trace sessions in NpcDecisionTrace. The global, perf and vfx branches need
 * permission level 2, which is checked when the command is parsed, before any handler runs.
 */
package net.mcreator.kagurabachicraft.command;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;
import java.util.List;

import net.mcreator.kagurabachicraft.combat.config.DamageCalculationConfig;
import net.mcreator.kagurabachicraft.compat.cascade.CascadeVfxBridge;
import net.mcreator.kagurabachicraft.entity.ai.framework.NpcDecisionTrace;
import net.mcreator.kagurabachicraft.entity.npc.CombatNpcProfiles;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.visual.VfxDispatcher;
import net.mcreator.kagurabachicraft.progression.FactionProgressionService;
import net.mcreator.kagurabachicraft.progression.FactionTierDefinition;
import net.mcreator.kagurabachicraft.progression.SorceryProgressionRules;
import net.mcreator.kagurabachicraft.progression.mastery.MasteryProgressionService;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger.CloudGougerConfig;
import net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger.CloudGougerThunderManager;
import net.mcreator.kagurabachicraft.util.KagurabachiLogger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * Consolidated command for all Kagurabachi Craft commands.
 * Commands:
 * - /kbc debug [on|off] - Toggle debug mode
 * - /kbc debug global - Toggle global debug mode (op only)
 * - /kbc debug category <name> - Toggle specific category
 * - /kbc status - Show player status
 * - /kbc perf - Show performance info (op only)
 */
@EventBusSubscriber(modid = "kagurabachi_craft")
public class KagurabachiDebugCommand {

    /**
     * Runs on each RegisterCommandsEvent, so the tree is rebuilt and registered again for every
     * new dispatcher, for example after a data reload. It builds one root literal and registers it
     * once at the end.
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Brigadier tries the longest matching path. The executes on "debug" itself makes a bare
        // /kbc debug toggle, while "debug on" and "debug off" reach setDebug. A requires on a node
        // hides that node and all its children from sources below permission level 2.
        LiteralArgumentBuilder<CommandSourceStack> kbcCommand = Commands.literal("kbc")
                // /kbc debug - Toggle debug mode
                // /kbc debug on|off - Set debug mode
                // /kbc debug global - Toggle global debug
                // /kbc debug category <name> - Toggle category
                .then(Commands.literal("debug")
                        .executes(KagurabachiDebugCommand::toggleDebug)
                        .then(Commands.literal("on").executes(ctx -> setDebug(ctx, true)))
                        .then(Commands.literal("off").executes(ctx -> setDebug(ctx, false)))
                        .then(Commands.literal("global")
                                .requires(src -> src.hasPermission(2))
                                .executes(KagurabachiDebugCommand::toggleGlobalDebug))
                        .then(Commands.literal("category")
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .suggests((ctx, builder) -> {
                                            // Suggestions are the enum constant names in lower
                                            // case. toggleCategory upper-cases the typed word
                                            // before valueOf, so both the suggested form and any
                                            // other casing resolve to the same constant.
                                            for (KagurabachiLogger.Category cat : KagurabachiLogger.Category.values()) {
                                                builder.suggest(cat.name().toLowerCase());
                                            }
                                            return builder.buildFuture();
                                        })
                                        .executes(ctx -> toggleCategory(ctx, StringArgumentType.getString(ctx, "name"))))))
                // /kbc status - Show player status
                .then(Commands.literal("status")
                        .executes(KagurabachiDebugCommand::showStatus))
                // /kbc perf - Performance info (op only)
                .then(Commands.literal("perf")
                        .requires(src -> src.hasPermission(2))
                        .executes(KagurabachiDebugCommand::showPerformance))
                .then(Commands.literal("npcai")
                        .then(Commands.literal("trace")
                                .then(Commands.literal("nearest")
                                        .executes(KagurabachiDebugCommand::traceNearestNpc))
                                .then(Commands.literal("off")
                                        .executes(KagurabachiDebugCommand::stopNpcTrace)))
                        .then(Commands.literal("status")
                                .executes(KagurabachiDebugCommand::showNpcTraceStatus))
                        .then(Commands.literal("dump")
                                .executes(KagurabachiDebugCommand::dumpNpcTrace))
                        .then(Commands.literal("clear")
                                .executes(KagurabachiDebugCommand::clearNpcTrace)))
                // /kbc vfx <effect> - Play a debug VFX at the player's look target
                .then(Commands.literal("vfx")
                        .requires(src -> src.hasPermission(2))
                        .then(Commands.argument("effect", StringArgumentType.word())
                                .suggests((ctx, builder) -> {
                                    // The VFX_DEBUG_IDS list is only read when suggestions are
                                    // requested, which is after class initialisation has filled
                                    // the static field. Suggestions do not restrict input, because
                                    // word() accepts any token, so playDebugVfx still has to
                                    // reject unknown ids.
                                    for (String id : VFX_DEBUG_IDS) builder.suggest(id);
                                    return builder.buildFuture();
                                })
                                .executes(KagurabachiDebugCommand::playDebugVfx)))
                // /kbc help - Show help
                .then(Commands.literal("help")
                        .executes(KagurabachiDebugCommand::showHelp));

        // A single register call adds /kbc with all of its subcommands. Sources that fail a
        // requires check simply do not see those branches.
        dispatcher.register(kbcCommand);
    }

    /**
     * Ids offered as suggestions for /kbc vfx. Each entry needs a matching case in the
     * playDebugVfx switch, or it falls through to the "Unknown VFX" failure.
     */
    private static final List<String> VFX_DEBUG_IDS = List.of(
            "samura_feather_burst",
            "samura_iai_slash",
            "sojo_lightning",
            "sojo_ice_spikes",
            "hiyuki_flame_bone_burst",
            "hiroto_ground_crush",
            "cascade_smoke"
    );

    /**
     * Plays one debug visual effect chosen by id, between the player's chest and a point they are
     * looking at. It returns 1 on success and 0 when there is no player or the id is unknown.
     */
    private static int playDebugVfx(CommandContext<CommandSourceStack> ctx) {
        ServerPlayer player = ctx.getSource().getPlayer();
        if (player == null) {
            ctx.getSource().sendFailure(Component.literal("This command can only be run by a player"));
            return 0;
        }
        String id = StringArgumentType.getString(ctx, "effect");
        // The origin sits 55% of the bounding-box height above the feet. For a standing player of
        // height 1.8 that is 0.99 blocks up, roughly chest level.
        Vec3 origin = player.position().add(0.0, player.getBbHeight() * 0.55, 0.0);
        // The target is 7 blocks from the eyes along the look direction, whatever lies there, with
        // no ray trace against blocks or entities.
        Vec3 target = player.getEyePosition().add(player.getLookAngle().scale(7.0));

        switch (id) {
            case "samura_feather_burst" ->
                    VfxDispatcher.at(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.SAMURA_FEATHER_BURST, player, origin, 1.0F);
            case "samura_iai_slash" ->
                    VfxDispatcher.between(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.SAMURA_IAI_SLASH, player, null, origin, target, 1.0F);
            case "sojo_lightning" ->
                    VfxDispatcher.between(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.SOJO_LIGHTNING, player, null, target.add(0, 7, 0), target, 1.0F);
            case "sojo_ice_spikes" ->
                    VfxDispatcher.at(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.SOJO_ICE_SPIKES, player, target, 1.0F);
            case "hiyuki_flame_bone_burst" ->
                    VfxDispatcher.at(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.HIYUKI_FLAME_BURST, player, target, 1.0F);
            case "hiroto_ground_crush" ->
                    VfxDispatcher.at(player.serverLevel(), net.mcreator.kagurabachicraft.network.visual.VfxCue.KUROTSUCHI_GROUND_CRUSH, player, target, 1.0F);
            // The cascade smoke test bypasses VfxDispatcher and goes through CascadeVfxBridge with
            // only the level and target point.
            case "cascade_smoke" -> CascadeVfxBridge.playSmokeTest(player.serverLevel(), target);
            // This is reached when a typed word matches no case, since the word argument accepts
            // any text. It returns 0 before the success message is sent.
            default -> {
                ctx.getSource().sendFailure(Component.literal("Unknown VFX: " + id));
                return 0;
            }
        }
        // Passing false for broadcast keeps the confirmation to the executing source, so it is not
        // echoed to other operators.
        ctx.getSource().sendSuccess(() -> Component.literal("Played VFX: " + id), false);
        return 1;
    }

    // =========================================================================
    // Command Implementations
    // =========================================================================

    private static int toggleDebug(CommandContext<CommandSourceStack> context) {
        var source = context.getSource();
        ServerPlayer player = source.getPlayer();

        if (player == null) {
            source.sendFailure(Component.literal("This command can only be run by a player"));
            return 0;
        }

        // The logger flips and stores the per-player flag. This handler sends no chat message of
        // its own.
        KagurabachiLogger.toggleDebugFor(player);
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Sets the per-player debug flag explicitly instead of flipping it, so running it twice with
     * the same argument leaves the same state.
     */
    private static int setDebug(CommandContext<CommandSourceStack> context, boolean enable) {
        var source = context.getSource();
        ServerPlayer player = source.getPlayer();

        if (player == null) {
            source.sendFailure(Component.literal("This command can only be run by a player"));
            return 0;
        }

        if (enable) {
            KagurabachiLogger.enableDebugFor(player);
        } else {
            KagurabachiLogger.disableDebugFor(player);
        }

        return Command.SINGLE_SUCCESS;
    }

    private static int toggleGlobalDebug(CommandContext<CommandSourceStack> context) {
        var source = context.getSource();

        // Reads the current global flag and stores its negation, so each call alternates between
        // enabled and disabled.
        boolean newState = !KagurabachiLogger.isGlobalDebugMode();
        KagurabachiLogger.setGlobalDebugMode(newState);

        // Passing true for broadcast also relays this change to other operators and the server
        // log, because it affects every player.
        source.sendSuccess(() -> Component.literal("§a[KBC] Global debug mode: " +
                (newState ? "§aENABLED" : "§cDISABLED")), true);

        return Command.SINGLE_SUCCESS;
    }

    private static int toggleCategory(CommandContext<CommandSourceStack> context, String categoryName) {
        var source = context.getSource();

        KagurabachiLogger.Category category;
        try {
            // valueOf throws IllegalArgumentException when no constant matches, and that is turned
            // into a failure reply with result 0.
            category = KagurabachiLogger.Category.valueOf(categoryName.toUpperCase());
        } catch (IllegalArgumentException e) {
            source.sendFailure(Component.literal("Unknown category: " + categoryName));
            return 0;
        }

        // The old state is captured before the toggle so the message can report the new state. A
        // category that was enabled is reported as DISABLED.
        boolean wasEnabled = KagurabachiLogger.isCategoryEnabled(category);
        if (wasEnabled) {
            KagurabachiLogger.disableCategory(category);
        } else {
            KagurabachiLogger.enableCategory(category);
        }

        source.sendSuccess(() -> Component.literal(
                String.format("§a[KBC] Category %s: %s",
                        category.getName(),
                        wasEnabled ? "§cDISABLED" : "§aENABLED")), false);

        return Command.SINGLE_SUCCESS;
    }

    private static int showStatus(CommandContext<CommandSourceStack> context) {
        var source = context.getSource();
        ServerPlayer player = source.getPlayer();

        if (player == null) {
            source.sendFailure(Component.literal("This command can only be run by a player"));
            return 0;
        }

        // Status reads two stores: the raw persistent NBT for combat mode, thunder and lock-on,
        // and the attached PlayerVariables for sorcery, SE, levels and contracts.
        CompoundTag nbt = player.getPersistentData();
        KagurabachiCraftModVariables.PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);

        StringBuilder sb = new StringBuilder();
        sb.append("§6=== Kagurabachi Craft Status ===\n");

        // Combat mode
        boolean inCombat = nbt.getBoolean("kbc_combat_mode");
        // getBoolean returns false for a missing key, so a player who never entered combat mode
        // shows Inactive.
        sb.append("§7Combat Mode: ").append(inCombat ? "§aActive" : "§cInactive").append("\n");

        // Active sorcery
        String sorceryType = vars != null ? vars.SorceryType : "";
        // An empty value, or the literal two-character string of two quotes, shows as None. When
        // vars is null the value is "", so it also shows None.
        sb.append("§7Active Sorcery: ").append(sorceryType.isEmpty() || sorceryType.equals("\"\"") ? "§8None" : "§d" + sorceryType).append("\n");

        // Cloud Gouger specific info (show if sorcery type is CloudGouger OR if thunder data exists)
        boolean isCloudGouger = "CloudGouger".equals(sorceryType);
        // The thunder block appears when the sorcery is exactly "CloudGouger", or when a
        // thunder-charge key is left in NBT from earlier use even after switching sorcery.
        if (isCloudGouger || nbt.contains(CloudGougerConfig.THUNDER_CHARGES_KEY)) {
            int thunderCharges = CloudGougerThunderManager.getCharges(player);
            long lastUse = nbt.getLong(CloudGougerConfig.THUNDER_LAST_USE_KEY);
            long now = player.level().getGameTime();
            // A missing last-use key reads as 0, so the age equals the world game time. At game
            // time 24000 it prints "24000 ticks ago".
            long timeSinceLastUse = now - lastUse;
            boolean isEntenCopied = nbt.getBoolean(SorceryNbtKeys.ENTEN_USING_COPIED_ABILITY);

            // The maximum of 5 is written here as a literal and is not read from
            // CloudGougerConfig.
            sb.append("§7Thunder Charges: §e").append(thunderCharges).append("§7/").append(5).append("\n");
            sb.append("§7Thunder Last Use: §b").append(lastUse).append("§7 (").append(timeSinceLastUse).append(" ticks ago)\n");
            sb.append("§7Creative: ").append(player.isCreative() ? "§aYes" : "§cNo").append("§7 | Enten Copied Ability: ").append(isEntenCopied ? "§aYes" : "§cNo").append("\n");

            // Note about Thunder consumption being bypassed in Creative mode or for Enten copied abilities
            if (player.isCreative()) {
                // Creative is checked first, so a Creative player who is also using an Enten
                // copied ability sees only the Creative note.
                sb.append("§8(Note: Creative bypasses Thunder consumption)\n");
            } else if (isEntenCopied) {
                sb.append("§8(Note: Enten copied abilities bypass Thunder consumption)\n");
            }
        }

        // SE
        if (vars != null) {
            // %.0f rounds both SE values to whole numbers, so 49.6 of 100.0 prints as "50 / 100".
            sb.append("§7SE: §b").append(String.format("%.0f / %.0f", vars.currentSE, vars.maxSE)).append("\n");

            // Sorcery Level
            double levelMultiplier = DamageCalculationConfig.getLevelMultiplier(vars.sorceryLevel);
            // The multiplier comes from DamageCalculationConfig for the current level and is
            // printed to two decimals, for example "1.25x damage".
            sb.append("§7Sorcery Level: §e").append(vars.sorceryLevel)
                    .append(" §7(§c").append(String.format("%.2fx", levelMultiplier)).append(" damage§7)\n");

            // At level 20 or above, the required-XP lookup is skipped and MAX is shown.
            if (vars.sorceryLevel >= 20) {
                sb.append("§7Sorcery XP: §aMAX\n");
            } else {
                int requiredXp = SorceryProgressionRules.experienceRequiredForNextLevel(vars.sorceryLevel);
                sb.append("§7Sorcery XP: §b").append(vars.sorceryExperience).append("§7 / §b").append(requiredXp).append("\n");
            }

            // When there is no tier for the player's primary faction, the Faction Tier line is
            // left out entirely.
            FactionTierDefinition factionTier = FactionProgressionService.getCurrentTier(player, vars.primaryFactionId);
            if (factionTier != null) {
                sb.append("§7Faction Tier: §b").append(factionTier.titleKey()).append("\n");
            }

            // Quotes and surrounding spaces are stripped before the mastery lookup, so a stored
            // value of "\"CloudGouger\"" is looked up as CloudGouger.
            String mastery = MasteryProgressionService.getSorceryMasteryRank(
                    player,
                    vars.SorceryType.replace("\"", "").trim());
            sb.append("§7Sorcery Mastery: §d").append(mastery).append("\n");
            sb.append("§7Style Mastery: §6")
                    .append(MasteryProgressionService.getStyleMasteryRank(
                            player,
                            vars.StyleType.replace("\"", "").trim())).append("\n");

            // Each faction's contract line shows its rank, the active contract id and the progress
            // as stored, with no formatting or lookup.
            sb.append("§7Kamunabi Contracts: §bRank ").append(vars.contractRankKamunabi)
                    .append("§7 | §f").append(vars.activeKamunabiContractId)
                    .append("§7 | Progress §a").append(vars.activeKamunabiContractProgress).append("\n");
            sb.append("§7Hishaku Contracts: §cRank ").append(vars.contractRankHishaku)
                    .append("§7 | §f").append(vars.activeHishakuContractId)
                    .append("§7 | Progress §c").append(vars.activeHishakuContractProgress).append("\n");
        }

        // Lock-on
        int lockedTarget = nbt.getInt("kbc_lock_on_target_id");
        // Only a positive id counts as locked. A missing key reads as 0 and shows None. This is
        // the last line, so it has no trailing newline.
        sb.append("§7Lock-on: ").append(lockedTarget > 0 ? "§aLocked (ID: " + lockedTarget + ")" : "§8None");

        // Status goes straight to the player as a system message rather than through sendSuccess,
        // so it is never broadcast.
        player.sendSystemMessage(Component.literal(sb.toString()));
        return Command.SINGLE_SUCCESS;
    }

    private static int showPerformance(CommandContext<CommandSourceStack> context) {
        var source = context.getSource();

        Runtime runtime = Runtime.getRuntime();
        // Used heap is committed memory minus free memory, converted to MiB by integer division.
        // For example, 1,610,612,736 bytes gives 1536.
        long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / 1024 / 1024;
        // maxMemory is the heap ceiling the JVM may grow to, so the used figure can be far below
        // it even under load.
        long maxMemory = runtime.maxMemory() / 1024 / 1024;

        StringBuilder sb = new StringBuilder();
        sb.append("§6=== Performance Info ===\n");
        sb.append("§7Memory: §e").append(usedMemory).append("MB / ").append(maxMemory).append("MB\n");
        sb.append("§7Processors: §e").append(runtime.availableProcessors()).append("\n");

        // The report goes only to the caller, because broadcast is false.
        source.sendSuccess(() -> Component.literal(sb.toString()), false);
        return Command.SINGLE_SUCCESS;
    }

    private static int traceNearestNpc(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player == null) {
            context.getSource().sendFailure(Component.literal("This command can only be run by a player"));
            return 0;
        }

        // The search box extends 40 blocks along each axis from the player's box, so it is a cube.
        // Only entities accepted by CombatNpcProfiles.isCombatNpc are kept, and the one with the
        // smallest squared distance is chosen. Squared distance orders the same way as true
        // distance.
        PathfinderMob npc = player.level().getEntitiesOfClass(PathfinderMob.class,
                        player.getBoundingBox().inflate(40.0),
                        CombatNpcProfiles::isCombatNpc)
                .stream()
                .min(Comparator.comparingDouble(player::distanceToSqr))
                .orElse(null);

        if (npc == null) {
            context.getSource().sendFailure(Component.literal("No framework-managed NPC found within 40 blocks."));
            return 0;
        }

        // NpcDecisionTrace.start begins the trace for this player and NPC and returns the text
        // shown to the player.
        String message = NpcDecisionTrace.start(player, npc);
        player.sendSystemMessage(Component.literal(message));
        return Command.SINGLE_SUCCESS;
    }

    private static int stopNpcTrace(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        // With no player this returns 0 without sending a failure message, unlike the trace-start
        // handler.
        if (player == null) return 0;
        player.sendSystemMessage(Component.literal(NpcDecisionTrace.stop(player)));
        return Command.SINGLE_SUCCESS;
    }

    private static int showNpcTraceStatus(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player == null) return 0;
        // The trace class builds the status text, and this handler only relays it to the player.
        player.sendSystemMessage(Component.literal(NpcDecisionTrace.status(player)));
        return Command.SINGLE_SUCCESS;
    }

    private static int dumpNpcTrace(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        // The return value of dump is passed to Brigadier unchanged as the command result, instead
        // of being fixed at SINGLE_SUCCESS.
        return player == null ? 0 : NpcDecisionTrace.dump(player);
    }

    private static int clearNpcTrace(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().getPlayer();
        if (player == null) return 0;
        // Clearing and its confirmation text are handled by the trace class. This handler just
        // sends the returned string.
        player.sendSystemMessage(Component.literal(NpcDecisionTrace.clear(player)));
        return Command.SINGLE_SUCCESS;
    }

    /**
     * Builds a static help listing followed by the category names and sends it only to the caller.
     */
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        var source = context.getSource();

        StringBuilder sb = new StringBuilder();
        sb.append("§6=== Kagurabachi Craft Commands ===\n");
        sb.append("§e/kbc debug §7- Toggle debug mode\n");
        sb.append("§e/kbc debug on|off §7- Set debug mode\n");
        sb.append("§e/kbc debug global §7- Toggle global debug (op)\n");
        sb.append("§e/kbc debug category <name> §7- Toggle category\n");
        sb.append("§e/kbc status §7- Show player status\n");
        sb.append("§e/kbc perf §7- Show performance info (op)\n");
        sb.append("§e/kbc npcai trace nearest|off §7- Control NPC decision trace\n");
        sb.append("§e/kbc npcai status|dump|clear §7- Inspect NPC decision trace\n");
        sb.append("§7Categories: ");
        // Each category name is written in its own colour, then reset to gray before the
        // separator, so the list ends with a trailing ", ".
        for (KagurabachiLogger.Category cat : KagurabachiLogger.Category.values()) {
            sb.append(cat.getColor()).append(cat.getName()).append("§7, ");
        }

        source.sendSuccess(() -> Component.literal(sb.toString()), false);
        return Command.SINGLE_SUCCESS;
    }
}
