/*
 * Loads the mod, then drives one server level, a computer and one or more clients from typed
 * commands. The shell's commands act on the shared level, players and computer. report runs after
 * each command and, in order, notes a change of open screen, copies changed server blocks into
 * each client level, delivers queued packets until none remain, and prints computer events not yet
 * shown. Client-side work runs through a connection, which first points the global client level at
 * that client's own level. eventsShown and screenShown carry report's progress from one command to
 * the next.
 */
package examples;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.content.block.hologram.buffered.HologramTE;
import com.beldedor.void_power.content.block.thrust_computer.IAddressedThrust;
import com.beldedor.void_power.networks.sp.SP_HoloBufSync;
import com.mojang.authlib.GameProfile;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.core.computer.Computer;

import dev.ryanhcode.sable.api.sublevel.SubLevelContainer;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Host for VoidPower: loads the mod as NeoForge does, then runs the typed actions against a server
 * level with Sable bodies, one computer and the player's client. After each action the clients get
 * the server's blocks as chunk updates, the packets on the wire are delivered to their registered
 * handlers, and the computer's new events are printed.
 */
public final class VoidPowerExample {
    /** A client of the server: its own level, joined through a connection. */
    private record Client(String name, ClientLevel level, PacketDistributor.Connection connection) {
    }

    private final ServerLevel level = new ServerLevel();
    private final MinecraftServer server = new MinecraftServer();
    private final Computer computer = new Computer();
    private final List<Client> clients = new ArrayList<>();
    /**
     * Field initializers run in textual order, so level, server and clients must be declared above
     * this line for join to use them.
     */
    private final Client dev = join("dev");
    private final ServerPlayer player = dev.connection().player();
    private final ExampleShell shell = new ExampleShell();
    /**
     * Index of the first computer event report has not printed yet.
     */
    private int eventsShown;
    /**
     * The screen last reported, compared by identity so that each open or close is printed only
     * once.
     */
    private Screen screenShown;

    public static void main(String[] args) throws Exception {
        // The mod is loaded before the example is constructed, so its registrations already exist
        // when the level, players and commands use them.
        ModLoader.load(VoidPower.MOD_ID, VoidPower::new, Map.of());
        System.out.println(VoidPower.MOD_ID + " loaded; type actions, one a line");
        new VoidPowerExample().shell().run();
    }

