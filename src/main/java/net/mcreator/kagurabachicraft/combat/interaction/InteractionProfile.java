package net.mcreator.kagurabachicraft.combat.interaction;

import java.util.Set;

/** The default numbers of one kind of intent. */
public record InteractionProfile(float power, float integrity, float redirectability, float splitBias, float clinchBias, float pinBias,
		float carryStrength, float guardPressure, float shearPower, float sceneWeight, int priorityBand, int runtimeTicks,
		InteractionSceneType scenePreset, Set<InteractionVerb> verbs, InteractionIntentShape defaultShape) {
}
