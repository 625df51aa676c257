// Example, not part of the mod: it does the host's part (NeoForge and the server) with the
// stand-in in stubs/, for one player. See README.
package host;

import com.obnevik.deepin.BeaconCache;
import com.obnevik.deepin.neoforge.DeepInNeoForge;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.LifecycleEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BeaconBlockEntity;

public final class ExampleServer {
  public static void main(String[] args) {
    // As NeoForge does for @Mod("deepin"): reads config/deepin.json, writing it when missing.
    new DeepInNeoForge();

    // A beacon on a full iron layer (level 1, range 20) whose effect is Haste.
    ServerLevel level = new ServerLevel();
    BlockPos beaconPos = new BlockPos(0, 64, 0);
    for (int x = -1; x <= 1; x++) {
      for (int z = -1; z <= 1; z++) {
        level.setBlockAndUpdate(beaconPos.offset(x, -1, z), Blocks.IRON_BLOCK.defaultBlockState());
      }
    }
    level.setBlockAndUpdate(beaconPos, Blocks.BEACON.defaultBlockState());
    ((BeaconBlockEntity) level.getBlockEntity(beaconPos)).primaryPower = MobEffects.HASTE;

    ServerPlayer player = new ServerPlayer(level);
    player.setPos(3.5, 64, 3.5);
    ItemStack pickaxe = new ItemStack(Items.NETHERITE_PICKAXE);
    pickaxe.enchant(BuiltInRegistries.ENCHANTMENT.getOrThrow(Enchantments.EFFICIENCY), 5);
    player.getInventory().setSelectedItem(pickaxe);
    player.addEffect(new MobEffectInstance(MobEffects.HASTE, 600, 1, true, true, true));

    PlayerEvent.PLAYER_JOIN.invoker().join(player);
    show("join with Haste II", player);
    show("break deepslate beside the beacon" + breakDeepslate(level, player, new BlockPos(4, 63, 3)), player);
    player.setPos(40.5, 64, 0.5);
    show("break deepslate out of its area" + breakDeepslate(level, player, new BlockPos(41, 63, 0)), player);
    PlayerEvent.PLAYER_QUIT.invoker().quit(player);
    show("quit", player);
    // Here the clock is set by hand and only the post-tick event fires, while the game advances
    // its clock itself and ticks the whole level.
    for (long time = 1; time <= 12_000; time++) {
      level.setOverworldClockTime(time);
      TickEvent.SERVER_LEVEL_POST.invoker().tick(level);
    }
    show("clock at 12000, past two sweeps", player);
    LifecycleEvent.SERVER_STOPPING.invoker().stateChanged(new MinecraftServer());
    show("server stopped", player);
  }

  private static String breakDeepslate(ServerLevel level, ServerPlayer player, BlockPos pos) {
    level.setBlockAndUpdate(pos, Blocks.DEEPSLATE.defaultBlockState());
    // The block stays deepslate whatever the result, unlike the game, where a break that is not
    // cancelled turns it to air.
    EventResult result = BlockEvent.BREAK.invoker().breakBlock(level, pos, level.getBlockState(pos), player);
    return result.interruptsFurtherEvaluation() ? " (cancelled)" : " (not cancelled)";
  }

  private static void show(String step, ServerPlayer player) {
    MobEffectInstance haste = player.getEffect(MobEffects.HASTE);
    System.out.printf("%-52s haste: %-26s beacon held: %s%n", step,
        haste == null ? "none" : "amplifier " + haste.getAmplifier() + " for " + haste.getDuration() + " ticks",
        BeaconCache.cachedPlayersBeacons.containsKey(player.getUUID()));
  }
}
