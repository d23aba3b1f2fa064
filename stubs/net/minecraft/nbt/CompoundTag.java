// Stand-in for Minecraft's CompoundTag: an NBT map from string keys to tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class CompoundTag implements Tag {
	private static final Pattern SIMPLE_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

	/**
	 * Keeps insertion order, so toString and writeNbt follow put order; Minecraft's CompoundTag
	 * holds a HashMap, whose key order is not fixed.
	 */
	private final Map<String, Tag> tags = new LinkedHashMap<>();

	@Override
	public byte getId() {
		return TAG_COMPOUND;
	}

	public Set<String> getAllKeys() {
		return tags.keySet();
	}

	public int size() {
		return tags.size();
	}

	public boolean isEmpty() {
		return tags.isEmpty();
	}

	/** Stores the tag; returns the tag previously under the key, or null. */
	public Tag put(String key, Tag tag) {
		if (tag == null) {
			throw new IllegalArgumentException("Invalid null NBT value with key " + key);
		}
		return tags.put(key, tag);
	}

	public void putInt(String key, int value) {
		tags.put(key, IntTag.valueOf(value));
	}

	public void putLong(String key, long value) {
		tags.put(key, LongTag.valueOf(value));
	}

	public void putFloat(String key, float value) {
		tags.put(key, FloatTag.valueOf(value));
	}

	public void putDouble(String key, double value) {
		tags.put(key, DoubleTag.valueOf(value));
	}

	public void putString(String key, String value) {
		tags.put(key, StringTag.valueOf(value));
	}

	public void putBoolean(String key, boolean value) {
		tags.put(key, ByteTag.valueOf(value));
	}

	/** Stored as an int array of 4: the most significant long first, each long high half first. */
	public void putUUID(String key, UUID value) {
		long most = value.getMostSignificantBits();
		long least = value.getLeastSignificantBits();
		tags.put(key, new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
	}

	public Tag get(String key) {
		return tags.get(key);
	}

	/** Type id of the tag under the key, or 0 if there is none. */
	public byte getTagType(String key) {
		Tag tag = tags.get(key);
		return tag == null ? TAG_END : tag.getId();
	}

	public boolean contains(String key) {
		return tags.containsKey(key);
	}

	/** True if the key holds a tag of this type; type 99 accepts any number tag (byte..double). */
	public boolean contains(String key, int type) {
		byte actual = getTagType(key);
		if (actual == type) {
			return true;
		}
		return type == 99 && actual >= TAG_BYTE && actual <= TAG_DOUBLE;
	}

	public boolean hasUUID(String key) {
		return tags.get(key) instanceof IntArrayTag ints && ints.getAsIntArray().length == 4;
	}

	/** Like Minecraft, fails (NullPointerException / ClassCastException) if no UUID is stored: check hasUUID first. */
	public UUID getUUID(String key) {
		int[] ints = ((IntArrayTag) tags.get(key)).getAsIntArray();
		if (ints.length != 4) {
			throw new IllegalArgumentException("Could not read UUID. Expected int-array length of 4, got " + ints.length + ".");
		}
		return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
	}

	// The number getters accept any number tag, converting like Minecraft; missing or non-numeric gives 0.
	private NumericTag number(String key) {
		return contains(key, 99) ? (NumericTag) tags.get(key) : null;
	}

	public int getInt(String key) {
		NumericTag n = number(key);
		return n == null ? 0 : n.getAsInt();
	}

	public long getLong(String key) {
		NumericTag n = number(key);
		return n == null ? 0L : n.getAsLong();
	}

	public float getFloat(String key) {
		NumericTag n = number(key);
		return n == null ? 0.0F : n.getAsFloat();
	}

	public double getDouble(String key) {
		NumericTag n = number(key);
		return n == null ? 0.0 : n.getAsDouble();
	}

	public boolean getBoolean(String key) {
		NumericTag n = number(key);
		return n != null && n.getAsByte() != 0;
	}

	public String getString(String key) {
		return contains(key, TAG_STRING) ? tags.get(key).getAsString() : "";
	}

	/** The stored compound, or a new empty one (not stored) when missing or of another type. */
	public CompoundTag getCompound(String key) {
		return contains(key, TAG_COMPOUND) ? (CompoundTag) tags.get(key) : new CompoundTag();
	}

	/** The stored list if it is empty or holds elements of {@code type}; otherwise a new empty list (not stored). */
	public ListTag getList(String key, int type) {
		if (tags.get(key) instanceof ListTag list && (list.isEmpty() || list.getElementType() == type)) {
			return list;
		}
		return new ListTag();
	}

	public void remove(String key) {
		tags.remove(key);
	}

	/** Deep copy. */
	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		tags.forEach((key, tag) -> copy.tags.put(key, tag.copy()));
		return copy;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || o instanceof CompoundTag c && tags.equals(c.tags);
	}

	@Override
	public int hashCode() {
		return tags.hashCode();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, Tag> e : tags.entrySet()) {
			sb.append(sb.length() == 1 ? "" : ",");
			sb.append(SIMPLE_KEY.matcher(e.getKey()).matches() ? e.getKey() : StringTag.quote(e.getKey()));
			sb.append(':').append(e.getValue());
		}
		return sb.append('}').toString();
	}
}
