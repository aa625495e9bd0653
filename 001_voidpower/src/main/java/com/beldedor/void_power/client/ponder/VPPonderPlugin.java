/*
 * Entry point Ponder uses for the void_power mod id. It hands the scene helper to each storyboard
 * class and the tag helper to VPPonderTags.
 */
package com.beldedor.void_power.client.ponder;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderTagRegistrationHelper;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

public class VPPonderPlugin implements PonderPlugin {

    @NotNull
    @Override
    public String getModId() {
        return "void_power";
    }

    @Override
    public void registerScenes(@NotNull PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Each call attaches one block's storyboard. The tags those storyboards name are
        // registered separately in registerTags.
        KeyBoardPonderScreen.register(helper);
        HologramPonderScreen.register(helper);
        VoidEnginePonderScreen.register(helper);
    }

    @Override
    public void registerTags(@NotNull PonderTagRegistrationHelper<ResourceLocation> helper) {
        VPPonderTags.register(helper);
    }
}
