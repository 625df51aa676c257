// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffect;

/** The effects are set directly here, where the game sets them through the beacon's screen. */
public class BeaconBlockEntity extends BlockEntity {
  public Holder.Reference<MobEffect> primaryPower;
  public Holder.Reference<MobEffect> secondaryPower;

  public BeaconBlockEntity(BlockPos blockPos) {
    super(blockPos);
  }

  /** Writes each effect that is set as its id. */
  public CompoundTag saveWithFullMetadata(RegistryAccess registries) {
    CompoundTag tag = new CompoundTag();
    if (primaryPower != null) {
      tag.putString("primary_effect", primaryPower.key().location().toString());
    }
    if (secondaryPower != null) {
      tag.putString("secondary_effect", secondaryPower.key().location().toString());
    }
    return tag;
  }
}
