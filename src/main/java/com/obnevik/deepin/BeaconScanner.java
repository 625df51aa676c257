package com.obnevik.deepin;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Finds beacons around a position. Whether one is built, unobstructed and gives Haste is left to
 * the caller.
 */
public class BeaconScanner {

    /**
     * Every beacon within radius blocks of center on each axis, with its pyramid level. Only the
     * block entities of the chunks that the radius touches are read, not every block of the cube.
     */
    public static List<BeaconInfo> findBeaconsNear(ServerLevel serverLevel, BlockPos center, int radius) {
        List<BeaconInfo> beacons = new ArrayList<>();

        // A chunk is 16x16 blocks, so the shift gives the chunk coordinate, also below zero.
        for (int chunkX = (center.getX() - radius) >> 4; chunkX <= (center.getX() + radius) >> 4; chunkX++) {
            for (int chunkZ = (center.getZ() - radius) >> 4; chunkZ <= (center.getZ() + radius) >> 4; chunkZ++) {
                for (BlockEntity blockEntity : serverLevel.getChunk(chunkX, chunkZ).getBlockEntities().values()) {
                    if (!(blockEntity instanceof BeaconBlockEntity)) continue;

                    BlockPos pos = blockEntity.getBlockPos();
                    if (Math.abs(pos.getX() - center.getX()) > radius
                            || Math.abs(pos.getY() - center.getY()) > radius
                            || Math.abs(pos.getZ() - center.getZ()) > radius) continue;

                    beacons.add(new BeaconInfo(pos, Validations.computeBeaconLevel(serverLevel, pos)));
                }
            }
        }

        return beacons;
    }
}
