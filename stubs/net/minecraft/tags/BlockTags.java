// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/** Which blocks carry a tag is set where Blocks registers them. */
public class BlockTags {
  public static final TagKey<Block> BEACON_BASE_BLOCKS = new TagKey<>(Identifier.withDefaultNamespace("beacon_base_blocks"));
}
