// Stand-in for GeckoLib (model base holding the last rendered instance id).
package software.bernie.geckolib.model;

public abstract class GeoModel<T> {
    private long lastRenderedInstance = -1;

    public net.minecraft.resources.ResourceLocation getModelResource(T animatable) {
        return null;
    }

    public net.minecraft.resources.ResourceLocation getTextureResource(T animatable) {
        return null;
    }

    public net.minecraft.resources.ResourceLocation getAnimationResource(T animatable) {
        return null;
    }
}
