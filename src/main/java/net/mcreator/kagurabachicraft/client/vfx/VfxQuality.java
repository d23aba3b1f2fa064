/*
 * Maps the client's particle setting to an effect budget, and scales effect counts by that budget.
 */
package net.mcreator.kagurabachicraft.client.vfx;

import net.minecraft.client.Minecraft;

public enum VfxQuality {
    MINIMAL(0.35F),
    REDUCED(0.65F),
    FULL(1.0F);

    private final float budgetScale;

    VfxQuality(float budgetScale) {
        this.budgetScale = budgetScale;
    }

    /**
     * Rounds the scaled count but never goes below one: MINIMAL with 10 gives round(3.5) = 4, and
     * a full count of 0 still gives 1.
     */
    public int count(int fullCount) { return Math.max(1, Math.round(fullCount * budgetScale)); }

    public static VfxQuality current() {
        return switch (Minecraft.getInstance().options.particles().get()) {
            case MINIMAL -> MINIMAL;
            case DECREASED -> REDUCED;
            case ALL -> FULL;
        };
    }
}
