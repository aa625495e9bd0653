// Stand-in for GeckoLib (glowing layer; draws nothing).
package software.bernie.geckolib.renderer.layer;

import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.renderer.GeoBlockRenderer;

public class AutoGlowingGeoLayer<T extends net.minecraft.world.level.block.entity.BlockEntity> extends GeoRenderLayer<T> {
    public AutoGlowingGeoLayer(GeoBlockRenderer<T> renderer) {
        super(renderer);
    }

    /**
     * Null here; GeckoLib gives an emissive glowmask render type.
     */
    protected RenderType getRenderType(T animatable, Object bufferSource) {
        return null;
    }
}
