// Stand-in for Minecraft's DamageSource: the kind of a hit, the entity that dealt it, the one that caused it, and the damage-type tags its kind is in.
package net.minecraft.world.damagesource;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
	private final String msgId;
	@Nullable
	private final Entity directEntity;
	@Nullable
	private final Entity causingEntity;
	private final List<TagKey<DamageType>> tags;

	@SafeVarargs
	public DamageSource(String msgId, @Nullable Entity directEntity, @Nullable Entity causingEntity, TagKey<DamageType>... tags) {
		this.msgId = msgId;
		this.directEntity = directEntity;
		this.causingEntity = causingEntity;
		this.tags = List.of(tags);
	}

	public DamageSource(Holder<DamageType> type) {
		this(type.value().msgId(), null, null);
	}

	public Holder<DamageType> typeHolder() {
		// A new holder per call, unlike Minecraft's registered type holder.
		return Holder.direct(new DamageType(msgId));
	}

	public boolean is(TagKey<DamageType> tag) {
		// Checks only the constructor's tags; Minecraft reads the type's registry tags.
		return tags.contains(tag);
	}

	public String getMsgId() {
		return msgId;
	}

	@Nullable
	public Entity getDirectEntity() {
		return directEntity;
	}

	@Nullable
	public Entity getEntity() {
		return causingEntity;
	}

	@Nullable
	public Vec3 getSourcePosition() {
		return directEntity != null ? directEntity.position() : null;
	}

	@Override
	public String toString() {
		return "DamageSource (" + msgId + ")";
	}
}
