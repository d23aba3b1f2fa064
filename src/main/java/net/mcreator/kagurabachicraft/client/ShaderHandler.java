/*
 * Drives the client's full-screen post-processing effects for the local player. Public activate,
 * update and set methods record which effect is wanted and for how long; onPlayerTick then
 * advances each effect once per player tick, writes its shader uniforms and shuts it down when it
 * ends. The game renderer holds a single post chain, so every branch checks the loaded chain by
 * comparing its name with the effect's resource location string before touching it. onPlayerTick
 * walks the effects in a fixed priority order: Sumika field, MRI scan, gravity distortion, impact,
 * iai, dash, butterfly, light-speed rush, burning, Magatsumi, then Kumeyuri intoxication. Most
 * branches return once they own the chain, so lower effects wait, and all state lives in static
 * fields shared between the entry points and the tick handler.
 */
package net.mcreator.kagurabachicraft.client;

import net.mcreator.kagurabachicraft.client.ui.ClientHudState;
import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.mcreator.kagurabachicraft.combat.effects.CombatBurningHelper;
import net.mcreator.kagurabachicraft.init.KagurabachiCraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Registered for the client distribution only, so the static onPlayerTick listener is picked up
 * from the event bus on the client and never on a dedicated server.
 */
@EventBusSubscriber(Dist.CLIENT)
public class ShaderHandler {

	// ==================== 居合一閃（抜刀） ====================
	private static boolean iaiShaderActive = false;
	/**
	 * Counts up from 0 once the iai chain is loaded; the tick handler ends the effect when it
	 * reaches IAI_SHADER_DURATION.
	 */
	private static int iaiShaderTicks = 0;
	private static final int IAI_SHADER_DURATION = 25; // 1.25秒（1フレーム+残像）
	private static final ResourceLocation IAI_SHADER_LOCATION =
		ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/iai_white_purity.json");

	// ==================== 円夢 天昇・極（ダッシュ） ====================
	private static boolean dashShaderActive = false;
	/**
	 * Counts down. Each activateEntenDashShader call refills it to DASH_SHADER_DURATION, so
	 * repeated dashes extend a running effect rather than reloading the chain.
	 */
	private static int dashShaderTicksLeft = 0;
	private static final int DASH_SHADER_DURATION = 30; // 1.5秒程度
	private static final ResourceLocation DASH_SHADER_LOCATION =
		ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/enten_dash.json");

	// ==================== インパクトエフェクト（Parry/Clash/Dodge） ====================
	private static boolean impactShaderActive = false;
	private static int impactShaderTicks = 0;
	/**
	 * Set by activateImpactShader from the type key and always at least 8 there, so the progress
	 * division in the tick handler never divides by zero once an impact has started.
	 */
	private static int impactShaderDuration = 0;
	/**
	 * Chooses both the duration and the uniform set. Besides the three listed keys, the switches
	 * also accept the clash_family, impact_family and kumeyuri keys; any other key gets the
	 * default length of 10 ticks.
	 */
	private static String currentImpactType = ""; // "parry", "clash", "dodge"
	private static final ResourceLocation IMPACT_SHADER_LOCATION =
		ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/impact_effect.json");
	private static boolean butterflyShaderActive = false;
	private static int butterflyShaderTicks = 0;
	/**
	 * Replaced by activateButterflyShader with a floor of 1, so the progress ratio stays finite;
	 * 30 applies only before the first activation.
	 */
	private static int butterflyShaderDuration = 30;
	private static final ResourceLocation BUTTERFLY_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/butterfly_dimension_cut.json");

	private static boolean lightSpeedRushShaderActive = false;
	private static int lightSpeedRushShaderTicks = 0;
	/**
	 * Floored at 1 just like the butterfly duration; 12 ticks applies only until
	 * activateLightSpeedRushShader is first called.
	 */
	private static int lightSpeedRushShaderDuration = 12;
	private static final ResourceLocation LIGHT_SPEED_RUSH_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/light_speed_rush.json");

	/**
	 * Remembers that this handler loaded the MRI chain, so it can shut that chain down on the
	 * first tick after ClientHudState.jikaiMriScanActive turns false.
	 */
	private static boolean jikaiMriShaderActive = false;
	private static int jikaiMriShaderTicks = 0;
	private static final ResourceLocation JIKAI_MRI_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/jikai_mri_scan.json");

	/**
	 * True while the burn chain has been loaded or driven for the BURNING effect; used to shut
	 * that chain down once the effect is gone.
	 */
	private static boolean burnShaderActive = false;
	private static int burnShaderTicks = 0;
	private static final ResourceLocation BURN_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/burn_status.json");

	private static boolean magatsumiWitherShaderActive = false;
	private static int magatsumiWitherShaderTicks = 0;
	/**
	 * Consecutive ticks without the MAGATSUMI effect while its shader is still up; reset to 0
	 * whenever the effect is present.
	 */
	private static int magatsumiWitherMissingTicks = 0;
	/**
	 * The Magatsumi shader stays loaded for up to this many missing ticks before it is shut down.
	 */
	private static final int MAGATSUMI_WITHER_MISSING_GRACE_TICKS = 4;
	private static final ResourceLocation MAGATSUMI_WITHER_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/magatsumi_wither.json");

