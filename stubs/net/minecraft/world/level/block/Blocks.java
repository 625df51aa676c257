// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;

public class Blocks {
  public static final Block AIR = register("air", 0, false);
  public static final Block STONE = register("stone", 15, false);
  public static final Block GLASS = register("glass", 0, false);
  public static final Block BEDROCK = register("bedrock", 15, false);
  public static final Block BEACON = register("beacon", 0, false);
  public static final Block IRON_BLOCK = register("iron_block", 15, true);
  public static final Block GOLD_BLOCK = register("gold_block", 15, true);
  public static final Block EMERALD_BLOCK = register("emerald_block", 15, true);
  public static final Block DIAMOND_BLOCK = register("diamond_block", 15, true);
  public static final Block NETHERITE_BLOCK = register("netherite_block", 15, true);
  public static final Block DEEPSLATE = register("deepslate", 15, false);

  static {
    // The rest of the deepslate family, registered by id only: nothing here names them.
    for (String id : new String[] {"cobbled_deepslate", "cobbled_deepslate_stairs", "cobbled_deepslate_slab",
        "cobbled_deepslate_wall", "chiseled_deepslate", "polished_deepslate", "polished_deepslate_stairs",
        "polished_deepslate_slab", "polished_deepslate_wall", "deepslate_bricks", "deepslate_brick_stairs",
        "deepslate_brick_slab", "deepslate_brick_wall", "deepslate_tiles", "cracked_deepslate_tiles",
        "deepslate_tile_stairs", "deepslate_tile_slab", "deepslate_tile_wall"}) {
      register(id, 15, false);
    }
  }

  private static Block register(String id, int lightDampening, boolean beaconBase) {
    // Each block gets at most the beacon base tag here, while the game's blocks carry many other
    // tags, so testing any other tag on these states gives false.
    Block block = new Block(lightDampening, beaconBase ? Set.of(BlockTags.BEACON_BASE_BLOCKS) : Set.of());
    return BuiltInRegistries.BLOCK.register(id, block).value();
  }
}
