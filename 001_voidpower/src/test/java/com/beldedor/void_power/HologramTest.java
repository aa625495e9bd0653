package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.registries.VPBlocks;
import com.mojang.authlib.GameProfile;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class HologramTest {
    static final BlockPos HOLO = new BlockPos(0, 64, 0);

    /** A 32x16 hologram with a rectangle and text drawn; the flush is sent on the next tick. */
    static HologramTE drawnHologram(TestHost host) throws Exception {
        HologramTE holo = host.place(VPBlocks.HOLOGRAM_BLOCK.get(), 0, 64, 0);
        host.lua(0, 64, 0, "Resize", 32, 16);
        host.lua(0, 64, 0, "Clear", 0x03);
        host.lua(0, 64, 0, "Rect", 0, 0, 4, 4, 0xFF);
        host.lua(0, 64, 0, "Text", 8, 4, "Hi", 0xC3);
        host.lua(0, 64, 0, "Flush");
        host.tick();
        return holo;
    }

    @Test
    void flushReachesTheTrackingClientAndALateClientAsksForThePicture() throws Exception {
        TestHost host = new TestHost();
        host.onClient(() -> host.clientLevel.setBlock(HOLO, VPBlocks.HOLOGRAM_BLOCK.get().defaultBlockState(), 3));
        HologramTE holo = drawnHologram(host);
        TestHost.deliver();
        byte[] seen = ((HologramTE) host.clientLevel.getBlockEntity(HOLO)).buffer.canva_buf;
        assertArrayEquals(holo.buffer.canva_buf, seen);
        assertEquals((byte) 0xFF, seen[3 * 32 + 3]);
        assertNotEquals(32 * 16 - 16, count(seen, (byte) 0x03));

        ClientLevel late = new ClientLevel();
        PacketDistributor.Connection lateClient = TestHost.connect(new ServerPlayer(new MinecraftServer(), host.level, new GameProfile(UUID.randomUUID(), "late")), late);
        PacketDistributor.onClient(lateClient, () -> late.setBlock(HOLO, holo.getBlockState(), 3));
        TestHost.deliver();
        assertArrayEquals(holo.buffer.canva_buf, ((HologramTE) late.getBlockEntity(HOLO)).buffer.canva_buf);
    }

    @Test
    void clickOnAPanelGoesThroughTheClickPacketUntilTheHologramIsRemoved() throws Exception {
        TestHost host = new TestHost();
        drawnHologram(host);
        host.player.m_6034_(0.5, 63.97, 3.0);
        host.player.m_146922_(180);
        Runnable click = () -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(host.connection.clientPlayer(), InteractionHand.MAIN_HAND));
        host.onClient(click);
        assertEquals("[holo_touch [16, 8]]", host.computer.events.toString());
        host.level.removeBlock(HOLO, false);
        host.onClient(click);
        assertEquals(1, host.computer.events.size());
    }

    @Test
    void keyboardScreenSendsKeysAndCharactersUntilEscapeClosesIt() {
        TestHost host = new TestHost();
        KeyBoardTE keys = host.place(VPBlocks.KEYBOARD_BLOCK.get(), 3, 64, 0);
        host.level.getCapability(PeripheralCapability.get(), keys.getBlockPos(), Direction.UP).attach(host.computer);
        host.onClient(() -> {
            host.clientLevel.setBlock(keys.getBlockPos(), keys.getBlockState(), 3);
            host.clientLevel.getBlockState(keys.getBlockPos()).useWithoutItem(host.clientLevel, host.connection.clientPlayer(), new BlockHitResult(keys.getBlockPos().getCenter(), keys.getBlockPos()));
            Screen screen = Minecraft.getInstance().f_91080_;
            screen.keyPressed(65, 0, 0);
            screen.keyPressed(65, 0, 0);
            screen.charTyped('a', 0);
            screen.keyReleased(65, 0, 0);
            screen.keyPressed(256, 0, 0);
        });
        assertEquals("[key [65, false], key [65, true], char [a], key_up [65]]", host.computer.events.toString());
        assertNull(Minecraft.getInstance().f_91080_);
    }

    static int count(byte[] buf, byte value) {
        int n = 0;
        for (byte b : buf) if (b == value) n++;
        return n;
    }
}