	private static boolean kumeyuriIntoxicationActive = false;
	private static int kumeyuriIntoxicationTicks = 0;
	/**
	 * Never below 0. The effect only counts as active while depth is above 0, and a depth of 5 or
	 * more gives the full depthFactor in the tick handler.
	 */
	private static int kumeyuriIntoxicationDepth = 0;
	/**
	 * Clamped to 0..1 on input; the tick handler raises it to at least 0.12 before use.
	 */
	private static float kumeyuriIntoxicationSeverity = 0.0f;
	/**
	 * Remaining ticks, counted down in the tick handler. A new set call can lengthen it but never
	 * shorten it.
	 */
	private static int kumeyuriIntoxicationTicksLeft = 0;
	/**
	 * The values drift, spin and desync select profile codes 1 to 3; anything else, including the
	 * default random, maps to 0.
	 */
	private static String kumeyuriIntoxicationProfile = "random";
	private static final ResourceLocation KUMEYURI_INTOXICATION_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/kumeyuri_intoxication.json");

	private static boolean gravityDistortionActive = false;
	private static int gravityDistortionTicks = 0;
	/**
	 * Ticks left before the distortion is dropped unless updateGravityDistortion refreshes it;
	 * each update sets it to 3.
	 */
	private static int gravityDistortionGraceTicks = 0;
	/**
	 * Centre and radius are clamped by updateGravityDistortion: the centre to 0..1 and the radius
	 * to 0.035..0.32.
	 */
	private static float gravityDistortionCenterX = 0.5f;
	private static float gravityDistortionCenterY = 0.5f;
	private static float gravityDistortionRadius = 0.12f;
	private static float gravityDistortionIntensity = 0.0f;
	private static final ResourceLocation GRAVITY_DISTORTION_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/kurotsuchi_gravity_distortion.json");

	private static final ResourceLocation SUMIKA_DISTORTION_SHADER_LOCATION =
			ResourceLocation.fromNamespaceAndPath("kagurabachi_craft", "shaders/post/sumika_distortion.json");
	private static boolean sumikaShaderActive = false;
	private static int sumikaShaderTicks = 0;
	/**
	 * Last seen yaw and pitch, compared each tick to measure how fast the view is turning inside
	 * the Sumika field.
	 */
	private static float sumikaLastYaw = 0.0f;
	private static float sumikaLastPitch = 0.0f;
	/**
	 * Pierce centres use -2 as their cleared value, which clearSumikaPierce writes back; radii and
	 * power are 0 when cleared.
	 */
	private static float sumikaPierce1X = -2.0f;
	private static float sumikaPierce1Y = -2.0f;
	private static float sumikaPierce2X = -2.0f;
	private static float sumikaPierce2Y = -2.0f;
	private static float sumikaPierce3X = -2.0f;
	private static float sumikaPierce3Y = -2.0f;
	private static float sumikaPierce1Radius = 0.0f;
	private static float sumikaPierce2Radius = 0.0f;
	private static float sumikaPierce3Radius = 0.0f;
	private static float sumikaPiercePower = 0.0f;

	// ==================== イベント処理 ====================

	public static void activateIaiShader() {
		// The chain is loaded only on the inactive-to-active edge. A second call while the effect
		// is running does nothing, so the flash is not restarted.
		if (!iaiShaderActive) {
			Minecraft.getInstance().gameRenderer.loadEffect(IAI_SHADER_LOCATION);
			iaiShaderActive = true;
			iaiShaderTicks = 0;
		}
	}

	/**
	 * Loads the dash chain on first activation and refills the countdown on every call. For
	 * example, a second call with 10 ticks left pushes the countdown back to 30.
	 */
	public static void activateEntenDashShader() {
		if (!dashShaderActive) {
			Minecraft.getInstance().gameRenderer.loadEffect(DASH_SHADER_LOCATION);
			dashShaderActive = true;
		}
		dashShaderTicksLeft = DASH_SHADER_DURATION;
	}

	/**
	 * Restarts the impact envelope from tick 0 on every call, even mid-effect, and switches to the
	 * new type's duration and uniforms. If the flag is already set, the chain is not reloaded;
	 * when another chain holds the slot, the tick handler then drops the flag.
	 */
	public static void activateImpactShader(String type) {
		if (!impactShaderActive) {
			Minecraft.getInstance().gameRenderer.loadEffect(IMPACT_SHADER_LOCATION);
			impactShaderActive = true;
		}

		currentImpactType = type;
		impactShaderTicks = 0;

		// エフェクト種別ごとに長さを変える
		switch (type) {
			case "parry": impactShaderDuration = 15; break;
			case "clash": impactShaderDuration = 20; break;
			case "dodge": impactShaderDuration = 8; break;
			case "clash_family_steel": impactShaderDuration = 18; break;
			case "clash_family_pressure": impactShaderDuration = 16; break;
			case "clash_family_twin": impactShaderDuration = 18; break;
			case "clash_family_sheathed": impactShaderDuration = 16; break;
			case "impact_family_steel": impactShaderDuration = 12; break;
			case "impact_family_pressure": impactShaderDuration = 10; break;
			case "impact_family_twin": impactShaderDuration = 12; break;
			case "impact_family_sheathed": impactShaderDuration = 12; break;
			case "kumeyuri_banquet": impactShaderDuration = 20; break;
			case "kumeyuri_private_room": impactShaderDuration = 24; break;
			case "kumeyuri_curtain_call": impactShaderDuration = 28; break;
			default: impactShaderDuration = 10; break;
		}
	}

