// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.effect;

public class MobEffect {}
