// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
  public static final Item AIR = register("air");
  public static final Item NETHERITE_PICKAXE = register("netherite_pickaxe");
  public static final Item NETHERITE_SHOVEL = register("netherite_shovel");
  public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe");

  private static Item register(String id) {
    return BuiltInRegistries.ITEM.register(id, new Item()).value();
  }
}
