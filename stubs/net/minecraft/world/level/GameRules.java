// Stand-in for Minecraft's GameRules: the rules registered by name with a default, and one level's values of them.
package net.minecraft.world.level;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class GameRules {
	private static final Map<Key<?>, Type<?>> GAME_RULE_TYPES = new TreeMap<>(Comparator.comparing(Key::getId));
	private final Map<Key<?>, Value<?>> rules = new HashMap<>();

	public static <T extends Value<T>> Key<T> register(String name, Category category, Type<T> type) {
		Key<T> key = new Key<>(name, category);
		if (GAME_RULE_TYPES.put(key, type) != null)
			throw new IllegalStateException("Duplicate game rule registration for " + name);
		return key;
	}

	/** This level's value of the rule (its default until set); null for a rule never registered. */
	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T getRule(Key<T> key) {
		Type<?> type = GAME_RULE_TYPES.get(key);
		return type == null ? null : (T) rules.computeIfAbsent(key, k -> type.createRule());
	}

	public boolean getBoolean(Key<BooleanValue> key) {
		return getRule(key).get();
	}

	public int getInt(Key<IntegerValue> key) {
		return getRule(key).get();
	}

	public enum Category {
		PLAYER, MOBS, SPAWNING, DROPS, UPDATES, CHAT, MISC
	}

	public static final class Key<T extends Value<T>> {
		private final String id;

		/**
		 * The category is dropped here, while Minecraft's key keeps it and returns it from
		 * getCategory.
		 */
		public Key(String id, Category category) {
			this.id = id;
		}

		public String getId() {
			return id;
		}

		@Override
		public boolean equals(Object o) {
			return o instanceof Key<?> key && id.equals(key.id);
		}

		@Override
		public int hashCode() {
			return id.hashCode();
		}
	}

	public static class Type<T extends Value<T>> {
		private final Supplier<T> constructor;

		Type(Supplier<T> constructor) {
			this.constructor = constructor;
		}

		public T createRule() {
			return constructor.get();
		}
	}

	public abstract static class Value<T extends Value<T>> {
		protected abstract String serialize();

		@Override
		public String toString() {
			return serialize();
		}
	}

	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		public static Type<BooleanValue> create(boolean value) {
			return new Type<>(() -> {
				BooleanValue rule = new BooleanValue();
				rule.value = value;
				return rule;
			});
		}

		public boolean get() {
			return value;
		}

		/**
		 * Only stores the value; Minecraft's set also runs the rule's change callback with the
		 * server, which this stub ignores.
		 */
		public void set(boolean value, MinecraftServer server) {
			this.value = value;
		}

		@Override
		protected String serialize() {
			return Boolean.toString(value);
		}
	}

	public static class IntegerValue extends Value<IntegerValue> {
		private int value;

		public static Type<IntegerValue> create(int value) {
			return new Type<>(() -> {
				IntegerValue rule = new IntegerValue();
				rule.value = value;
				return rule;
			});
		}

		public int get() {
			return value;
		}

		/**
		 * The server is ignored here as well, so no change callback runs, unlike Minecraft.
		 */
		public void set(int value, MinecraftServer server) {
			this.value = value;
		}

		@Override
		protected String serialize() {
			return Integer.toString(value);
		}
	}
}
