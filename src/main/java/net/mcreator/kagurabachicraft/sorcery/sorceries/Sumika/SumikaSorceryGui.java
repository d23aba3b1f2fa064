/*
 * Builds the menu description for this sorcery: its name key, a fermented spider eye icon and one
 * ability entry for SPECIAL with the key label "G".
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SumikaSorceryGui {
    private SumikaSorceryGui() {}

    public static SorceryGuiInfo createGuiInfo(SumikaSorcery sorcery) {
        return new SorceryGuiInfo(
                "kagurabachi_craft.sorcery.sumika.name",
                new ItemStack(Items.FERMENTED_SPIDER_EYE),
                List.of(
                        new SorceryGuiInfo.AbilityInfo(
                                sorcery.getHudInfo().getSpecialIcon(),
                                "kagurabachi_craft.sorcery.sumika.ability.special.name",
                                "G",
                                "kagurabachi_craft.sorcery.sumika.ability.special.description",
                                "90 SE",
                                "5.0s",
                                AbilitySlot.SPECIAL
                        )
                )
        );
    }
}
