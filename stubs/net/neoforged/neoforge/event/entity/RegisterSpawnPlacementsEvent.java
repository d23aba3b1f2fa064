// Stand-in for NeoForge's RegisterSpawnPlacementsEvent: fired on the mod bus for natural-spawn rules; the stand-in level has no natural spawning.
package net.neoforged.neoforge.event.entity;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterSpawnPlacementsEvent extends Event implements IModBusEvent {
}
