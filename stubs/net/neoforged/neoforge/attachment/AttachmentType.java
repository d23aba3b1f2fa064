// Stand-in for NeoForge's AttachmentType: extra data attached to an entity, made from a default on first read; built serializable, it is saved with the entity.
package net.neoforged.neoforge.attachment;

import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.Tag;
import net.neoforged.neoforge.common.util.INBTSerializable;

public final class AttachmentType<T> {
	private final Function<Object, T> defaultValue;

	private AttachmentType(Function<Object, T> defaultValue) {
		this.defaultValue = defaultValue;
	}

	public T createDefault(Object holder) {
		return defaultValue.apply(holder);
	}

	/** A type whose values write themselves to the entity's save and read themselves back (the entity does both). */
	public static <S extends INBTSerializable<T>, T extends Tag> Builder<S> serializable(Supplier<S> defaultValue) {
		return new Builder<>(holder -> defaultValue.get());
	}

	public static class Builder<T> {
		private final Function<Object, T> defaultValue;

		private Builder(Function<Object, T> defaultValue) {
			this.defaultValue = defaultValue;
		}

		/**
		 * Ignored in this stub; NeoForge copies such data to the respawned player.
		 */
		public Builder<T> copyOnDeath() {
			return this;
		}

		public AttachmentType<T> build() {
			return new AttachmentType<>(defaultValue);
		}
	}
}
