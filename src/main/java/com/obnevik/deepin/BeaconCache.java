/*
 * Keeps a cached beacon for each player UUID and drops it after a timeout once the player stops
 * qualifying or leaves. A player goes on the queue with the overworld clock time at which they
 * stopped qualifying. Rejoining in range of a Haste beacon, or qualifying again, takes them back
 * off the queue. A periodic sweep removes both the queue entry and the cached beacon once the
 * timeout has passed. Both maps are static and shared by every caller, so onServerStopping clears
 * them between server runs.
 */
package com.obnevik.deepin;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;

public class BeaconCache {
  /**
   * Public so callers read and fill it directly; within this class, entries leave only through the
   * timed sweep or onServerStopping.
   */
  public static Map<UUID, BeaconInfo> cachedPlayersBeacons = new HashMap<>();
  private static final Map<UUID, Long> playersToRemove = new HashMap<>();
  /**
   * 6000 ticks, which is five minutes at 20 ticks per second; it serves both as the sweep interval
   * and as the minimum time an entry stays on the queue.
   */
  private static final int REMOVE_PLAYER_TIMEOUT = 20 * 60 * 5;

  public static void onServerStopping() {
    cachedPlayersBeacons.clear();
    playersToRemove.clear();
  }

  public static boolean IsPlayerOnRemoveQueue(ServerPlayer serverPlayer) {
    if (serverPlayer == null) {
      return false;
    }
    UUID playerUUID = serverPlayer.getUUID();
    return playersToRemove.containsKey(playerUUID);
  }

  public static void addPlayerToRemoveQueue(ServerPlayer serverPlayer) {
    if (serverPlayer == null) {
      return;
    }
    UUID playerUUID = serverPlayer.getUUID();
    playersToRemove.put(
            playerUUID,
            serverPlayer.level().getOverworldClockTime()
    );
  }

  public static void removePlayerFromRemoveQueue(ServerPlayer serverPlayer) {
    if (serverPlayer == null) {
      return;
    }
    UUID playerUUID = serverPlayer.getUUID();
    playersToRemove.remove(playerUUID);
  }

  public static void onPlayerQuit(ServerPlayer serverPlayer) {
    if (serverPlayer == null) {
      return;
    }
    UUID playerUUID = serverPlayer.getUUID();
    playersToRemove.put(
            playerUUID,
            serverPlayer.level().getOverworldClockTime()
    );
  }

  public static void onPlayerJoin(ServerPlayer serverPlayer) {
    if (serverPlayer == null) {
      return;
    }
    BeaconInfo cachedBeacon = cachedPlayersBeacons.get(serverPlayer.getUUID());
    if (cachedBeacon == null) {
      return;
    }
    // The cached entry is kept only if its beacon's secondary effect, as read by Validations, is
    // Haste and the player is inside its area.
    MobEffect beaconSecondaryEffect = Validations.getBeaconSecondaryEffect(
            serverPlayer.level(),
            cachedBeacon.pos()
    );
    if (beaconSecondaryEffect != MobEffects.HASTE.value()
        || !Validations.isPlayerOnBeaconArea(serverPlayer, cachedBeacon.pos(), cachedBeacon.level())) {
      return;
    }
    UUID playerUUID = serverPlayer.getUUID();
    playersToRemove.remove(playerUUID);
  }

  public static void onServerLevelTick(ServerLevel serverLevel) {
    if (serverLevel == null) {
      return;
    }
    // The sweep runs only when the clock time is a multiple of the timeout. An entry queued at
    // 6500 survives the sweep at 12000 (5500 elapsed) and is dropped at 18000.
    if (serverLevel.getOverworldClockTime() % REMOVE_PLAYER_TIMEOUT == 0) {
      removePlayersOnCache(serverLevel);
    }
  }

  private static void removePlayersOnCache(ServerLevel serverLevel) {
    Set<UUID> queuedPlayersToRemove = new HashSet<>();
    for (Map.Entry<UUID, Long> entry : playersToRemove.entrySet()) {
      UUID playerUUID = entry.getKey();
      Long queuedTime = entry.getValue();
      if (serverLevel.getOverworldClockTime() - queuedTime >= REMOVE_PLAYER_TIMEOUT) {
        cachedPlayersBeacons.remove(playerUUID);
        queuedPlayersToRemove.add(playerUUID);
      }
    }
    // Removal waits for a second loop because removing from a HashMap while iterating its entrySet
    // throws ConcurrentModificationException.
    for (UUID playerUUID : queuedPlayersToRemove) {
      playersToRemove.remove(playerUUID);
    }
  }
}
