/*
 * Declares a story NPC whose hurt override adds a one-time escape, stored in persistent data so it
 * survives save and reload. While game time is below NBT_INVINCIBLE_UNTIL, every hit is refused.
 * The first hit that succeeds and leaves it alive at or under the health threshold triggers the
 * escape: it marks the escape used, opens the invincibility window, heals a share of max health,
 * and teleports it to a random point on a circle at the same height.
 */
package net.mcreator.kagurabachicraft.entity.npc.story;

import net.mcreator.kagurabachicraft.entity.npc.StoryNpcEntity;
import net.mcreator.kagurabachicraft.entity.npc.config.HiruhikoNPCConfig;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

public class HiruhikoEntity extends StoryNpcEntity {
	public HiruhikoEntity(EntityType<HiruhikoEntity> type, Level world) {
		super(type, world, "kagurabachi_craft:hishaku", HiruhikoNPCConfig.RECOMMENDED_LEVEL, BossEvent.BossBarColor.RED);
	}

	@Override
	public boolean hurt(DamageSource source, float damage) {
		CompoundTag nbt = this.getPersistentData();
		// getLong gives 0 for a missing key, so nothing is blocked until Curtain Call has set the
		// window. Returning false reports the hit as not taken.
		if (this.level().getGameTime() < nbt.getLong(HiruhikoNPCConfig.NBT_INVINCIBLE_UNTIL))
			return false;
		boolean result = super.hurt(source, damage);
		// Curtain Call: once, at low health, a short invincible exit that heals and reappears nearby.
		if (result && this.isAlive() && !this.level().isClientSide() && !nbt.getBoolean(HiruhikoNPCConfig.NBT_CURTAIN_CALL_USED)
				&& this.getHealth() / this.getMaxHealth() <= HiruhikoNPCConfig.CURTAIN_CALL_HEALTH_THRESHOLD) {
			// The flag is saved in persistent data, so the escape happens at most once per entity,
			// even across reloads.
			nbt.putBoolean(HiruhikoNPCConfig.NBT_CURTAIN_CALL_USED, true);
			nbt.putLong(HiruhikoNPCConfig.NBT_INVINCIBLE_UNTIL, this.level().getGameTime() + HiruhikoNPCConfig.CURTAIN_CALL_INVINCIBILITY_TICKS);
			this.heal(this.getMaxHealth() * HiruhikoNPCConfig.CURTAIN_CALL_HEAL_PERCENT);
			// The angle is uniform over a full turn; an angle of 0 places it the full radius along
			// +x from where it stood.
			double angle = this.getRandom().nextDouble() * Math.PI * 2.0;
			this.teleportTo(this.getX() + Math.cos(angle) * HiruhikoNPCConfig.CURTAIN_CALL_TELEPORT_RADIUS, this.getY(),
					this.getZ() + Math.sin(angle) * HiruhikoNPCConfig.CURTAIN_CALL_TELEPORT_RADIUS);
		}
		return result;
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	public static AttributeSupplier.Builder createAttributes() {
		return attributes(HiruhikoNPCConfig.MOVEMENT_SPEED, HiruhikoNPCConfig.MAX_HEALTH, HiruhikoNPCConfig.ARMOR, HiruhikoNPCConfig.ATTACK_DAMAGE,
				HiruhikoNPCConfig.FOLLOW_RANGE, HiruhikoNPCConfig.STEP_HEIGHT);
	}
}
