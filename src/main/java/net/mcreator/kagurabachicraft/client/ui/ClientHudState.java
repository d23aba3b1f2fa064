package net.mcreator.kagurabachicraft.client.ui;

public final class ClientHudState {
	// While set, ShaderHandler keeps the Jikai MRI scan post effect on.
	public static boolean jikaiMriScanActive;

	/**
	 * Holds only static state; the private constructor prevents instances.
	 */
	private ClientHudState() {
	}
}
