// Stand-in for Mojang's brigadier Suggestions: the tab completions offered for the word being typed.
package com.mojang.brigadier.suggestion;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
	private final List<Suggestion> suggestions;

	public Suggestions(List<Suggestion> suggestions) {
		this.suggestions = suggestions;
	}

	public List<Suggestion> getList() {
		return suggestions;
	}

	public static CompletableFuture<Suggestions> empty() {
		return CompletableFuture.completedFuture(new Suggestions(List.of()));
	}
}