	/**
	 * Reloads the butterfly chain whenever it is not the one loaded, even if the flag is already
	 * set, so a re-trigger after another effect took the slot brings it back. Each call restarts
	 * the envelope with the given duration.
	 */
	public static void activateButterflyShader(int durationTicks) {
		PostChain current = Minecraft.getInstance().gameRenderer.currentEffect();
		if (!butterflyShaderActive || current == null || !current.getName().equals(BUTTERFLY_SHADER_LOCATION.toString())) {
			Minecraft.getInstance().gameRenderer.loadEffect(BUTTERFLY_SHADER_LOCATION);
			butterflyShaderActive = true;
		}
		butterflyShaderTicks = 0;
		butterflyShaderDuration = Math.max(1, durationTicks);
	}

	/**
	 * Loads the chain only when the flag is clear and restarts the ramp on every call; the
	 * duration is floored at 1 tick.
	 */
	public static void activateLightSpeedRushShader(int durationTicks) {
		if (!lightSpeedRushShaderActive) {
			Minecraft.getInstance().gameRenderer.loadEffect(LIGHT_SPEED_RUSH_SHADER_LOCATION);
			lightSpeedRushShaderActive = true;
		}
		lightSpeedRushShaderTicks = 0;
		lightSpeedRushShaderDuration = Math.max(1, durationTicks);
	}

	/**
	 * Updates the intoxication parameters without loading a shader; the tick handler loads the
	 * chain once the slot is free. The remaining time takes the larger of the old and new values,
	 * so 40 ticks left followed by a call with 10 keeps 40, and a non-positive ticksLeft counts as
	 * 1. Because ticksLeft is then at least 1, the effect is active exactly when depth is above 0.
	 */
	public static void setKumeyuriIntoxicationState(int depth, float severity, String profile, int ticksLeft) {
		kumeyuriIntoxicationDepth = Math.max(0, depth);
		kumeyuriIntoxicationSeverity = Math.max(0.0f, Math.min(1.0f, severity));
		kumeyuriIntoxicationProfile = profile == null || profile.isBlank() ? "random" : profile;
		kumeyuriIntoxicationTicksLeft = Math.max(kumeyuriIntoxicationTicksLeft, Math.max(1, ticksLeft));
		kumeyuriIntoxicationActive = kumeyuriIntoxicationDepth > 0 && kumeyuriIntoxicationTicksLeft > 0;
	}

	/**
	 * Resets every intoxication field, including the remaining time, so the next set call is not
	 * held to the old maximum. It shuts the chain down only if it is the one currently loaded,
	 * leaving any other effect in place.
	 */
	public static void clearKumeyuriIntoxicationState() {
		kumeyuriIntoxicationActive = false;
		kumeyuriIntoxicationTicks = 0;
		kumeyuriIntoxicationDepth = 0;
		kumeyuriIntoxicationSeverity = 0.0f;
		kumeyuriIntoxicationTicksLeft = 0;
		kumeyuriIntoxicationProfile = "random";

		PostChain current = Minecraft.getInstance().gameRenderer.currentEffect();
		if (current != null && current.getName().equals(KUMEYURI_INTOXICATION_SHADER_LOCATION.toString())) {
			Minecraft.getInstance().gameRenderer.shutdownEffect();
		}
	}

	/**
	 * Must be called repeatedly to keep the distortion alive. Each call reloads the chain if
	 * another one holds the slot, refreshes the 3-tick grace and clamps the inputs; an intensity
	 * of 0.001 or less makes the next tick clear it.
	 */
	public static void updateGravityDistortion(float centerX, float centerY, float radius, float intensity) {
		Minecraft minecraft = Minecraft.getInstance();
		PostChain current = minecraft.gameRenderer.currentEffect();
		if (current == null || !current.getName().equals(GRAVITY_DISTORTION_SHADER_LOCATION.toString())) {
			minecraft.gameRenderer.loadEffect(GRAVITY_DISTORTION_SHADER_LOCATION);
		}
		gravityDistortionActive = true;
		gravityDistortionGraceTicks = 3;
		gravityDistortionCenterX = Math.max(0.0f, Math.min(1.0f, centerX));
		gravityDistortionCenterY = Math.max(0.0f, Math.min(1.0f, centerY));
		gravityDistortionRadius = Math.max(0.035f, Math.min(0.32f, radius));
		gravityDistortionIntensity = Math.max(0.0f, Math.min(1.0f, intensity));
	}

	/**
	 * Shuts down only the gravity chain, then resets the flag and counters. Centre and radius keep
	 * their last values until the next update overwrites them.
	 */
	public static void clearGravityDistortion() {
		PostChain current = Minecraft.getInstance().gameRenderer.currentEffect();
		if (current != null && current.getName().equals(GRAVITY_DISTORTION_SHADER_LOCATION.toString())) {
			Minecraft.getInstance().gameRenderer.shutdownEffect();
		}
		gravityDistortionActive = false;
		gravityDistortionTicks = 0;
		gravityDistortionGraceTicks = 0;
		gravityDistortionIntensity = 0.0f;
	}

