// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
  T value();

  /** A registry entry: the key it is registered under and its value. */
  record Reference<T>(ResourceKey<T> key, T value) implements Holder<T> {}
}
