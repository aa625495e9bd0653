/*
 * Points GeckoLib at the void engine's fixed geometry and texture, the same for every block
 * entity. No animation resource is returned, which matches the core's empty controller
 * registration.
 */
package com.beldedor.void_power.content.block.void_engine.core;

import com.beldedor.void_power.VoidPower;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class VoidEngineGeoModel extends GeoModel<VoidEngineCoreTE> {
    private final ResourceLocation model = VoidPower.RL("geo/void_engine.geo.json");
    private final ResourceLocation texture = VoidPower.RL("textures/block/void_engine.png");
    @Override
    public ResourceLocation getModelResource(VoidEngineCoreTE animatable) {
        return model;
    }

    @Override
    public ResourceLocation getTextureResource(VoidEngineCoreTE animatable) {
        return texture;
    }

    @Override
    public ResourceLocation getAnimationResource(VoidEngineCoreTE animatable) {
        return null;
    }
}
