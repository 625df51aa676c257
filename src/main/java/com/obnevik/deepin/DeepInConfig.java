/*
 * Loads the mining Haste settings from a JSON file into a process-wide instance, writing a default
 * file first when none exists. Global values under "defaults" fill in any value that a "tools"
 * entry leaves out. Each entry's item and block ids are resolved against the built-in registries
 * into a ToolConfig, and entries whose ids resolve to no item or no block are skipped. When no
 * entry survives, or reading throws, the built-in netherite pickaxe and shovel setup for deepslate
 * blocks is used. Callers then ask toolForItem which settings apply to a held item.
 */
package com.obnevik.deepin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class DeepInConfig {
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
  /**
   * Block ids shared by the written default file and the in-code fallback, so both describe the
   * same deepslate family.
   */
  private static final String[] DEFAULT_DEEPSLATE_BLOCK_IDS = {
      "minecraft:deepslate",
      "minecraft:cobbled_deepslate",
      "minecraft:cobbled_deepslate_stairs",
      "minecraft:cobbled_deepslate_slab",
      "minecraft:cobbled_deepslate_wall",
      "minecraft:chiseled_deepslate",
      "minecraft:polished_deepslate",
      "minecraft:polished_deepslate_stairs",
      "minecraft:polished_deepslate_slab",
      "minecraft:polished_deepslate_wall",
      "minecraft:deepslate_bricks",
      "minecraft:deepslate_brick_stairs",
      "minecraft:deepslate_brick_slab",
      "minecraft:deepslate_brick_wall",
      "minecraft:deepslate_tiles",
      "minecraft:cracked_deepslate_tiles",
      "minecraft:deepslate_tile_stairs",
      "minecraft:deepslate_tile_slab",
      "minecraft:deepslate_tile_wall"
  };

  /**
   * Null until load runs; MainListener checks for null and returns early before load has been
   * called.
   */
  private static DeepInConfig instance;

  /**
   * Top-level values from the defaults object; MainListener reads the per-tool values in
   * ToolConfig instead.
   */
  private int hasteDuration;
  private int hasteAmplifier;
  private int efficiencyRequirement;
  private int hasteRequirement;
  private List<ToolConfig> tools;

  public static DeepInConfig instance() {
    return instance;
  }

  /**
   * If writing the defaults fails, the file is still missing, so read throws and the catch
   * installs createDefaults. Load must run before instance() is used, and a second call replaces
   * the instance.
   */
  public static void load(Path path) {
    if (Files.notExists(path)) {
      writeDefaults(path);
    }
    try {
      instance = read(path);
    } catch (Exception e) {
      DeepIn.LOGGER.error("Could not read config at {}, using defaults: {}", path, e.getMessage());
      instance = createDefaults();
    }
  }

  public int hasteDuration() {
    return hasteDuration;
  }

  public int hasteAmplifier() {
    return hasteAmplifier;
  }

  public int efficiencyRequirement() {
    return efficiencyRequirement;
  }

  public int hasteRequirement() {
    return hasteRequirement;
  }

  /**
   * Scans the entries in config order and returns the first one holding the item, so an item
   * listed under two entries gets the earlier entry's settings; null means the item is not
   * configured.
   */
  public ToolConfig toolForItem(Item item) {
    for (ToolConfig toolConfig : tools) {
      if (toolConfig.tools().contains(item)) {
        return toolConfig;
      }
    }
    return null;
  }

  public List<ToolConfig> tools() {
    return tools;
  }

  /**
   * Parse and shape errors are thrown from here and handled by load: a non-object root or defaults
   * value, a tools or blocks value that is not an array, or a tools element that is not an object.
   */
  private static DeepInConfig read(Path path) throws Exception {
    try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
      JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
      JsonObject defaults = json.has("defaults") ? json.getAsJsonObject("defaults") : null;

      // These fallbacks match defaultConfigJson and createDefaults, so a missing or malformed key
      // behaves like the generated file.
      int defaultHasteDuration = getInt(defaults, "hasteDuration", 10);
      int defaultHasteAmplifier = getInt(defaults, "hasteAmplifier", 7);
      int defaultEfficiencyRequirement = getInt(defaults, "efficiencyRequirement", 5);
      int defaultHasteRequirement = getInt(defaults, "hasteRequirement", 2);

      DeepInConfig config = new DeepInConfig();
      config.hasteDuration = defaultHasteDuration;
      config.hasteAmplifier = defaultHasteAmplifier;
      config.efficiencyRequirement = defaultEfficiencyRequirement;
      config.hasteRequirement = defaultHasteRequirement;
      config.tools = new ArrayList<>();

      if (json.has("tools")) {
        for (JsonElement element : json.getAsJsonArray("tools")) {
          ToolConfig toolConfig = ToolConfig.fromJson(
              element.getAsJsonObject(),
              defaultEfficiencyRequirement,
              defaultHasteRequirement,
              defaultHasteAmplifier,
              defaultHasteDuration
          );
          // fromJson drops unknown and malformed ids, so an entry whose tool ids all fail comes
          // back with an empty set and is skipped here.
          if (toolConfig.tools().isEmpty()) {
            DeepIn.LOGGER.warn("Skipping tool config with unknown tool ids");
            continue;
          }
          if (toolConfig.blocks().isEmpty()) {
            DeepIn.LOGGER.warn("Skipping tool config for {}: no blocks configured", toolConfig.tools());
            continue;
          }
          config.tools.add(toolConfig);
        }
      }

      // Without this, an empty or fully skipped list would leave every item unconfigured; the
      // fallback itself is empty if neither netherite item resolves.
      if (config.tools.isEmpty()) {
        DeepIn.LOGGER.warn("No valid tool configs found, using defaults");
        config.tools = defaultTools();
      }
      return config;
    }
  }

  /**
   * Failures are only logged; load then finds the file missing when it reads.
   */
  private static void writeDefaults(Path path) {
    try {
      if (path.getParent() != null) {
        Files.createDirectories(path.getParent());
      }
      try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
        GSON.toJson(defaultConfigJson(), writer);
      }
      DeepIn.LOGGER.info("Generated default config at {}", path);
    } catch (Exception e) {
      DeepIn.LOGGER.error("Could not write default config at {}: {}", path, e.getMessage());
    }
  }

  /**
   * Builds the same setup as defaultTools in file form; the "tool" key holds an array, though
   * fromJson also accepts a single id.
   */
  private static JsonObject defaultConfigJson() {
    JsonObject json = new JsonObject();
    JsonObject defaults = new JsonObject();
    defaults.addProperty("hasteDuration", 10);
    defaults.addProperty("hasteAmplifier", 7);
    defaults.addProperty("efficiencyRequirement", 5);
    defaults.addProperty("hasteRequirement", 2);
    json.add("defaults", defaults);

    JsonArray tools = new JsonArray();
    JsonObject netheriteTools = new JsonObject();
    JsonArray toolList = new JsonArray();
    toolList.add("minecraft:netherite_pickaxe");
    toolList.add("minecraft:netherite_shovel");
    netheriteTools.add("tool", toolList);
    netheriteTools.addProperty("efficiencyRequirement", 5);
    netheriteTools.addProperty("hasteRequirement", 2);
    netheriteTools.addProperty("hasteAmplifier", 7);
    netheriteTools.addProperty("hasteDuration", 10);
    JsonArray deepslateBlocks = new JsonArray();
    for (String id : DEFAULT_DEEPSLATE_BLOCK_IDS) {
      deepslateBlocks.add(id);
    }
    netheriteTools.add("blocks", deepslateBlocks);
    tools.add(netheriteTools);
    json.add("tools", tools);
    return json;
  }

  private static DeepInConfig createDefaults() {
    DeepInConfig config = new DeepInConfig();
    config.hasteDuration = 10;
    config.hasteAmplifier = 7;
    config.efficiencyRequirement = 5;
    config.hasteRequirement = 2;
    config.tools = defaultTools();
    return config;
  }

  /**
   * Each id is looked up on its own, so a missing item is left out instead of failing the whole
   * list.
   */
  private static List<ToolConfig> defaultTools() {
    Set<Item> defaultToolItems = new LinkedHashSet<>();
    Item netheritePickaxe = resolveItem("minecraft:netherite_pickaxe");
    Item netheriteShovel = resolveItem("minecraft:netherite_shovel");
    if (netheritePickaxe != null) {
      defaultToolItems.add(netheritePickaxe);
    }
    if (netheriteShovel != null) {
      defaultToolItems.add(netheriteShovel);
    }
    if (defaultToolItems.isEmpty()) {
      return new ArrayList<>();
    }
    List<ToolConfig> tools = new ArrayList<>();
    tools.add(new ToolConfig(
        defaultToolItems,
        resolveBlocks(DEFAULT_DEEPSLATE_BLOCK_IDS),
        5,
        2,
        7,
        10
    ));
    return tools;
  }

  /**
   * Returns the fallback when the object is absent, the key is missing, or getAsInt throws, for
   * example on a JSON object or a non-numeric string.
   */
  private static int getInt(JsonObject json, String key, int defaultValue) {
    if (json == null || !json.has(key)) {
      return defaultValue;
    }
    try {
      return json.get(key).getAsInt();
    } catch (Exception e) {
      return defaultValue;
    }
  }

  /**
   * A malformed id makes tryParse return null and is dropped without a warning; a well-formed but
   * unregistered id is logged before returning null.
   */
  private static Item resolveItem(String id) {
    Identifier identifier = Identifier.tryParse(id);
    if (identifier == null) {
      return null;
    }
    Optional<Holder.Reference<Item>> item = BuiltInRegistries.ITEM.get(identifier);
    if (item.isEmpty()) {
      DeepIn.LOGGER.warn("Unknown item id in config: {}", id);
      return null;
    }
    return item.get().value();
  }

  /**
   * Arrays, objects and JSON null are not primitives and resolve to null; numbers and booleans
   * reach the string overload as text.
   */
  private static Item resolveItem(JsonElement element) {
    if (element == null || !element.isJsonPrimitive()) {
      return null;
    }
    return resolveItem(element.getAsString());
  }

  /**
   * LinkedHashSet keeps the listed order and merges duplicate ids into one block.
   */
  private static Set<Block> resolveBlocks(String[] ids) {
    Set<Block> blocks = new LinkedHashSet<>();
    for (String id : ids) {
      Block block = resolveBlock(id);
      if (block != null) {
        blocks.add(block);
      }
    }
    return blocks;
  }

  private static Block resolveBlock(JsonElement element) {
    if (element == null || !element.isJsonPrimitive()) {
      return null;
    }
    return resolveBlock(element.getAsString());
  }

  private static Block resolveBlock(String id) {
    Identifier identifier = Identifier.tryParse(id);
    if (identifier == null) {
      return null;
    }
    Optional<Holder.Reference<Block>> block = BuiltInRegistries.BLOCK.get(identifier);
    if (block.isEmpty()) {
      DeepIn.LOGGER.warn("Unknown block id in config: {}", id);
      return null;
    }
    return block.get().value();
  }

  /**
   * Settings for one group of tool items: which blocks count, the minimum Efficiency level and
   * Haste requirement, and the Haste amplifier and duration that get applied.
   */
  public static final class ToolConfig {
    private final Set<Item> tools;
    private final Set<Block> blocks;
    private final int efficiencyRequirement;
    private final int hasteRequirement;
    private final int hasteAmplifier;
    private final int hasteDuration;

    /**
     * Parameter order is efficiency, haste requirement, amplifier, duration. Callers pass these by
     * position, so swapping two ints still compiles but changes behaviour.
     */
    private ToolConfig(Set<Item> tools,
                       Set<Block> blocks,
                       int efficiencyRequirement,
                       int hasteRequirement,
                       int hasteAmplifier,
                       int hasteDuration) {
      this.tools = tools;
      this.blocks = blocks;
      this.efficiencyRequirement = efficiencyRequirement;
      this.hasteRequirement = hasteRequirement;
      this.hasteAmplifier = hasteAmplifier;
      this.hasteDuration = hasteDuration;
    }

    /**
     * Each per-tool key overrides its passed-in default through getInt; unresolvable ids are
     * dropped, so the returned sets may be empty and the caller must check them.
     */
    static ToolConfig fromJson(JsonObject json,
                               int defaultEfficiencyRequirement,
                               int defaultHasteRequirement,
                               int defaultHasteAmplifier,
                               int defaultHasteDuration) {
      Set<Item> tools = new LinkedHashSet<>();
      // "tool" may be a list of ids or a single id; both paths feed the same LinkedHashSet, so
      // repeated ids merge.
      if (json.has("tool")) {
        JsonElement toolElement = json.get("tool");
        if (toolElement.isJsonArray()) {
          for (JsonElement element : toolElement.getAsJsonArray()) {
            Item item = resolveItem(element);
            if (item != null) {
              tools.add(item);
            }
          }
        } else {
          Item item = resolveItem(toolElement);
          if (item != null) {
            tools.add(item);
          }
        }
      }

      Set<Block> blocks = new LinkedHashSet<>();
      // Unlike "tool", "blocks" must be an array when present, since getAsJsonArray throws
      // otherwise.
      if (json.has("blocks")) {
        for (JsonElement element : json.getAsJsonArray("blocks")) {
          Block block = resolveBlock(element);
          if (block != null) {
            blocks.add(block);
          }
        }
      }

      return new ToolConfig(
          tools,
          blocks,
          getInt(json, "efficiencyRequirement", defaultEfficiencyRequirement),
          getInt(json, "hasteRequirement", defaultHasteRequirement),
          getInt(json, "hasteAmplifier", defaultHasteAmplifier),
          getInt(json, "hasteDuration", defaultHasteDuration)
      );
    }

    public Set<Item> tools() {
      return tools;
    }

    public Set<Block> blocks() {
      return blocks;
    }

    public int efficiencyRequirement() {
      return efficiencyRequirement;
    }

    public int hasteRequirement() {
      return hasteRequirement;
    }

    public int hasteAmplifier() {
      return hasteAmplifier;
    }

    public int hasteDuration() {
      return hasteDuration;
    }
  }
}
