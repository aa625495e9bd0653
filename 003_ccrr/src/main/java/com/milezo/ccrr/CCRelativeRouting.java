/*
 * Registers two router blocks, their block entities and block items, a wand item and a creative
 * tab through four deferred registers. The fields only hold suppliers, and nothing is built until
 * the constructor attaches each register to the mod event bus and the registry events run. After
 * that, a capability listener hands each router block entity's peripheral to ComputerCraft, and
 * the common config spec is registered.
 */
package com.milezo.ccrr;

import com.milezo.ccrr.block.PeripheralRouterBE;
import com.milezo.ccrr.block.PeripheralRouterBlock;
import com.milezo.ccrr.block.RedstoneRouterBE;
import com.milezo.ccrr.block.RedstoneRouterBlock;
import com.milezo.ccrr.item.TargetWandItem;

import dan200.computercraft.api.peripheral.PeripheralCapability;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

@Mod(CCRelativeRouting.MODID)
public class CCRelativeRouting {
    public static final String MODID = "ccrelativerouting";

    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks(MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MODID);
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems(MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, MODID);

    private static final float ROUTER_DESTROY_TIME      = 4.266F;
    private static final float ROUTER_EXPLOSION_RESISTANCE = 2.0F;

    /**
     * Returns a new Properties object on each call, so the two routers do not share one mutable
     * builder but still get the same strength and the correct-tool drop rule.
     */
    private static BlockBehaviour.Properties routerProperties() {
        return BlockBehaviour.Properties.of()
                .strength(ROUTER_DESTROY_TIME, ROUTER_EXPLOSION_RESISTANCE)
                .requiresCorrectToolForDrops();
    }

    // Peripheral Router
    public static final DeferredBlock<PeripheralRouterBlock> PERIPHERAL_ROUTER_BLOCK =
            BLOCKS.register("peripheral_router", () -> new PeripheralRouterBlock(routerProperties()));

    /**
     * The block's get() runs inside the supplier, so it is resolved when the block entity type is
     * registered, not when this class loads. build(null) passes no data-fixer type.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<BlockEntityType<?>, BlockEntityType<PeripheralRouterBE>>
            PERIPHERAL_ROUTER_BE = BLOCK_ENTITIES.register("peripheral_router",
                    () -> BlockEntityType.Builder.of(PeripheralRouterBE::new, PERIPHERAL_ROUTER_BLOCK.get()).build(null));

    /**
     * Uses the block's registry name, so this item places the router block registered above.
     */
    public static final DeferredItem<BlockItem> PERIPHERAL_ROUTER_ITEM =
            ITEMS.registerSimpleBlockItem("peripheral_router", PERIPHERAL_ROUTER_BLOCK);

    // Redstone Router
    public static final DeferredBlock<RedstoneRouterBlock> REDSTONE_ROUTER_BLOCK =
            BLOCKS.register("redstone_router", () -> new RedstoneRouterBlock(routerProperties()));

    public static final net.neoforged.neoforge.registries.DeferredHolder<BlockEntityType<?>, BlockEntityType<RedstoneRouterBE>>
            REDSTONE_ROUTER_BE = BLOCK_ENTITIES.register("redstone_router",
                    () -> BlockEntityType.Builder.of(RedstoneRouterBE::new, REDSTONE_ROUTER_BLOCK.get()).build(null));

    public static final DeferredItem<BlockItem> REDSTONE_ROUTER_ITEM =
            ITEMS.registerSimpleBlockItem("redstone_router", REDSTONE_ROUTER_BLOCK);

    // Target Wand
    public static final DeferredItem<TargetWandItem> TARGET_WAND =
            ITEMS.register("target_wand", () -> new TargetWandItem(new Item.Properties().stacksTo(1)));

    /**
     * The tab sorts after the vanilla redstone blocks tab, and its icon supplier fetches the item
     * only once registries are filled.
     */
    public static final net.neoforged.neoforge.registries.DeferredHolder<CreativeModeTab, CreativeModeTab>
            CREATIVE_TAB = CREATIVE_MODE_TABS.register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.ccrelativerouting"))
                    .withTabsBefore(CreativeModeTabs.REDSTONE_BLOCKS)
                    .icon(() -> REDSTONE_ROUTER_ITEM.get().getDefaultInstance())
                    .displayItems((params, output) -> {
                        // Tab order: redstone router, peripheral router, wand.
                        output.accept(REDSTONE_ROUTER_ITEM.get());
                        output.accept(PERIPHERAL_ROUTER_ITEM.get());
                        output.accept(TARGET_WAND.get());
                    })
                    .build());

    /**
     * Each deferred register must be attached to the mod bus here, before registry events fire, or
     * its entries are never created.
     */
    public CCRelativeRouting(IEventBus modEventBus, ModContainer modContainer) {
        BLOCKS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        ITEMS.register(modEventBus);
        CREATIVE_MODE_TABS.register(modEventBus);
        modEventBus.addListener(this::registerCapabilities);
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }

    /**
     * Both lambdas ignore the side argument, so every face of a router exposes the single
     * peripheral object that its block entity creates in a field initializer.
     */
    private void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                PeripheralCapability.get(),
                REDSTONE_ROUTER_BE.get(),
                (be, side) -> be.getPeripheral()
        );
        event.registerBlockEntity(
                PeripheralCapability.get(),
                PERIPHERAL_ROUTER_BE.get(),
                (be, side) -> be.getPeripheral()
        );
    }
}
