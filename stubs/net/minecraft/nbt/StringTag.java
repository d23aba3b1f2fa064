// Stand-in for Minecraft's StringTag: an NBT string.
package net.minecraft.nbt;

public class StringTag implements Tag {
	private final String data;

	private StringTag(String data) {
		this.data = java.util.Objects.requireNonNull(data, "Null string not allowed");
	}

	public static StringTag valueOf(String data) {
		return new StringTag(data);
	}

	@Override
	public byte getId() {
		return TAG_STRING;
	}

	@Override
	public StringTag copy() {
		return this; // immutable
	}

	@Override
	public String getAsString() {
		return data;
	}

	/** SNBT form: the text in double quotes, with backslash and quote escaped. */
	static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof StringTag s && data.equals(s.data);
	}

	@Override
	public int hashCode() {
		return data.hashCode();
	}

	@Override
	public String toString() {
		return quote(data);
	}
}
