// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
  private final BlockState defaultBlockState;

  public Block(int lightDampening, Set<TagKey<Block>> tags) {
    defaultBlockState = new BlockState(this, lightDampening, tags);
  }

  public BlockState defaultBlockState() {
    return defaultBlockState;
  }
}
