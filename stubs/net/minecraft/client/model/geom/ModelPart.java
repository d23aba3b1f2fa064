// Stand-in for Minecraft's ModelPart: a baked model node (cubes, named children, live pose) that renders itself as quads.
package net.minecraft.client.model.geom;

import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.stream.Stream;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
	public float x, y, z, xRot, yRot, zRot;
	public boolean visible = true;
	/** Private in MC; public here so tests can count cubes. */
	public final List<Cube> cubes;
	private final Map<String, ModelPart> children;
	private PartPose initialPose = PartPose.ZERO;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = cubes;
		this.children = children;
	}

	public PartPose getInitialPose() {
		return initialPose;
	}

	public void setInitialPose(PartPose pose) {
		this.initialPose = pose;
	}

	public void resetPose() {
		loadPose(initialPose);
	}

	public void loadPose(PartPose pose) {
		x = pose.x; y = pose.y; z = pose.z;
		xRot = pose.xRot; yRot = pose.yRot; zRot = pose.zRot;
	}

	public void copyFrom(ModelPart other) {
		x = other.x; y = other.y; z = other.z;
		xRot = other.xRot; yRot = other.yRot; zRot = other.zRot;
	}

	public boolean hasChild(String name) {
		return children.containsKey(name);
	}

	public ModelPart getChild(String name) {
		ModelPart child = children.get(name);
		if (child == null) {
			throw new NoSuchElementException("Can't find part " + name);
		}
		return child;
	}

	/** This part followed by all its descendants, depth first (as MC). */
	public Stream<ModelPart> getAllParts() {
		return Stream.concat(Stream.of(this), children.values().stream().flatMap(ModelPart::getAllParts));
	}

	public void render(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		if (!visible || (cubes.isEmpty() && children.isEmpty())) {
			return;
		}
		poseStack.pushPose();
		translateAndRotate(poseStack);
		for (Cube cube : cubes) {
			cube.compile(poseStack.last(), buffer, packedLight, packedOverlay, color);
		}
		for (ModelPart child : children.values()) {
			child.render(poseStack, buffer, packedLight, packedOverlay, color);
		}
		poseStack.popPose();
	}

	/**
	 * No scaling is applied. Minecraft's ModelPart also has xScale, yScale and zScale and scales
	 * the pose stack by them here when they are not 1.
	 */
	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
			poseStack.mulPose(new org.joml.Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
	}

	/** A box: min corner and size in pixels, grown by the deformation, textured with MC's box UV layout. */
	public static class Cube {
		// Corner indices: bit 0 = max x, bit 1 = max y, bit 2 = max z. Face order as MC: down, up, west, north, east, south.
		private static final int[][] FACE_CORNERS = {{5, 4, 0, 1}, {3, 2, 6, 7}, {0, 4, 6, 2}, {1, 0, 2, 3}, {5, 1, 3, 7}, {4, 5, 7, 6}};
		// Per face: indices into the u-stops and v-stops for (u0, v0, u1, v1).
		private static final int[][] FACE_UV = {{1, 0, 2, 1}, {2, 1, 3, 0}, {0, 1, 1, 2}, {1, 1, 2, 2}, {2, 1, 4, 2}, {4, 1, 5, 2}};
		private static final float[][] FACE_NORMALS = {{0, -1, 0}, {0, 1, 0}, {-1, 0, 0}, {0, 0, -1}, {1, 0, 0}, {0, 0, 1}};

		public final float minX, minY, minZ, width, height, depth, growX, growY, growZ;
		public final int texU, texV, texWidth, texHeight;

		/**
		 * Takes no mirror flag, so faces are never flipped on U as Minecraft flips the faces of
		 * mirrored cubes.
		 */
		public Cube(int texU, int texV, float minX, float minY, float minZ, float width, float height, float depth,
				float growX, float growY, float growZ, int texWidth, int texHeight) {
			this.texU = texU; this.texV = texV;
			this.minX = minX; this.minY = minY; this.minZ = minZ;
			this.width = width; this.height = height; this.depth = depth;
			this.growX = growX; this.growY = growY; this.growZ = growZ;
			this.texWidth = texWidth; this.texHeight = texHeight;
		}

		public void compile(PoseStack.Pose pose, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
			float[] xs = {minX - growX, minX + width + growX};
			float[] ys = {minY - growY, minY + height + growY};
			float[] zs = {minZ - growZ, minZ + depth + growZ};
			float[] us = {texU, texU + depth, texU + depth + width, texU + depth + 2 * width, texU + 2 * depth + width, texU + 2 * depth + 2 * width};
			float[] vs = {texV, texV + depth, texV + depth + height};
			Matrix4f matrix = pose.pose();
			Vector3f normal = new Vector3f();
			Vector3f pos = new Vector3f();
			for (int face = 0; face < 6; face++) {
				float[] n = FACE_NORMALS[face];
				pose.normal().transform(n[0], n[1], n[2], normal).normalize();
				int[] uv = FACE_UV[face];
				float u0 = us[uv[0]] / texWidth, v0 = vs[uv[1]] / texHeight, u1 = us[uv[2]] / texWidth, v1 = vs[uv[3]] / texHeight;
				float[][] quadUv = {{u1, v0}, {u0, v0}, {u0, v1}, {u1, v1}};
				for (int i = 0; i < 4; i++) {
					int c = FACE_CORNERS[face][i];
					matrix.transformPosition(xs[c & 1] / 16.0F, ys[(c >> 1) & 1] / 16.0F, zs[(c >> 2) & 1] / 16.0F, pos);
					buffer.addVertex(pos.x, pos.y, pos.z).setColor(color).setUv(quadUv[i][0], quadUv[i][1])
							.setOverlay(packedOverlay).setLight(packedLight).setNormal(normal.x, normal.y, normal.z);
				}
			}
		}
	}

	public void offsetPos(org.joml.Vector3f offset) {
		x += offset.x(); y += offset.y(); z += offset.z();
	}

	public void offsetRotation(org.joml.Vector3f offset) {
		xRot += offset.x(); yRot += offset.y(); zRot += offset.z();
	}
}
