// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.item.enchantment;

public class Enchantment {}
