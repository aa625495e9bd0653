/*
 * Mixin accessor that exposes the native address stored in NativeImage's private pixels field.
 */
package com.beldedor.void_power.mixin;

import com.mojang.blaze3d.platform.NativeImage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NativeImage.class)
public interface INativeImageAccessor {

    @Accessor("pixels")
    public long void_power$getPixelBufAddr();
}
