package com.beldedor.void_power;

import com.mojang.authlib.GameProfile;

import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.core.computer.Computer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Boots the mod once as the host does; each test gets a fresh level, player and computer. */
final class TestHost {
    static final ModLoader.LoadedMod<VoidPower> MOD = ModLoader.load(VoidPower.MOD_ID, VoidPower::new, Map.of());

    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(new MinecraftServer(), level, new GameProfile(UUID.randomUUID(), "dev"));
    final Computer computer = new Computer();
    /** The player's client; a test puts into its level the blocks a chunk update would bring. */
    final ClientLevel clientLevel = new ClientLevel();
    final PacketDistributor.Connection connection;

    TestHost() {
        PacketDistributor.CONNECTIONS.clear();
        PacketDistributor.WIRE.clear();
        connection = connect(player, clientLevel);
    }

    /** A player's connection whose client work runs with the given client level current. */
    static PacketDistributor.Connection connect(ServerPlayer player, ClientLevel clientLevel) {
        PacketDistributor.Connection connection = new PacketDistributor.Connection(player, new LocalPlayer(clientLevel, player.getGameProfile()), work -> {
            Minecraft.getInstance().level = clientLevel;
            work.run();
        });
        PacketDistributor.CONNECTIONS.add(connection);
        return connection;
    }

    /** Runs work on the player's client, then hands every packet on the wire to its handler. */
    void onClient(Runnable work) {
        PacketDistributor.onClient(connection, work);
        deliver();
    }

    static void deliver() {
        while (PacketDistributor.deliverNext() != null) {
            // Each delivery may put replies on the wire.
        }
    }

    <T extends BlockEntity> T place(BlockState state, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, state, 3);
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    <T extends BlockEntity> T place(Block block, int x, int y, int z) {
        return place(block.defaultBlockState(), x, y, z);
    }

    /** One server tick: the tick event, the block entity tickers, then one physics step of every body. */
    void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
        level.tickBlockEntities();
        for (SubLevel body : SubLevelContainer.getContainer(level).getAll()) ((ServerSubLevel) body).tick(0.05);
    }

    Object[] lua(int x, int y, int z, String method, Object... args) throws Exception {
        for (Direction side : Direction.values()) {
            var peripheral = level.getCapability(PeripheralCapability.get(), new BlockPos(x, y, z), side);
            if (peripheral != null) return computer.call(peripheral, method, args);
        }
        throw new IllegalStateException("no peripheral");
    }
}