	/**
	 * Stores the three pierce points and sends them at once if the Sumika chain is loaded;
	 * otherwise the tick handler sends them on each tick it drives that chain. Radii are clamped
	 * to 0..0.34 and power to 0..1, while coordinates are stored unclamped.
	 */
	public static void updateSumikaPierce(float firstX, float firstY, float secondX, float secondY,
			float thirdX, float thirdY, float firstRadius, float secondRadius, float thirdRadius, float power) {
		sumikaPierce1X = firstX;
		sumikaPierce1Y = firstY;
		sumikaPierce2X = secondX;
		sumikaPierce2Y = secondY;
		sumikaPierce3X = thirdX;
		sumikaPierce3Y = thirdY;
		sumikaPierce1Radius = Mth.clamp(firstRadius, 0.0f, 0.34f);
		sumikaPierce2Radius = Mth.clamp(secondRadius, 0.0f, 0.34f);
		sumikaPierce3Radius = Mth.clamp(thirdRadius, 0.0f, 0.34f);
		sumikaPiercePower = Mth.clamp(power, 0.0f, 1.0f);
		applySumikaPierceUniforms(Minecraft.getInstance().gameRenderer.currentEffect());
	}

	/**
	 * Restores the cleared values and sends them immediately if the Sumika chain is loaded, rather
	 * than waiting for the next tick.
	 */
	public static void clearSumikaPierce() {
		sumikaPierce1X = -2.0f;
		sumikaPierce1Y = -2.0f;
		sumikaPierce2X = -2.0f;
		sumikaPierce2Y = -2.0f;
		sumikaPierce3X = -2.0f;
		sumikaPierce3Y = -2.0f;
		sumikaPierce1Radius = 0.0f;
		sumikaPierce2Radius = 0.0f;
		sumikaPierce3Radius = 0.0f;
		sumikaPiercePower = 0.0f;
		applySumikaPierceUniforms(Minecraft.getInstance().gameRenderer.currentEffect());
	}

	/**
	 * Ignores a null chain or any chain other than Sumika, so callers can pass whatever is loaded
	 * without checking first.
	 */
	private static void applySumikaPierceUniforms(PostChain effect) {
		if (effect == null || !effect.getName().equals(SUMIKA_DISTORTION_SHADER_LOCATION.toString())) return;
		effect.setUniform("Pierce1X", sumikaPierce1X);
		effect.setUniform("Pierce1Y", sumikaPierce1Y);
		effect.setUniform("Pierce2X", sumikaPierce2X);
		effect.setUniform("Pierce2Y", sumikaPierce2Y);
		effect.setUniform("Pierce3X", sumikaPierce3X);
		effect.setUniform("Pierce3Y", sumikaPierce3Y);
		effect.setUniform("Pierce1Radius", sumikaPierce1Radius);
		effect.setUniform("Pierce2Radius", sumikaPierce2Radius);
		effect.setUniform("Pierce3Radius", sumikaPierce3Radius);
		effect.setUniform("PiercePower", sumikaPiercePower);
	}

