// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class Enchantments {
  public static final ResourceKey<Enchantment> EFFICIENCY =
      BuiltInRegistries.ENCHANTMENT.register("efficiency", new Enchantment()).key();
}
