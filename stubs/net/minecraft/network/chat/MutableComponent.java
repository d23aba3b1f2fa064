// Stand-in for Minecraft's MutableComponent: a text that can be appended to; styles are ignored.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final StringBuilder text;

	MutableComponent(String text) {
		this.text = new StringBuilder(text);
	}

	public MutableComponent append(String more) {
		text.append(more);
		return this;
	}

	public MutableComponent append(Component more) {
		return append(more.getString());
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		return this;
	}

	@Override
	public String getString() {
		return text.toString();
	}

	@Override
	public String toString() {
		return getString();
	}
}
