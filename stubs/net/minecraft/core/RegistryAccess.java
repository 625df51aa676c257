// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.core;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
  @SuppressWarnings("unchecked")
  public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
    for (Registry<?> registry : List.of(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK,
        BuiltInRegistries.MOB_EFFECT, BuiltInRegistries.ENCHANTMENT)) {
      if (registry.key().equals(key)) {
        return (Registry<T>) registry;
      }
    }
    throw new IllegalStateException("Missing registry " + key);
  }
}
