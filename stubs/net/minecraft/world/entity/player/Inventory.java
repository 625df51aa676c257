// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Inventory {
  private ItemStack selectedItem = new ItemStack(Items.AIR);

  public ItemStack getSelectedItem() {
    return selectedItem;
  }

  public void setSelectedItem(ItemStack selectedItem) {
    this.selectedItem = selectedItem;
  }
}
