/*
 * Decides on each block break whether a player mining with a configured tool near a Haste beacon
 * gets that tool's stronger Haste. The break must happen on a ServerLevel, the held item must map
 * to a ToolConfig, the block must be in that config's set, and the item's Efficiency level must
 * reach the requirement. The beacon comes from BeaconCache, or on a miss from a nearby scan that
 * caches the first beacon that qualifies. The boost is refreshed while that beacon still
 * qualifies; otherwise Haste is removed and the player is queued.
 */
package com.obnevik.deepin;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class MainListener {
  /**
   * Every path returns false; the work is done only through effect and cache side effects.
   */
  public static boolean onBlockBreak(Level level, BlockPos blockPos, BlockState blockState, ServerPlayer serverPlayer) {
      if (serverPlayer == null || !(level instanceof ServerLevel) || blockPos == null || blockState == null) {
        return false;
      }

      if (level.isClientSide()) {
        return false;
      }

      DeepInConfig config = DeepInConfig.instance();
      if (config == null) {
        return false;
      }

      ItemStack selectedItem = serverPlayer.getInventory().getSelectedItem();
      DeepInConfig.ToolConfig toolConfig = config.toolForItem(selectedItem.getItem());
      if (toolConfig == null) {
        return false;
      }

      if (!toolConfig.blocks().contains(blockState.getBlock())) {
        return false;
      }

      int efficiencyLevel = getEfficiencyLevel((ServerLevel) level, selectedItem);
      if (efficiencyLevel < toolConfig.efficiencyRequirement()) {
        return false;
      }

      BeaconInfo cachedBeacon = BeaconCache.cachedPlayersBeacons.get(serverPlayer.getUUID());
      if (cachedBeacon == null) {
        if (!searchAndCacheBeacon((ServerLevel) level, serverPlayer, toolConfig)) {
          return false;
        }
        // searchAndCacheBeacon stored the match under this UUID before returning true, so this
        // read is not null.
        cachedBeacon = BeaconCache.cachedPlayersBeacons.get(serverPlayer.getUUID());
      }

      MobEffect beaconSecondaryEffect = Validations.getBeaconSecondaryEffect((ServerLevel) level, cachedBeacon.pos());
      // The cached beacon is checked again on every break, because its secondary effect or the
      // player's position may have changed since it was cached.
      if (beaconSecondaryEffect == MobEffects.HASTE.value()
              && Validations.isPlayerOnBeaconArea(serverPlayer, cachedBeacon.pos(), cachedBeacon.level())) {
        updatePlayerHaste(serverPlayer, toolConfig);
      } else {
        removePlayerHaste(serverPlayer, cachedBeacon.pos(), toolConfig);
      }

      return false;
  }

  private static int getEfficiencyLevel(ServerLevel level, ItemStack stack) {
    // Both registry lookups throw if the enchantment registry or the Efficiency entry is absent,
    // and a stack without Efficiency yields 0.
    return EnchantmentHelper.getItemEnchantmentLevel(
            level.registryAccess()
                    .lookupOrThrow(Registries.ENCHANTMENT)
                    .getOrThrow(Enchantments.EFFICIENCY),
            stack
    );

  }

  /**
   * Leaving the queue keeps the cache entry from being swept. With duration 10 and amplifier 7
   * this gives half a second of Haste VIII, renewed on each qualifying break.
   */
  private static void updatePlayerHaste(ServerPlayer serverPlayer, DeepInConfig.ToolConfig toolConfig) {
    BeaconCache.removePlayerFromRemoveQueue(serverPlayer);
    MobEffectInstance effectInstance = new MobEffectInstance(
            MobEffects.HASTE,
            toolConfig.hasteDuration(),
            toolConfig.hasteAmplifier(),
            false,
            true,
            false
    );
    serverPlayer.addEffect(effectInstance);
  }

  private static void removePlayerHaste(ServerPlayer serverPlayer, BlockPos cachedBeaconPos, DeepInConfig.ToolConfig toolConfig) {
    // The early return means the removal and fallback below run once per queue entry, not on every
    // break.
    if (BeaconCache.IsPlayerOnRemoveQueue(serverPlayer)) {
      return;
    }

    serverPlayer.removeEffect(MobEffects.HASTE);
    BeaconCache.addPlayerToRemoveQueue(serverPlayer);

    if (Validations.playerHasHaste(serverPlayer, toolConfig.hasteRequirement())) {
      // Fallback of Haste II for 120 ticks (six seconds), shown with its icon, unlike the boost.
      MobEffectInstance effectInstance = new MobEffectInstance(
          MobEffects.HASTE,
          120,
          1,
          false,
          true,
          true
      );
      serverPlayer.addEffect(effectInstance);
    }
  }

  private static boolean searchAndCacheBeacon(ServerLevel serverLevel, ServerPlayer serverPlayer, DeepInConfig.ToolConfig toolConfig) {
    // Verify if player has haste
    if (!Validations.playerHasHaste(serverPlayer, toolConfig.hasteRequirement())) {
      return false;
    }

    // Iteration order decides which beacon is cached when several qualify; 50 is the distance
    // passed to the scan.
    for (BeaconInfo beaconInfo : BeaconScanner.findBeaconsNear(serverLevel, serverPlayer.blockPosition(), 50)) {
      // Validate if the beacon has haste
      if (!Validations.beaconHasHaste(serverLevel, beaconInfo.pos())) {
        continue;
      }

      // Verify if the player is inside the beacon's range
      if (!Validations.isPlayerOnBeaconArea(serverPlayer, beaconInfo.pos(), beaconInfo.level())) {
        continue;
      }

      BeaconCache.cachedPlayersBeacons.put(
              serverPlayer.getUUID(),
              beaconInfo
      );

      return true;
    }

    return false;
  }
}
