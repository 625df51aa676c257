/*
 * Drives the mod from outside. The mod object is built once, and each test builds its own level
 * with beacons and a miner. The tests then fire the Architectury events through their invokers and
 * check the player's Haste and the BeaconCache state. Block breaks run the beacon search and
 * caching, while quit, join, level ticks and server stop change the remove queue and the cache.
 * BeaconCache and the loaded config are static, so what one test leaves in them carries over to
 * the next.
 */
package com.obnevik.deepin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_deepin_common_b4a50b8112944411ba6c82d220cd11cc_a1124f8782f5ef05c43ff520e42f86d607141e888c92bb143e71cac831faaf06deepincommon210devjar.PlatformMethods;
import com.google.gson.JsonParser;
import com.obnevik.deepin.neoforge.DeepInNeoForge;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.neoforged.fml.loading.FMLPaths;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs, through the mod as NeoForge starts it and the game fires its events. */
class DeepInJobsTest {
  static final BlockPos BEACON = new BlockPos(0, 64, 0);
  /**
   * The file the mod reads when it starts. Deleting it before construction makes the start write
   * the defaults, which startWritesTheDefaultConfigAndLoadsIt then reads back.
   */
  static final Path CONFIG = FMLPaths.CONFIGDIR.get().resolve("deepin.json");

  @BeforeAll
  static void startMod() throws Exception {
    // Once per run, as NeoForge does, with no config file yet.
    Files.deleteIfExists(CONFIG);
    // The events fired below reach the mod only through the listeners that this construction
    // registers.
    new DeepInNeoForge();
  }

