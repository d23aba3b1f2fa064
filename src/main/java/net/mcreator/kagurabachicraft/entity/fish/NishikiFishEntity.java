package net.mcreator.kagurabachicraft.entity.fish;

import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** Nishiki decoration fish: spawned without AI or gravity by the Enten NPC procedures, it swims beside its owner and goes with him. */
public class NishikiFishEntity extends Mob {
	public NishikiFishEntity(EntityType<NishikiFishEntity> type, Level world) {
		super(type, world);
	}

	@Override
	public void tick() {
		super.tick();
		if (!(this.level() instanceof ServerLevel level))
			return;
		CompoundTag nbt = this.getPersistentData();
		// Discarded when the owner UUID is missing, the owner isn't loaded in this level, isn't
		// living, or is dead, so a fish never outlives its owner.
		if (!nbt.hasUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID)
				|| !(level.getEntity(nbt.getUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID)) instanceof LivingEntity owner) || !owner.isAlive()) {
			this.discard();
			return;
		}
		// Beside the owner's right shoulder, turning with him, with a slight bob.
		double yaw = Math.toRadians(owner.getYRot());
		double bob = Math.sin(this.tickCount * 0.15) * 0.1;
		// Placed one block out from the owner's centre: at yaw 0 the fish sits at owner x - 1. The
		// bob swings ±0.1 blocks over about 42 ticks.
		this.moveTo(owner.getX() - Math.cos(yaw), owner.getY() + owner.getBbHeight() * 0.5 + bob, owner.getZ() - Math.sin(yaw), owner.getYRot(), 0.0F);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 10);
		return builder;
	}
}
