/*
 * Checks the rules under the jobs directly, without events. One part loads config JSON through
 * DeepInConfig.load and reads the result from DeepInConfig.instance(). The other calls the
 * Validations checks for beacon level, obstruction, effects, area and the player's Haste. The
 * beacon checks reuse DeepInJobsTest's level-1 Haste beacon at BEACON.
 */
package com.obnevik.deepin;

import static com.obnevik.deepin.DeepInJobsTest.BEACON;
import static com.obnevik.deepin.DeepInJobsTest.levelWithBeacon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the jobs rest on: the config file, and the beacon and haste checks. */
class DeepInRulesTest {
  /**
   * JUnit gives each test a fresh folder, so each config test starts with no deepin.json.
   */
  @TempDir
  Path dir;

  private DeepInConfig load(String json) throws Exception {
    Path file = dir.resolve("deepin.json");
    Files.writeString(file, json);
    DeepInConfig.load(file);
    return DeepInConfig.instance();
  }

  @Test
  void toolValuesOverrideTheDefaultsBlockAndTheFirstEntryListingAnItemWins() throws Exception {
    DeepInConfig config = load("""
        {"defaults": {"hasteAmplifier": 3},
         "tools": [{"tool": "minecraft:netherite_pickaxe", "blocks": ["minecraft:stone"], "hasteDuration": 40},
                   {"tool": ["minecraft:netherite_pickaxe", "minecraft:netherite_shovel"],
                    "blocks": ["minecraft:deepslate"]}]}""");
    // The pickaxe takes stone and duration 40 from the first entry that lists it. Amplifier 3
    // comes from defaults, and efficiency 5 is built in because no entry sets it.
    DeepInConfig.ToolConfig pickaxe = config.toolForItem(Items.NETHERITE_PICKAXE);
    assertEquals(Set.of(Blocks.STONE), pickaxe.blocks());
    assertEquals(40, pickaxe.hasteDuration());
    assertEquals(3, pickaxe.hasteAmplifier());
    assertEquals(5, pickaxe.efficiencyRequirement());
    // The shovel is only in the second entry, so it gets deepslate.
    assertEquals(Set.of(Blocks.DEEPSLATE), config.toolForItem(Items.NETHERITE_SHOVEL).blocks());
    // A tool that no entry lists gives null.
    assertNull(config.toolForItem(Items.DIAMOND_PICKAXE));
  }

  @Test
  void entriesLeftWithoutToolsOrBlocksAreDroppedForTheBuiltInEntry() throws Exception {
    DeepInConfig config = load("""
        {"tools": [{"tool": "minecraft:no_such_tool", "blocks": ["minecraft:stone"]},
                   {"tool": "minecraft:netherite_pickaxe", "blocks": ["minecraft:no_such_block"]}]}""");
    // The first entry's only tool and the second entry's only block do not resolve. Both entries
    // are left empty and dropped, so the built-in entry (netherite pickaxe and shovel, 19 blocks)
    // is used.
    assertEquals(1, config.tools().size());
    assertEquals(Set.of(Items.NETHERITE_PICKAXE, Items.NETHERITE_SHOVEL), config.tools().get(0).tools());
    assertEquals(19, config.tools().get(0).blocks().size());
  }

  @Test
  void anUnreadableConfigGivesTheBuiltInDefaultsAndStaysOnDisk() throws Exception {
    String blocksNotAList = """
        {"defaults": {"hasteAmplifier": 3},
         "tools": [{"tool": "minecraft:netherite_pickaxe", "blocks": "minecraft:stone"}]}""";
    // Both broken JSON and blocks given as a string instead of a list fall back to amplifier 7 and
    // the 19 blocks, ignoring the file's amplifier 3. The file keeps its own text either way.
    for (String json : List.of("{not json", blocksNotAList)) {
      DeepInConfig config = load(json);
      assertEquals(7, config.hasteAmplifier());
      assertEquals(19, config.toolForItem(Items.NETHERITE_PICKAXE).blocks().size());
      assertEquals(json, Files.readString(dir.resolve("deepin.json")));
    }
  }

