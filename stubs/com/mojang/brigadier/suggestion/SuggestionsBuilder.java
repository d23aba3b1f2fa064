// Stand-in for Mojang's brigadier SuggestionsBuilder: gathers completions for the word that starts at `start`.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
	private final String remaining;
	private final List<Suggestion> result = new ArrayList<>();

	public SuggestionsBuilder(String input, int start) {
		this.remaining = input.substring(start);
	}

	public String getRemainingLowerCase() {
		return remaining.toLowerCase(Locale.ROOT);
	}

	public SuggestionsBuilder suggest(String text) {
		if (!text.equals(remaining))
			result.add(new Suggestion(text));
		return this;
	}

	/**
	 * Brigadier also records the range each suggestion replaces; this stub keeps only texts.
	 */
	public CompletableFuture<Suggestions> buildFuture() {
		return CompletableFuture.completedFuture(new Suggestions(result));
	}
}
