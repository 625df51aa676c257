// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Inventory;

public class ServerPlayer {
  private final UUID uuid = UUID.randomUUID();
  private final ServerLevel level;
  private final Inventory inventory = new Inventory();
  private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new HashMap<>();
  private double x;
  private double y;
  private double z;

  public ServerPlayer(ServerLevel level) {
    this.level = level;
  }

  public UUID getUUID() {
    return uuid;
  }

  public ServerLevel level() {
    return level;
  }

  public void setPos(double x, double y, double z) {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getZ() {
    return z;
  }

  public BlockPos blockPosition() {
    return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
  }

  public float getBbWidth() {
    return 0.6F;
  }

  public float getBbHeight() {
    return 1.8F;
  }

  public boolean hasEffect(Holder<MobEffect> effect) {
    return activeEffects.containsKey(effect);
  }

  public MobEffectInstance getEffect(Holder<MobEffect> effect) {
    return activeEffects.get(effect);
  }

  /** A new instance replaces the one of the same effect. */
  public boolean addEffect(MobEffectInstance effectInstance) {
    // Unlike the game, which merges a new instance into an existing one of the same effect and
    // keeps the higher amplifier or longer duration, this stub always overwrites it.
    activeEffects.put(effectInstance.getEffect(), effectInstance);
    return true;
  }

  public boolean removeEffect(Holder<MobEffect> effect) {
    return activeEffects.remove(effect) != null;
  }

  public Inventory getInventory() {
    return inventory;
  }
}
