/*
 * Connects the mod to NeoForge: the constructor loads the JSON config from the NeoForge config
 * directory, runs the shared initialisation, and only then registers the Architectury event
 * handlers. Block breaks go to MainListener, while server stopping, per-level ticks and player
 * join/quit go to BeaconCache.
 */
package com.obnevik.deepin.neoforge;

import com.obnevik.deepin.BeaconCache;
import com.obnevik.deepin.DeepIn;
import com.obnevik.deepin.DeepInConfig;
import com.obnevik.deepin.MainListener;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLPaths;

@Mod("deepin")
public final class DeepInNeoForge {
    public DeepInNeoForge() {
        // Laad config pad
        DeepInConfig.load(FMLPaths.CONFIGDIR.get().resolve("deepin.json"));

        // Init gemeenschappelijke mod logica
        DeepIn.init();

        // Registreer events
        registerEvents();
    }

    private static void registerEvents() {
        BlockEvent.BREAK.register((Level level, BlockPos blockPos, BlockState blockState, ServerPlayer serverPlayer) -> {
            if (MainListener.onBlockBreak(level, blockPos, blockState, serverPlayer)) {
                // A true result from onBlockBreak cancels the break; any other result passes the
                // event on unchanged.
                return EventResult.interruptFalse();
            }
            return EventResult.pass();
        });

        LifecycleEvent.SERVER_STOPPING.register(server -> BeaconCache.onServerStopping());


        // Runs once after each server level finishes its tick, so BeaconCache is driven separately
        // for every dimension.
        TickEvent.SERVER_LEVEL_POST.register(level -> BeaconCache.onServerLevelTick(level));


        PlayerEvent.PLAYER_QUIT.register(BeaconCache::onPlayerQuit);
        PlayerEvent.PLAYER_JOIN.register(BeaconCache::onPlayerJoin);
    }
}
