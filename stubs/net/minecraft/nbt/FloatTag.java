// Stand-in for Minecraft's FloatTag: an NBT float; read as an integer it is floored, like Minecraft.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
	private final float data;

	private FloatTag(float data) {
		this.data = data;
	}

	public static FloatTag valueOf(float data) {
		return new FloatTag(data);
	}

	@Override
	public byte getId() {
		return TAG_FLOAT;
	}

	@Override
	public Number getAsNumber() {
		return data;
	}

	@Override
	public long getAsLong() {
		return (long) Math.floor(data);
	}

	@Override
	public int getAsInt() {
		return (int) Math.floor(data);
	}

	@Override
	public byte getAsByte() {
		return (byte) getAsInt();
	}

	@Override
	public String toString() {
		return data + "f";
	}
}
