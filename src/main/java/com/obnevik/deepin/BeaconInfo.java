/*
 * Pairs a beacon's block position with the level value used for its range check.
 */
package com.obnevik.deepin;

import net.minecraft.core.BlockPos;

public record BeaconInfo(BlockPos pos, int level) {}
