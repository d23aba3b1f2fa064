/*
 * Server-side hookup to the Cascade particle library. play only handles the two Sojo thunder cues
 * and adds a spark burst for them. Any failure there is logged and swallowed, and every return
 * from play is false, so the caller still goes on with its own client effects. playSmokeTest
 * spawns a fixed smoke cloud at a given point, separate from any event.
 */
package net.mcreator.kagurabachicraft.compat.cascade;

import dev.chocoboy.cascade.Vfx;
import dev.chocoboy.cascade.engine.effect.BlendMode;
import dev.chocoboy.cascade.engine.effect.SpriteId;
import dev.chocoboy.cascade.engine.emitter.ShapeSpec;
import dev.chocoboy.cascade.engine.tween.Easings;

import net.mcreator.kagurabachicraft.core.KagurabachiCraftMod;
import net.mcreator.kagurabachicraft.network.visual.VfxCue;
import net.mcreator.kagurabachicraft.network.visual.VfxEventPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;

public final class CascadeVfxBridge {
	private CascadeVfxBridge() {
	}

	/**
	 * Ignores every cue except SOJO_THUNDER_BURST and SOJO_MASSIVE_STORM, and picks the storm
	 * variant when the cue is SOJO_MASSIVE_STORM.
	 */
	public static boolean play(ServerLevel level, VfxEventPacket event) {
		if (event.cue() != VfxCue.SOJO_THUNDER_BURST && event.cue() != VfxCue.SOJO_MASSIVE_STORM)
			return false;
		try {
			thunderSparks(level, event.origin(), event.scale(), event.cue() == VfxCue.SOJO_MASSIVE_STORM);
		} catch (Throwable e) {
			KagurabachiCraftMod.LOGGER.warn("Cascade thunder sparks failed for {}; continuing with client VFX", event.cue(), e);
		}
		return false;
	}

	public static void playSmokeTest(ServerLevel level, Vec3 position) {
		var smoke = Vfx.emitter()
				.shape(ShapeSpec.sphere(0.65f)).count(46).lifetime(42)
				.speed(0.075f).size(0.18f, 0.52f, Easings.EASE_OUT_QUAD)
				.alpha(0.5f, 0.0f, Easings.LINEAR)
				.gradient(Easings.LINEAR, new int[]{0x685F74, 0x302B39, 0x141218})
				.gravity(0.0f, 0.008f, 0.0f).curl(0.014f, 0.48f).drag(0.025f)
				.sprite(SpriteId.SMOKE).blend(BlendMode.ALPHA).lit().soft();
		smoke.play(level, position);
	}

	private static void thunderSparks(ServerLevel level, Vec3 position, float scale, boolean storm) {
		// The burst count is fixed at 28; the storm count grows with scale, e.g. scale 2.0 gives
		// 52 + 20 = 72 sparks.
		int count = storm ? 52 + Math.round(scale * 10.0f) : 28;
		// Scale above 1.6 is capped but nothing raises it from below, e.g. storm at scale 3.0
		// gives 0.80, and burst at 0.5 gives 0.19.
		float speed = (storm ? 0.50f : 0.38f) * Math.min(1.6f, scale);
		var sparks = Vfx.emitter()
				.shape(ShapeSpec.sphere(storm ? 0.70f : 0.24f)).count(count).lifetime(storm ? 14 : 10)
				.speed(speed).size(0.075f, 0.0f, Easings.EASE_OUT_QUAD)
				.alpha(1.0f, 0.0f, Easings.LINEAR)
				.gradient(Easings.LINEAR, new int[]{0xF7FDFF, 0x79DFFF, 0x236EFF})
				.drag(0.04f).sprite(SpriteId.SPARK).blend(BlendMode.ALPHA)
				.stretch(storm ? 2.8f : 2.25f).trail(storm ? 4 : 3).lit();
		sparks.play(level, position);
	}
}
