/*
 * Defines two Ponder tags, CC peripheral and machine. Each is registered with an index icon, title
 * and description, then filled with blocks.
 */
package com.beldedor.void_power.client.ponder;

import com.beldedor.void_power.VoidPower;
import com.beldedor.void_power.registries.VPBlocks;
import com.tterrag.registrate.util.entry.RegistryEntry;

import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

public class VPPonderTags {

    public static final ResourceLocation CC_PERIPHERAL = loc("cc_peripheral");
    public static final ResourceLocation VOID_MACHINE = loc("void_machine");

    private static ResourceLocation loc(String path) {
        return VoidPower.RL(path);
    }

    public static void register(PonderTagRegistrationHelper<ResourceLocation> helper) {
        // A second helper keyed by DeferredHolder::getId, so registry entries can be added
        // directly instead of by their ids.
        PonderTagRegistrationHelper<RegistryEntry<?,?>> HELPER = helper.withKeyFunction(DeferredHolder::getId);

        helper.registerTag(CC_PERIPHERAL)
                .addToIndex()
                .item(VPBlocks.HOLOGRAM_BLOCK.get(), true, false)
                .title("Void Power: CC-Peripheral")
                .description("Some CC peripheral in Void Power Mod.")
                .register();

        // The engine core serves as this tag's index icon.
        helper.registerTag(VOID_MACHINE)
                .addToIndex()
                .item(VPBlocks.VOID_ENGINE_CORE_BLOCK.get(), true, false)
                .title("Void Power: Machine")
                .description("Some Simulated Machine in Void Power Mod.")
                .register();

        // The void engine core goes into both tags, matching the two tags its storyboard names.
        // The keyboard is added only here and is not an icon.
        HELPER.addToTag(CC_PERIPHERAL)
                .add(VPBlocks.HOLOGRAM_BLOCK)
                .add(VPBlocks.KEYBOARD_BLOCK)
                .add(VPBlocks.VOID_ENGINE_CORE_BLOCK);

        HELPER.addToTag(VOID_MACHINE)
                .add(VPBlocks.VOID_ENGINE_CORE_BLOCK);
    }
}