    private ExampleShell shell() {
        return shell.afterEach(this::report)
                .command("place", a -> {
                    // Form: place <block id> x y z [facing]; the facing is applied only to
                    // horizontal or full directional blocks.
                    Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[0]));
                    if (block == null) throw new IllegalArgumentException("unknown block " + a[0]);
                    BlockState state = block.defaultBlockState();
                    if (a.length > 4 && block instanceof HorizontalDirectionalBlock) state = state.setValue(HorizontalDirectionalBlock.FACING, ExampleShell.side(a[4]));
                    if (a.length > 4 && block instanceof DirectionalBlock) state = state.setValue(DirectionalBlock.FACING, ExampleShell.side(a[4]));
                    level.setBlock(ExampleShell.pos(a, 1), state, 3);
                    System.out.println("placed " + a[0] + " at " + ExampleShell.pos(a, 1).toShortString());
                    // Attaching right after placing lets a peripheral-bearing block appear to the
                    // computer without a separate lua call.
                    attach(ExampleShell.pos(a, 1));
                })
                .command("break", a -> {
                    BlockPos pos = ExampleShell.pos(a, 0);
                    // The state is read before destruction so the message names the block that was
                    // there.
                    BlockState state = level.getBlockState(pos);
                    state.getBlock().onDestroyedByPlayer(state, level, pos, player, true, new FluidState());
                    System.out.println("broke " + BuiltInRegistries.BLOCK.getKey(state.getBlock()) + " at " + pos.toShortString());
                })
                .command("use", a -> {
                    // Form: use <item id> x y z [face] [yaw]; the yaw is set before useOn so that
                    // item code reading the player's rotation sees it. The face defaults to up.
                    player.setYRot(a.length > 5 ? Float.parseFloat(a[5]) : 0);
                    System.out.println("-> " + BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[0])).useOn(
                            new UseOnContext(level, player, InteractionHand.MAIN_HAND, ExampleShell.pos(a, 1), a.length > 4 ? ExampleShell.side(a[4]) : Direction.UP)));
                })
                .command("rightclick", a -> {
                    BlockPos pos = ExampleShell.pos(a, 0);
                    BlockHitResult hit = new BlockHitResult(pos.getCenter(), pos);
                    // The client side runs first, in dev's client context, and only the
                    // server-side result is printed.
                    onDev(() -> rightClick(dev.level(), dev.connection().clientPlayer(), hit, PlayerInteractEvent.Side.CLIENT));
                    System.out.println("-> " + rightClick(level, player, hit, PlayerInteractEvent.Side.SERVER));
                })
                .command("key", a -> onDev(() -> {
                    // Form: key <code> [count]; the key is pressed count times and released once,
                    // and only if a screen is still open, because a press may close it.
                    for (int i = ExampleShell.count(a, 1, 1); i > 0; i--) screen().keyPressed(Integer.parseInt(a[0]), 0, 0);
                    if (Minecraft.getInstance().screen != null) screen().keyReleased(Integer.parseInt(a[0]), 0, 0);
                }))
                .command("type", a -> onDev(() -> {
                    // Words are joined with single spaces, so several spaces typed in a row reach
                    // the screen as one, and quote marks are typed as characters.
                    for (char c : String.join(" ", a).toCharArray()) screen().charTyped(c, 0);
                }))
                .command("click", a -> {
                    // Server and client players get the same position, yaw and pitch (default 0)
                    // before the client-side empty-hand click is posted.
                    for (Player p : List.of(player, dev.connection().clientPlayer())) {
                        p.setPos(Double.parseDouble(a[0]), Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                        p.setYRot(Float.parseFloat(a[3]));
                        p.setXRot(a.length > 4 ? Float.parseFloat(a[4]) : 0);
                    }
                    onDev(() -> NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickEmpty(dev.connection().clientPlayer(), InteractionHand.MAIN_HAND)));
                })
                .command("join", a -> {
                    join(a[0]);
                    System.out.println(a[0] + " joined");
                })
                .command("body", a -> {
                    // Form: body x1 y1 z1 x2 y2 z2 value creates a body between the two corners,
                    // passing the seventh word as a double; with fewer words the command only
                    // lists the existing bodies.
                    if (a.length >= 7) {
                        new ServerSubLevel(level, ExampleShell.pos(a, 0), ExampleShell.pos(a, 3), Double.parseDouble(a[6]));
                        System.out.println("body from " + ExampleShell.pos(a, 0).toShortString() + " to " + ExampleShell.pos(a, 3).toShortString());
                    }
                    for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) {
                        ServerSubLevel body = (ServerSubLevel) s;
                        // The root locale keeps the decimal separators independent of the host's
                        // locale settings.
                        System.out.printf("body: position %s, velocity %s, angular velocity %s%n", body.logicalPose().position().toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)),
                                body.handle.linearVelocity.toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)), body.handle.angularVelocity.toString(java.text.NumberFormat.getInstance(java.util.Locale.ROOT)));
                    }
                })
                .command("tick", a -> {
                    // Form: tick [count], default 1; each tick posts the server tick event, ticks
                    // block entities, then steps every body by 0.05 seconds, one twentieth of a
                    // second.
                    for (int i = ExampleShell.count(a, 0, 1); i > 0; i--) {
                        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre());
                        level.tickBlockEntities();
                        for (SubLevel s : SubLevelContainer.getContainer(level).getAll()) ((ServerSubLevel) s).tick(0.05);
                    }
                })
                .command("lua", a -> shell.printResults(computer.call(peripheral(ExampleShell.pos(a, 0)), a[3], shell.lua(a, 4))))
                .command("call", shell.callCommand(computer))
                .command("signal", a -> System.out.println("signal = " + level.getSignal(ExampleShell.pos(a, 0), ExampleShell.side(a[3]))))
                .command("energy", a -> System.out.println("accepted " + present(level.getCapability(Capabilities.EnergyStorage.BLOCK, ExampleShell.pos(a, 0), ExampleShell.side(a[3])), a[3])
                        .receiveEnergy(Integer.parseInt(a[4]), false) + " FE"))
                .command("fill", a -> System.out.println("filled " + present(level.getCapability(Capabilities.FluidHandler.BLOCK, ExampleShell.pos(a, 0), ExampleShell.side(a[3])), a[3])
                        .fill(new FluidStack(Fluids.WATER, Integer.parseInt(a[4])), IFluidHandler.FluidAction.EXECUTE) + " mB water"))
                .command("address", a -> shell.printResults(new Object[]{((IAddressedThrust) level.getBlockEntity(ExampleShell.pos(a, 0))).getAddress().toString()}));
    }

    /** A player joins: a server player, and a client with its own level that gets the server's blocks. */
    private Client join(String name) {
        // Each player gets a fresh random identity, so names may repeat without clashing.
        ServerPlayer serverPlayer = new ServerPlayer(server, level, new GameProfile(UUID.randomUUID(), name));
        ClientLevel clientLevel = new ClientLevel();
        LocalPlayer localPlayer = new LocalPlayer(clientLevel, serverPlayer.getGameProfile());
        Client client = new Client(name, clientLevel, new PacketDistributor.Connection(serverPlayer, localPlayer, work -> {
            // Client work may read the global client level, so it is pointed at this client's
            // level before the work runs.
            Minecraft.getInstance().level = clientLevel;
            work.run();
        }));
        // Registering the connection globally lets packet delivery reach this client; the local
        // list maps a connection back to its name.
        PacketDistributor.CONNECTIONS.add(client.connection());
        clients.add(client);
        return client;
    }

    /** A right-click with an empty hand on a block, on one side: the interact event, then the block's use. */
    private static Object rightClick(Level level, Player player, BlockHitResult hit, PlayerInteractEvent.Side side) {
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, side, hit));
        // Returns whatever the block's use gives, which the rightclick command prints as the
        // server-side result.
        return level.getBlockState(hit.getBlockPos()).useWithoutItem(level, player, hit);
    }

    /** Runs the player's own client actions. */
    private void onDev(Runnable action) {
        // Going through dev's connection makes the global client level dev's level while the
        // action runs.
        PacketDistributor.onClient(dev.connection(), action);
    }

    private static Screen screen() {
        Screen screen = Minecraft.getInstance().screen;
        // Keys and typed characters need an open screen; this surfaces as an error line instead of
        // a null dereference.
        if (screen == null) throw new IllegalStateException("no screen is open");
        return screen;
    }

    private static <T> T present(T capability, String side) {
        if (capability == null) throw new IllegalArgumentException("nothing offered on side " + side);
        return capability;
    }

    /** The peripheral on any side of the block; the computer attaches to it on first call. */
    private IPeripheral peripheral(BlockPos pos) {
        // Sides are tried in enum order and the first peripheral found is returned.
        for (Direction side : Direction.values()) {
            IPeripheral p = level.getCapability(PeripheralCapability.get(), pos, side);
            if (p != null) return p;
        }
        throw new IllegalArgumentException("no peripheral at " + pos.toShortString());
    }

    /** A block placed beside the computer: the computer attaches its peripheral, if it offers one. */
    private void attach(BlockPos pos) {
        try {
            // An empty method name is enough to trigger attachment; any failure, including no
            // peripheral at the position, is swallowed so placing a plain block prints nothing
            // extra.
            computer.call(peripheral(pos), "");
        } catch (Exception ignored) {
            // Only the attach was wanted.
        }
    }

    /**
     * Prints a screen the player's client opened or closed, sends each client the blocks that changed, delivers the packets on the
     * wire, then prints the computer's new events.
     */
    private void report() {
        if (Minecraft.getInstance().screen != screenShown) {
            screenShown = Minecraft.getInstance().screen;
            System.out.println(screenShown == null ? "screen closed" : "screen open: " + screenShown.getClass().getSimpleName());
        }
        // Block changes reach client levels before packets are delivered, so packets that address
        // a position find the client's copy of it.
        for (Client client : clients) PacketDistributor.onClient(client.connection(), () -> updateChunks(client.level()));
        // Delivery repeats until the queue is empty, so packets sent by handlers during this loop
        // are delivered in the same report.
        for (PacketDistributor.Sent sent; (sent = PacketDistributor.deliverNext()) != null; ) {
            PacketDistributor.Connection connection = sent.connection();
            // Connections are matched by identity; a packet on a connection not in the client list
            // throws.
            Client client = clients.stream().filter(c -> c.connection() == connection).findFirst().orElseThrow();
            String packet = sent.payload().type().id().getPath();
            if (sent.toServer()) System.out.println(client.name() + " -> server: " + packet);
            else System.out.println("server -> " + client.name() + ": " + packet + picture(client, sent));
        }
        for (; eventsShown < computer.events.size(); eventsShown++) {
            Computer.Event event = computer.events.get(eventsShown);
            List<String> arguments = new ArrayList<>();
            // Each event argument is kept, so later commands can pass it on as $n.
            for (Object argument : event.arguments()) arguments.add(shell.keep(argument));
            System.out.println("event: " + event.name() + " " + String.join(", ", arguments));
        }
    }

    /** The client's level takes each block state the server's differs in, and new block entities take their update tag. */
    private void updateChunks(ClientLevel clientLevel) {
        // The server's positions are walked as a snapshot copy, and setting a block on the client
        // level uses the same flags as the place command.
        for (BlockPos pos : List.copyOf(level.blockPositions())) {
            // Block states are compared by identity, so only positions whose state object differs
            // are copied.
            if (clientLevel.getBlockState(pos) == level.getBlockState(pos)) continue;
            clientLevel.setBlock(pos, level.getBlockState(pos), 3);
            BlockEntity be = level.getBlockEntity(pos);
            // Block entity data is copied only together with a state change, and only when both
            // sides hold a smart block entity.
            if (be instanceof SmartBlockEntity smart && clientLevel.getBlockEntity(pos) instanceof SmartBlockEntity copy) copy.handleUpdateTag(smart.getUpdateTag(null), null);
        }
    }

    /** What a hologram sync left in the client's copy of the hologram: its size and first pixels. */
    private static String picture(Client client, PacketDistributor.Sent sent) {
        // Packets other than hologram syncs add nothing to the printed line.
        if (!(sent.payload() instanceof SP_HoloBufSync sync)) return "";
        if (!(client.level().getBlockEntity(sync.pos()) instanceof HologramTE holo)) return ", no hologram there";
        StringBuilder row = new StringBuilder();
        // At most 16 buffer entries are shown, each as two hex digits, so a width of 4 gives 8
        // characters.
        for (int x = 0; x < Math.min(holo.buffer.getWidth(), 16); x++) row.append(String.format("%02x", holo.buffer.canva_buf[x]));
        return ", " + client.name() + "'s hologram " + sync.pos().toShortString() + " holds " + holo.buffer.getWidth() + "x" + holo.buffer.getHeight() + ", row 0: " + row;
    }
}
