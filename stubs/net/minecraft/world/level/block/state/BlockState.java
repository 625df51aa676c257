// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level.block.state;

import java.util.Set;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class BlockState {
  private final Block block;
  private final int lightDampening;
  private final Set<TagKey<Block>> tags;

  public BlockState(Block block, int lightDampening, Set<TagKey<Block>> tags) {
    this.block = block;
    this.lightDampening = lightDampening;
    this.tags = tags;
  }

  public Block getBlock() {
    return block;
  }

  public boolean is(TagKey<Block> tag) {
    return tags.contains(tag);
  }

  /** 15 for a full opaque block, 0 for air, glass and the beacon. */
  public int getLightDampening() {
    return lightDampening;
  }
}
