package com.beldedor.void_power.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.event.ModelEvent;

/**
 * A standalone block model, baked by the game from its location and fetched when drawn.
 */
public class VanillaModel {
    protected final ModelResourceLocation location;

    /** Every location created, for the additional-model event to bake. */
    private static final List<ModelResourceLocation> LOCATIONS = new ArrayList<>();

    protected VanillaModel(ResourceLocation rl) {
        this.location = ModelResourceLocation.standalone(rl);
        LOCATIONS.add(location);
    }

    public static void registerAll(ModelEvent.RegisterAdditional event) {
        LOCATIONS.forEach(event::register);
    }

    public static VanillaModel create(ResourceLocation rl) {
        return new VanillaModel(rl);
    }

    public BakedModel getModel() {
        return Minecraft.getInstance().getModelManager().getModel(location);
    }
}
