// Stand-in for Minecraft's BlockBehaviour: block properties (air, replaceable, solid).
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		boolean air;
		boolean replaceable;

		public static Properties of() {
			return new Properties();
		}

		public Properties air() {
			this.air = true;
			// Also marks the block replaceable; Minecraft's air() sets only the air flag.
			this.replaceable = true;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}
	}
}
