/*
 * Applies the offensive Nishiki buff to an NPC. It records the end tick in NBT, replaces three
 * transient attribute modifiers, grants Strength for the duration and spawns a decorative fish
 * tracked by UUID. deactivate removes the modifiers and the fish but leaves Strength to run out on
 * its own. NPCEntenNishikiRuntime calls deactivate when the recorded end tick is reached.
 */
package net.mcreator.kagurabachicraft.entity.npc;

import java.util.Optional;

import net.mcreator.kagurabachicraft.entity.fish.NishikiFishEntity;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModEntities;
import net.mcreator.kagurabachicraft.sorcery.SorceryNbtKeys;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Liberates Nishiki mode for NPCs, granting Strength II, Speed +50%, Attack damage +50%, Armor +5, and spawning the Nishiki fish decoration.
 * NÃO aplica queimadura direta.
 */
public class NPCEntenSpecialProcedure {

	/**
	 * Fixed ids let the same modifier be found again for removal, so reapplying replaces the buff
	 * rather than stacking it.
	 */
	private static final ResourceLocation NISHIKI_SPEED_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "npc_nishiki_speed");
	private static final ResourceLocation NISHIKI_DAMAGE_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "npc_nishiki_damage");
	private static final ResourceLocation NISHIKI_ARMOR_MODIFIER_ID = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "npc_nishiki_armor");

	/**
	 * Uses a 500-tick duration and bypasses the shared cooldown gate in NPCEntenNishikiRuntime.
	 */
	public static void execute(LivingEntity entity) {
		execute(entity, 500);
	}

	/**
	 * Performs no cooldown check of its own; NPCEntenNishikiRuntime.activateOffense gates it and
	 * passes the configured duration.
	 */
	public static void execute(LivingEntity entity, int durationTicks) {
		if (entity == null || entity.level().isClientSide())
			return;

		CompoundTag nbt = entity.getPersistentData();
		long gameTime = entity.level().getGameTime();

		// 1. Set Buff duration on runtime NBT
		nbt.putLong(SorceryNbtKeys.ENTEN_NISHIKI_BUFF_END_TICK, gameTime + durationTicks);

		// 2. Apply Attributes
		// Remove old modifiers if they exist
		Optional.ofNullable(entity.getAttribute(Attributes.MOVEMENT_SPEED))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_SPEED_MODIFIER_ID));
		// Existing modifiers are removed first so a repeat call does not collide with modifiers
		// already carrying these ids.
		Optional.ofNullable(entity.getAttribute(Attributes.ATTACK_DAMAGE))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_DAMAGE_MODIFIER_ID));
		Optional.ofNullable(entity.getAttribute(Attributes.ARMOR))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_ARMOR_MODIFIER_ID));

		// Speed +50% (ADD_MULTIPLIED_TOTAL)
		AttributeModifier speedModifier = new AttributeModifier(NISHIKI_SPEED_MODIFIER_ID, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

		// Combat damage: +50%
		AttributeModifier damageModifier = new AttributeModifier(NISHIKI_DAMAGE_MODIFIER_ID, 0.5, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);

		// Armor +5 (ADD_VALUE)
		AttributeModifier armorModifier = new AttributeModifier(NISHIKI_ARMOR_MODIFIER_ID, 5.0, AttributeModifier.Operation.ADD_VALUE);

		// ADD_MULTIPLIED_TOTAL at 0.5 scales the final value by 1.5, e.g. speed 0.3 becomes 0.45;
		// armor simply gains 5. Transient modifiers are not saved with the entity.
		Optional.ofNullable(entity.getAttribute(Attributes.MOVEMENT_SPEED))
				.ifPresent(attr -> attr.addTransientModifier(speedModifier));
		Optional.ofNullable(entity.getAttribute(Attributes.ATTACK_DAMAGE))
				.ifPresent(attr -> attr.addTransientModifier(damageModifier));
		Optional.ofNullable(entity.getAttribute(Attributes.ARMOR))
				.ifPresent(attr -> attr.addTransientModifier(armorModifier));

		// Strength II for durationTicks
		entity.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, durationTicks, 1, false, true, true));

		// Cast sound
		entity.level().playSound(null, entity.blockPosition(), SoundEvents.EVOKER_CAST_SPELL, SoundSource.NEUTRAL, 1.0F, 0.7F);

		// 3. Spawn NishikiFishEntity decoration flanking the Enten NPC
		if (entity.level() instanceof ServerLevel serverLevel) {
			// Discard any existing fish entities to avoid duplicates
			if (nbt.hasUUID(SorceryNbtKeys.ENTEN_NISHIKI_FISH_UUID)) {
				// An old fish is discarded only if it is currently loaded; its UUID key is removed
				// either way.
				Entity oldFish = serverLevel.getEntity(nbt.getUUID(SorceryNbtKeys.ENTEN_NISHIKI_FISH_UUID));
				if (oldFish != null) {
					oldFish.discard();
				}
				nbt.remove(SorceryNbtKeys.ENTEN_NISHIKI_FISH_UUID);
			}

			// Create and spawn the Nishiki decoration fish next to the NPC
			NishikiFishEntity nishikiFish = KagurabachiCraftModEntities.NISHIKI_FISH.get().create(serverLevel);
			// If creation fails no UUID is stored, so later discards have nothing to look up.
			if (nishikiFish != null) {
				// Placed one block along +x, half a block along +z, at mid-height of the NPC.
				nishikiFish.moveTo(entity.getX() + 1.0, entity.getY() + entity.getBbHeight() * 0.5, entity.getZ() + 0.5, 0.0F, 0.0F);
				// The fish is made inert: no AI, sound, damage or gravity.
				nishikiFish.setNoAi(true);
				nishikiFish.setSilent(true);
				nishikiFish.setInvulnerable(true);
				nishikiFish.setNoGravity(true);
				// Tags mark the fish as a decoration and record its owner's UUID.
				nishikiFish.getPersistentData().putBoolean(SorceryNbtKeys.ENTEN_IS_NISHIKI_DECORATION_FISH, true);
				nishikiFish.getPersistentData().putUUID(SorceryNbtKeys.ENTEN_FISH_OWNER_UUID, entity.getUUID());
				serverLevel.addFreshEntity(nishikiFish);
				// The stored UUID is what deactivate and the next execute use to find and discard
				// this fish.
				nbt.putUUID(SorceryNbtKeys.ENTEN_NISHIKI_FISH_UUID, nishikiFish.getUUID());
			}

			// Aura visual particles
			for (int i = 0; i < 50; i++) {
				// 50 glow particles scattered in a disc of radius up to 2 blocks and up to 1 block
				// above the NPC's feet.
				double angle = serverLevel.random.nextDouble() * Math.PI * 2;
				double radius = serverLevel.random.nextDouble() * 2.0;
				double x = entity.getX() + Math.cos(angle) * radius;
				double y = entity.getY() + serverLevel.random.nextDouble();
				double z = entity.getZ() + Math.sin(angle) * radius;
				serverLevel.sendParticles(ParticleTypes.GLOW, x, y, z, 1, 0, 0, 0, 0.1);
			}
		}
	}

	/**
	 * Leaves the Strength effect and the buff end tick key in place; NPCEntenNishikiRuntime.tick
	 * removes that key itself.
	 */
	public static void deactivate(LivingEntity entity) {
		if (entity == null || entity.level().isClientSide())
			return;

		// Remove Attributes
		Optional.ofNullable(entity.getAttribute(Attributes.MOVEMENT_SPEED))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_SPEED_MODIFIER_ID));
		Optional.ofNullable(entity.getAttribute(Attributes.ATTACK_DAMAGE))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_DAMAGE_MODIFIER_ID));
		Optional.ofNullable(entity.getAttribute(Attributes.ARMOR))
				.ifPresent(attr -> attr.removeModifier(NISHIKI_ARMOR_MODIFIER_ID));

		// Despawn the decoration fish
		discardFish(entity, SorceryNbtKeys.ENTEN_NISHIKI_FISH_UUID);
	}

	/**
	 * Does nothing without a stored UUID or outside a server level. If the fish is not loaded, the
	 * key is still cleared.
	 */
	private static void discardFish(LivingEntity entity, String key) {
		CompoundTag nbt = entity.getPersistentData();
		if (!nbt.hasUUID(key))
			return;
		if (!(entity.level() instanceof ServerLevel serverLevel))
			return;
		Entity fish = serverLevel.getEntity(nbt.getUUID(key));
		if (fish != null) {
			fish.discard();
		}
		nbt.remove(key);
	}
}
