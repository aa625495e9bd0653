/*
 * Tests covering how the hologram and keyboard behave from a player's side, all on top of
 * TestHost. Server-side drawing reaches clients as packets that TestHost.deliver passes on until
 * the wire is empty. Client right-clicks go back as packets that turn into holo_touch events on
 * the attached computer, and keyboard screen input becomes key, char and key_up events. Each test
 * builds its own host, so connections and wire start empty.
 */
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

import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class HologramTest {
    static final BlockPos HOLO = new BlockPos(0, 64, 0);

    /** A 32x16 hologram with a rectangle and text drawn; the flush is sent on the next tick. */
    static HologramTE drawnHologram(TestHost host) throws Exception {
        // Resize sets the canvas to 32 by 16. Clear fills it with 0x03, Rect paints 0xFF from
        // (0,0) to (4,4), and Text draws "Hi" in 0xC3 at (8,4).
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
        // The client level gets the block before drawing, so a client block entity exists to take
        // the flushed buffer.
        host.onClient(() -> host.clientLevel.setBlock(HOLO, VPBlocks.HOLOGRAM_BLOCK.get().defaultBlockState(), 3));
        HologramTE holo = drawnHologram(host);
        TestHost.deliver();
        byte[] seen = ((HologramTE) host.clientLevel.getBlockEntity(HOLO)).buffer.canva_buf;
        assertArrayEquals(holo.buffer.canva_buf, seen);
        // With 32 bytes per row, index 3*32+3 is pixel (3,3), inside the 0xFF rectangle.
        assertEquals((byte) 0xFF, seen[3 * 32 + 3]);
        // Here 32*16-16 = 496 is the background count a lone 4x4 patch would leave on the
        // 512-pixel canvas. The check requires the drawn result to differ from that.
        assertNotEquals(32 * 16 - 16, count(seen, (byte) 0x03));

        // The late client connects after the flush went out, so the first delivery never reached
        // it. It gets the picture only when placing the block makes its client request the buffer
        // and the server reply.
        ClientLevel late = new ClientLevel();
        PacketDistributor.Connection lateClient = TestHost.connect(new ServerPlayer(new MinecraftServer(), host.level, new GameProfile(UUID.randomUUID(), "late")), late);
        PacketDistributor.onClient(lateClient, () -> late.setBlock(HOLO, holo.getBlockState(), 3));
        TestHost.deliver();
        assertArrayEquals(holo.buffer.canva_buf, ((HologramTE) late.getBlockEntity(HOLO)).buffer.canva_buf);
    }

    /** The player stands at x, 63.97, z looking north and right-clicks the air. */
    static void click(TestHost host, double x, double z) {
        host.player.setPos(x, 63.97, z);
        host.player.setYRot(180);
        // The event is posted on the client side, so the mod's client handler must find the panel
        // and send the click packet that the server turns into holo_touch.
        host.onClient(() -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(host.connection.clientPlayer(), InteractionHand.MAIN_HAND)));
    }

    @Test
    void clickOnAPanelGoesThroughTheClickPacketUntilTheHologramIsRemoved() throws Exception {
        TestHost host = new TestHost();
        drawnHologram(host);
        click(host, 0.5, 3.0);
        // A click from x 0.5, z 3.0 lands at (16, 8), which is half of the 32 by 16 canvas.
        assertEquals("[holo_touch [16, 8]]", host.computer.events.toString());
        host.level.removeBlock(HOLO, false);
        click(host, 0.5, 3.0);
        // The count stays at 1, so the second click, after the block is removed, raised no event.
        assertEquals(1, host.computer.events.size());
    }

    @Test
    void clickReachesPanelsOfThePlayersDimensionAndBodiesWithinReach() {
        TestHost host = new TestHost();
        // A second level in the Nether holds a hologram attached to the same computer, while the
        // player stays in the overworld, which has no hologram in this test.
        ServerLevel nether = new ServerLevel(Level.NETHER);
        nether.setBlock(HOLO, VPBlocks.HOLOGRAM_BLOCK.get().defaultBlockState(), 3);
        nether.tickBlockEntities();
        nether.getCapability(PeripheralCapability.get(), HOLO, Direction.UP).attach(host.computer);
        host.tick();
        click(host, 0.5, 3.0);
        assertEquals(0, host.computer.events.size());

        BlockPos onBody = new BlockPos(10, 64, 0);
        // The sub-level makes (10,64,0) part of a body with mass 10. The hologram placed there
        // keeps its default size because this test sends no Resize.
        new ServerSubLevel(host.level, onBody, onBody, 10);
        host.place(VPBlocks.HOLOGRAM_BLOCK.get(), 10, 64, 0);
        host.tick();
        host.level.getCapability(PeripheralCapability.get(), onBody, Direction.UP).attach(host.computer);
        click(host, 10.5, 3.5);
        assertEquals("[holo_touch [32, 32]]", host.computer.events.toString());
    }

    @Test
    void keyboardScreenSendsKeysAndCharactersUntilEscapeClosesIt() {
        TestHost host = new TestHost();
        KeyBoardTE keys = host.place(VPBlocks.KEYBOARD_BLOCK.get(), 3, 64, 0);
        host.level.getCapability(PeripheralCapability.get(), keys.getBlockPos(), Direction.UP).attach(host.computer);
        host.player.setPos(3.5, 64, 2);
        Runnable open = () -> host.clientLevel.getBlockState(keys.getBlockPos()).useWithoutItem(host.clientLevel, host.connection.clientPlayer(), new BlockHitResult(keys.getBlockPos().getCenter(), keys.getBlockPos()));
        host.onClient(() -> {
            host.clientLevel.setBlock(keys.getBlockPos(), keys.getBlockState(), 3);
            open.run();
            Screen screen = Minecraft.getInstance().screen;
            // Key 65 is GLFW's A. Its second press is reported with true, as a repeat, and the
            // release becomes key_up.
            screen.keyPressed(65, 0, 0);
            screen.keyPressed(65, 0, 0);
            screen.charTyped('a', 0);
            screen.keyReleased(65, 0, 0);
            // Key 256 is GLFW's Escape. It adds no event to the list asserted below and leaves no
            // screen open.
            screen.keyPressed(256, 0, 0);
        });
        assertEquals("[key [65, false], key [65, true], char [a], key_up [65]]", host.computer.events.toString());
        assertNull(Minecraft.getInstance().screen);

        // The player stands ten blocks further away, and the asserted count stays at 4, so typing
        // 'b' from here raises no event.
        host.player.setPos(3.5, 64, 12);
        host.onClient(() -> {
            open.run();
            Minecraft.getInstance().screen.charTyped('b', 0);
        });
        assertEquals(4, host.computer.events.size());
    }

    /**
     * Counts how many bytes of buf equal value; the flush test uses it on the client buffer.
     */
    static int count(byte[] buf, byte value) {
        int n = 0;
        for (byte b : buf) if (b == value) n++;
        return n;
    }
}
