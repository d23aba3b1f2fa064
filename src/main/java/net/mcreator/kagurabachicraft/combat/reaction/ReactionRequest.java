package net.mcreator.kagurabachicraft.combat.reaction;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** One hit waiting for its reaction to be resolved. */
public record ReactionRequest(@Nullable LivingEntity attacker, LivingEntity target, DamageSource source, long now, @Nullable String attackId,
		float damage) {
}
