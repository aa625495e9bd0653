// Stand-in for Create (creative tab holders).
package com.simibubi.create;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;

public class AllCreativeModeTabs {
    /**
     * Unlike Create, which registers this tab itself, nothing here registers it, so the holder
     * carries only its id.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PALETTES_CREATIVE_TAB =
            DeferredHolder.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath("create", "palettes"));
}
