// Stand-in for NeoForge's AttachmentType: extra data attached to an entity, made from a default on first read.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

public final class AttachmentType<T> {
	private final Function<Object, T> defaultValue;

	private AttachmentType(Function<Object, T> defaultValue) {
		this.defaultValue = defaultValue;
	}

	public T createDefault(Object holder) {
		return defaultValue.apply(holder);
	}

	public static <T> Builder<T> builder(Supplier<T> defaultValue) {
		return new Builder<>(holder -> defaultValue.get());
	}

	public static class Builder<T> {
		private final Function<Object, T> defaultValue;

		private Builder(Function<Object, T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		public Builder<T> copyOnDeath() {
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue);
		}
	}
}