  @Test
  void aBeaconCountsCompleteLayersOnlyAndAnOpaqueBlockButBedrockBlocksIt() {
    ServerLevel level = levelWithBeacon(MobEffects.HASTE);
    for (int x = -2; x <= 2; x++) {
      // z runs from -2 to 1, so the 5x5 gold layer misses its z = 2 row. That leaves 20 of 25
      // blocks, and the level stays 1.
      for (int z = -2; z < 2; z++) {
        level.setBlockAndUpdate(BEACON.offset(x, -2, z), Blocks.GOLD_BLOCK.defaultBlockState());
      }
    }
    assertEquals(1, Validations.computeBeaconLevel(level, BEACON));

    // Bedrock 10 above leaves the beacon valid, while stone 20 above blocks it.
    level.setBlockAndUpdate(BEACON.offset(0, 10, 0), Blocks.BEDROCK.defaultBlockState());
    assertTrue(Validations.validateBeacon(level, BEACON));
    level.setBlockAndUpdate(BEACON.offset(0, 20, 0), Blocks.STONE.defaultBlockState());
    assertFalse(Validations.validateBeacon(level, BEACON));
  }

  @Test
  void theSecondaryEffectWinsOverThePrimary() {
    ServerLevel level = levelWithBeacon(MobEffects.SPEED);
    // With no secondary set, the primary's effect is returned.
    assertEquals(MobEffects.SPEED.value(), Validations.getBeaconSecondaryEffect(level, BEACON));
    ((BeaconBlockEntity) level.getBlockEntity(BEACON)).secondaryPower = MobEffects.HASTE;
    assertTrue(Validations.beaconHasHaste(level, BEACON));
  }

  @Test
  void theAreaReachesTheRangeAroundAndBelowAndAnyHeightAbove() {
    // Level 1: range 20.
    assertTrue(Validations.isPosOnBeaconArea(BEACON.offset(20, -20, -20), BEACON, 1));
    assertFalse(Validations.isPosOnBeaconArea(BEACON.offset(21, 0, 0), BEACON, 1));
    assertFalse(Validations.isPosOnBeaconArea(BEACON.offset(0, -21, 0), BEACON, 1));
    assertTrue(Validations.isPosOnBeaconArea(BEACON.offset(0, 200, 0), BEACON, 1));

    // A player whose block is outside is covered while the hitbox reaches into the area.
    ServerPlayer player = new ServerPlayer(new ServerLevel());
    // With a 0.3 half-width, the hitbox at 21.2 reaches 20.9, inside block 20. At 21.4 it reaches
    // only 21.1.
    player.setPos(21.2, 64, 0.5);
    assertTrue(Validations.isPlayerOnBeaconArea(player, BEACON, 1));
    player.setPos(21.4, 64, 0.5);
    assertFalse(Validations.isPlayerOnBeaconArea(player, BEACON, 1));
    // The feet block 42 is 22 below the beacon, but the 1.8-high hitbox reaches 44.3, into block
    // 44 at 20 below.
    player.setPos(0.5, 42.5, 0.5);
    assertTrue(Validations.isPlayerOnBeaconArea(player, BEACON, 1));
  }

  @Test
  void hasteRequirementNeedsTheAmplifierOrIsMetAtZero() {
    ServerPlayer player = new ServerPlayer(new ServerLevel());
    player.addEffect(new MobEffectInstance(MobEffects.HASTE, 600, 0, false, true, true));
    // Haste I (amplifier 0) fails a requirement of 2 but meets 1, so the requirement counts
    // levels, which are amplifier + 1.
    assertFalse(Validations.playerHasHaste(player, 2));
    assertTrue(Validations.playerHasHaste(player, 1));
    player.removeEffect(MobEffects.HASTE);
    // A requirement of 0 holds with no Haste at all.
    assertTrue(Validations.playerHasHaste(player, 0));
  }
}
