/*
 * Lists the player actions that can be locked out: dash, jump and block.
 */
package net.mcreator.kagurabachicraft.util.player;

public enum PlayerAction {
	DASH, JUMP, BLOCK
}
