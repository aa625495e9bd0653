/*
 * Interactive shell around the routing mod. main loads the mod, routes getSignal through
 * LevelMixin, registers item and fluid capabilities for a local storage block, then reads actions
 * one per line. Actions place blocks, use items as the player, call a block's peripheral, fill
 * storage, read signals, tick block entities, change config and simulate a restart. The level,
 * player, held stacks and placed blocks are shared by all actions. restart swaps in a fresh level
 * and player but keeps the computer, the held stacks and the record of placed blocks.
 */
package examples;

import com.milezo.ccrr.CCRelativeRouting;
import com.milezo.ccrr.Config;
import com.milezo.ccrr.mixin.LevelMixin;

import com.mojang.authlib.GameProfile;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.core.computer.Computer;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Host for CC Relative Routing: loads the mod as NeoForge does, weaves LevelMixin at the getSignal
 * hook, then runs the typed actions against a server level, one player and one computer.
 */
public final class CcrrExample {
    /** A host block with a chest's slots and a tank, so routers have something to move items and fluid between. */
    static final Block STORAGE = BuiltInRegistries.BLOCK.register(ResourceLocation.parse("example:storage"), new StorageBlock());
    /**
     * Storage gets only item and fluid capabilities in main, so the lua action on it reports no
     * peripheral; routers reach it through their proxies.
     */
    static final BlockEntityType<Storage> STORAGE_BE = BlockEntityType.Builder.of(Storage::new, STORAGE).build(null);

    /**
     * Not final, because restart replaces both the level and the player bound to it.
     */
    private ServerLevel level = new ServerLevel();
    private ServerPlayer player = newPlayer();
    private final Computer computer = new Computer();
    /**
     * Keeps insertion order, so restart places blocks again in the order they were first placed.
     * Placing again at a position keeps its first slot but updates the block.
     */
    private final Map<BlockPos, Block> placed = new LinkedHashMap<>();
    /**
     * One stack is kept per item across uses, so data the wand stores on its stack, such as the
     * selected router, lasts between actions and through restart.
     */
    private final Map<Item, ItemStack> held = new HashMap<>();

    public static void main(String[] args) throws Exception {
        ModLoader.load(CCRelativeRouting.MODID, CCRelativeRouting::new, Map.of());
        weaveLevelMixin();
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        caps.registerBlockEntity(Capabilities.ItemHandler.BLOCK, STORAGE_BE, (be, side) -> be.items);
        caps.registerBlockEntity(Capabilities.FluidHandler.BLOCK, STORAGE_BE, (be, side) -> be.tank);
        System.out.println("ccrelativerouting loaded; type actions, one a line");
        new CcrrExample().shell().run();
    }

