// Stand-in for Mojang's brigadier CommandDispatcher: the command tree; parses a typed line against it, runs it, completes it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.context.ParsedCommandNode;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	// brigadier's built-in errors, with the texts Minecraft gives them
	private static final Message UNKNOWN_COMMAND = () -> "Unknown or incomplete command, see below for error";
	private static final Message UNKNOWN_ARGUMENT = () -> "Incorrect argument for command";
	private static final Message EXPECTED_SEPARATOR = () -> "Expected whitespace to end one argument, but found trailing data";
	private final RootCommandNode<S> root = new RootCommandNode<>();

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> build = command.build();
		root.addChild(build);
		return build;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	/**
	 * This stub has no redirects, forks or result callbacks: it runs the one command of the built
	 * context, where brigadier walks each redirected or forked context.
	 */
	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		StringReader reader = parse.getReader();
		if (reader.canRead()) {
			if (parse.getExceptions().size() == 1)
				throw parse.getExceptions().values().iterator().next();
			throw error(parse.getContext().getNodes().isEmpty() ? UNKNOWN_COMMAND : UNKNOWN_ARGUMENT, reader);
		}
		CommandContext<S> context = parse.getContext().build();
		if (context.getCommand() == null)
			throw error(UNKNOWN_COMMAND, reader);
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String command, S source) {
		return parseNodes(root, new StringReader(command), new CommandContextBuilder<>(source));
	}

	private ParseResults<S> parseNodes(CommandNode<S> node, StringReader originalReader, CommandContextBuilder<S> contextSoFar) {
		Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
		ParseResults<S> best = null;
		for (CommandNode<S> child : node.getRelevantNodes(originalReader)) {
			if (!child.canUse(contextSoFar.getSource()))
				continue;
			CommandContextBuilder<S> context = contextSoFar.copy();
			StringReader reader = new StringReader(originalReader);
			try {
				child.parse(reader, context);
				if (reader.canRead() && reader.peek() != ' ')
					throw error(EXPECTED_SEPARATOR, reader);
			} catch (CommandSyntaxException e) {
				errors.put(child, e);
				continue;
			}
			context.withCommand(child.getCommand());
			ParseResults<S> parse;
			if (reader.canRead(2)) {
				reader.skip();
				parse = parseNodes(child, reader, context);
			} else {
				parse = new ParseResults<>(context, reader, Map.of());
			}
			// the one read to the end wins, then the one without errors
			if (best == null || rank(parse) < rank(best))
				best = parse;
		}
		return best != null ? best : new ParseResults<>(contextSoFar, originalReader, errors);
	}

	private static int rank(ParseResults<?> parse) {
		return (parse.getReader().canRead() ? 2 : 0) + (parse.getExceptions().isEmpty() ? 0 : 1);
	}

	private static CommandSyntaxException error(Message message, StringReader reader) {
		return new CommandSyntaxException(message, reader.getString(), reader.getCursor());
	}

	/** Completions for the word at the end of the parsed line, from the node before it. */
	public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
		String input = parse.getReader().getString();
		List<ParsedCommandNode<S>> nodes = parse.getContext().getNodes();
		CommandNode<S> parent = root;
		int start = 0;
		if (!nodes.isEmpty()) {
			ParsedCommandNode<S> last = nodes.get(nodes.size() - 1);
			if (last.end() < input.length()) {
				parent = last.node();
				start = last.end() + 1;
			} else {
				parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).node() : root;
				start = last.start();
			}
		}
		CommandContext<S> context = parse.getContext().build();
		List<Suggestion> result = new ArrayList<>();
		for (CommandNode<S> child : parent.getChildren()) {
			if (!child.canUse(context.getSource()))
				continue;
			try {
				result.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
			} catch (CommandSyntaxException ignored) {
			}
		}
		// Brigadier merges the children's suggestions through a set, so equal ones appear once;
		// this stub keeps repeats when two children suggest the same text.
		result.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
		return CompletableFuture.completedFuture(new Suggestions(result));
	}
}
