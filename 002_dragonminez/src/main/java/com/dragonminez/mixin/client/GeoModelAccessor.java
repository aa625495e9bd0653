/*
 * Lets code outside GeckoLib's GeoModel overwrite its private last-rendered instance id.
 */
package com.dragonminez.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import software.bernie.geckolib.model.GeoModel;

@Mixin(GeoModel.class)
public interface GeoModelAccessor {
	/**
	 * Mixin generates this setter, so casting a GeoModel to this interface lets the method write
	 * that field.
	 */
	@Accessor("lastRenderedInstance")
	void dmz$setLastRenderedInstance(long instanceId);
}
