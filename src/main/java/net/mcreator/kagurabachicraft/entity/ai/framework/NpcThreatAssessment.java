/*
 * Describes one incoming attack as the NPC sees it: intent, chosen response, danger and distance.
 * NONE has no intent and maximum proximity, and isPresent is false for it.
 */
package net.mcreator.kagurabachicraft.entity.ai.framework;

import javax.annotation.Nullable;

import net.mcreator.kagurabachicraft.combat.interaction.InteractionIntent;

public record NpcThreatAssessment(@Nullable InteractionIntent intent, NpcThreatResponse response, double danger, double proximity) {
    public static final NpcThreatAssessment NONE = new NpcThreatAssessment(null, NpcThreatResponse.NONE, 0.0D, Double.MAX_VALUE);

    public boolean isPresent() {
        return this.intent != null && this.response != NpcThreatResponse.NONE;
    }
}
