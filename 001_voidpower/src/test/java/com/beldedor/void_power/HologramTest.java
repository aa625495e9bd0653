package com.beldedor.void_power;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.hologram.buffered.world_interact.InteractManager;
import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.networks.cp.CP_KeyBoardInputEvent;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;
import com.beldedor.void_power.registries.VPBlocks;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import java.util.List;

import net.minecraft.core.Direction;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.junit.jupiter.api.Test;

class HologramTest {
    static <T> T roundTrip(net.minecraft.network.codec.StreamCodec<ByteBuf, T> codec, T packet) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, packet);
        return codec.decode(buf);
    }

    static IPayloadContext context(Player player) {
        return new IPayloadContext() {
            public Player player() { return player; }
            public void reply(CustomPacketPayload payload) { }
            public void enqueueWork(Runnable task) { task.run(); }
        };
    }

    @Test
    void computerDrawsServerSyncsAndClicksAndKeysComeBackAsEvents() throws Exception {
        TestHost host = new TestHost();
        HologramTE holo = host.place(VPBlocks.HOLOGRAM_BLOCK.get(), 0, 64, 0);
        host.lua(0, 64, 0, "Resize", 32, 16);
        host.lua(0, 64, 0, "Clear", 0x03);
        host.lua(0, 64, 0, "Rect", 0, 0, 4, 4, 0xFF);
        host.lua(0, 64, 0, "Text", 8, 4, "Hi", 0xC3);
        host.lua(0, 64, 0, "Flush");
        PacketDistributor.SENT.clear();
        host.tick();

        SP_HoloBufSync sent = (SP_HoloBufSync) PacketDistributor.SENT.poll().payload();
        SP_HoloBufSync received = roundTrip(SP_HoloBufSync.STREAM_CODEC, sent);
        assertArrayEquals(holo.buffer.canva_buf, received.syncData().buf);
        assertEquals((byte) 0xFF, received.syncData().buf[3 * 32 + 3]);
        assertNotEquals(32 * 16 - 16, count(received.syncData().buf, (byte) 0x03));

        host.player.m_6034_(0.5, 63.97, 3.0);
        host.player.m_146922_(180);
        InteractManager.tryClick(host.player);
        KeyBoardTE keys = host.place(VPBlocks.KEYBOARD_BLOCK.get(), 3, 64, 0);
        host.level.getCapability(PeripheralCapability.get(), keys.getBlockPos(), Direction.UP).attach(host.computer);
        CP_KeyBoardInputEvent.handler(roundTrip(CP_KeyBoardInputEvent.STREAM_CODEC, new CP_KeyBoardInputEvent(keys, "key", 65, "A", true)), context(host.player));
        assertEquals(List.of("holo_touch [16, 8]", "key [65, A, true]"), host.computer.events);
    }

    static int count(byte[] buf, byte value) {
        int n = 0;
        for (byte b : buf) if (b == value) n++;
        return n;
    }
}
