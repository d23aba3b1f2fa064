/*
 * Simulates and draws client-side feather particles, plus the ember fragments that burning
 * feathers shed. The public spawn methods build Feather objects with one of three motion modes and
 * pass them through add, which caps the live list by VFX quality. Every client tick advances each
 * feather and fragment and drops the expired ones; an embered feather pushes new fragments into
 * the second list while it ticks. After particles render, each frame draws camera-facing textured
 * diamonds for feathers, then a burn overlay for embered ones, then glowing fragment diamonds.
 * Both lists are static and reset whenever the client level changes or disappears.
 */
package net.mcreator.kagurabachicraft.client.vfx.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.mcreator.kagurabachicraft.client.vfx.VfxQuality;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class TobimuneFeatherRenderer {
	/**
	 * Reference up axis, used for cross products and as the fallback direction for near-zero
	 * vectors.
	 */
	private static final Vec3 WORLD_UP = new Vec3(0.0, 1.0, 0.0);
	private static final int ATLAS_COLUMNS = 4;
	private static final int ATLAS_ROWS = 3;
	/**
	 * Twelve feather images in a 4 by 3 grid; a feather's variant indexes this grid row by row.
	 */
	private static final int ATLAS_VARIANTS = ATLAS_COLUMNS * ATLAS_ROWS;
	private static final ResourceLocation FEATHER_ATLAS = ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "textures/vfx/tobimune_feather_atlas.png");
	private static final RenderType FEATHER_RENDER_TYPE = RenderType.entityTranslucentEmissive(FEATHER_ATLAS);
	/**
	 * Live feathers in spawn order, so index 0 is always the oldest and the first to be evicted.
	 */
	private static final List<Feather> ACTIVE = new ArrayList<>();
	private static final List<EmberFragment> FRAGMENTS = new ArrayList<>();
	/**
	 * Level the lists were filled for; a mismatch with the current level means the contents belong
	 * to a world that is gone.
	 */
	private static ClientLevel activeLevel;

	private TobimuneFeatherRenderer() {
	}

	/**
	 * Spawns one feather from a raw position and velocity. Speeds above 0.04 blocks per tick (0.04
	 * squared is 0.0016) make a STREAM feather that keeps the given velocity. Slower ones become
	 * DRIFT, and their velocity is replaced by a small random sideways push with a slight lift.
	 * Embering is decided here by looking for the Suzaku effect nearby.
	 */
	public static void spawnParticle(double x, double y, double z, double vx, double vy, double vz) {
		Vec3 velocity = new Vec3(vx, vy, vz);
		Motion motion = velocity.lengthSqr() > 0.0016 ? Motion.STREAM : Motion.DRIFT;
		ClientLevel level = Minecraft.getInstance().level;
		// Seeds a fresh generator from the level's random source when there is one, so the
		// feather's appearance does not repeat from call to call.
		Random random = level == null ? new Random() : new Random(level.getRandom().nextLong());
		if (motion == Motion.DRIFT)
			velocity = randomUnit(random).multiply(0.012, 0.005, 0.012).add(0.0, 0.006, 0.0);
		Vec3 position = new Vec3(x, y, z);
		boolean embered = hasSyncedSuzakuNearby(level, position);
		add(new Feather(position, velocity, null, motion, random, randomLength(random, false), random.nextBoolean() ? 1.0F : -1.0F, embered));
	}

	public static void spawnBurst(Vec3 center, Vec3 target, int count, double scale, Random random) {
		spawnBurst(center, target, count, scale, random, false);
	}

	/**
	 * Fires count feathers from center toward target as a loose jet. Count is raised to at least
	 * 1, and scale multiplies spread, speed and feather length alike.
	 */
	public static void spawnBurst(Vec3 center, Vec3 target, int count, double scale, Random random, boolean embered) {
		Vec3 forward = target.subtract(center);
		// A target within 0.2 blocks gives no usable direction, so a random horizontal heading
		// tilted slightly upward is used instead.
		if (forward.lengthSqr() < 0.04) {
			double yaw = random.nextDouble() * Math.PI * 2.0;
			forward = new Vec3(Math.cos(yaw), 0.22, Math.sin(yaw));
		}
		forward = forward.normalize();

		Vec3 right = horizontalSide(forward);
		// right is horizontal and perpendicular to forward, so up completes a frame around the jet
		// axis even when forward is tilted.
		Vec3 up = right.cross(forward).normalize();
		int actualCount = Math.max(1, count);
		for (int i = 0; i < actualCount; i++) {
			double tight = random.nextDouble();
			// The forward factor (nextDouble minus 0.35) ranges from -0.35 to 0.65, so most
			// feathers start slightly ahead of center.
			Vec3 spawnOffset = right.scale(random.nextGaussian() * 0.13 * scale)
					.add(up.scale(random.nextGaussian() * 0.09 * scale))
					.add(forward.scale((random.nextDouble() - 0.35) * 0.22 * scale));
			// About 72 percent of feathers get the narrow 0.035 spread; the rest scatter wider.
			// Values of tight above 0.82, about 18 percent, also select the long rare length.
			Vec3 divergence = randomUnit(random).scale(tight < 0.72 ? 0.035 : 0.09);
			Vec3 velocity = forward.scale((0.11 + random.nextDouble() * 0.15) * scale)
					.add(divergence)
					.add(0.0, 0.012 + random.nextDouble() * 0.025, 0.0);
			float length = randomLength(random, tight > 0.82) * (float) scale;
			add(new Feather(center.add(spawnOffset), velocity, null, Motion.STREAM, random, length,
					random.nextBoolean() ? 1.0F : -1.0F, embered));
		}
	}

	public static void spawnAura(Vec3 center, int count, double radius, Random random) {
		spawnAura(center, count, radius, random, false);
	}

	/**
	 * Rings count VORTEX feathers around center that orbit it and are pulled back toward it. Each
	 * one starts between 28 and 100 percent of radius out horizontally, and between -0.35 and 0.65
	 * of radius vertically.
	 */
	public static void spawnAura(Vec3 center, int count, double radius, Random random, boolean embered) {
		int actualCount = Math.max(1, count);
		for (int i = 0; i < actualCount; i++) {
			double angle = random.nextDouble() * Math.PI * 2.0;
			double distance = radius * (0.28 + random.nextDouble() * 0.72);
			Vec3 offset = new Vec3(
					Math.cos(angle) * distance,
					(random.nextDouble() - 0.35) * radius,
					Math.sin(angle) * distance);
			float orbitSign = random.nextBoolean() ? 1.0F : -1.0F;
			// (-sin, cos) is perpendicular to the radial (cos, sin) in the horizontal plane, so
			// the start velocity runs along the circle. orbitSign picks the direction, and that
			// same sign is passed to the feather so tick keeps it orbiting the same way.
			Vec3 tangent = new Vec3(-Math.sin(angle) * orbitSign, (random.nextDouble() - 0.45) * 0.12, Math.cos(angle) * orbitSign);
			Vec3 velocity = tangent.scale(0.025 + random.nextDouble() * 0.03)
					.add(randomUnit(random).scale(0.006));
			add(new Feather(center.add(offset), velocity, center, Motion.VORTEX, random, randomLength(random, random.nextFloat() < 0.18F), orbitSign, embered));
		}
	}

	/**
	 * Scatters DRIFT feathers out from center. Count scales with scale clamped to 0.15..1, so
	 * count 10 at scale 0.5 gives ceil(5) = 5, and at scale 0.05 gives ceil(1.5) = 2. Feather
	 * length never shrinks below 72 percent.
	 */
	public static void spawnScatter(Vec3 center, int count, double scale, Random random, boolean embered) {
		int actualCount = Math.max(1, Mth.ceil(count * Math.min(1.0, Math.max(0.15, scale))));
		for (int i = 0; i < actualCount; i++) {
			Vec3 direction = randomUnit(random);
			Vec3 position = center.add(randomUnit(random).multiply(0.32, 0.2, 0.32).scale(scale));
			Vec3 velocity = direction.multiply(0.045, 0.025, 0.045)
					.scale(0.65 + random.nextDouble() * 0.75)
					.add(0.0, 0.006 + random.nextDouble() * 0.012, 0.0);
			add(new Feather(position, velocity, null, Motion.DRIFT, random,
					randomLength(random, random.nextFloat() < 0.12F) * (float) Math.max(0.72, scale),
					random.nextBoolean() ? 1.0F : -1.0F, embered));
		}
	}

	public static void clear() {
		ACTIVE.clear();
		FRAGMENTS.clear();
		activeLevel = null;
	}

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null) {
			clear();
			return;
		}
		if (activeLevel != mc.level) {
			ACTIVE.clear();
			FRAGMENTS.clear();
			activeLevel = mc.level;
		}
		ACTIVE.removeIf(feather -> !feather.tick());
		// Fragments are ticked after feathers, so fragments emitted during this tick's feather
		// pass are also advanced once in the same tick.
		FRAGMENTS.removeIf(fragment -> !fragment.tick());
	}

	@SubscribeEvent
	public static void onRenderLevel(RenderLevelStageEvent event) {
		// Skips work unless this is the after-particles stage and there is something to draw.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || ACTIVE.isEmpty() && FRAGMENTS.isEmpty())
			return;
		Minecraft mc = Minecraft.getInstance();
		if (mc.level == null)
			return;

		float partialTick = event.getPartialTick().getGameTimeDeltaPartialTick(false);
		// Vertices are written relative to the camera position (see local), which keeps
		// coordinates small when passed to the pose matrix.
		Vec3 camera = event.getCamera().getPosition();
		PoseStack poseStack = event.getPoseStack();
		Matrix4f matrix = poseStack.last().pose();
		MultiBufferSource.BufferSource buffers = mc.renderBuffers().bufferSource();

		// The regular feathers are flushed before the ember masks are submitted.
		VertexConsumer regular = buffers.getBuffer(FEATHER_RENDER_TYPE);
		// Iterates a snapshot of the list. Feathers beyond 128 blocks are skipped for drawing, but
		// they are still ticked.
		for (Feather feather : List.copyOf(ACTIVE)) {
			if (feather.position.distanceToSqr(camera) <= 128.0 * 128.0)
				renderFeather(regular, matrix, camera, feather, partialTick);
		}
		buffers.endBatch(FEATHER_RENDER_TYPE);

		// The burn pass repeats the distance check and also requires embered. Because it is
		// submitted after the feather batch has ended, the overlays are drawn over the feathers
		// already flushed.
		RenderType burning = TobimuneVfxMaterials.featherBurn();
		VertexConsumer burningConsumer = buffers.getBuffer(burning);
		for (Feather feather : List.copyOf(ACTIVE)) {
			if (feather.embered && feather.position.distanceToSqr(camera) <= 128.0 * 128.0)
				renderSuzakuMask(burningConsumer, matrix, camera, feather, partialTick);
		}
		buffers.endBatch(burning);

		if (!FRAGMENTS.isEmpty()) {
			VertexConsumer glow = buffers.getBuffer(VfxRenderTypes.GLOW);
			for (EmberFragment fragment : List.copyOf(FRAGMENTS)) {
				if (fragment.position.distanceToSqr(camera) <= 128.0 * 128.0)
					renderFragment(glow, matrix, camera, fragment, partialTick);
			}
			buffers.endBatch(VfxRenderTypes.GLOW);
		}
	}

	/**
	 * Appends a feather and trims the oldest until the list fits the quality cap. At REDUCED, the
	 * 241st feather evicts the first one added. A level change detected here empties the feather
	 * list first.
	 */
	private static void add(Feather feather) {
		ClientLevel level = Minecraft.getInstance().level;
		if (activeLevel != level) {
			ACTIVE.clear();
			activeLevel = level;
		}
		ACTIVE.add(feather);
		int max = switch (VfxQuality.current()) {
			case MINIMAL -> 120;
			case REDUCED -> 240;
			case FULL -> 420;
		};
		while (ACTIVE.size() > max)
			ACTIVE.remove(0);
	}

	private static void renderFeather(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Feather feather,
			float partialTick) {
		// Position, angles and age are interpolated between the previous and current tick. tick
		// increments age before moving, so age - 1 + partialTick runs smoothly from the last tick
		// to this one.
		Vec3 center = feather.previousPosition.lerp(feather.position, partialTick);
		float yaw = Mth.lerp(partialTick, feather.previousYaw, feather.yaw);
		float pitch = Mth.lerp(partialTick, feather.previousPitch, feather.pitch);
		float roll = Mth.lerp(partialTick, feather.previousRoll, feather.roll);
		float age = feather.age - 1.0F + partialTick;
		float progress = Mth.clamp(age / feather.lifetime, 0.0F, 1.0F);
		// Fade-in completes at one eighth of the lifetime.
		float appear = Mth.clamp(progress * 8.0F, 0.0F, 1.0F);

		// Embered feathers start fading out earlier than plain ones.
		float endFadeStart = feather.embered ? 0.54F : 0.66F;
		// With the embered start of 0.54, progress 0.77 gives endFade (0.77 - 0.54) / 0.46 = 0.5.
		// smoothCurve(0.5) = 0.5, so alpha is halved at that point.
		float endFade = Mth.clamp((progress - endFadeStart) / (1.0F - endFadeStart), 0.0F, 1.0F);
		float alpha = appear * (1.0F - smoothCurve(endFade));
		// Over the last 40 percent of life the feather shrinks: its length to 80 percent and its
		// width to 54 percent at the end.
		float dissolve = smoothCurve(Mth.clamp((progress - 0.6F) / 0.4F, 0.0F, 1.0F));

		double horizontal = Math.cos(pitch);
		// The axis is rebuilt from yaw and pitch as spherical angles, with yaw measured in the xz
		// plane from +x toward +z. This matches the atan2(z, x) used when the feather is created.
		Vec3 axis = new Vec3(Math.cos(yaw) * horizontal, Math.sin(pitch), Math.sin(yaw) * horizontal).normalize();
		Vec3 toCamera = camera.subtract(center);
		// Crossing the axis with the camera vector turns the quad about its own axis to face the
		// viewer. When the camera looks straight along the axis, the cross product vanishes and a
		// fixed reference axis is used instead.
		Vec3 side = axis.cross(toCamera);
		if (side.lengthSqr() < 1.0e-5) {
			side = Math.abs(axis.y) > 0.94 ? axis.cross(new Vec3(1.0, 0.0, 0.0)) : axis.cross(WORLD_UP);
		}
		side = side.normalize();
		// Roll rocks the width direction about the axis by at most 0.55 radians, since sin(roll)
		// stays within -1..1.
		side = rotateAround(side, axis, Math.sin(roll) * 0.55);
		Vec3 normal = axis.cross(side).normalize();

		// The quad is a diamond: top and bottom lie along the axis and left and right lie along
		// the side. For length 0.3 with no dissolve, the half-length is 0.198 and the half-width
		// is 0.15 times squash.
		double along = feather.length * 0.66 * (1.0 - dissolve * 0.20);
		double across = feather.length * 0.50 * feather.squash * (1.0 - dissolve * 0.46);

		Vec3 top = center.add(axis.scale(along));
		Vec3 right = center.add(side.scale(across));
		Vec3 bottom = center.subtract(axis.scale(along));
		Vec3 left = center.subtract(side.scale(across));

		// Selects the atlas cell, for example variant 7 gives column 3 and row 1, so u runs from
		// 0.7515 to 0.9985 and v from about 0.3353 to 0.6647. The insets keep sampling inside the
		// cell so neighbouring images do not bleed in.
		int column = feather.variant % ATLAS_COLUMNS;
		int row = feather.variant / ATLAS_COLUMNS;
		float inset = 0.0015F;
		float textureInset = 0.0020F;
		float u0 = column / (float) ATLAS_COLUMNS + inset;
		float u1 = (column + 1) / (float) ATLAS_COLUMNS - inset;
		float v0 = row / (float) ATLAS_ROWS + textureInset;
		float v1 = (row + 1) / (float) ATLAS_ROWS - textureInset;
		// Swapping u0 and u1 flips the image horizontally.
		if (feather.mirrored) {
			float swap = u0;
			u0 = u1;
			u1 = swap;
		}
		Vec3 localTop = local(top, camera);
		Vec3 localRight = local(right, camera);
		Vec3 localBottom = local(bottom, camera);
		Vec3 localLeft = local(left, camera);
		texturedQuad(consumer, matrix, localTop, localRight, localBottom, localLeft,
				u0, v0, u1, v1, feather.tint, alpha, normal);
	}

	/**
	 * Rare feathers are 0.44 to 0.62 long. Otherwise about 62 percent are short (0.18 to 0.28) and
	 * the rest medium (0.28 to 0.44).
	 */
	private static float randomLength(Random random, boolean rare) {
		if (rare)
			return 0.44F + random.nextFloat() * 0.18F;
		float kind = random.nextFloat();
		if (kind < 0.62F)
			return 0.18F + random.nextFloat() * 0.10F;
		return 0.28F + random.nextFloat() * 0.16F;
	}

	/**
	 * Draws the burning overlay of an embered feather, using the same atlas cell
	 * as the feather itself, pushed slightly along the normal.
	 */
	private static void renderSuzakuMask(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, Feather feather,
			float partialTick) {
		// Uses the same interpolation, axis and side construction as renderFeather, so the mask
		// lines up with its feather. The size is not shrunk by dissolve, and each corner is lifted
		// 0.006 along the normal.
		Vec3 center = feather.previousPosition.lerp(feather.position, partialTick);
		float yaw = Mth.lerp(partialTick, feather.previousYaw, feather.yaw);
		float pitch = Mth.lerp(partialTick, feather.previousPitch, feather.pitch);
		float roll = Mth.lerp(partialTick, feather.previousRoll, feather.roll);
		float age = feather.age - 1.0F + partialTick;
		float progress = Mth.clamp(age / feather.lifetime, 0.0F, 1.0F);
		float appear = Mth.clamp(progress * 7.0F, 0.0F, 1.0F);
		float disappear = 1.0F - smoothCurve(Mth.clamp((progress - 0.70F) / 0.30F, 0.0F, 1.0F));
		// flicker ranges from 0.56 to 1.0 and oscillates with age from the feather's own phase.
		float flicker = 0.78F + 0.22F * Mth.sin(feather.phase + age * 0.47F);
		float burnthrough = smoothCurve(Mth.clamp((progress - 0.52F) / 0.48F, 0.0F, 1.0F));
		// burnthrough raises the mask's alpha by up to 32 percent late in life, and the whole
		// value is later scaled by 0.10.
		float alpha = appear * disappear * flicker * feather.burnStrength * (1.0F + burnthrough * 0.32F);

		double horizontal = Math.cos(pitch);
		Vec3 axis = new Vec3(Math.cos(yaw) * horizontal, Math.sin(pitch), Math.sin(yaw) * horizontal).normalize();
		Vec3 toCamera = camera.subtract(center);
		Vec3 side = axis.cross(toCamera);
		if (side.lengthSqr() < 1.0e-5)
			side = Math.abs(axis.y) > 0.94 ? axis.cross(new Vec3(1.0, 0.0, 0.0)) : axis.cross(WORLD_UP);
		side = rotateAround(side.normalize(), axis, Math.sin(roll) * 0.55);
		Vec3 normal = axis.cross(side).normalize();

		double along = feather.length * 0.66;
		double across = feather.length * 0.50 * feather.squash;
		Vec3 top = center.add(axis.scale(along)).add(normal.scale(0.006));
		Vec3 right = center.add(side.scale(across)).add(normal.scale(0.006));
		Vec3 bottom = center.subtract(axis.scale(along)).add(normal.scale(0.006));
		Vec3 left = center.subtract(side.scale(across)).add(normal.scale(0.006));

		int column = feather.variant % ATLAS_COLUMNS;
		int row = feather.variant / ATLAS_COLUMNS;
		float u0 = column / (float) ATLAS_COLUMNS + 0.0015F;
		float u1 = (column + 1) / (float) ATLAS_COLUMNS - 0.0015F;
		float v0 = row / (float) ATLAS_ROWS + 0.0020F;
		float v1 = (row + 1) / (float) ATLAS_ROWS - 0.0020F;
		if (feather.mirrored) {
			float swap = u0;
			u0 = u1;
			u1 = swap;
		}
		float hot = 0.5F + 0.5F * Mth.sin(feather.phase);
		// noiseOffset stays in 0..1, starting from the feather's phase and advancing 0.026 per
		// tick.
		float noiseOffset = Mth.positiveModulo(feather.phase / (2.0F * (float) Math.PI) + age * 0.026F, 1.0F);
		// The colour channels carry hot, noiseOffset and burnthrough instead of a tint. Only one
		// face is emitted, unlike texturedQuad.
		texturedColorQuad(consumer, matrix, local(top, camera), local(right, camera), local(bottom, camera), local(left, camera),
				u0, v0, u1, v1, hot, noiseOffset, burnthrough, alpha * 0.10F, normal);
	}

	/**
	 * Smoothstep on 0..1: 0 maps to 0, 0.5 to 0.5 and 1 to 1, with zero slope at both ends.
	 */
	private static float smoothCurve(float value) {
		return value * value * (3.0F - 2.0F * value);
	}

	/**
	 * Sheds ember fragments spread over the feather's current quad area. All randomness comes from
	 * the feather's own nextVisualFloat, so no shared Random is used. MINIMAL halves the request
	 * with a floor of one, so both 3 and 1 become 1.
	 */
	private static void emitFragments(Feather feather, int count) {
		int actualCount = VfxQuality.current() == VfxQuality.MINIMAL ? Math.max(1, count / 2) : count;
		double horizontal = Math.cos(feather.pitch);
		Vec3 axis = new Vec3(Math.cos(feather.yaw) * horizontal, Math.sin(feather.pitch), Math.sin(feather.yaw) * horizontal).normalize();
		Vec3 side = horizontalSide(axis);
		for (int i = 0; i < actualCount; i++) {
			float along = feather.nextVisualFloat() - 0.5F;
			float across = feather.nextVisualFloat() - 0.5F;
			Vec3 position = feather.position
					.add(axis.scale(along * feather.length * 1.05))
					.add(side.scale(across * feather.length * feather.squash * 0.72));
			// Fragments inherit 16 percent of the feather's velocity plus a small sideways jitter
			// and a slight downward drift. They live 12 to 20 ticks and have a size of 0.024 to
			// 0.056.
			Vec3 velocity = feather.velocity.scale(0.16)
					.add(side.scale((feather.nextVisualFloat() - 0.5F) * 0.022))
					.add(axis.scale((feather.nextVisualFloat() - 0.5F) * 0.014))
					.add(0.0, -0.002 - feather.nextVisualFloat() * 0.005, 0.0);
			FRAGMENTS.add(new EmberFragment(position, velocity, 12 + (int) (feather.nextVisualFloat() * 9.0F),
					0.024F + feather.nextVisualFloat() * 0.032F, feather.nextVisualFloat() * (2.0F * (float) Math.PI)));
		}
		int max = switch (VfxQuality.current()) {
			case MINIMAL -> 90;
			case REDUCED -> 220;
			case FULL -> 420;
		};
		// Same oldest-first eviction as add, using its own quality caps.
		while (FRAGMENTS.size() > max)
			FRAGMENTS.remove(0);
	}

	/**
	 * Draws a fragment as a spinning, camera-facing thin diamond: a dim orange-red outer layer
	 * with a smaller bright core on top. At progress 0 a size of 0.04 gives half-extents of 0.04
	 * and 0.0096.
	 */
	private static void renderFragment(VertexConsumer consumer, Matrix4f matrix, Vec3 camera, EmberFragment fragment, float partialTick) {
		Vec3 world = fragment.previousPosition.lerp(fragment.position, partialTick);
		float age = fragment.age - 1.0F + partialTick;
		float progress = Mth.clamp(age / fragment.lifetime, 0.0F, 1.0F);
		// Alpha rises over the first seventh of life and then falls with the smoothstep curve.
		float alpha = (1.0F - smoothCurve(progress)) * Mth.clamp(progress * 7.0F, 0.0F, 1.0F);
		Vec3 view = camera.subtract(world);
		// A fragment at the camera position has no view direction, so it is not drawn.
		if (view.lengthSqr() < 1.0e-5)
			return;
		view = view.normalize();
		// Builds a screen-aligned frame from the view direction. When looking straight up or down,
		// the cross product is zero and +x serves as the right axis.
		Vec3 right = view.cross(WORLD_UP);
		if (right.lengthSqr() < 1.0e-5)
			right = new Vec3(1.0, 0.0, 0.0);
		else
			right = right.normalize();
		Vec3 up = right.cross(view).normalize();
		// Spin advances 0.31 radians per tick from a random start, rotating both diamond axes
		// within the view plane.
		double spin = fragment.phase + age * 0.31F;
		Vec3 axisA = right.scale(Math.cos(spin)).add(up.scale(Math.sin(spin)));
		Vec3 axisB = right.scale(-Math.sin(spin)).add(up.scale(Math.cos(spin)));
		double halfA = fragment.size * (1.0 - progress * 0.28);
		double halfB = fragment.size * 0.24 * (1.0 - progress * 0.55);
		Vec3 a = local(world.add(axisA.scale(halfA)), camera);
		Vec3 b = local(world.add(axisB.scale(halfB)), camera);
		Vec3 c = local(world.subtract(axisA.scale(halfA)), camera);
		Vec3 d = local(world.subtract(axisB.scale(halfB)), camera);
		colorTriangle(consumer, matrix, a, b, c, 1.0F, 0.16F, 0.015F, alpha * 0.78F);
		colorTriangle(consumer, matrix, a, c, d, 1.0F, 0.16F, 0.015F, alpha * 0.78F);
		Vec3 innerA = local(world.add(axisA.scale(halfA * 0.56)), camera);
		Vec3 innerB = local(world.add(axisB.scale(halfB * 0.42)), camera);
		Vec3 innerC = local(world.subtract(axisA.scale(halfA * 0.56)), camera);
		Vec3 innerD = local(world.subtract(axisB.scale(halfB * 0.42)), camera);
		colorTriangle(consumer, matrix, innerA, innerB, innerC, 1.0F, 0.82F, 0.38F, alpha);
		colorTriangle(consumer, matrix, innerA, innerC, innerD, 1.0F, 0.82F, 0.38F, alpha);
	}

	private static void colorTriangle(VertexConsumer consumer, Matrix4f matrix,
			Vec3 a, Vec3 b, Vec3 c, float red, float green, float blue, float alpha) {
		colorVertex(consumer, matrix, a, red, green, blue, alpha);
		colorVertex(consumer, matrix, b, red, green, blue, alpha);
		colorVertex(consumer, matrix, c, red, green, blue, alpha);
	}

	private static void colorVertex(VertexConsumer consumer, Matrix4f matrix,
			Vec3 point, float red, float green, float blue, float alpha) {
		consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
				.setColor(red, green, blue, alpha);
	}

	/**
	 * Returns the unit horizontal perpendicular of direction. A vertical direction has none, so +x
	 * is returned.
	 */
	private static Vec3 horizontalSide(Vec3 direction) {
		Vec3 side = direction.cross(WORLD_UP);
		return side.lengthSqr() < 1.0e-5 ? new Vec3(1.0, 0.0, 0.0) : side.normalize();
	}

	/**
	 * Checks the client-side entities within 32 blocks for the Suzaku effect.
	 */
	private static boolean hasSyncedSuzakuNearby(ClientLevel level, Vec3 position) {
		if (level == null)
			return false;
		// A zero-size box inflated by 32 gives a 64-block cube, so the test is per axis rather
		// than by distance.
		AABB area = new AABB(position, position).inflate(32.0);
		return !level.getEntitiesOfClass(LivingEntity.class, area,
				entity -> entity.hasEffect(KagurabachiCraftModMobEffects.SUZAKU)).isEmpty();
	}

	/**
	 * Samples a point in the unit cube and normalizes it, so directions lean slightly toward the
	 * cube corners. A near-zero sample falls back to up.
	 */
	private static Vec3 randomUnit(Random random) {
		Vec3 value = new Vec3(random.nextDouble() * 2.0 - 1.0, random.nextDouble() * 2.0 - 1.0, random.nextDouble() * 2.0 - 1.0);
		return value.lengthSqr() < 1.0e-5 ? WORLD_UP : value.normalize();
	}

	/**
	 * Rodrigues rotation of vector by angle about axis. axis must be unit length, which every
	 * caller ensures by normalizing first.
	 */
	private static Vec3 rotateAround(Vec3 vector, Vec3 axis, double angle) {
		double cos = Math.cos(angle);
		double sin = Math.sin(angle);
		return vector.scale(cos).add(axis.cross(vector).scale(sin)).add(axis.scale(axis.dot(vector) * (1.0 - cos)));
	}

	private static Vec3 local(Vec3 world, Vec3 camera) {
		return world.subtract(camera);
	}

	/**
	 * Emits a diamond whose corners take the cell corners in order: top to (u0,v0), right to
	 * (u1,v0), bottom to (u1,v1), left to (u0,v1).
	 */
	private static void texturedQuad(VertexConsumer consumer, Matrix4f matrix,
			Vec3 top, Vec3 right, Vec3 bottom, Vec3 left, float u0, float v0, float u1, float v1,
			float tint, float alpha, Vec3 front) {
		texturedVertex(consumer, matrix, top, u0, v0, tint, alpha, front);
		texturedVertex(consumer, matrix, right, u1, v0, tint, alpha, front);
		texturedVertex(consumer, matrix, bottom, u1, v1, tint, alpha, front);
		texturedVertex(consumer, matrix, left, u0, v1, tint, alpha, front);

		// Emit the same quad again with reversed winding and normal so the
		// feather is visible from both sides.
		Vec3 backNormal = front.scale(-1.0);
		texturedVertex(consumer, matrix, left, u0, v1, tint, alpha, backNormal);
		texturedVertex(consumer, matrix, bottom, u1, v1, tint, alpha, backNormal);
		texturedVertex(consumer, matrix, right, u1, v0, tint, alpha, backNormal);
		texturedVertex(consumer, matrix, top, u0, v0, tint, alpha, backNormal);
	}

	private static void texturedColorQuad(VertexConsumer consumer, Matrix4f matrix,
			Vec3 top, Vec3 right, Vec3 bottom, Vec3 left, float u0, float v0, float u1, float v1,
			float red, float green, float blue, float alpha, Vec3 front) {
		texturedColorVertex(consumer, matrix, top, u0, v0, red, green, blue, alpha, front);
		texturedColorVertex(consumer, matrix, right, u1, v0, red, green, blue, alpha, front);
		texturedColorVertex(consumer, matrix, bottom, u1, v1, red, green, blue, alpha, front);
		texturedColorVertex(consumer, matrix, left, u0, v1, red, green, blue, alpha, front);
	}

	private static void texturedVertex(VertexConsumer consumer, Matrix4f matrix,
			Vec3 point, float u, float v, float tint, float alpha, Vec3 normal) {
		// Full-bright light and no overlay keep the feather's brightness independent of world
		// lighting. tint is applied equally to all three channels.
		consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
				.setColor(tint, tint, tint, alpha)
				.setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(LightTexture.FULL_BRIGHT)
				.setNormal((float) normal.x, (float) normal.y, (float) normal.z);
	}

	private static void texturedColorVertex(VertexConsumer consumer, Matrix4f matrix,
			Vec3 point, float u, float v, float red, float green, float blue, float alpha, Vec3 normal) {
		consumer.addVertex(matrix, (float) point.x, (float) point.y, (float) point.z)
				.setColor(red, green, blue, alpha)
				.setUv(u, v)
				.setOverlay(OverlayTexture.NO_OVERLAY)
				.setLight(LightTexture.FULL_BRIGHT)
				.setNormal((float) normal.x, (float) normal.y, (float) normal.z);
	}

	/**
	 * STREAM keeps momentum, DRIFT sinks slowly, and VORTEX orbits an anchor.
	 */
	private enum Motion {
		STREAM,
		DRIFT,
		VORTEX
	}

	/**
	 * One feather's motion state and appearance. Every value fixed at construction comes from the
	 * spawner's Random, and later visual jitter comes from visualRandomState.
	 */
	private static final class Feather {
		private Vec3 position;
		private Vec3 previousPosition;
		private Vec3 velocity;
		/**
		 * Orbit centre for VORTEX feathers; null for the other modes.
		 */
		private final Vec3 anchor;
		private final Motion motion;
		private final float orbitSign;
		private final float length;
		private final float phase;
		private final int variant;
		private final boolean mirrored;
		private final float squash;
		private final float angularYaw;
		private final float angularPitch;
		private final float angularRoll;
		private final int lifetime;
		private final float tint;
		private final boolean embered;
		private final float burnStrength;
		/**
		 * Age at which the next ember fragment is shed; it advances by 4 to 7 ticks after each
		 * one.
		 */
		private int nextFragmentAge;
		/**
		 * State of a per-feather linear congruential generator, seeded once from the spawner's
		 * Random.
		 */
		private int visualRandomState;
		private int age;
		private float yaw;
		private float previousYaw;
		private float pitch;
		private float previousPitch;
		private float roll;
		private float previousRoll;

		private Feather(Vec3 position, Vec3 velocity, Vec3 anchor, Motion motion, Random random,
				float length, float orbitSign, boolean embered) {
			this.position = position;
			this.previousPosition = position;
			this.velocity = velocity;
			this.anchor = anchor;
			this.motion = motion;
			this.orbitSign = orbitSign;
			this.length = length;
			this.phase = random.nextFloat() * (float) (Math.PI * 2.0);
			this.variant = random.nextInt(ATLAS_VARIANTS);
			this.mirrored = random.nextBoolean();
			this.squash = 0.86F + random.nextFloat() * 0.22F;
			this.angularYaw = (random.nextFloat() - 0.5F) * (motion == Motion.STREAM ? 0.055F : 0.085F);
			this.angularPitch = (random.nextFloat() - 0.5F) * 0.045F;
			this.angularRoll = (random.nextBoolean() ? 1.0F : -1.0F) * (0.09F + random.nextFloat() * 0.11F);
			// Lifetimes in ticks: STREAM 27 to 43, DRIFT 42 to 69, VORTEX 38 to 62.
			this.lifetime = switch (motion) {
				case STREAM -> 27 + random.nextInt(17);
				case DRIFT -> 42 + random.nextInt(28);
				case VORTEX -> 38 + random.nextInt(25);
			};
			// Grey tint of 0.27 to 0.38 applied to all colour channels, which darkens the atlas
			// image.
			this.tint = 0.27F + random.nextFloat() * 0.11F;
			this.embered = embered;
			this.burnStrength = 0.48F + random.nextFloat() * 0.42F;
			// Shedding starts at 60 to 68 percent of life, for example tick 24 to 27 for a
			// lifetime of 40.
			this.nextFragmentAge = Mth.floor(this.lifetime * (0.60F + random.nextFloat() * 0.08F));
			this.visualRandomState = random.nextInt();

			// The initial orientation points along the velocity, so a stream feather is aimed
			// where it flies.
			Vec3 direction = velocity.lengthSqr() < 1.0e-5 ? randomUnit(random) : velocity.normalize();
			this.yaw = (float) Math.atan2(direction.z, direction.x);
			this.pitch = (float) Math.asin(Mth.clamp(direction.y, -1.0, 1.0));
			this.roll = random.nextFloat() * (float) (Math.PI * 2.0);
			this.previousYaw = this.yaw;
			this.previousPitch = this.pitch;
			this.previousRoll = this.roll;
		}

		private boolean tick() {
			// Previous values are saved before anything changes so that rendering can interpolate
			// between the two ticks.
			previousPosition = position;
			previousYaw = yaw;
			previousPitch = pitch;
			previousRoll = roll;
			age++;
			// While alive, an embered feather sheds one fragment at each scheduled age. When it
			// expires it sheds three more, then returns false so the caller removes it.
			if (embered && age >= nextFragmentAge && age < lifetime) {
				emitFragments(this, 1);
				nextFragmentAge += 4 + (int) (nextVisualFloat() * 4.0F);
			}
			if (age >= lifetime) {
				if (embered)
					emitFragments(this, 3);
				return false;
			}

			float lifeProgress = age / (float) lifetime;
			float naturalFlutter = Mth.sin(phase + age * (motion == Motion.STREAM ? 0.58F : 0.34F));
			// With near-zero speed the heading falls back to up, so horizontalSide returns +x and
			// flutter still pushes sideways.
			Vec3 heading = velocity.lengthSqr() < 1.0e-5 ? WORLD_UP : velocity.normalize();
			Vec3 side = horizontalSide(heading);
			switch (motion) {
				case STREAM -> velocity = velocity.scale(0.958)
						.add(side.scale(naturalFlutter * 0.0055))
						.add(0.0, -0.0004, 0.0);
				case DRIFT -> velocity = velocity.scale(0.988)
						.add(side.scale(naturalFlutter * 0.0036))
						.add(0.0, -0.00135, 0.0);
				case VORTEX -> {
					// VORTEX adds a push along the horizontal tangent in the orbit direction and a
					// spring pull of 0.0022 times the offset back toward the anchor. Without an
					// anchor the offset is zero, so only the sideways flutter term from side acts.
					Vec3 toFeather = anchor == null ? Vec3.ZERO : position.subtract(anchor);
					Vec3 tangent = toFeather.lengthSqr() < 1.0e-5
							? side
							: WORLD_UP.cross(toFeather).normalize().scale(orbitSign);
					velocity = velocity.scale(0.974)
							.add(tangent.scale(0.0045))
							.add(toFeather.scale(-0.0022))
							.add(0.0, naturalFlutter * 0.0018, 0.0);
				}
			}

			position = position.add(velocity);
			yaw += angularYaw + naturalFlutter * 0.012F;
			pitch += angularPitch + naturalFlutter * 0.009F;
			// Spin speeds up by as much as 55 percent over the last 42 percent of life.
			roll += angularRoll * (1.0F + smoothCurve(Mth.clamp((lifeProgress - 0.58F) / 0.42F, 0.0F, 1.0F)) * 0.55F);
			return true;
		}

		/**
		 * Advances the generator and returns its bits 8 to 31 divided by 2^24, a value in [0, 1).
		 */
		private float nextVisualFloat() {
			visualRandomState = visualRandomState * 1664525 + 1013904223;
			return ((visualRandomState >>> 8) & 0xffffff) / 16777216.0F;
		}

	}

	/**
	 * A short-lived ember speck with no orientation state; its spin is derived from phase and age
	 * when drawn.
	 */
	private static final class EmberFragment {
		private Vec3 position;
		private Vec3 previousPosition;
		private Vec3 velocity;
		private final int lifetime;
		private final float size;
		private final float phase;
		private int age;

		private EmberFragment(Vec3 position, Vec3 velocity, int lifetime, float size, float phase) {
			this.position = position;
			this.previousPosition = position;
			this.velocity = velocity;
			this.lifetime = lifetime;
			this.size = size;
			this.phase = phase;
		}

		private boolean tick() {
			previousPosition = position;
			age++;
			// The age check comes before moving, so a fragment is moved on lifetime - 1 ticks.
			if (age >= lifetime)
				return false;
			position = position.add(velocity);
			// Velocity decays 6 percent per tick while a small constant downward pull accumulates.
			velocity = velocity.scale(0.94).add(0.0, -0.0009, 0.0);
			return true;
		}
	}
}