	/**
	 * Runs after each player tick. The identity check below limits it to the local client player,
	 * so every effect advances once per local player tick.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Identity comparison, so any other player entity ticked in the same process is skipped.
		if (event.getEntity() != Minecraft.getInstance().player)
			return;

		// Local snapshot of the loaded chain. Branches refresh it after loading or shutting down a
		// chain so later branches see the real slot.
		PostChain currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();

		boolean sumikaField = ClientSumikaVisualState.isInsideSpecialField(Minecraft.getInstance().player);
		boolean trueRealm = ClientSumikaVisualState.isInsideTrueRealm(Minecraft.getInstance().player);
		// The Sumika field outranks every other effect. Its chain is loaded whenever the player is
		// in the field or true realm, displacing anything else, and yaw and pitch are re-baselined
		// so the first tick measures no turn.
		if (sumikaField || trueRealm) {
			if (currentEffect == null || !currentEffect.getName().equals(SUMIKA_DISTORTION_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.loadEffect(SUMIKA_DISTORTION_SHADER_LOCATION);
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				sumikaShaderActive = true;
				sumikaShaderTicks = 0;
				sumikaLastYaw = Minecraft.getInstance().player.getYRot();
				sumikaLastPitch = Minecraft.getInstance().player.getXRot();
			}
			if (currentEffect != null && currentEffect.getName().equals(SUMIKA_DISTORTION_SHADER_LOCATION.toString())) {
				float yaw = Minecraft.getInstance().player.getYRot();
				float pitch = Minecraft.getInstance().player.getXRot();
				// Example: turning 30 degrees of yaw in one tick with no pitch change gives
				// angular 30. wrapDegrees keeps a turn across the -180/180 seam small instead of
				// counting it as nearly 360.
				float angular = Math.abs(Mth.wrapDegrees(yaw - sumikaLastYaw)) + Math.abs(pitch - sumikaLastPitch);
				sumikaLastYaw = yaw;
				sumikaLastPitch = pitch;
				sumikaShaderTicks++;
				// Fixed at 0.68 in the true realm. Otherwise it rises with turning speed, from
				// 0.035 when still (30 degrees gives 0.035 + 0.25 = 0.285) to the 0.32 cap,
				// reached at about 34 degrees per tick.
				float intensity = trueRealm ? 0.68f : Math.min(0.32f, 0.035f + angular / 120.0f);
				currentEffect.setUniform("Intensity", intensity);
				currentEffect.setUniform("Time", (float) sumikaShaderTicks);
				// With intensity 0.285, BlurPower is 0.00008 + 0.000513 = 0.000593 and WarpPower
				// is 0.0007 + 0.0009975 = 0.0016975.
				currentEffect.setUniform("BlurPower", 0.00008f + intensity * 0.0018f);
				currentEffect.setUniform("WarpPower", 0.0007f + intensity * 0.0035f);
				// Pierce values are resent every tick, so updates made while another chain held
				// the slot reach the shader once this one is loaded.
				applySumikaPierceUniforms(currentEffect);
				return;
			}
		} else if (sumikaShaderActive) {
			if (currentEffect != null && currentEffect.getName().equals(SUMIKA_DISTORTION_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
			}
			sumikaShaderActive = false;
			sumikaShaderTicks = 0;
			clearSumikaPierce();
			currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
		}

		// The MRI scan follows the HUD flag and, like the Sumika field, forces its chain in over
		// anything lower in the order. All its uniforms except Time are constants.
		if (ClientHudState.jikaiMriScanActive) {
			if (currentEffect == null || !currentEffect.getName().equals(JIKAI_MRI_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.loadEffect(JIKAI_MRI_SHADER_LOCATION);
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				jikaiMriShaderActive = true;
				jikaiMriShaderTicks = 0;
			}
			if (currentEffect != null && currentEffect.getName().equals(JIKAI_MRI_SHADER_LOCATION.toString())) {
				jikaiMriShaderTicks++;
				currentEffect.setUniform("Intensity", 1.0f);
				currentEffect.setUniform("Time", (float) jikaiMriShaderTicks);
				currentEffect.setUniform("ScanLine", 0.52f);
				currentEffect.setUniform("Desaturate", 0.62f);
				currentEffect.setUniform("TintR", 0.78f);
				currentEffect.setUniform("TintG", 0.82f);
				currentEffect.setUniform("TintB", 0.88f);
				return;
			}
		} else if (jikaiMriShaderActive) {
			if (currentEffect != null && currentEffect.getName().equals(JIKAI_MRI_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
			}
			jikaiMriShaderActive = false;
			jikaiMriShaderTicks = 0;
		}

		// Each tick spends one grace tick. An update sets 3; the next two ticks leave 2 and 1 and
		// render; a third tick without an update reaches 0 and clears the distortion.
		if (gravityDistortionActive) {
			gravityDistortionGraceTicks--;
			if (gravityDistortionGraceTicks <= 0 || gravityDistortionIntensity <= 0.001f) {
				clearGravityDistortion();
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
			} else {
				// If another chain took the slot while the distortion is still fresh, it is
				// reloaded, so gravity wins over everything below it.
				if (currentEffect == null || !currentEffect.getName().equals(GRAVITY_DISTORTION_SHADER_LOCATION.toString())) {
					Minecraft.getInstance().gameRenderer.loadEffect(GRAVITY_DISTORTION_SHADER_LOCATION);
					currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				}
				if (currentEffect != null && currentEffect.getName().equals(GRAVITY_DISTORTION_SHADER_LOCATION.toString())) {
					gravityDistortionTicks++;
					currentEffect.setUniform("CenterX", gravityDistortionCenterX);
					currentEffect.setUniform("CenterY", gravityDistortionCenterY);
					currentEffect.setUniform("Radius", gravityDistortionRadius);
					currentEffect.setUniform("Intensity", gravityDistortionIntensity);
					currentEffect.setUniform("Time", (float) gravityDistortionTicks);
					currentEffect.setUniform("DistortPower", 0.009f);
					currentEffect.setUniform("CompressionPower", 0.072f);
					return;
				}
			}
		}

		// インパクトエフェクト更新
		if (impactShaderActive) {
			// The impact branch never reloads its chain.
			if (currentEffect != null && currentEffect.getName().equals(IMPACT_SHADER_LOCATION.toString())) {
				impactShaderTicks++;
				// Progress runs from 1/duration up to 1, and intensity is the parabola 4p(1-p).
				// For a 15-tick parry, tick 1 gives about 0.25, ticks 7 and 8 give about 0.996,
				// and tick 15 gives 0 and shuts the chain down.
				float progress = (float) impactShaderTicks / impactShaderDuration;

				// 強度計算（0→1→0の放物線）
				float intensity = 4.0f * progress * (1.0f - progress);

				currentEffect.setUniform("Intensity", intensity);

				// エフェクト種別ごとにパラメータ調整
				switch (currentImpactType) {
					// Each type picks only three constant strengths; the shape over time comes
					// from Intensity alone. A type with no case here writes none of these three
					// uniforms.
					case "parry":
						currentEffect.setUniform("FlashPower", 0.8f);
						currentEffect.setUniform("DistortPower", 0.05f);
						currentEffect.setUniform("VignettePower", 1.0f);
						break;
					case "clash":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.03f);
						currentEffect.setUniform("VignettePower", 0.0f);
						break;
					case "dodge":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.02f);
						currentEffect.setUniform("VignettePower", 0.8f);
						break;
					case "clash_family_steel":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.034f);
						currentEffect.setUniform("VignettePower", 0.25f);
						break;
					case "clash_family_pressure":
						currentEffect.setUniform("FlashPower", 0.08f);
						currentEffect.setUniform("DistortPower", 0.046f);
						currentEffect.setUniform("VignettePower", 0.85f);
						break;
					case "clash_family_twin":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.038f);
						currentEffect.setUniform("VignettePower", 0.15f);
						break;
					case "clash_family_sheathed":
						currentEffect.setUniform("FlashPower", 0.03f);
						currentEffect.setUniform("DistortPower", 0.03f);
						currentEffect.setUniform("VignettePower", 0.65f);
						break;
					case "impact_family_steel":
						currentEffect.setUniform("FlashPower", 0.02f);
						currentEffect.setUniform("DistortPower", 0.028f);
						currentEffect.setUniform("VignettePower", 0.35f);
						break;
					case "impact_family_pressure":
						currentEffect.setUniform("FlashPower", 0.05f);
						currentEffect.setUniform("DistortPower", 0.042f);
						currentEffect.setUniform("VignettePower", 0.95f);
						break;
					case "impact_family_twin":
						currentEffect.setUniform("FlashPower", 0.01f);
						currentEffect.setUniform("DistortPower", 0.032f);
						currentEffect.setUniform("VignettePower", 0.4f);
						break;
					case "impact_family_sheathed":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.026f);
						currentEffect.setUniform("VignettePower", 0.55f);
						break;
					case "kumeyuri_banquet":
						currentEffect.setUniform("FlashPower", 0.12f);
						currentEffect.setUniform("DistortPower", 0.028f);
						currentEffect.setUniform("VignettePower", 0.90f);
						break;
					case "kumeyuri_private_room":
						currentEffect.setUniform("FlashPower", 0.0f);
						currentEffect.setUniform("DistortPower", 0.040f);
						currentEffect.setUniform("VignettePower", 1.20f);
						break;
					case "kumeyuri_curtain_call":
						currentEffect.setUniform("FlashPower", 0.35f);
						currentEffect.setUniform("DistortPower", 0.050f);
						currentEffect.setUniform("VignettePower", 1.40f);
						break;
				}

				// Shut down on the final tick and drop the flag, so the next activation reloads
				// the chain.
				if (impactShaderTicks >= impactShaderDuration) {
					Minecraft.getInstance().gameRenderer.shutdownEffect();
					impactShaderActive = false;
				}
				return;
			} else {
				// Another chain took the slot, so the impact is abandoned. The return still stops
				// lower effects for this tick.
				impactShaderActive = false;
				return;
			}
		}

		// 居合一閃エフェクト更新
		if (iaiShaderActive) {
			if (currentEffect != null && currentEffect.getName().equals(IAI_SHADER_LOCATION.toString())) {
				iaiShaderTicks++;
				float progress = (float) iaiShaderTicks / IAI_SHADER_DURATION;

				// The flash ramps up over the first 40% and fades over the rest. On the 25-tick
				// run, tick 5 gives 0.5 (uniform 0.4), tick 10 gives the peak 1.0 (uniform 0.8)
				// and tick 25 gives 0.
				float flash = (progress < 0.4f) ? (progress / 0.4f) : (1.0f - (progress - 0.4f) / 0.6f);
				// Peaks at the midpoint. At tick 10 it is 0.96, giving desaturation 0.864 and
				// vignette 1.44.
				float effectStrength = 4.0f * progress * (1.0f - progress);

				currentEffect.setUniform("FlashIntensity", flash * 0.8f);
				currentEffect.setUniform("DesaturationAmount", effectStrength * 0.9f);
				currentEffect.setUniform("VignettePower", effectStrength * 1.5f);

				if (iaiShaderTicks >= IAI_SHADER_DURATION) {
					Minecraft.getInstance().gameRenderer.shutdownEffect();
					iaiShaderActive = false;
				}
				return;
			} else {
				// Displaced by another chain, so the iai effect ends without a reload.
				iaiShaderActive = false;
				return;
			}
		}

		// ダッシュエフェクト更新
		if (dashShaderActive) {
			if (currentEffect != null && currentEffect.getName().equals(DASH_SHADER_LOCATION.toString())) {
				// Decremented before use. Intensity stays 1 until fewer than 5 ticks remain, then
				// steps through 0.8, 0.6, 0.4 and 0.2, and reaches 0 on the tick the chain is shut
				// down.
				dashShaderTicksLeft--;
				float intensity = 1.0f;
				if (dashShaderTicksLeft < 5) {
					intensity = (float) dashShaderTicksLeft / 5.0f;
				}
				currentEffect.setUniform("Intensity", intensity);

				if (dashShaderTicksLeft <= 0) {
					Minecraft.getInstance().gameRenderer.shutdownEffect();
					dashShaderActive = false;
				}
				return;
			} else {
				// Displaced by another chain, so the dash ends without a reload.
				dashShaderActive = false;
				return;
			}
		}

		// Unlike the impact, iai and dash branches, this branch reloads its chain if another took
		// the slot. It gives up only when the reload does not produce the butterfly chain.
		if (butterflyShaderActive) {
			if (currentEffect == null || !currentEffect.getName().equals(BUTTERFLY_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.loadEffect(BUTTERFLY_SHADER_LOCATION);
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				if (currentEffect == null || !currentEffect.getName().equals(BUTTERFLY_SHADER_LOCATION.toString())) {
					butterflyShaderActive = false;
					return;
				}
			}

			butterflyShaderTicks++;
			float progress = (float) butterflyShaderTicks / butterflyShaderDuration;
			float intensity;
			// Envelope: ramp in over the first 15%, hold until 70%, then fade over the last 30%.
			if (progress < 0.15f) {
				intensity = progress / 0.15f;
			} else if (progress < 0.7f) {
				intensity = 1.0f;
			} else {
				intensity = 1.0f - (progress - 0.7f) / 0.3f;
			}
			// 切断瞬間だけ白光を強める
			float flashBoost = Math.max(0.0f, 1.0f - progress * 4.0f) * 0.6f;
			// flashBoost adds up to 0.6 during the first quarter. For 30 ticks, tick 1 gives 0.222
			// + 0.52 = 0.742, tick 3 gives 0.667 + 0.36 capped to 1, and tick 27 gives 0.333 with
			// no boost.
			intensity = Math.min(1.0f, intensity + flashBoost);

			currentEffect.setUniform("Intensity", intensity);
			currentEffect.setUniform("Time", (float) butterflyShaderTicks);
			currentEffect.setUniform("DistortPower", 0.12f * intensity);
			currentEffect.setUniform("ChromaticPower", 0.02f * intensity);
			currentEffect.setUniform("VignettePower", 0.0f);
			currentEffect.setUniform("TintR", 0.9f);
			currentEffect.setUniform("TintG", 0.85f);
			currentEffect.setUniform("TintB", 1.0f);

			if (butterflyShaderTicks >= butterflyShaderDuration) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
				butterflyShaderActive = false;
			}
			// Returns on every butterfly tick, including the one that shuts the chain down, so
			// lower effects start on the following tick at the earliest.
			return;
		}

		// A displaced rush chain is not reloaded; the effect simply ends. This block does not
		// return, so the burning, Magatsumi and Kumeyuri checks still run against the same
		// snapshot. While the rush chain is running none of them replaces it, though the
		// intoxication countdown still advances.
		if (lightSpeedRushShaderActive) {
						if (currentEffect == null || !currentEffect.getName().equals(LIGHT_SPEED_RUSH_SHADER_LOCATION.toString())) {
								lightSpeedRushShaderActive = false;
								return;
						}

								lightSpeedRushShaderTicks++;
								float progress = (float) lightSpeedRushShaderTicks / lightSpeedRushShaderDuration;
			float intensity;
			if (progress < 0.18f) {
				intensity = progress / 0.18f;
										} else if (progress > 0.78f) {
												// For 12 ticks, tick 1 gives 0.463, tick 3 reaches
												// 1, tick 10 gives about 0.758, and tick 12 gives 0
												// and ends the effect.
												intensity = Math.max(0.0f, 1.0f - (progress - 0.78f) / 0.22f);
			} else {
				intensity = 1.0f;
			}

			currentEffect.setUniform("Intensity", intensity);
			currentEffect.setUniform("Time", (float) lightSpeedRushShaderTicks);
			currentEffect.setUniform("CompressionPower", 0.18f * intensity);
			currentEffect.setUniform("DistortPower", 0.05f * intensity);
			currentEffect.setUniform("ChromaticPower", 0.0035f * intensity);

			if (lightSpeedRushShaderTicks >= lightSpeedRushShaderDuration) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
				lightSpeedRushShaderActive = false;
			}
		}

		// Burning is read from the player's active effects each tick rather than from an activate
		// call.
		MobEffectInstance burningEffect = Minecraft.getInstance().player.getEffect(KagurabachiCraftModMobEffects.BURNING);
		if (burningEffect != null) {
			// The burn chain loads only into an empty slot, so it never displaces another effect
			// and waits until the slot is free.
			if (currentEffect == null) {
				Minecraft.getInstance().gameRenderer.loadEffect(BURN_SHADER_LOCATION);
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				burnShaderActive = true;
				burnShaderTicks = 0;
			}
			if (currentEffect != null && currentEffect.getName().equals(BURN_SHADER_LOCATION.toString())) {
				burnShaderActive = true;
				burnShaderTicks++;
				float intensity = CombatBurningHelper.getClientShaderIntensity(burningEffect);
				currentEffect.setUniform("Intensity", intensity);
				currentEffect.setUniform("Time", (float) burnShaderTicks);
				// With intensity 0.5, Heat is 0.775, DistortPower 0.015, VignettePower 0.405,
				// TintG 0.42 and TintB 0.085.
				currentEffect.setUniform("Heat", 0.4f + intensity * 0.75f);
				currentEffect.setUniform("DistortPower", 0.005f + intensity * 0.02f);
				currentEffect.setUniform("VignettePower", 0.18f + intensity * 0.45f);
				currentEffect.setUniform("TintR", 1.0f);
				currentEffect.setUniform("TintG", 0.34f + intensity * 0.16f);
				currentEffect.setUniform("TintB", 0.06f + intensity * 0.05f);
				return;
			}
		} else if (burnShaderActive) {
			// The burning effect is gone; the chain is shut down only if it is still the burn
			// chain.
			if (currentEffect != null && currentEffect.getName().equals(BURN_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
			}
			burnShaderActive = false;
			burnShaderTicks = 0;
		}

		MobEffectInstance magatsumiWitherEffect = Minecraft.getInstance().player.getEffect(KagurabachiCraftModMobEffects.MAGATSUMI);
		if (magatsumiWitherEffect != null) {
			magatsumiWitherMissingTicks = 0;
			boolean currentIsMagatsumi = currentEffect != null && currentEffect.getName().equals(MAGATSUMI_WITHER_SHADER_LOCATION.toString());
			boolean currentIsKumeyuri = currentEffect != null && currentEffect.getName().equals(KUMEYURI_INTOXICATION_SHADER_LOCATION.toString());
			// These effects keep Magatsumi out of an occupied slot. Kumeyuri is not among them,
			// and the Sumika, MRI and gravity branches return before this point whenever their
			// chain is loaded.
			boolean hasHigherPriorityShaderActive = ClientHudState.jikaiMriScanActive
					|| impactShaderActive
					|| iaiShaderActive
					|| dashShaderActive
					|| butterflyShaderActive
					|| lightSpeedRushShaderActive
					|| burningEffect != null;

			// Magatsumi loads into an empty slot, over a Kumeyuri chain, or over any other chain
			// when none of the listed effects is active. A non-Kumeyuri chain is shut down first;
			// a Kumeyuri chain is left for the load to replace.
			if (!currentIsMagatsumi && (currentEffect == null || currentIsKumeyuri || !hasHigherPriorityShaderActive)) {
				if (currentEffect != null && !currentIsKumeyuri) {
					Minecraft.getInstance().gameRenderer.shutdownEffect();
				}
				Minecraft.getInstance().gameRenderer.loadEffect(MAGATSUMI_WITHER_SHADER_LOCATION);
				currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
				magatsumiWitherShaderTicks = 0;
				// Rechecked because the load may not yield the Magatsumi chain. In that case no
				// uniforms are written and the tick continues to Kumeyuri.
				currentIsMagatsumi = currentEffect != null && currentEffect.getName().equals(MAGATSUMI_WITHER_SHADER_LOCATION.toString());
			}

			if (currentIsMagatsumi) {
				magatsumiWitherShaderActive = true;
				magatsumiWitherShaderTicks++;
				// Amplifier 0 gives depth 0.1 and intensity 0.296; amplifier 4 gives 0.5 and 0.52;
				// amplifier 9 and above cap depth at 1 and intensity at 0.8.
				float depth = Math.min(1.0f, (magatsumiWitherEffect.getAmplifier() + 1) / 10.0f);
				float intensity = 0.24f + depth * 0.56f;
				currentEffect.setUniform("Intensity", intensity);
				currentEffect.setUniform("Time", (float) magatsumiWitherShaderTicks);
				currentEffect.setUniform("TrailPower", 0.10f + depth * 0.28f);
				currentEffect.setUniform("VignettePower", 0.45f + depth * 0.45f);
				currentEffect.setUniform("NoisePower", 0.03f + depth * 0.07f);
				return;
			}
		} else if (magatsumiWitherShaderActive) {
			// During the grace window the tick ends here with the chain untouched and no Kumeyuri
			// processing. On the fifth missing tick the chain is shut down if it is still loaded.
			magatsumiWitherMissingTicks++;
			if (magatsumiWitherMissingTicks <= MAGATSUMI_WITHER_MISSING_GRACE_TICKS) return;
			if (currentEffect != null && currentEffect.getName().equals(MAGATSUMI_WITHER_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
			}
			magatsumiWitherShaderActive = false;
			magatsumiWitherShaderTicks = 0;
			magatsumiWitherMissingTicks = 0;
		}

		// With no intoxication, only a leftover Kumeyuri chain is shut down; this is the usual end
		// of the tick.
		if (!kumeyuriIntoxicationActive) {
			if (currentEffect != null && currentEffect.getName().equals(KUMEYURI_INTOXICATION_SHADER_LOCATION.toString())) {
				Minecraft.getInstance().gameRenderer.shutdownEffect();
			}
			return;
		}

		// The countdown advances only on ticks that reach this point, so ticks cut short by a
		// higher branch do not use up intoxication time. At 0, all state is cleared and the chain
		// shut.
		kumeyuriIntoxicationTicksLeft = Math.max(0, kumeyuriIntoxicationTicksLeft - 1);
		if (kumeyuriIntoxicationTicksLeft <= 0 || kumeyuriIntoxicationDepth <= 0) {
			clearKumeyuriIntoxicationState();
			return;
		}

		// Like burning, intoxication loads only into an empty slot. If another chain holds it, the
		// tick ends without writing uniforms.
		if (currentEffect == null) {
			Minecraft.getInstance().gameRenderer.loadEffect(KUMEYURI_INTOXICATION_SHADER_LOCATION);
			currentEffect = Minecraft.getInstance().gameRenderer.currentEffect();
			kumeyuriIntoxicationTicks = 0;
		}
		if (currentEffect == null || !currentEffect.getName().equals(KUMEYURI_INTOXICATION_SHADER_LOCATION.toString())) {
			return;
		}

		kumeyuriIntoxicationTicks++;
		float profileCode = switch (kumeyuriIntoxicationProfile) {
			case "drift" -> 1.0f;
			case "spin" -> 2.0f;
			case "desync" -> 3.0f;
			default -> 0.0f;
		};
		// Severity below 0.12 is raised to 0.12, so Intensity and Noise never use a smaller base.
		float base = Math.max(0.12f, kumeyuriIntoxicationSeverity);
		// Float division: depth 2 gives 0.4, and depth 5 or more gives 1. With severity 0.5 and
		// depth 2, Intensity is 0.5 × 0.67 = 0.335, Wobble 0.008, Chromatic 0.0039, Vignette 0.14
		// and Noise 0.035.
		float depthFactor = Math.min(1.0f, kumeyuriIntoxicationDepth / 5.0f);
		currentEffect.setUniform("Intensity", base * (0.45f + depthFactor * 0.55f));
		currentEffect.setUniform("Time", (float) kumeyuriIntoxicationTicks);
		currentEffect.setUniform("Wobble", 0.004f + depthFactor * 0.010f);
		currentEffect.setUniform("Chromatic", 0.0015f + depthFactor * 0.0060f);
		currentEffect.setUniform("Vignette", 0.060f + depthFactor * 0.200f);
		currentEffect.setUniform("Noise", 0.010f + base * 0.050f);
		currentEffect.setUniform("Profile", profileCode);
	}
}
