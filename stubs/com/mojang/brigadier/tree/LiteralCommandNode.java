// Stand-in for Mojang's brigadier LiteralCommandNode: a node matched by one fixed word.
package com.mojang.brigadier.tree;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public class LiteralCommandNode<S> extends CommandNode<S> {
	private final String literal;

	public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
		super(command, requirement);
		this.literal = literal;
	}

	@Override
	public String getName() {
		return literal;
	}

	/** Reached only through getRelevantNodes, which hands over a literal only when the next word is exactly it. */
	@Override
	public void parse(StringReader reader, CommandContextBuilder<S> contextBuilder) {
		int start = reader.getCursor();
		// Unlike brigadier, this stub does not check that the text matches; brigadier would throw.
		reader.setCursor(start + literal.length());
		contextBuilder.withNode(this, start, reader.getCursor());
	}

	@Override
	public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
		if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase()))
			return builder.suggest(literal).buildFuture();
		return Suggestions.empty();
	}
}
