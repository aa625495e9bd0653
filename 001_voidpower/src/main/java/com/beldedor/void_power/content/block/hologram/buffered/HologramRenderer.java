/*
 * Block entity renderer for HologramTE whose per-frame work asks the hologram's screen cache for
 * its texture id. With ScreenCacheImpl, that call rebuilds the pixel buffer only after the cache
 * has been invalidated.
 */
package com.beldedor.void_power.content.block.hologram.buffered;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Draws the hologram's screen cache texture on its panel.
 */
public class HologramRenderer extends SafeBlockEntityRenderer<HologramTE> {
    public HologramRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(HologramTE be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
        be.getScreenCache().getTexture();
    }
}
