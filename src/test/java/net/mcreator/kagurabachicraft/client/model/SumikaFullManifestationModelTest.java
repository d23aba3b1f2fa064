/*
 * Bakes the Sumika full manifestation layer and renders the model into a vertex consumer that only
 * counts vertices. It checks that the model's constructor finds its named parts and that rendering
 * emits every cube of the baked part tree. The expected count comes from the cubes held by all
 * baked parts.
 */
package net.mcreator.kagurabachicraft.client.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;

class SumikaFullManifestationModelTest {
	/** Counts addVertex calls; every other attribute is accepted and ignored. */
	private static final class CountingConsumer implements VertexConsumer {
		int vertices;
		/**
		 * Only addVertex counts; each setter returns this so chained calls carry on.
		 */
		public VertexConsumer addVertex(float x, float y, float z) { vertices++; return this; }
		public VertexConsumer setColor(int r, int g, int b, int a) { return this; }
		public VertexConsumer setUv(float u, float v) { return this; }
		public VertexConsumer setUv1(int u, int v) { return this; }
		public VertexConsumer setUv2(int u, int v) { return this; }
		public VertexConsumer setNormal(float x, float y, float z) { return this; }
	}

	@Test
	void bakedLayerBuildsModelAndRendersEveryCube() {
		ModelPart root = SumikaFullManifestationModel.createBodyLayer().bakeRoot();
		SumikaFullManifestationModel<Entity> model = new SumikaFullManifestationModel<>(root); // 40 getChild lookups
		assertTrue(root.getChild("root__SPAWN_Y_180__MANGA_ORIENTATION").hasChild("part_10_centipede_C_body"));

		CountingConsumer consumer = new CountingConsumer();
		// renderToBuffer walks the part tree, and each visible cube adds its quads to the
		// consumer.
		model.renderToBuffer(new PoseStack(), consumer, 0xF000F0, 0, -1);

		long cubes = root.getAllParts().mapToLong(part -> part.cubes.size()).sum();
		assertTrue(cubes > 0);
		// For example, 10 cubes must give 240 vertices; a hidden part or a skipped child would
		// leave the count short.
		assertEquals(24 * cubes, consumer.vertices); // 6 faces x 4 vertices per cube
	}
}
