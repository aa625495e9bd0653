package examples;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.hologram.buffered.world_interact.InteractManager;
import com.beldedor.void_power.content.block.key_board.KeyBoardTE;
import com.beldedor.void_power.content.block.thrust_computer.IAddressedThrust;
import com.beldedor.void_power.networks.cp.CP_KeyBoardInputEvent;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;

import com.mojang.authlib.GameProfile;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.core.computer.Computer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Host for VoidPower: loads the mod as NeoForge does, then runs the typed actions against a server
 * level with Sable bodies, one player and one computer. Packets the mod sends are encoded, decoded
 * and reported after each action.
 */
public final class VoidPowerExample {
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(new MinecraftServer(), level, new GameProfile(UUID.randomUUID(), "dev"));
    private final Computer computer = new Computer();
    private int eventsShown;

    public static void main(String[] args) throws Exception {
        ModLoader.load(VoidPower.MOD_ID, VoidPower::new, Map.of());
        System.out.println(VoidPower.MOD_ID + " loaded; type actions, one a line");
        new VoidPowerExample().shell().run();
    }

    private ExampleShell shell() {
        ExampleShell shell = new ExampleShell();
        return shell.afterEach(this::report)
                .command("place", a -> {
                    Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[0]));
                    if (block == null) throw new IllegalArgumentException("unknown block " + a[0]);
                    BlockState state = block.defaultBlockState();
                    if (a.length > 4 && block instanceof HorizontalDirectionalBlock) state = state.setValue(HorizontalDirectionalBlock.FACING, ExampleShell.side(a[4]));
                    if (a.length > 4 && block instanceof DirectionalBlock) state = state.setValue(DirectionalBlock.FACING, ExampleShell.side(a[4]));
                    level.setBlock(ExampleShell.pos(a, 1), state, 3);
                    System.out.println("placed " + a[0] + " at " + ExampleShell.pos(a, 1).toShortString());
                })
                .command("use", a -> {
                    player.m_146922_(a.length > 5 ? Float.parseFloat(a[5]) : 0);
                    System.out.println("-> " + BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[0])).useOn(
                            new UseOnContext(level, player, InteractionHand.MAIN_HAND, ExampleShell.pos(a, 1), a.length > 4 ? ExampleShell.side(a[4]) : Direction.UP)));
                })
                .command("body", a -> {
                    if (a.length >= 7) {
                        new ServerSubLevel(level, ExampleShell.pos(a, 0), ExampleShell.pos(a, 3), Double.parseDouble(a[6]));
                        System.out.println("body from " + ExampleShell.pos(a, 0).toShortString() + " to " + ExampleShell.pos(a, 3).toShortString());
                    }
                    for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) {
                        ServerSubLevel body = (ServerSubLevel) s;
                        System.out.printf("body: position %s, velocity %s, angular velocity %s%n", body.logicalPose().position().toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)),
                                body.handle.linearVelocity.toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)), body.handle.angularVelocity.toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)));
                    }
                })
                .command("tick", a -> {
                    for (int i = ExampleShell.count(a, 0, 1); i > 0; i--) {
                        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
                        level.tickBlockEntities();
                        for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) ((ServerSubLevel) s).tick(0.05);
                    }
                })
                .command("lua", a -> shell.printResults(computer.call(peripheral(ExampleShell.pos(a, 0)), a[3], shell.lua(a, 4))))
                .command("signal", a -> System.out.println("signal = " + level.getSignal(ExampleShell.pos(a, 0), ExampleShell.side(a[3]))))
                .command("energy", a -> System.out.println("accepted " + present(level.getCapability(Capabilities.EnergyStorage.BLOCK, ExampleShell.pos(a, 0), ExampleShell.side(a[3])), a[3])
                        .receiveEnergy(Integer.parseInt(a[4]), false) + " FE"))
                .command("fill", a -> System.out.println("filled " + present(level.getCapability(Capabilities.FluidHandler.BLOCK, ExampleShell.pos(a, 0), ExampleShell.side(a[3])), a[3])
                        .fill(new FluidStack(Fluids.WATER, Integer.parseInt(a[4])), IFluidHandler.FluidAction.EXECUTE) + " mB water"))
                .command("address", a -> shell.printResults(new Object[]{((IAddressedThrust) level.getBlockEntity(ExampleShell.pos(a, 0))).getAddress().toString()}))
                .command("key", a -> {
                    if (!(level.getBlockEntity(ExampleShell.pos(a, 0)) instanceof KeyBoardTE keys)) throw new IllegalArgumentException("no keyboard there");
                    peripheral(keys.getBlockPos());
                    CP_KeyBoardInputEvent.handler(roundTrip(CP_KeyBoardInputEvent.STREAM_CODEC, new CP_KeyBoardInputEvent(keys, a[3], shell.lua(a, 4))), context(player));
                })
                .command("click", a -> {
                    player.m_6034_(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                    player.m_146922_(Float.parseFloat(a[3]));
                    player.m_146926_(a.length > 4 ? Float.parseFloat(a[4]) : 0);
                    InteractManager.tryClick(player);
                });
    }

    private static <T> T present(T capability, String side) {
        if (capability == null) throw new IllegalArgumentException("nothing offered on side " + side);
        return capability;
    }

    /** The peripheral on any side of the block; the computer attaches to it on first call. */
    private IPeripheral peripheral(BlockPos pos) {
        for (Direction side : Direction.values()) {
            IPeripheral p = level.getCapability(PeripheralCapability.get(), pos, side);
            if (p != null) {
                try {
                    computer.call(p, "");
                } catch (Exception ignored) {
                    // Only the attach was wanted.
                }
                return p;
            }
        }
        throw new IllegalArgumentException("no peripheral at " + pos.toShortString());
    }

    /** Prints computer events queued since the last action and the packets sent, as the client receives them. */
    private void report() {
        for (; eventsShown < computer.events.size(); eventsShown++) System.out.println("event: " + computer.events.get(eventsShown));
        for (PacketDistributor.Sent sent; (sent = PacketDistributor.SENT.poll()) != null; ) {
            if (sent.payload() instanceof SP_HoloBufSync sync) {
                SP_HoloBufSync got = roundTrip(SP_HoloBufSync.STREAM_CODEC, sync);
                StringBuilder row = new StringBuilder();
                for (int x = 0; x < Math.min(got.w(), 16); x++) row.append(String.format("%02x", got.syncData().buf[x]));
                System.out.println("sync to client: hologram " + got.pos().toShortString() + " " + got.w() + "x" + got.h() + ", row 0: " + row);
            }
        }
    }

    private static <T> T roundTrip(net.minecraft.network.codec.StreamCodec<ByteBuf, T> codec, T packet) {
        ByteBuf buf = Unpooled.buffer();
        codec.encode(buf, packet);
        return codec.decode(buf);
    }

    private static IPayloadContext context(Player player) {
        return new IPayloadContext() {
            public Player player() { return player; }
            public void reply(CustomPacketPayload payload) { PacketDistributor.SENT.add(new PacketDistributor.Sent(false, null, null, payload)); }
            public void enqueueWork(Runnable task) { task.run(); }
        };
    }
}
