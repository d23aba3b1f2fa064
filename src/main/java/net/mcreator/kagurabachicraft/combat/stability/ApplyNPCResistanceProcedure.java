package net.mcreator.kagurabachicraft.combat.stability;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** An NPC with its stability intact resists part of each hit; once broken, or truly wounded, it takes the hit whole. */
public class ApplyNPCResistanceProcedure {
	public static final float RESISTANCE = 0.25F;

	public static float execute(LivingEntity npc, DamageSource source, float damage) {
		// Client-side calls, broken NPCs and truly wounded NPCs take the damage unchanged.
		if (npc.level().isClientSide() || StabilityManager.isBroken(npc) || StabilityManager.isTrueWound(npc))
			return damage;
		// With 0.25 resistance, 8 damage becomes 6.
		return damage * (1.0F - RESISTANCE);
	}
}
