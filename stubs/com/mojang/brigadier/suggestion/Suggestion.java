// Stand-in for Mojang's brigadier Suggestion: one tab completion.
package com.mojang.brigadier.suggestion;

public class Suggestion {
	private final String text;

	public Suggestion(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
