// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.tags;

import net.minecraft.resources.Identifier;

public record TagKey<T>(Identifier location) {}
