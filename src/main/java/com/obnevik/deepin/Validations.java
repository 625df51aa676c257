package com.obnevik.deepin;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Static checks for beacons: whether one is built and unobstructed, which effect it gives, and
 * whether a player or block lies in its area.
 */
public class Validations {

    /**
     * The beacon block entity must be present, the column above must not be blocked, and at least
     * one full base layer must exist.
     */
    public static boolean validateBeacon(ServerLevel serverLevel, BlockPos beaconPos) {
        if (!(serverLevel.getBlockEntity(beaconPos) instanceof BeaconBlockEntity)) return false;
        if (!hasBeamAccess(serverLevel, beaconPos)) return false;
        return computeBeaconLevel(serverLevel, beaconPos) > 0;
    }

    /**
     * Layer i is the (2i+1)x(2i+1) square i blocks below, e.g. i=2 checks 25 blocks. The level is
     * the count of complete layers from the top, at most 4.
     */
    public static int computeBeaconLevel(ServerLevel serverLevel, BlockPos beaconPos) {
        int level = 0;

        for (int i = 1; i <= 4; i++) {
            int y = beaconPos.getY() - i;

            // The loop ends at the world floor, so the level keeps the last complete layer.
            if (y < serverLevel.getMinY()) break;

            boolean validRing = true;

            // The validRing condition ends both loops at the first non-base block.
            for (int x = -i; x <= i && validRing; x++) {
                for (int z = -i; z <= i && validRing; z++) {
                    if (!serverLevel.getBlockState(beaconPos.offset(x, -i, z)).is(BlockTags.BEACON_BASE_BLOCKS)) {
                        validRing = false;
                    }
                }
            }

            if (!validRing) break;

            level = i;
        }

        return level;
    }

    /**
     * Any block with full light dampening (15) above the beacon blocks it, except bedrock, which
     * is passed over.
     */
    private static boolean hasBeamAccess(ServerLevel level, BlockPos beaconPos) {
        int maxY = level.getHeight() - 1;

        for (int y = beaconPos.getY() + 1; y <= maxY; y++) {
            BlockPos checkPos = new BlockPos(beaconPos.getX(), y, beaconPos.getZ());
            BlockState blockState = level.getBlockState(checkPos);

            if (blockState.getLightDampening() >= 15 && blockState.getBlock() != Blocks.BEDROCK)
                return false;
        }
        return true;
    }

    public static MobEffect getBeaconSecondaryEffect(ServerLevel serverLevel, BlockPos beaconPos) {
        if (!validateBeacon(serverLevel, beaconPos))
            return null;

        BeaconBlockEntity beacon = (BeaconBlockEntity) serverLevel.getBlockEntity(beaconPos);

        if (beacon == null) return null;

        try {
            // Effects are read from the saved tag. Secondary is tried first and primary is the
            // fallback, so this can return the primary effect.
            CompoundTag nbt = beacon.saveWithFullMetadata(serverLevel.registryAccess());
            String effectId = null;
            // Laten we eerst de secondary effect proberen te krijgen
            if (nbt.contains("secondary_effect")) {
                Optional<String> secondaryEffect = nbt.getString("secondary_effect");
                if (secondaryEffect.isPresent()) {
                    effectId = secondaryEffect.get();
                }
            }

            // Als de secondary effect niet beschikbaar is, gebruik dan de primaire effect
            if (effectId == null && nbt.contains("primary_effect")) {
                Optional<String> primaryEffect = nbt.getString("primary_effect");
                if (primaryEffect.isPresent()) {
                    effectId = primaryEffect.get();
                }
            }

            if (effectId == null) return null;

            Identifier parsedEffectId = Identifier.tryParse(effectId);
            if (parsedEffectId == null) return null;

            // An identifier not in the effect registry gives null instead of throwing.
            return serverLevel.registryAccess().lookupOrThrow(Registries.MOB_EFFECT).get(parsedEffectId).map(Holder::value).orElse(null);

        } catch (Exception e) {
            // Any failure while saving or looking up is logged and treated as no effect.
            DeepIn.LOGGER.error("Error accessing beacon secondary effect from NBT: {}", e.getMessage());
        }

        return null;
    }

    public static boolean beaconHasHaste(ServerLevel level, BlockPos beaconPos) {
        MobEffect mobEffect = getBeaconSecondaryEffect(level, beaconPos);
        if (mobEffect == null) return false;
        // Since the secondary effect is read first, a primary Haste counts only when no secondary
        // effect is stored.
        return mobEffect == MobEffects.HASTE.value();
    }



