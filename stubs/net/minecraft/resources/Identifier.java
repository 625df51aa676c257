// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
  public static Identifier withDefaultNamespace(String path) {
    return new Identifier("minecraft", path);
  }

  /** "namespace:path", or a bare path in minecraft; null when a part is empty or has other characters. */
  public static Identifier tryParse(String id) {
    int colon = id.indexOf(':');
    String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
    String path = id.substring(colon + 1);
    if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) {
      return null;
    }
    return new Identifier(namespace, path);
  }

  @Override
  public String toString() {
    return namespace + ":" + path;
  }
}
