// Stand-in for Minecraft's MultiBufferSource: one vertex buffer per render type; BufferSource draws (records) a buffer when its batch ends, after setting up its render type's state.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.MeshData;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType renderType);

	class BufferSource implements MultiBufferSource {
		private final Map<RenderType, BufferBuilder> startedBuilders = new LinkedHashMap<>();

		@Override
		public VertexConsumer getBuffer(RenderType renderType) {
			return startedBuilders.computeIfAbsent(renderType, type -> new BufferBuilder(type.toString(), type.mode()));
		}

		public void endBatch() {
			List.copyOf(startedBuilders.keySet()).forEach(this::endBatch);
		}

		public void endBatch(RenderType renderType) {
			BufferBuilder builder = startedBuilders.remove(renderType);
			MeshData mesh = builder == null ? null : builder.build();
			if (mesh != null) {
				// No clearRenderState after drawing, unlike Minecraft's render type.
				renderType.setupRenderState();
				BufferUploader.drawWithShader(mesh);
			}
		}
	}
}
