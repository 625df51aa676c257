// Stand-in for the host (NeoForge), written from what this mod calls; see README.
package net.neoforged.fml.loading;

import java.nio.file.Path;

/** Paths under the game's folder, which is the working directory. */
public enum FMLPaths {
  CONFIGDIR("config");

  private final String relativePath;

  FMLPaths(String relativePath) {
    this.relativePath = relativePath;
  }

  public Path get() {
    return Path.of(relativePath).toAbsolutePath();
  }
}
