/*
 * Draws the void engine core with GeckoLib and adds a glow pass. Packed light puts block light at
 * bit 4 and sky light at bit 20, so 15 << 20 is full sky light and 15 << 20 | 15 << 4 is full
 * brightness. For non-virtual blocks the emissive layer re-renders with light value 1, which
 * createVerticesOfQuad turns into full brightness with an upward normal.
 */
package com.beldedor.void_power.content.block.void_engine.core;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;

import org.jetbrains.annotations.Nullable;
import org.joml.Matrix4f;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.renderer.GeoBlockRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class VoidEngineRenderer extends GeoBlockRenderer<VoidEngineCoreTE> {

    public VoidEngineRenderer(BlockEntityRendererProvider.Context context) {
        super(new VoidEngineGeoModel());
        addRenderLayer(new EmissiveLayer(this));
    }

    @Override
    public void render(VoidEngineCoreTE animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        // Virtual instances ignore the incoming light and use full sky light with no block light.
        if(animatable.isVirtual()){
            packedLight = 15 << 20;
        }

        super.render(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
    }

    protected static class EmissiveLayer extends AutoGlowingGeoLayer<VoidEngineCoreTE> {
        public EmissiveLayer(VoidEngineRenderer renderer) {
            super(renderer);
        }
        @Override
        public void render(PoseStack poseStack, VoidEngineCoreTE animatable, BakedGeoModel bakedModel, @Nullable RenderType renderType, MultiBufferSource bufferSource, @Nullable VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
            // The render type passed in is ignored; the layer fetches its own glow render type and
            // skips the pass when there is none.
            renderType = getRenderType(animatable, null);

            if (renderType != null) {
                getRenderer().reRender(bakedModel, poseStack, bufferSource, animatable, renderType,
                        bufferSource.getBuffer(renderType), partialTick, animatable.isVirtual() ? 15 << 20 | 15 << 4 : 0x01, packedOverlay,
                        getRenderer().getRenderColor(animatable, partialTick, packedLight).argbInt());
            }
        }
    }

    @Override
    public void createVerticesOfQuad(GeoQuad quad, Matrix4f poseState, Vector3f normal, VertexConsumer buffer, int packedLight, int packedOverlay, int colour) {
        // Only the exact value 1 is rewritten, which is what the emissive layer passes for
        // non-virtual blocks. The face's normal is also replaced with straight up.
        if(packedLight == 1){
            normal.set(0, 1, 0);
            packedLight = 15 << 20 | 15 << 4;
        }
        super.createVerticesOfQuad(quad, poseState, normal, buffer, packedLight, packedOverlay, colour);
    }
}
