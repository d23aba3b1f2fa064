// Stand-in for FML's FMLCommonSetupEvent: fired on the mod bus once the registries are filled, before the game starts.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
}
