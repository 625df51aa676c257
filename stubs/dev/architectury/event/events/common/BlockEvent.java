// Stand-in for the host (Architectury), written from what this mod calls; see README.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public interface BlockEvent {
  /** Fired when a player breaks a block; a result that interrupts cancels the break. */
  Event<Break> BREAK = new Event<>(Break.class);

  interface Break {
    EventResult breakBlock(Level level, BlockPos pos, BlockState state, ServerPlayer player);
  }
}
