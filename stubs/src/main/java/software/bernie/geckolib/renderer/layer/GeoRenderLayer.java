// Stand-in for GeckoLib (render layer of a geo renderer; draws nothing).
package software.bernie.geckolib.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Concrete here, while GeckoLib's GeoRenderLayer is abstract.
 */
public class GeoRenderLayer<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    private final GeoBlockRenderer<T> renderer;

    public GeoRenderLayer(GeoBlockRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public GeoBlockRenderer<T> getRenderer() {
        return renderer;
    }

    public void render(PoseStack poseStack, T animatable, BakedGeoModel bakedModel, RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick, int packedLight, int packedOverlay) {
    }
}
