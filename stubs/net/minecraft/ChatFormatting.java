// Stand-in for Minecraft's ChatFormatting: chat colours (ignored by the stand-in's plain text).
package net.minecraft;

public enum ChatFormatting {
	RED, GREEN, YELLOW, GOLD, GRAY, AQUA, WHITE
}
