// The example host: does NeoForge's part for the mod and no more. It builds the mod bus, registers the
// @EventBusSubscriber classes, constructs the @Mod class, fires the registry events, starts a server with one
// level and one player at the origin, then reads the player's actions from standard input and prints what happened.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Stream;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.BufferUploader;

import net.minecraft.client.CameraType;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderStateShard;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;

import net.mcreator.kagurabachicraft.client.ui.ClientStabilityState;
import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.mcreator.kagurabachicraft.combat.state.SetupAnimationsHandler;
import net.mcreator.kagurabachicraft.network.AbilityKeyMessage;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables;
import net.mcreator.kagurabachicraft.network.KagurabachiCraftModVariables.PlayerVariables;
import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.UpdateKurotsuchiVisualPacket;
import net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi.KurotsuchiDashInputPacket;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * One instance is one session. The constructor brings the mod up in a fixed order. Each call to
 * run then handles one input line, and for most lines reportChanges prints what moved since the
 * line before. The server, level, player, dispatcher and permission level are shared by every
 * command, so a later line sees whatever an earlier one left behind.
 */
public final class ExampleHost {
	public static final String MOD_PACKAGE = "net.mcreator.kagurabachicraft";
	/**
	 * The mod's own bus, kept apart from NeoForge.EVENT_BUS: MOD-bus subscribers, the mod
	 * constructor and every lifecycle, registry and client-setup event posted below go through it.
	 */
	public final IEventBus modBus = BusBuilder.builder().build();
	/**
	 * Only used for the startup printout, as "SimpleName (mod bus)" or the other bus's lower-cased
	 * name.
	 */
	public final List<String> subscribers = new ArrayList<>();
	public final Object mod;
	public final MinecraftServer server = new MinecraftServer();
	/**
	 * The single level every command acts in; the player, summoned entities and filled blocks all
	 * go here.
	 */
	public final ServerLevel level = server.overworld();
	/** The player; a new one after `reload`. */
	public ServerPlayer player = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), "Dev"));
	/**
	 * Empty until the constructor posts RegisterCommandsEvent; both "/" lines and "tab /" lines
	 * parse against it with the source from source().
	 */
	public final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
	/** The player's permission level: 0, or 2 after `op`. */
	public int permissionLevel = 0;
	/**
	 * Every report goes here; main passes System.out.
	 */
	private final PrintStream out;
	/**
	 * Last reported value per key, shared by two kinds of key: cooldown key names holding a tick,
	 * and entity UUID strings holding health times 100. A put that returns a different or null old
	 * value is what triggers a printout.
	 */
	private final Map<String, Long> seen = new HashMap<>();
	/**
	 * Starts at 0.0, so the first report with a nonzero SE prints "SE 0.0 -> x".
	 */
	private double seSeen;

	public ExampleHost(PrintStream out) throws ReflectiveOperationException, IOException, URISyntaxException {
		this.out = out;
		Class<?> modClass = null;
		// Scanned in sorted path order; if several classes carried @Mod, the last one scanned
		// would be kept.
		for (Class<?> type : modClasses()) {
			if (type.isAnnotationPresent(Mod.class))
				modClass = type;
			EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
			if (subscriber != null) {
				(subscriber.bus() == EventBusSubscriber.Bus.MOD ? modBus : NeoForge.EVENT_BUS).register(type);
				subscribers.add(type.getSimpleName() + " (" + subscriber.bus().name().toLowerCase() + " bus)");
			}
		}
		// The @Mod class needs a public constructor that takes an IEventBus; it receives modBus.
		mod = modClass.getConstructor(IEventBus.class).newInstance(modBus);
		out.println("constructed " + modClass.getSimpleName() + " (" + modClass.getAnnotation(Mod.class).value() + ")");
		out.println("event subscribers: " + String.join(", ", subscribers));
		// One RegisterEvent per built-in registry, and after each one the ids in the mod's
		// namespace are listed, e.g. "registered item: 2 [a, b]", or just "registered block: 0"
		// when the mod added none.
		for (MappedRegistry<?> registry : BuiltInRegistries.REGISTRIES) {
			modBus.post(new RegisterEvent(registry));
			List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals("kagurabachi_craft"))
					.map(ResourceLocation::getPath).toList();
			out.println("registered " + registry.key().location().getPath() + ": " + ids.size() + (ids.isEmpty() ? "" : " " + ids));
		}
		// The mod-bus setup events follow registration in this order: payload handlers, common
		// setup, entity attributes, spawn placements.
		modBus.post(new RegisterPayloadHandlersEvent());
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new EntityAttributeCreationEvent());
		modBus.post(new RegisterSpawnPlacementsEvent());
		// A 32 by 32 stone floor at y = -1, from -16 to 15 on x and z, so the player at the origin
		// stands on it and "use" looking down hits block (0, -1, 0).
		for (int x = -16; x < 16; x++)
			for (int z = -16; z < 16; z++)
				level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState(), 3);
		level.addFreshEntity(player);
		// Must always name the current player; reload sets it again whenever the player object is
		// replaced.
		PacketDistributor.clientPlayer = player;
		out.println("server started: one level, player " + player.getGameProfile().getName() + " at the origin");
		// The client half starts only after the server side is ready: layer definitions, renderers
		// and client extensions are posted, then connect hands the client this level and player.
		Minecraft client = Minecraft.getInstance();
		modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions(client.getEntityModels()));
		modBus.post(new EntityRenderersEvent.RegisterRenderers(client.getEntityRenderDispatcher()));
		modBus.post(new RegisterClientExtensionsEvent());
		client.connect(level, player);
		out.println("client connected: " + client.getEntityModels().size() + " model layers, " + client.getEntityRenderDispatcher().getRenderers().size() + " mod entity renderers");
		// Posted on the game bus, not modBus, so only game-bus listeners can add commands.
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(commands));
		out.println("commands: " + commands.getRoot().getChildren().stream().map(node -> "/" + node.getName()).toList());
	}

	/** Runs one line of input and prints what it did; false for an unknown line. */
	public boolean run(String line) {
		// "/" and "tab /" lines return before the word split and never reach reportChanges. Every
		// other line goes through the switch. A missing or non-numeric argument makes run throw,
		// and since main does not catch it, the loop stops.
		if (line.startsWith("/")) {
			command(line.substring(1));
			return true;
		}
		if (line.startsWith("tab /")) {
			// substring(5) drops "tab /", so "tab /abc" completes "abc" with the current
			// permission level.
			out.println("suggestions: " + commands.getCompletionSuggestions(commands.parse(line.substring(5), source())).join().getList()
					.stream().map(Suggestion::getText).toList());
			return true;
		}
		// Blank or all-space input leaves words[0] as "", which the empty case matches, so it only
		// reports changes.
		String[] words = line.trim().split("\\s+");
		switch (words[0]) {
			case "tick" -> {
				// Defaults to 1; "tick 20" runs 20 server ticks and prints the level's game time
				// afterwards.
				int count = words.length > 1 ? Integer.parseInt(words[1]) : 1;
				for (int i = 0; i < count; i++)
					server.tickServer();
				out.println("ran " + count + " ticks (game time " + level.getGameTime() + ")");
			}
			case "data" -> { // the player's saved data, changed in the player's save and loaded back: data sorcery <id> | data se <n> | data awakening <n>
				// Read before the save only to get the old maxSE.
				PlayerVariables vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
				// Awakening progress is set directly through AbstractSorcery before the save,
				// while sorcery and se are written into the saved tag and loaded back, so they go
				// through the same load path a world load uses.
				if (words[1].equals("awakening"))
					AbstractSorcery.of(player).setAwakeningProgress(player, Float.parseFloat(words[2]));
				CompoundTag save = player.saveWithoutId(new CompoundTag());
				CompoundTag saved = save.getCompound("neoforge:attachments").getCompound("kagurabachi_craft:player_variables");
				if (words[1].equals("sorcery")) {
					saved.putString("SorceryType", words[2]);
				} else if (words[1].equals("se")) {
					saved.putDouble("currentSE", Double.parseDouble(words[2]));
					// maxSE is raised but never lowered: with maxSE 100, "data se 150" gives
					// 150/150, while "data se 50" gives 50/100.
					saved.putDouble("maxSE", Math.max(vars.maxSE, Double.parseDouble(words[2])));
				}
				player.load(save);
				// Read again after load so the printout shows what load produced.
				vars = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES);
				out.println("saved data: sorcery " + vars.SorceryType + ", SE " + vars.currentSE + "/" + vars.maxSE);
			}
			case "key" -> { // the client's sorcery key: key <slot>|mode|awakening press|release
				// "mode" and "awakening" map to their AbilityKeyMessage constants; any other word
				// must be an AbilitySlot name, whose ordinal becomes the key, or valueOf throws.
				int key = words[1].equals("mode") ? AbilityKeyMessage.SORCERY_MODE : words[1].equals("awakening") ? AbilityKeyMessage.AWAKENING
						: AbilitySlot.valueOf(words[1].toUpperCase(Locale.ROOT)).ordinal();
				// For example, "key x press 1 0 jump" sends forward 1, strafe 0, jump true. It
				// goes out before the key message, so both reach the server in that order.
				if (words.length > 4) // movement input held (forward, strafe right, jump): the client sends it with the key, in the same tick
					PacketDistributor.sendToServer(new KurotsuchiDashInputPacket(Float.parseFloat(words[3]), Float.parseFloat(words[4]), words.length > 5 && words[5].equals("jump")));
				PacketDistributor.sendToServer(new AbilityKeyMessage(key, words[2].equals("press")));
				out.println("client sent key " + words[1] + " " + words[2]);
			}
			case "gamerule" -> {
				// Only boolean and integer rules get a new value; a rule of another kind is
				// printed unchanged, and a null rule prints as unknown.
				GameRules.Value<?> rule = level.getGameRules().getRule(new GameRules.Key(words[1], GameRules.Category.MISC));
				if (rule instanceof GameRules.BooleanValue value)
					value.set(Boolean.parseBoolean(words[2]), server);
				else if (rule instanceof GameRules.IntegerValue value)
					value.set(Integer.parseInt(words[2]), server);
				out.println(rule == null ? "unknown game rule: " + words[1] : "game rule " + words[1] + " is now " + rule);
			}
			case "frame" -> frame();
			case "camera" -> { // what F5 does: camera first_person|third_person_back|third_person_front
				// The word is upper-cased to match the enum, e.g. "third_person_back" becomes
				// THIRD_PERSON_BACK.
				Minecraft.getInstance().options.setCameraType(CameraType.valueOf(words[1].toUpperCase(Locale.ROOT)));
				out.println("camera " + words[1]);
			}
			case "op", "deop" -> {
				// Only changes what source() builds for later "/" and "tab /" lines: 2 for op, 0
				// for deop.
				permissionLevel = words[0].equals("op") ? 2 : 0;
				out.println("permission level " + permissionLevel);
			}
			case "summon" -> {
				// Needs an id and x y z. If the type is null or create gives null, run returns
				// false and reportChanges is skipped.
				EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(words[1]));
				Entity entity = type == null ? null : type.create(level);
				if (entity == null) {
					out.println("no entity type " + words[1]);
					return false;
				}
				// Placed before it is added, so it enters the level at the given spot.
				entity.moveTo(Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
				level.addFreshEntity(entity);
				out.println("summoned " + describe(entity));
			}
			case "give" -> { // give <item id> [count]: the stack goes to the selected hotbar slot
				// Replaces whatever was in the selected slot; the count defaults to 1.
				player.getInventory().setItem(player.getInventory().selected, new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(words[1])), words.length > 2 ? Integer.parseInt(words[2]) : 1));
				out.println("holding " + player.getMainHandItem());
			}
			case "look" -> { // look <pitch> [yaw]: where the player looks (pitch 90 = straight down)
				// Yaw keeps its current value when only pitch is given, e.g. "look 90".
				player.moveTo(player.getX(), player.getY(), player.getZ(), words.length > 2 ? Float.parseFloat(words[2]) : player.getYRot(), Float.parseFloat(words[1]));
				out.println("looking along " + player.getLookAngle());
			}
			case "use" -> { // right-click with the held item: useOn at the block looked at (5 blocks), else or if that passes use, as Minecraft.startUseItem
				Item held = player.getMainHandItem().isEmpty() ? null : player.getMainHandItem().getItem();
				// A ray from the eyes 5 blocks along the look vector, against block outlines,
				// ignoring fluids. From the origin looking straight down, it hits the floor block
				// (0, -1, 0).
				BlockHitResult hit = level.clip(new ClipContext(player.getEyePosition(), player.getEyePosition().add(player.getLookAngle().scale(5)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));
				// An empty hand gives PASS and calls nothing; a miss skips useOn but still lets
				// use run below.
				InteractionResult result = held == null || hit.getType() == HitResult.Type.MISS ? InteractionResult.PASS : held.useOn(new UseOnContext(player, InteractionHand.MAIN_HAND, hit));
				if (held != null && result == InteractionResult.PASS)
					result = held.use(level, player, InteractionHand.MAIN_HAND).getResult();
				out.println("used " + held + " looking at " + (hit.getType() == HitResult.Type.MISS ? "no block" : hit.getBlockPos()) + ": " + result + ", holding " + player.getMainHandItem());
			}
			case "reload" -> { // as when the world is closed and opened again: each saved entity is saved and loaded into a new one of its type
				// Copied first because the loop removes old entities and adds new ones to the same
				// collection.
				for (Entity entity : List.copyOf(level.getAllEntities())) {
					// Removed or unsaved entities are taken out with no replacement.
					CompoundTag saved = entity.isRemoved() || !entity.shouldBeSaved() ? null : entity.saveWithoutId(new CompoundTag());
					entity.remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
					if (saved == null)
						continue;
					// The player is rebuilt as a new ServerPlayer with the same profile; every
					// other entity is created from its type.
					Entity loaded = entity == player ? new ServerPlayer(server, level, player.getGameProfile()) : entity.getType().create(level);
					loaded.load(saved);
					level.addFreshEntity(loaded);
					// Dropped only after load, so it just shortens the printed tag; the number
					// printed is the old entity's id.
					saved.remove("NeoForgeData");
					out.println("reloaded #" + entity.getId() + " as " + describe(loaded) + " from " + saved);
					if (entity == player) {
						player = (ServerPlayer) loaded;
						PacketDistributor.clientPlayer = player;
						// The client is connected again so it follows the new player object.
						Minecraft.getInstance().connect(level, player);
					}
				}
				// Purges the old entities that were flagged removed.
				level.getAllEntities().removeIf(Entity::isRemoved);
			}
			case "entities" -> level.getAllEntities().forEach(entity -> out.println("  " + describe(entity)));
			case "fill" -> { // the host's /fill: fill <x1> <y1> <z1> <x2> <y2> <z2> <block id>, corners given low to high
				// words[1] to words[6] become c[0] to c[5]. For example, "fill 0 0 0 2 1 0
				// minecraft:stone" loops x 0..2, y 0..1, z 0..0 and prints 3 * 2 * 1 = 6 blocks.
				int[] c = Arrays.stream(words, 1, 7).mapToInt(Integer::parseInt).toArray();
				for (int x = c[0]; x <= c[3]; x++)
					for (int y = c[1]; y <= c[4]; y++)
						for (int z = c[2]; z <= c[5]; z++)
							level.setBlock(new BlockPos(x, y, z), BuiltInRegistries.BLOCK.get(ResourceLocation.parse(words[7])).defaultBlockState(), 3);
				out.println("filled " + (c[3] - c[0] + 1) * (c[4] - c[1] + 1) * (c[5] - c[2] + 1) + " blocks with " + words[7]);
			}
			case "" -> {
			}
			default -> {
				out.println("unknown: " + line);
				return false;
			}
		}
		reportChanges();
		return true;
	}

	/** Prints the player's chat and what changed since the last command: SE, cooldowns, entities' health. */
	private void reportChanges() {
		// Chat is drained here, and the sent-packet list is cleared, so the next "/" command lists
		// only its own packets.
		player.takeMessages().forEach(message -> out.println("chat: " + message));
		PacketDistributor.sent.clear();
		double se = player.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE;
		if (se != seSeen)
			out.println("SE " + seSeen + " -> " + (seSeen = se));
		CompoundTag nbt = player.getPersistentData();
		for (String key : nbt.getAllKeys())
			if (key.contains("cooldown") && nbt.contains(key, Tag.TAG_LONG) && !Long.valueOf(nbt.getLong(key)).equals(seen.put(key, nbt.getLong(key))))
				out.println("cooldown " + key + ": ready at tick " + nbt.getLong(key) + " (now " + level.getGameTime() + ")");
		for (Entity entity : level.getAllEntities()) {
			if (entity instanceof LivingEntity living) {
				// Stored as hundredths, rounded, so 20.0 becomes 2000. A hit down to 14.5 prints
				// "health 20.0 -> 14.5"; the first time an entity is seen, it is only recorded.
				long health = Math.round(living.getHealth() * 100);
				Long before = seen.put(entity.getStringUUID(), health);
				if (before != null && before != health)
					out.println("hurt: " + entity.getName().getString() + " health " + before / 100.0 + " -> " + health / 100.0);
			}
		}
	}

	/** One client tick and one rendered frame (partial tick 1), then what it drew, the particles spawned, the post chain and the HUD. */
	private void frame() {
		Minecraft client = Minecraft.getInstance();
		// Returns 1.0 whatever it is asked, so every draw uses a partial tick of 1.
		DeltaTracker partialTick = runsNormally -> 1.0F;
		client.tick();
		client.gameRenderer.renderLevel(partialTick);
		// The HUD counts as shown only if hideGui is off and no listener cancels
		// RenderGuiEvent.Pre.
		boolean hud = !client.options.hideGui && !NeoForge.EVENT_BUS.post(new RenderGuiEvent.Pre(partialTick)).isCanceled();
		out.println("frame: vertices " + BufferUploader.takeDrawn() + ", particles " + client.level.takeParticleCounts());
		if (!RenderStateShard.TextureStateShard.MISSING.isEmpty())
			out.println("missing textures: " + RenderStateShard.TextureStateShard.MISSING);
		// Cleared after each frame, so the next frame lists only what it found missing.
		RenderStateShard.TextureStateShard.MISSING.clear();
		out.println("post chain: " + client.gameRenderer.currentEffect() + ", hud " + (hud ? "shown" : "hidden") + ", camera "
				+ client.options.getCameraType().name().toLowerCase());
		LocalPlayer me = client.player;
		List<String> statuses = new ArrayList<>();
		// Only entities with a snapshot are listed; ClientStabilityState keeps none for an empty
		// list.
		for (Entity entity : client.level.entitiesForRendering())
			if (ClientStabilityState.get(entity.getId()) != null)
				statuses.add("#" + entity.getId() + " " + ClientStabilityState.get(entity.getId()).orderedStatusIds);
		// Awakening is checked before plain visibility, so "true realm" wins when both hold.
		out.println("client state: SE " + me.getData(KagurabachiCraftModVariables.PLAYER_VARIABLES).currentSE + ", sumika "
				+ (ClientSumikaVisualState.isAwakeningActive(me.getUUID()) ? "true realm" : ClientSumikaVisualState.isVisible(me.getUUID()) ? "special" : "off")
				+ ", kurotsuchi special " + UpdateKurotsuchiVisualPacket.ACTIVE_OWNERS.contains(me.getUUID()) + ", animation '"
				+ me.getPersistentData().getString(SetupAnimationsHandler.ANIMATION_KEY) + "', statuses " + statuses);
	}

	private CommandSourceStack source() {
		// Built fresh on every call, so it always uses the current player and permission level.
		return new CommandSourceStack(player, permissionLevel);
	}

	/** Runs a line the player typed in chat, as Minecraft's Commands.performCommand does, and prints the replies. */
	private void command(String command) {
		CommandSourceStack source = source();
		// Cleared first so the "sent" lines below come only from this command.
		PacketDistributor.sent.clear();
		try {
			commands.execute(command, source);
		} catch (CommandSyntaxException e) {
			source.sendFailure(Component.literal(e.getRawMessage().getString()));
			// The cursor is clamped to the input length, and the echo keeps the input from 10
			// characters before it. For input "abcdefghijklmno" with the cursor at 15, it prints
			// "...fghijklmno<--[HERE]".
			int cursor = Math.min(e.getInput().length(), e.getCursor());
			source.sendFailure(Component.literal((cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10)) + "<--[HERE]"));
		}
		// Replies are drained from the player's messages, so reportChanges will not print them
		// again.
		for (String message : player.takeMessages())
			out.println(message);
		PacketDistributor.sent.forEach(sent -> out.println("sent " + sent));
	}

	/** An entity's id, type, position, health, target and last action, as the host prints it. */
	public static String describe(Entity entity) {
		// Each extra part is added only when it applies: health for living entities, stability
		// when its key is present, target for mobs that have one, and the last action when it is
		// non-empty.
		StringBuilder text = new StringBuilder("#" + entity.getId() + " " + entity.getType()
				+ String.format(" at (%.1f, %.1f, %.1f)", entity.getX(), entity.getY(), entity.getZ()));
		if (entity instanceof LivingEntity living)
			text.append(String.format(" health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
		if (entity.getPersistentData().contains("kbc_combat_stability_current"))
			text.append(String.format(" stability %.1f%s", entity.getPersistentData().getFloat("kbc_combat_stability_current"),
					entity.getPersistentData().getBoolean("kbc_combat_stability_broken") ? " (broken)" : ""));
		if (entity instanceof Mob mob && mob.getTarget() != null)
			text.append(" target #").append(mob.getTarget().getId());
		String action = entity.getPersistentData().getString("kbc_npc_brain_last_action_id");
		if (!action.isEmpty())
			text.append(" last action ").append(action);
		return text.toString();
	}

	/** The classes of the mod's package beside this host's own, loaded without initialising them. */
	private static List<Class<?>> modClasses() throws IOException, ClassNotFoundException, URISyntaxException {
		List<Class<?>> classes = new ArrayList<>();
		// The root is the directory or archive this host was loaded from; the mod's classes are
		// expected under the same root.
		Path classesRoot = Path.of(ExampleHost.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		try (Stream<Path> files = Files.walk(classesRoot.resolve(MOD_PACKAGE.replace('.', '/')))) {
			for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
				// The path relative to the root becomes a binary name, e.g. a/b/C$D.class becomes
				// a.b.C$D, which Class.forName accepts for nested classes.
				String name = classesRoot.relativize(file).toString().replace(File.separatorChar, '.').replaceAll("\\.class$", "");
				// Passing false loads the class without running its static initialisers at scan
				// time.
				classes.add(Class.forName(name, false, ExampleHost.class.getClassLoader()));
			}
		}
		return classes;
	}

	public static void main(String[] args) throws Exception {
		ExampleHost host = new ExampleHost(System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		// Each line is echoed with "> " before its output, and the loop ends at end of input.
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			System.out.println("> " + line);
			host.run(line);
		}
	}
}
