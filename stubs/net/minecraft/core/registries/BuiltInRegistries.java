// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.core.registries;

import java.lang.invoke.MethodHandles;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class BuiltInRegistries {
  public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
  public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
  public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(Registries.MOB_EFFECT);
  public static final Registry<Enchantment> ENCHANTMENT = new Registry<>(Registries.ENCHANTMENT);

  static {
    // As the game's bootstrap does, the game's own entries are registered before any look-up.
    try {
      for (Class<?> entries : new Class<?>[] {Blocks.class, Items.class, MobEffects.class, Enchantments.class}) {
        MethodHandles.lookup().ensureInitialized(entries);
      }
    } catch (IllegalAccessException e) {
      throw new ExceptionInInitializerError(e);
    }
  }
}
