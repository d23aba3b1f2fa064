// Stand-in for Minecraft's Component: chat text, kept as plain strings (a translatable one shows its key).
package net.minecraft.network.chat;

public interface Component {
	String getString();

	static MutableComponent literal(String text) {
		return new MutableComponent(text);
	}

	static MutableComponent translatable(String key) {
		return new MutableComponent(key);
	}

	static MutableComponent translatable(String key, Object... args) {
		StringBuilder text = new StringBuilder(key);
		// Minecraft fills the args into the translation; here they follow the key.
		for (Object arg : args)
			text.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
		return new MutableComponent(text.toString());
	}
}
