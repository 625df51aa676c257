// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag {
  private final Map<String, String> strings = new HashMap<>();

  public void putString(String key, String value) {
    strings.put(key, value);
  }

  public boolean contains(String key) {
    return strings.containsKey(key);
  }

  public Optional<String> getString(String key) {
    return Optional.ofNullable(strings.get(key));
  }
}
