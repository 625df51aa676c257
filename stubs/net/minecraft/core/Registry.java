// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
  private final ResourceKey<Registry<T>> key;
  private final Map<Identifier, Holder.Reference<T>> entries = new HashMap<>();

  public Registry(ResourceKey<Registry<T>> key) {
    this.key = key;
  }

  public ResourceKey<Registry<T>> key() {
    return key;
  }

  /** Registers a value under minecraft:path. */
  public Holder.Reference<T> register(String path, T value) {
    Holder.Reference<T> reference = new Holder.Reference<>(ResourceKey.create(key, Identifier.withDefaultNamespace(path)), value);
    // A second value under the same path quietly replaces the first, unlike the game, which
    // rejects duplicate keys.
    entries.put(reference.key().location(), reference);
    return reference;
  }

  public Optional<Holder.Reference<T>> get(Identifier id) {
    return Optional.ofNullable(entries.get(id));
  }

  public Holder.Reference<T> getOrThrow(ResourceKey<T> entryKey) {
    return get(entryKey.location()).orElseThrow(() -> new IllegalStateException("Missing key " + entryKey));
  }
}
