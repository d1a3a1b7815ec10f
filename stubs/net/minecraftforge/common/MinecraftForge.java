// Stand-in for Forge (not the real loader): the game's event bus.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** Not final here: the stand-in host starts each game with a new bus. */
    public static IEventBus EVENT_BUS = new EventBus();
}
