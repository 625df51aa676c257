// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffects {
  public static final Holder.Reference<MobEffect> SPEED = register("speed");
  public static final Holder.Reference<MobEffect> HASTE = register("haste");
  public static final Holder.Reference<MobEffect> REGENERATION = register("regeneration");

  private static Holder.Reference<MobEffect> register(String id) {
    return BuiltInRegistries.MOB_EFFECT.register(id, new MobEffect());
  }
}
