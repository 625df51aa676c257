// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public class BlockEntity {
  private final BlockPos blockPos;

  public BlockEntity(BlockPos blockPos) {
    this.blockPos = blockPos;
  }

  public BlockPos getBlockPos() {
    return blockPos;
  }
}
