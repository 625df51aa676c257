// Stand-in for the host (Architectury), written from what this mod calls; see README.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.level.ServerLevel;

public interface TickEvent {
  /** Fired after each tick of each server level. */
  Event<ServerLevelTick> SERVER_LEVEL_POST = new Event<>(ServerLevelTick.class);

  interface ServerLevelTick {
    void tick(ServerLevel level);
  }
}
