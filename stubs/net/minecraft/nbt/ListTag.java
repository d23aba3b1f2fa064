// Stand-in for Minecraft's ListTag: an NBT list whose elements all have one tag type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
	private final List<Tag> list = new ArrayList<>();
	private byte type; // element type id; TAG_END (0) while the list is empty

	@Override
	public byte getId() {
		return TAG_LIST;
	}

	/** Type id of the elements, or 0 for an empty list. */
	public byte getElementType() {
		return type;
	}

	@Override
	public Tag get(int index) {
		return list.get(index);
	}

	@Override
	public int size() {
		return list.size();
	}

	/** The element at {@code index} if it is a compound, else a new empty compound (also when out of range). */
	public CompoundTag getCompound(int index) {
		return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c ? c : new CompoundTag();
	}

	@Override
	public Tag set(int index, Tag tag) {
		checkType(tag);
		return list.set(index, tag);
	}

	@Override
	public void add(int index, Tag tag) {
		byte id = checkType(tag);
		list.add(index, tag);
		type = id;
	}

	@Override
	public Tag remove(int index) {
		Tag removed = list.remove(index);
		if (list.isEmpty()) {
			type = TAG_END;
		}
		return removed;
	}

	/** Like Minecraft: the first element fixes the type; a tag of another type (or an END tag) is refused. */
	private byte checkType(Tag tag) {
		byte id = tag.getId();
		if (id == TAG_END || type != TAG_END && type != id) {
			throw new UnsupportedOperationException("Trying to add tag of type " + id + " to list of " + type);
		}
		return id;
	}

	@Override
	public ListTag copy() {
		ListTag copy = new ListTag();
		for (Tag tag : list) {
			copy.add(tag.copy());
		}
		return copy;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (int i = 0; i < list.size(); i++) {
			sb.append(i == 0 ? "" : ",").append(list.get(i));
		}
		return sb.append(']').toString();
	}
}
