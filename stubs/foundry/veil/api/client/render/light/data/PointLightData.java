// Stand-in for Veil's PointLightData: a point light's position, color, radius, brightness.
package foundry.veil.api.client.render.light.data;

public class PointLightData {
	public double x, y, z;
	public float red = 1.0F, green = 1.0F, blue = 1.0F, radius = 1.0F, brightness = 1.0F;
	public boolean occlusion;

	public PointLightData setPosition(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
		return this;
	}

	public PointLightData setColor(float red, float green, float blue) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		return this;
	}

	public PointLightData setRadius(float radius) {
		this.radius = radius;
		return this;
	}

	public PointLightData setBrightness(float brightness) {
		this.brightness = brightness;
		return this;
	}

	public PointLightData setOcclusionEnabled(boolean enabled) {
		this.occlusion = enabled;
		return this;
	}
}
