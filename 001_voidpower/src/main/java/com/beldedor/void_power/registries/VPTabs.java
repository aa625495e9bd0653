/*
 * Registers one creative tab under the void_power namespace through a deferred register. The tab
 * is placed after Create's palettes tab and uses the hologram block's item as its icon. It lists
 * every item registered through the mod's Registrate instance.
 */
package com.beldedor.void_power.registries;

import com.beldedor.void_power.VoidPower;
import com.simibubi.create.AllCreativeModeTabs;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class VPTabs {
    /**
     * Entries reach the game only once register(modEventBus) attaches this register to the mod
     * event bus.
     */
    private static final DeferredRegister<CreativeModeTab> REGISTER = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "void_power");

    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB =
            REGISTER.register("creative_tab", () -> {
                        CreativeModeTab.Builder builder = CreativeModeTab.builder()
                                .title(Component.translatable("itemGroup.void_power.main"))
                                .withTabsBefore(AllCreativeModeTabs.PALETTES_CREATIVE_TAB.getKey())
                                .icon(() -> new ItemStack(VPBlocks.HOLOGRAM_BLOCK.asItem()));
                        // The lambda runs only when the tab contents are built, so the item list
                        // is read at that point, not when the class loads.
                        builder.displayItems((params, output) -> {
                            // Each registered item becomes one stack of count one, in Registrate's
                            // order.
                            List<ItemStack> items = VoidPower.REGISTRATE.getAll(Registries.ITEM).stream().map(regItem -> new ItemStack(regItem.get())).toList();
                            // PARENT_TAB_ONLY shows the items in this tab but keeps them out of
                            // the search tab.
                            output.acceptAll(items, CreativeModeTab.TabVisibility.PARENT_TAB_ONLY);
                        });
                        return builder.build();
                    }
            );

    public static void register(IEventBus modEventBus){
        REGISTER.register(modEventBus);
    }
}
