// Stand-in for Minecraft's IntArrayTag: an NBT int array (used for UUIDs and block positions).
package net.minecraft.nbt;

import java.util.Arrays;

public class IntArrayTag implements Tag {
	private final int[] data;

	public IntArrayTag(int[] data) {
		this.data = data;
	}

	@Override
	public byte getId() {
		return TAG_INT_ARRAY;
	}

	/** The backing array (not a copy, as in Minecraft). */
	public int[] getAsIntArray() {
		return data;
	}

	@Override
	public IntArrayTag copy() {
		return new IntArrayTag(data.clone());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof IntArrayTag t && Arrays.equals(data, t.data);
	}

	@Override
	public int hashCode() {
		return Arrays.hashCode(data);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[I;");
		for (int i = 0; i < data.length; i++) {
			sb.append(i == 0 ? "" : ",").append(data[i]);
		}
		return sb.append(']').toString();
	}
}
