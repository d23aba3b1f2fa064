// Stand-in for Minecraft's ParticleStatus: the Particles video setting.
package net.minecraft.client;

public enum ParticleStatus {
	ALL, DECREASED, MINIMAL
}
