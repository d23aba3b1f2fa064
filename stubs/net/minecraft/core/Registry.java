// Stand-in for Minecraft's Registry: values by id, with tags read from the data files.
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Registry<T> extends Iterable<T> {
	ResourceKey<? extends Registry<T>> key();

	T get(ResourceLocation id);

	ResourceLocation getKey(T value);

	boolean containsKey(ResourceLocation id);

	Set<ResourceLocation> keySet();

	boolean isInTag(T value, TagKey<T> tag);

	default T get(ResourceKey<T> key) {
		return get(key.location());
	}

	default Registry<T> asLookup() {
		return this;
	}
}
