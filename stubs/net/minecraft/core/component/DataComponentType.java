// Stand-in for Minecraft's DataComponentType: the kind of a value an item stack can carry, and whether it is saved.
package net.minecraft.core.component;

import javax.annotation.Nullable;

import com.mojang.serialization.Codec;

public interface DataComponentType<T> {
	@Nullable
	Codec<T> codec();

	static <T> Builder<T> builder() {
		return new Builder<>();
	}

	class Builder<T> {
		private Codec<T> codec;

		public Builder<T> persistent(Codec<T> codec) {
			this.codec = codec;
			return this;
		}

		public DataComponentType<T> build() {
			Codec<T> codec = this.codec;
			return () -> codec;
		}
	}
}
