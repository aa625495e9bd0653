/*
 * Shared fixture for the mod's tests. Static setup runs once per JVM: it loads the mod, routes
 * every block getSignal call through LevelMixin's handler, and registers item, fluid and
 * peripheral capabilities for the storage blocks. Each instance then gives a test its own server
 * level, player and computer, with place to put blocks and lua to call a block's peripheral by
 * name.
 */
package com.milezo.ccrr;

import com.milezo.ccrr.mixin.LevelMixin;

import com.mojang.authlib.GameProfile;
import dan200.computercraft.api.peripheral.PeripheralCapability;
import dan200.computercraft.core.computer.Computer;
import dan200.computercraft.impl.Peripherals;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;
import net.neoforged.neoforge.items.ItemStackHandler;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Boots the mod once as the host does, weaves LevelMixin at its hook, and adds a storage block for transfers. */
final class TestHost {
    /**
     * Held in a static field, so the mod is built once however many tests create a host.
     */
    static final ModLoader.LoadedMod<CCRelativeRouting> MOD =
            ModLoader.load(CCRelativeRouting.MODID, CCRelativeRouting::new, Map.of());
    /** A chest-and-tank block; DEVICE is the same storage that also offers its generic methods as a peripheral capability. */
    static final Block STORAGE = BuiltInRegistries.BLOCK.register(ResourceLocation.parse("test:storage"), new StorageBlock());
    static final Block DEVICE = BuiltInRegistries.BLOCK.register(ResourceLocation.parse("test:device"), new StorageBlock());
    /**
     * One block-entity type serves both blocks, so either one holds a Storage.
     */
    static final BlockEntityType<Storage> STORAGE_BE = BlockEntityType.Builder.of(Storage::new, STORAGE, DEVICE).build(null);

    static {
        try {
            // The handler is private, so it is looked up by name and signature and made
            // accessible. Each getSignal return then calls it with the level, position, side and
            // callback, so the mixin can change the value returned.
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
        } catch (NoSuchMethodException e) {
            // A missing handler fails class initialisation, so every test that uses the host fails
            // at once.
            throw new ExceptionInInitializerError(e);
        }
        RegisterCapabilitiesEvent caps = new RegisterCapabilitiesEvent();
        // Items and tank are exposed on every side, since the side argument is ignored.
        caps.registerBlockEntity(Capabilities.ItemHandler.BLOCK, STORAGE_BE, (be, side) -> be.items);
        caps.registerBlockEntity(Capabilities.FluidHandler.BLOCK, STORAGE_BE, (be, side) -> be.tank);
        // Only DEVICE blocks answer the peripheral capability, with generic methods for this block
        // entity. STORAGE returns null and so has no peripheral, which the wand test relies on.
        caps.registerBlockEntity(PeripheralCapability.get(), STORAGE_BE, (be, side) -> be.getBlockState().getBlock() != DEVICE ? null
                : Peripherals.getGenericPeripheral((ServerLevel) be.getLevel(), be.getBlockPos(), side, be));
    }

    /**
     * Created per instance, so each test starts with an empty level.
     */
    final ServerLevel level = new ServerLevel();
    final ServerPlayer player = new ServerPlayer(new MinecraftServer(), level, new GameProfile(UUID.randomUUID(), "dev"));
    final Computer computer = new Computer();

    <T extends BlockEntity> T place(Block block, int x, int y, int z) {
        BlockPos pos = new BlockPos(x, y, z);
        level.setBlock(pos, block.defaultBlockState(), 3);
        // Unchecked cast: the caller's T must match the block's entity type, and a block without a
        // block entity gives null.
        @SuppressWarnings("unchecked") T be = (T) level.getBlockEntity(pos);
        return be;
    }

    Object[] lua(int x, int y, int z, String method, Object... args) throws Exception {
        // The peripheral is queried from the UP side of the block.
        return computer.call(level.getCapability(PeripheralCapability.get(), new BlockPos(x, y, z), Direction.UP), method, args);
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
        /**
         * Four slots and a 4000 mB tank: these are the limits the transfer tests count against.
         */
        final ItemStackHandler items = new ItemStackHandler(4);
        final FluidTank tank = new FluidTank(4000);

        Storage(BlockPos pos, BlockState state) {
            super(STORAGE_BE, pos, state);
        }
    }
}
