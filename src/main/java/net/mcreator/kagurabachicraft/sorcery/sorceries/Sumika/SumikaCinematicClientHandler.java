/*
 * Keeps the camera and HUD under client control while the local player is inside the Sumika true
 * realm, and gives the player's own settings back afterwards. Each client tick asks
 * ClientSumikaVisualState whether the player is inside the realm. On the first such tick the
 * handler saves the camera type and the hideGui flag. After that it forces first person with the
 * GUI hidden, and it restores the saved values once the realm ends. Respawn, logout, or a missing,
 * dead or removed player resets everything, and GUI rendering is cancelled while the cinematic
 * runs.
 */
package net.mcreator.kagurabachicraft.sorcery.sorceries.Sumika;

import net.mcreator.kagurabachicraft.client.ui.ClientSumikaVisualState;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "kagurabachi_craft", value = Dist.CLIENT)
public final class SumikaCinematicClientHandler {
   /**
    * Marks that the player's options have been saved and are being overridden; restoring happens
    * only while it is set.
    */
   private static boolean cinematicActive;
   private static CameraType previousCameraType;
   private static boolean previousHideGui;

   private SumikaCinematicClientHandler() {
   }

   @SubscribeEvent
   public static void onClientTick(ClientTickEvent.Post event) {
      Minecraft minecraft = Minecraft.getInstance();
      if (minecraft.player != null && minecraft.level != null && !minecraft.player.isDeadOrDying() && !minecraft.player.isRemoved()) {
         boolean shouldControlCamera = ClientSumikaVisualState.isInsideTrueRealm(minecraft.player);
         if (shouldControlCamera) {
            // Saves only on entry, so later ticks never overwrite the saved values with the forced
            // ones.
            if (!cinematicActive) {
               cinematicActive = true;
               previousCameraType = minecraft.options.getCameraType();
               previousHideGui = minecraft.options.hideGui;
            }

            // Applied again every tick, so any change the player makes to the camera or HUD during
            // the realm is undone on the next tick.
            minecraft.options.setCameraType(CameraType.FIRST_PERSON);
            minecraft.options.hideGui = true;
         } else if (cinematicActive) {
            restoreClientOptions(minecraft);
         }
      } else {
         // Any tick with no living local player or no level also clears the client visual state,
         // so leftover realm state cannot carry into the next session.
         resetCinematic(minecraft);
      }
   }

   @SubscribeEvent
   public static void onPlayerRespawn(ClientPlayerNetworkEvent.Clone event) {
      resetCinematic(Minecraft.getInstance());
   }

   @SubscribeEvent
   public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
      resetCinematic(Minecraft.getInstance());
   }

   @SubscribeEvent(priority = EventPriority.HIGHEST)
   public static void onRenderGui(RenderGuiEvent.Pre event) {
      Minecraft minecraft = Minecraft.getInstance();
      // Checks the realm state as well as the flag, so the GUI is hidden even on frames before the
      // tick handler has set the flag.
      if (cinematicActive || ClientSumikaVisualState.isInsideTrueRealm(minecraft.player)) {
         event.setCanceled(true);
      }
   }

   /**
    * When no camera type was saved, the current camera type is left as is. The camera entity is
    * pointed back at the player in case something moved it during the cinematic.
    */
   private static void restoreClientOptions(Minecraft minecraft) {
      if (previousCameraType != null) {
         minecraft.options.setCameraType(previousCameraType);
      }

      minecraft.options.hideGui = previousHideGui;
      if (minecraft.player != null) {
         minecraft.setCameraEntity(minecraft.player);
      }

      cinematicActive = false;
      previousCameraType = null;
   }

   /**
    * When nothing was saved, the player's options are not touched. The camera entity is still
    * reset to the player, and any saved camera type is dropped.
    */
   private static void resetCinematic(Minecraft minecraft) {
      ClientSumikaVisualState.clear();
      if (cinematicActive) {
         restoreClientOptions(minecraft);
      } else {
         previousCameraType = null;
         if (minecraft.player != null) {
            minecraft.setCameraEntity(minecraft.player);
         }
      }
   }
}
