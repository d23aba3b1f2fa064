package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.List;

/** The intents that meet at one hit: the attack first, then up to five others, in resolution order. */
public record InteractionCluster(InteractionIntent primary, List<InteractionIntent> participants, boolean fallbackInferenceUsed) {
}
