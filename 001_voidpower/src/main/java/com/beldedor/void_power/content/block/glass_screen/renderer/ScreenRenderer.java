/*
 * Block entity renderer for GlassScreenTE, built from the renderer context. Create's
 * SafeBlockEntityRenderer passes each draw to renderSafe with the pose stack, buffers, light and
 * overlay.
 */
package com.beldedor.void_power.content.block.glass_screen.renderer;

import com.beldedor.void_power.content.block.glass_screen.GlassScreenTE;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

/**
 * Draws the glass screen; the transparent colour is skipped when transparency mode is on.
 */
public class ScreenRenderer extends SafeBlockEntityRenderer<GlassScreenTE> {
    public ScreenRenderer(BlockEntityRendererProvider.Context context) {
    }

    @Override
    protected void renderSafe(GlassScreenTE be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
    }
}