    /**
     * Same weave as the test host: the private handler is found by reflection and called on every
     * getSignal return, so routed outputs show up in level.getSignal and the signal action.
     */
    private static void weaveLevelMixin() throws NoSuchMethodException {
        LevelMixin mixin = ModLoader.mixinInstance(LevelMixin.class);
        Method handler = LevelMixin.class.getDeclaredMethod("ccrr$injectSignal",
                BlockGetter.class, BlockPos.class, Direction.class, CallbackInfoReturnable.class);
        handler.setAccessible(true);
        BlockBehaviour.BlockStateBase.GET_SIGNAL_RETURN.add((state, level, pos, dir, cir) -> {
            try {
                handler.invoke(mixin, level, pos, dir, cir);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private ServerPlayer newPlayer() {
        return new ServerPlayer(new MinecraftServer(), level, new GameProfile(UUID.randomUUID(), "dev"));
    }

    private ExampleShell shell() {
        ExampleShell shell = new ExampleShell();
        return shell
                .command("place", a -> place(ExampleShell.pos(a, 1), lookup(BuiltInRegistries.BLOCK.get(ResourceLocation.parse(a[0])), a[0])))
                .command("use", a -> use(a))
                .command("tick", a -> {
                    // Restored redstone outputs reach the level only after a tick, so restart is
                    // normally followed by tick.
                    for (int i = ExampleShell.count(a, 0, 1); i > 0; i--) level.tickBlockEntities();
                })
                .command("lua", a -> {
                    // The position is a[0..2], the method name is a[3], and the remaining words
                    // become Lua arguments. The peripheral is queried from the UP side.
                    IPeripheral peripheral = level.getCapability(PeripheralCapability.get(), ExampleShell.pos(a, 0), Direction.UP);
                    if (peripheral == null) throw new IllegalArgumentException("no peripheral at " + ExampleShell.pos(a, 0).toShortString());
                    shell.printResults(computer.call(peripheral, a[3], shell.lua(a, 4)));
                    report();
                })
                .command("call", shell.callCommand(computer))
                .command("signal", a -> System.out.println("signal = " + level.getSignal(ExampleShell.pos(a, 0), ExampleShell.side(a[3]))))
                .command("fill", a -> fill(ExampleShell.pos(a, 0), ResourceLocation.parse(a[3]), ExampleShell.count(a, 4, 1)))
                .command("config", a -> {
                    // Each load takes a one-key map. As the range test's cleanup relies on, a key
                    // left out of a load goes back to its default, so setting one key resets any
                    // other key set earlier.
                    Config.SPEC.load(Map.of(a[0], Integer.parseInt(a[1])));
                    System.out.println("loaded " + a[0] + " = " + a[1]);
                })
                .command("restart", a -> restart());
    }

    private static <T> T lookup(T value, String id) {
        // Turns a null registry result into an error that names the id as typed.
        if (value == null) throw new IllegalArgumentException("unknown id '" + id + "'");
        return value;
    }

    private void place(BlockPos pos, Block block) {
        level.setBlock(pos, block.defaultBlockState(), 3);
        placed.put(pos, block);
        System.out.println("placed " + BuiltInRegistries.BLOCK.getKey(block) + " at " + pos.toShortString());
    }

    private void use(String[] a) {
        Item item = lookup(BuiltInRegistries.ITEM.get(ResourceLocation.parse(a[0])), a[0]);
        ItemStack stack = held.computeIfAbsent(item, Item::getDefaultInstance);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        // Two forms: '<item> air [sneak]' uses the item in the air, and '<item> x y z [face]
        // [sneak]' uses it on the block at x y z.
        boolean air = a[1].equals("air");
        // Set on every use, so sneaking lasts only for an action that ends with 'sneak'.
        player.setShiftKeyDown(a[a.length - 1].equals("sneak"));
        if (air) {
            System.out.println("-> " + item.use(level, player, InteractionHand.MAIN_HAND).getResult());
        } else {
            // a[4] is a face unless it is the sneak flag. For example, 'use <item> 0 64 0 sneak'
            // clicks the up face while sneaking.
            Direction face = a.length > 4 && !a[4].equals("sneak") ? ExampleShell.side(a[4]) : Direction.UP;
            System.out.println("-> " + item.useOn(new UseOnContext(level, player, InteractionHand.MAIN_HAND, ExampleShell.pos(a, 1), face)));
        }
        report();
    }

    private void fill(BlockPos pos, ResourceLocation id, int amount) {
        // Only blocks holding this file's Storage can be filled.
        if (!(level.getBlockEntity(pos) instanceof Storage storage)) throw new IllegalArgumentException("no storage at " + pos.toShortString());
        Fluid fluid = BuiltInRegistries.FLUID.get(id);
        // A fluid id fills the tank, capped at its 4000 capacity. Otherwise the id must be an
        // item, which is inserted by stacking onto matching slots first and then into empty ones.
        if (fluid != null) {
            storage.tank.fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
        } else {
            ItemHandlerHelper.insertItemStacked(storage.items, new ItemStack(lookup(BuiltInRegistries.ITEM.get(id), id.toString()), amount), false);
        }
        System.out.println("storage: items " + java.util.Arrays.toString(storage.items.stacks()) + ", tank " + storage.tank.getFluid());
    }

    /** Saves every placed block entity, then loads the world into a fresh level, as a server restart does. */
    private void restart() {
        // Tags are taken from the old level before it is replaced, since the new level starts
        // empty.
        Map<BlockPos, CompoundTag> saved = new HashMap<>();
        placed.keySet().forEach(pos -> {
            BlockEntity be = level.getBlockEntity(pos);
            // Blocks without a block entity, such as stone, are placed again but have nothing to
            // load.
            if (be != null) saved.put(pos, be.saveWithoutMetadata(null));
        });
        level = new ServerLevel();
        // The old player belongs to the old level, so a new one is made for the new level.
        player = newPlayer();
        placed.forEach((pos, block) -> {
            level.setBlock(pos, block.defaultBlockState(), 3);
            // Loading after setBlock overwrites the fresh default entity. Redstone outputs held in
            // it come back only on the next tick, as RedstoneRouterTest checks.
            if (saved.containsKey(pos)) level.getBlockEntity(pos).loadWithComponents(saved.get(pos), null);
        });
        System.out.println("world reloaded: " + placed.size() + " blocks");
    }

    private void report() {
        // Prints and then clears both the player's chat and the computer's queued events, so each
        // action shows only what it produced.
        player.receivedMessages.forEach(m -> System.out.println("chat: " + m));
        player.receivedMessages.clear();
        computer.events.forEach(e -> System.out.println("event: " + e));
        computer.events.clear();
    }

    static final class StorageBlock extends Block implements EntityBlock {
        StorageBlock() {
            super(BlockBehaviour.Properties.of());
        }

        @Override
        public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
            return new Storage(pos, state);
        }
    }

    static final class Storage extends BlockEntity {
        final Slots items = new Slots();
        final FluidTank tank = new FluidTank(4000);

        Storage(BlockPos pos, BlockState state) {
            super(STORAGE_BE, pos, state);
        }
    }

    static final class Slots extends ItemStackHandler {
        Slots() {
            super(4);
        }

        /**
         * Exposes the handler's slot contents so fill can print them.
         */
        ItemStack[] stacks() {
            return stacks;
        }
    }
}
