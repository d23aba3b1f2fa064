/*
 * Registers Cloud Gouger's single ability, a tap-or-charge secondary, and supplies its HUD and
 * info-screen data. The ability's handler hands each phase, and this sorcery, to
 * ExecuteCloudGougerSecondaryProcedure, which keeps all costs, charges and cooldowns itself. The
 * HUD and info screen both draw on the secondary icon.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.CloudGouger;

import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.AbstractSorcery;
import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.SorceryHudInfo;
import net.mcreator.kagurabachicraft.sorcery.ability.Ability;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.mcreator.kagurabachicraft.sorcery.ability.ActivationType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Cloud Gouger: the secondary (tap chain lightning, hold storm), run by {@link ExecuteCloudGougerSecondaryProcedure}. */
public class CloudGougerSorcery extends AbstractSorcery {
	public static final String ID = "CloudGouger";

	public CloudGougerSorcery() {
		super(ID);
	}

	/**
	 * Only SECONDARY is registered, with zero cost and zero cooldown; the handler drops the
	 * activation value and forwards the phase together with this instance.
	 */
	@Override
	protected void defineAbilities() {
		// The procedure keeps SE, thunder charges and the tap/charge cooldowns.
		registerAbility(new Ability(AbilitySlot.SECONDARY, ActivationType.TAP_OR_CHARGE, 0.0D, 0, (player, phase, value) -> ExecuteCloudGougerSecondaryProcedure.execute(player, phase, this)));
	}

	@Override
	protected SorceryHudInfo createHudInfo() {
		// Only the secondary slot gets an icon, a lightning rod; the other five are EMPTY.
		return new SorceryHudInfo(ItemStack.EMPTY, new ItemStack(Items.LIGHTNING_ROD), ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY, ItemStack.EMPTY);
	}

	@Override
	protected SorceryGuiInfo createGuiInfo() {
		// Reuses the HUD's secondary icon as the sorcery icon. List.of() gives no ability rows, so
		// the info screen lists none for this sorcery.
		return new SorceryGuiInfo("kagurabachi_craft.sorcery.cloud_gouger.name", getHudInfo().getSecondaryIcon(), List.of());
	}
}
