// Stand-in for Minecraft's Options: the client settings the mod reads (HUD hidden, camera type, particles).
package net.minecraft.client;

public class Options {
	public boolean hideGui;
	private CameraType cameraType = CameraType.FIRST_PERSON;
	private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

	public OptionInstance<ParticleStatus> particles() {
		return particles;
	}

	public CameraType getCameraType() {
		return cameraType;
	}

	public void setCameraType(CameraType cameraType) {
		this.cameraType = cameraType;
	}
}