    // AREA VALIDATIONS //
    public static boolean isPlayerOnBeaconArea(ServerPlayer player, BlockPos beaconPos, int beaconLevel) {
        if (player == null || beaconPos == null) return false;

        // First check the player's block position
        if (isPosOnBeaconArea(player.blockPosition(), beaconPos, beaconLevel)) {
            return true;
        }

        // Then check if any part of the player's hitbox intersects with the beacon area
        float width = player.getBbWidth();
        float height = player.getBbHeight();

        // The hitbox is centred on the player's X and Z, with the feet at getY.
        double minX = player.getX() - width / 2;
        double maxX = player.getX() + width / 2;
        double minY = player.getY();
        double maxY = player.getY() + height;
        double minZ = player.getZ() - width / 2;
        double maxZ = player.getZ() + width / 2;

        // For example, level 2 gives range 30, so on X the area runs from beaconX-30 to
        // beaconX+31.
        int range = getBeaconRange(beaconLevel);

        // Calculate area boundaries
        double areaMinX = beaconPos.getX() - range;
        double areaMaxX = beaconPos.getX() + range + 1; // +1 to cover the whole outermost block
        double areaMinZ = beaconPos.getZ() - range;
        double areaMaxZ = beaconPos.getZ() + range + 1;

        // Check for any intersection between player hitbox and beacon area
        // Player and area intersect in X and Z
        boolean horizontalIntersection =
            !(maxX <= areaMinX ||
                minX >= areaMaxX ||
                maxZ <= areaMinZ ||
                minZ >= areaMaxZ);

        // The comparisons are strict, so a hitbox that only touches an edge of the area is
        // outside.
        if (!horizontalIntersection) return false;

        // Y-axis check - make it possible to access beacon from below
        // If player is below the beacon position, do a simple range check
        if (minY < beaconPos.getY()) {
            // Lowest Y still covered by the beacon area
            double areaMinY = beaconPos.getY() - range;
            // The comparison is strict, so a hitbox whose top lies exactly on the area floor is
            // outside.
            return maxY > areaMinY;
        }

        // Player is at or above beacon level, allow access
        return true;
    }

    /**
     * The block test uses a square of half-width range around the beacon, unlimited upward and
     * range blocks down. At level 1 (range 20), dy=-20 is inside and dy=-21 is outside.
     */
    public static boolean isPosOnBeaconArea(BlockPos otherPos, BlockPos beaconPos, int beaconLevel) {
        if (otherPos == null || beaconPos == null) return false;

        int range = getBeaconRange(beaconLevel);

        // Check horizontal range (X and Z coordinates)
        int dx = Math.abs(otherPos.getX() - beaconPos.getX());
        int dz = Math.abs(otherPos.getZ() - beaconPos.getZ());

        if (dx > range || dz > range) {
            return false;
        }

        // Y-axis check - make it possible to access beacon from below
        // If the other position is below the beacon Y coordinate
        int dy = otherPos.getY() - beaconPos.getY();
        if (dy >= 0) {
            // The other position is at or above the beacon level, allow access
            return true;
        }

        // The other position is below the beacon level, check range
        return Math.abs(dy) <= range;
    }



    /**
     * Level 0 gives 10 and level 4 gives 50. The cap applies only above level 4, which
     * computeBeaconLevel never returns.
     */
    public static int getBeaconRange(int beaconLevel) {
        // 10 blocks per level plus 10, capped at 50
        return Math.min(beaconLevel * 10 + 10, 50);
    }

    public static boolean playerHasHaste(ServerPlayer player, int requiredLevel) {
        // Required level is 1-based and the amplifier is 0-based, so level 2 needs amplifier 1 or
        // more. A requirement of zero or less passes without looking at the player.
        if (requiredLevel <= 0) return true;

        // Check if it has the Haste effect
        if (!player.hasEffect(MobEffects.HASTE)) return false;

        // Get the current Haste effect instance
        MobEffectInstance effect = player.getEffect(MobEffects.HASTE);

        // Logically compute level (amplifier +1)
        if (effect != null && effect.getAmplifier() >= requiredLevel - 1) {
            // Also verify duration (if we want to ensure effect is active)
            return effect.getDuration() > 0;
        }

        return false;
    }

}
