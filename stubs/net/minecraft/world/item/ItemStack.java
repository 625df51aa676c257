// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.world.item.enchantment.Enchantment;

public class ItemStack {
  private final Item item;
  private final Map<Holder<Enchantment>, Integer> enchantments = new HashMap<>();

  public ItemStack(Item item) {
    this.item = item;
  }

  public Item getItem() {
    return item;
  }

  public void enchant(Holder<Enchantment> enchantment, int level) {
    enchantments.put(enchantment, level);
  }

  public Map<Holder<Enchantment>, Integer> getEnchantments() {
    return enchantments;
  }
}
