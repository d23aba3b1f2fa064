// Stand-in for Minecraft's FriendlyByteBuf: a netty byte buffer with Minecraft's value writers and readers.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import io.netty.buffer.ByteBuf;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Unlike Minecraft's FriendlyByteBuf, which extends netty's ByteBuf, this stub only wraps one.
 */
public class FriendlyByteBuf {
	private final ByteBuf source;

	public FriendlyByteBuf(ByteBuf source) {
		this.source = source;
	}

	public int readableBytes() {
		return source.readableBytes();
	}

	public FriendlyByteBuf writeBoolean(boolean value) {
		source.writeBoolean(value);
		return this;
	}

	public boolean readBoolean() {
		return source.readBoolean();
	}

	public short readUnsignedByte() {
		return source.readUnsignedByte();
	}

	public FriendlyByteBuf writeByte(int value) {
		source.writeByte(value);
		return this;
	}

	public byte readByte() {
		return source.readByte();
	}

	public FriendlyByteBuf writeInt(int value) {
		source.writeInt(value);
		return this;
	}

	public int readInt() {
		return source.readInt();
	}

	public FriendlyByteBuf writeLong(long value) {
		source.writeLong(value);
		return this;
	}

	public long readLong() {
		return source.readLong();
	}

	public FriendlyByteBuf writeFloat(float value) {
		source.writeFloat(value);
		return this;
	}

	public float readFloat() {
		return source.readFloat();
	}

	public FriendlyByteBuf writeDouble(double value) {
		source.writeDouble(value);
		return this;
	}

	public double readDouble() {
		return source.readDouble();
	}

	/** 7 bits per byte, low groups first; the high bit says another byte follows. */
	public FriendlyByteBuf writeVarInt(int value) {
		while ((value & -128) != 0) {
			source.writeByte(value & 127 | 128);
			value >>>= 7;
		}
		source.writeByte(value);
		return this;
	}

	public int readVarInt() {
		int value = 0;
		for (int shift = 0;; shift += 7) {
			byte b = source.readByte();
			value |= (b & 127) << shift;
			if ((b & 128) == 0)
				return value;
			if (shift >= 28)
				throw new IllegalStateException("VarInt too big");
		}
	}

	public FriendlyByteBuf writeUUID(UUID value) {
		source.writeLong(value.getMostSignificantBits());
		source.writeLong(value.getLeastSignificantBits());
		return this;
	}

	public UUID readUUID() {
		return new UUID(source.readLong(), source.readLong());
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		source.writeLong(pos.asLong());
		return this;
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(source.readLong());
	}

	/**
	 * No length limit is checked; Minecraft refuses strings over 32767 characters.
	 */
	public FriendlyByteBuf writeUtf(String value) {
		byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
		writeVarInt(bytes.length);
		source.writeBytes(bytes);
		return this;
	}

	public String readUtf() {
		// The length is used unchecked; Minecraft checks it against its maximum first.
		byte[] bytes = new byte[readVarInt()];
		source.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}

	/** The tag's type id, then its payload; a null tag is the end id alone. */
	public FriendlyByteBuf writeNbt(Tag tag) {
		writeByte(tag == null ? Tag.TAG_END : tag.getId());
		if (tag != null)
			writeTag(tag);
		return this;
	}

	public CompoundTag readNbt() {
		byte type = readByte();
		// A non-compound root fails with ClassCastException, where Minecraft throws a
		// DecoderException, and no NbtAccounter size quota applies.
		return type == Tag.TAG_END ? null : (CompoundTag) readTag(type);
	}

	/**
	 * Unlike Minecraft's NBT, string and key lengths and list and int-array lengths are VarInts,
	 * so these bytes match readTag, not Minecraft's encoding.
	 */
	private void writeTag(Tag tag) {
		switch (tag.getId()) {
			case Tag.TAG_BYTE -> writeByte(((NumericTag) tag).getAsByte());
			case Tag.TAG_INT -> writeInt(((NumericTag) tag).getAsInt());
			case Tag.TAG_LONG -> writeLong(((NumericTag) tag).getAsLong());
			case Tag.TAG_FLOAT -> writeFloat(((NumericTag) tag).getAsFloat());
			case Tag.TAG_DOUBLE -> writeDouble(((NumericTag) tag).getAsDouble());
			case Tag.TAG_STRING -> writeUtf(tag.getAsString());
			case Tag.TAG_INT_ARRAY -> {
				int[] values = ((IntArrayTag) tag).getAsIntArray();
				writeVarInt(values.length);
				for (int value : values)
					writeInt(value);
			}
			case Tag.TAG_LIST -> {
				ListTag list = (ListTag) tag;
				writeByte(list.getElementType());
				writeVarInt(list.size());
				list.forEach(this::writeTag);
			}
			case Tag.TAG_COMPOUND -> {
				CompoundTag compound = (CompoundTag) tag;
				for (String key : compound.getAllKeys()) {
					writeByte(compound.getTagType(key));
					writeUtf(key);
					writeTag(compound.get(key));
				}
				writeByte(Tag.TAG_END);
			}
			default -> throw new IllegalArgumentException("NBT type " + tag.getId());
		}
	}

	private Tag readTag(byte type) {
		switch (type) {
			case Tag.TAG_BYTE:
				return ByteTag.valueOf(readByte());
			case Tag.TAG_INT:
				return IntTag.valueOf(readInt());
			case Tag.TAG_LONG:
				return LongTag.valueOf(readLong());
			case Tag.TAG_FLOAT:
				return FloatTag.valueOf(readFloat());
			case Tag.TAG_DOUBLE:
				return DoubleTag.valueOf(readDouble());
			case Tag.TAG_STRING:
				return StringTag.valueOf(readUtf());
			case Tag.TAG_INT_ARRAY: {
				int[] values = new int[readVarInt()];
				for (int i = 0; i < values.length; i++)
					values[i] = readInt();
				return new IntArrayTag(values);
			}
			case Tag.TAG_LIST: {
				ListTag list = new ListTag();
				byte elementType = readByte();
				for (int i = readVarInt(); i > 0; i--)
					list.add(readTag(elementType));
				return list;
			}
			case Tag.TAG_COMPOUND: {
				CompoundTag compound = new CompoundTag();
				for (byte entryType = readByte(); entryType != Tag.TAG_END; entryType = readByte())
					compound.put(readUtf(), readTag(entryType));
				return compound;
			}
			default:
				throw new IllegalArgumentException("NBT type " + type);
		}
	}
}
