// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level;

public abstract class Level {
  /** This stand-in has only the server's side. */
  public boolean isClientSide() {
    return false;
  }
}
