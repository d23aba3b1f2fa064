// Stand-in for Minecraft's MappedRegistry: a map from id to value, with aliases and tag members.
package net.minecraft.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
	private final Map<T, ResourceLocation> idOf = new HashMap<>();
	private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
	private final Map<TagKey<T>, Set<ResourceLocation>> tags = new HashMap<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	public <V extends T> V register(ResourceLocation id, V value) {
		// The registry never freezes, and the same value may be registered under several ids, with
		// getKey giving the last one. Minecraft's registry throws on a duplicate value and on
		// registering once frozen.
		if (byId.containsKey(id))
			throw new IllegalStateException("Duplicate registration " + id + " in " + key.location());
		byId.put(id, value);
		idOf.put(value, id);
		return value;
	}

	public void addAlias(ResourceLocation from, ResourceLocation to) {
		aliases.put(from, to);
	}

	public void addToTag(TagKey<T> tag, ResourceLocation id) {
		tags.computeIfAbsent(tag, t -> new HashSet<>()).add(id);
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	@Override
	public T get(ResourceLocation id) {
		T value = byId.get(id);
		return value != null || !aliases.containsKey(id) ? value : byId.get(aliases.get(id));
	}

	@Override
	public ResourceLocation getKey(T value) {
		return idOf.get(value);
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		return get(id) != null;
	}

	@Override
	public Set<ResourceLocation> keySet() {
		return byId.keySet();
	}

	@Override
	public boolean isInTag(T value, TagKey<T> tag) {
		return tags.getOrDefault(tag, Set.of()).contains(idOf.get(value));
	}

	@Override
	public Iterator<T> iterator() {
		return byId.values().iterator();
	}
}