  /** A beacon on one full iron layer: level 1, range 20. */
  static BeaconBlockEntity placeBeacon(ServerLevel level, BlockPos pos, Holder.Reference<MobEffect> effect) {
    // A full 3x3 layer one block below the beacon is the first pyramid layer, which gives level 1.
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        level.setBlockAndUpdate(pos.offset(x, -1, z), Blocks.IRON_BLOCK.defaultBlockState());
      }
    }
    level.setBlockAndUpdate(pos, Blocks.BEACON.defaultBlockState());
    BeaconBlockEntity beacon = (BeaconBlockEntity) level.getBlockEntity(pos);
    // The effect is set directly on the block entity; later tests change it to turn the beacon's
    // Haste off and on again.
    beacon.primaryPower = effect;
    return beacon;
  }

  static ServerLevel levelWithBeacon(Holder.Reference<MobEffect> effect) {
    // Each call makes a fresh level, so blocks placed in one test never reach another.
    ServerLevel level = new ServerLevel();
    placeBeacon(level, BEACON, effect);
    return level;
  }

  static ItemStack tool(Item item, int efficiency) {
    ItemStack stack = new ItemStack(item);
    // The level set here is what the efficiency requirement is checked against, which is 5 by
    // default as DeepInRulesTest shows.
    stack.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.EFFICIENCY), efficiency);
    return stack;
  }

  static MobEffectInstance hasteII() {
    // Amplifier 1 is Haste II, lasting 600 ticks and not ambient.
    return new MobEffectInstance(MobEffects.HASTE, 600, 1, false, true, true);
  }

  /** A player at (x, 64, z) with an Efficiency V netherite pickaxe and Haste II. */
  static ServerPlayer miner(ServerLevel level, double x, double z) {
    ServerPlayer player = new ServerPlayer(level);
    player.setPos(x, 64, z);
    player.getInventory().setSelectedItem(tool(Items.NETHERITE_PICKAXE, 5));
    player.addEffect(hasteII());
    return player;
  }

  /** A miner in the area of a Haste beacon at BEACON, who has cached it with a first break. */
  static ServerPlayer minerWithCachedBeacon() {
    // At (5.5, 5.5) the miner is about 5 blocks from the beacon on x and z, well within range 20.
    ServerPlayer player = miner(levelWithBeacon(MobEffects.HASTE), 5.5, 5.5);
    breakBlock(player, Blocks.DEEPSLATE);
    return player;
  }

  static EventResult breakBlock(ServerPlayer player, Block block) {
    // The block goes one block east of the player's feet, and the event gets the state read back
    // from the level.
    BlockPos pos = player.blockPosition().offset(1, 0, 0);
    player.level().setBlockAndUpdate(pos, block.defaultBlockState());
    return BlockEvent.BREAK.invoker().breakBlock(player.level(), pos, player.level().getBlockState(pos), player);
  }

  static int hasteAmplifier(ServerPlayer player) {
    MobEffectInstance haste = player.getEffect(MobEffects.HASTE);
    // -1 means no Haste at all, which keeps it apart from amplifier 0.
    return haste == null ? -1 : haste.getAmplifier();
  }

  static boolean cached(ServerPlayer player) {
    return BeaconCache.cachedPlayersBeacons.containsKey(player.getUUID());
  }

  static void tickAt(ServerLevel level, long time) {
    // The clock is set before the post-tick event, so the listener runs at this time.
    level.setOverworldClockTime(time);
    TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
  }

  @Test
  void startWritesTheDefaultConfigAndLoadsIt() throws Exception {
    // 7 is the built-in amplifier that the start wrote into the new file.
    assertEquals(7, JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject()
        .getAsJsonObject("defaults").get("hasteAmplifier").getAsInt());
    DeepInConfig.ToolConfig shovel = DeepInConfig.instance().toolForItem(Items.NETHERITE_SHOVEL);
    // 19 is the size of the built-in block list, which DeepInRulesTest counts too.
    assertEquals(19, shovel.blocks().size());
    assertTrue(shovel.blocks().contains(Blocks.DEEPSLATE));
  }

  @Test
  void qualifyingBreakInAHasteBeaconsAreaGivesBoostedHaste() {
    ServerPlayer player = miner(levelWithBeacon(MobEffects.HASTE), 5.5, 5.5);
    assertFalse(breakBlock(player, Blocks.DEEPSLATE).interruptsFurtherEvaluation());
    MobEffectInstance haste = player.getEffect(MobEffects.HASTE);
    // Haste II (amplifier 1, 600 ticks) is replaced by the default boost: amplifier 7 for 10
    // ticks.
    assertEquals(7, haste.getAmplifier());
    assertEquals(10, haste.getDuration());
    assertEquals(BEACON, BeaconCache.cachedPlayersBeacons.get(player.getUUID()).pos());
  }

  @Test
  void searchReachesFiftyBlocksAndCachesTheFirstBeaconThatGivesHasteAndCoversThePlayer() {
    ServerLevel level = new ServerLevel();
    BlockPos covering = new BlockPos(-50, 64, 0);
    placeBeacon(level, covering, MobEffects.HASTE);
    placeBeacon(level, new BlockPos(51, 64, 0), MobEffects.HASTE);
    // Both in a chunk that is scanned before the covering one's: one gives Speed, one is too far.
    placeBeacon(level, new BlockPos(-66, 64, 0), MobEffects.SPEED);
    placeBeacon(level, new BlockPos(-80, 64, 0), MobEffects.HASTE);
    // (-50, 64, 0) is kept because |-50| is not above 50, while (51, 64, 0) is dropped because 51
    // > 50.
    assertEquals(List.of(new BeaconInfo(covering, 1)), BeaconScanner.findBeaconsNear(level, BEACON, 50));

    // At x -47.5 the miner is 2.5 blocks from the covering beacon, inside its range of 20.
    ServerPlayer player = miner(level, -47.5, 0.5);
    breakBlock(player, Blocks.DEEPSLATE);
    assertEquals(covering, BeaconCache.cachedPlayersBeacons.get(player.getUUID()).pos());
    assertEquals(7, hasteAmplifier(player));
  }

  @Test
  void breaksThatDoNotQualifyLeaveTheEffectsAsTheyWere() {
    ServerLevel level = levelWithBeacon(MobEffects.HASTE);
    // Each of these four players fails one requirement. The first holds a pickaxe that no default
    // entry lists, the second has Efficiency 4 against 5, the third breaks stone, which is not a
    // default block, and the fourth has no Haste.
    ServerPlayer otherTool = miner(level, 5.5, 5.5);
    otherTool.getInventory().setSelectedItem(tool(Items.DIAMOND_PICKAXE, 5));
    ServerPlayer lowEfficiency = miner(level, 5.5, 5.5);
    lowEfficiency.getInventory().setSelectedItem(tool(Items.NETHERITE_PICKAXE, 4));
    ServerPlayer otherBlock = miner(level, 5.5, 5.5);
    ServerPlayer noHaste = miner(level, 5.5, 5.5);
    noHaste.removeEffect(MobEffects.HASTE);

    for (ServerPlayer player : List.of(otherTool, lowEfficiency, noHaste)) {
      breakBlock(player, Blocks.DEEPSLATE);
    }
    breakBlock(otherBlock, Blocks.STONE);
    for (ServerPlayer player : List.of(otherTool, lowEfficiency, otherBlock)) {
      // Their Haste II stays at amplifier 1 and nothing is cached for them.
      assertEquals(1, hasteAmplifier(player));
      assertFalse(cached(player));
    }
    // The player without Haste is given none either.
    assertEquals(-1, hasteAmplifier(noHaste));
    assertFalse(cached(noHaste));
  }

  @Test
  void losingTheBeaconsHasteRemovesHasteOnceUntilCoveredAgain() {
    ServerPlayer player = minerWithCachedBeacon();
    BeaconBlockEntity beacon = (BeaconBlockEntity) player.level().getBlockEntity(BEACON);
    // With Speed as its effect, the cached beacon no longer gives Haste.
    beacon.primaryPower = MobEffects.SPEED;

    breakBlock(player, Blocks.DEEPSLATE);
    assertNull(player.getEffect(MobEffects.HASTE));
    // The first break after the loss removes Haste and queues the player.
    assertTrue(BeaconCache.IsPlayerOnRemoveQueue(player));

    player.addEffect(hasteII());
    breakBlock(player, Blocks.DEEPSLATE);
    // While the player is queued, a new Haste II is left alone, so the removal happens once and
    // not on every break.
    assertEquals(1, hasteAmplifier(player));

    beacon.primaryPower = MobEffects.HASTE;
    breakBlock(player, Blocks.DEEPSLATE);
    // With Haste back, the next break boosts the player again and takes them off the queue.
    assertEquals(7, hasteAmplifier(player));
    assertFalse(BeaconCache.IsPlayerOnRemoveQueue(player));
  }

  @Test
  void rejoiningInsideTheCachedBeaconsAreaTakesThePlayerOffTheQueue() {
    ServerPlayer player = minerWithCachedBeacon();
    PlayerEvent.PLAYER_QUIT.invoker().quit(player);
    assertTrue(BeaconCache.IsPlayerOnRemoveQueue(player));

    // At x 40.5 the player is 40 blocks from the beacon, past range 20, so this join leaves them
    // queued.
    player.setPos(40.5, 64, 0.5);
    PlayerEvent.PLAYER_JOIN.invoker().join(player);
    assertTrue(BeaconCache.IsPlayerOnRemoveQueue(player));

    player.setPos(5.5, 64, 5.5);
    PlayerEvent.PLAYER_JOIN.invoker().join(player);
    assertFalse(BeaconCache.IsPlayerOnRemoveQueue(player));
  }

  @Test
  void sweepOnClockMultiplesOf6000DropsPlayersQueuedThatLongAgo() {
    ServerPlayer player = minerWithCachedBeacon();
    ServerLevel level = player.level();
    // The quit below happens at clock 100.
    level.setOverworldClockTime(100);
    PlayerEvent.PLAYER_QUIT.invoker().quit(player);

    // At 6000 only 5900 ticks have passed since the quit, so the player stays. 6100 is not a
    // multiple of 6000, so no sweep runs.
    tickAt(level, 6000);
    tickAt(level, 6100);
    assertTrue(cached(player));
    // At 12000, 11900 ticks have passed, over 6000, so the sweep drops the player from both the
    // cache and the queue.
    tickAt(level, 12000);
    assertFalse(cached(player));
    assertFalse(BeaconCache.IsPlayerOnRemoveQueue(player));
  }

  @Test
  void serverStopClearsTheCacheAndTheQueue() {
    ServerPlayer player = minerWithCachedBeacon();
    PlayerEvent.PLAYER_QUIT.invoker().quit(player);
    // Stopping clears both maps even though the player is still queued.
    LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(new MinecraftServer());
    assertTrue(BeaconCache.cachedPlayersBeacons.isEmpty());
    assertFalse(BeaconCache.IsPlayerOnRemoveQueue(player));
  }

  @Test
  void platformIsNeoForge() {
    assertEquals("neoforge", PlatformMethods.getCurrentTarget());
  }
}
