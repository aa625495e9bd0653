package com.beldedor.void_power.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;

/**
 * A standalone block model, baked by the game from its location and fetched when drawn.
 */
public class VanillaModel {
    protected final ModelResourceLocation location;

    protected VanillaModel(ResourceLocation rl) {
        this.location = ModelResourceLocation.standalone(rl);
    }

    public static VanillaModel create(ResourceLocation rl) {
        return new VanillaModel(rl);
    }

    public BakedModel getModel() {
        return Minecraft.getInstance().getModelManager().getModel(location);
    }
}
