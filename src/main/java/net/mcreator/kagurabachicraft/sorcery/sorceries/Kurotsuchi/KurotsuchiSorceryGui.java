/*
 * Builds the static GUI description of the Kurotsuchi sorcery: a translated name key, an ender
 * pearl as its icon, and six ability entries in slot order PRIMARY, SECONDARY, UTILITY,
 * SUPPORTIVE_1, SUPPORTIVE_2, SPECIAL. Each entry pairs an icon taken from the sorcery's HUD info
 * with name and description translation keys, a key-binding label, a cost label, a cooldown label
 * and its ability slot. The cost and cooldown values are fixed text handed over as written.
 * Nothing here computes or checks them against the real ability logic, so they must be edited by
 * hand whenever the abilities change.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Kurotsuchi;

import java.util.List;

import net.mcreator.kagurabachicraft.sorcery.SorceryGuiInfo;
import net.mcreator.kagurabachicraft.sorcery.ability.AbilitySlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class KurotsuchiSorceryGui {
    /**
     * The private constructor keeps the class as a holder for the static factory only.
     */
    private KurotsuchiSorceryGui() {
    }

    /**
     * The sorcery must be non-null because getHudInfo is called on it once for each of the six
     * entries. The entries go into an immutable List.of in the fixed order of the slots. For
     * channelled abilities the cost text reads per tick with a duration, for example 5.0 SE each
     * tick for 60 ticks. One-shot abilities show a flat amount, such as 450 SE.
     */
    public static SorceryGuiInfo createGuiInfo(KurotsuchiSorcery sorcery) {
        return new SorceryGuiInfo(
            "kagurabachi_craft.sorcery.kurotsuchi.name",
            new ItemStack(Items.ENDER_PEARL),
            List.of(
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getPrimaryIcon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.primary.name",
                    "R + LMB",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.primary.description",
                    "5.0 SE/tick · 60 ticks",
                    "0.4s",
                    AbilitySlot.PRIMARY
                ),
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getSecondaryIcon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.secondary.name",
                    "R + hold RMB",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.secondary.description",
                    "450 SE",
                    "5.0s",
                    AbilitySlot.SECONDARY
                ),
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getUtilityIcon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.utility.name",
                    "R + Shift",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.utility.description",
                    "250 SE",
                    "3.5s",
                    AbilitySlot.UTILITY
                ),
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getSupportive1Icon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.supportive_1.name",
                    "Z",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.supportive_1.description",
                    "4.0 SE/tick · 60 ticks",
                    "0.6s",
                    AbilitySlot.SUPPORTIVE_1
                ),
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getSupportive2Icon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.supportive_2.name",
                    "X",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.supportive_2.description",
                    "650 SE",
                    "9.0s",
                    AbilitySlot.SUPPORTIVE_2
                ),
                new SorceryGuiInfo.AbilityInfo(
                    sorcery.getHudInfo().getSpecialIcon(),
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.special.name",
                    "G",
                    "kagurabachi_craft.sorcery.kurotsuchi.ability.special.description",
                    "0 SE",
                    "1.0s",
                    AbilitySlot.SPECIAL
                )
            )
        );
    }
}
