// Stand-in for the host (Minecraft), written from what this mod calls; see README.
package net.minecraft.server.level;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

/** A level whose blocks are all air until set; block entities live in 16x16 chunks. */
public class ServerLevel extends Level {
  private final Map<BlockPos, BlockState> blockStates = new HashMap<>();
  private final Map<Long, LevelChunk> chunks = new HashMap<>();
  private final RegistryAccess registryAccess = new RegistryAccess();
  private long overworldClockTime;

  public BlockState getBlockState(BlockPos pos) {
    return blockStates.getOrDefault(pos, Blocks.AIR.defaultBlockState());
  }

  /** As in the game, placing a beacon creates its block entity, and replacing a block drops its own. */
  public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
    blockStates.put(pos, state);
    Map<BlockPos, BlockEntity> blockEntities = chunkAt(pos).getBlockEntities();
    blockEntities.remove(pos);
    if (state.getBlock() == Blocks.BEACON) {
      blockEntities.put(pos, new BeaconBlockEntity(pos));
    }
    return true;
  }

  public BlockEntity getBlockEntity(BlockPos pos) {
    return chunkAt(pos).getBlockEntities().get(pos);
  }

  public LevelChunk getChunk(int chunkX, int chunkZ) {
    return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL), key -> new LevelChunk());
  }

  private LevelChunk chunkAt(BlockPos pos) {
    return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
  }

  public int getMinY() {
    return -64;
  }

  public int getHeight() {
    return 384;
  }

  public RegistryAccess registryAccess() {
    return registryAccess;
  }

  public long getOverworldClockTime() {
    return overworldClockTime;
  }

  public void setOverworldClockTime(long overworldClockTime) {
    this.overworldClockTime = overworldClockTime;
  }
}
