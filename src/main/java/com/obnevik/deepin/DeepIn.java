package com.obnevik.deepin;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's common part: its id, its logger and the start that runs once the config is loaded.
 */
public final class DeepIn {
  public static final String MOD_ID = "deepin";
  public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

  /**
   * Runs after DeepInConfig.load. The events are registered by the platform class.
   */
  public static void init() {
    LOGGER.info("DeepIn ready with {} tool configs", DeepInConfig.instance().tools().size());
  }
}
