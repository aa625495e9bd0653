// Stand-in for GeckoLib (per-instance animation cache of one animatable).
package software.bernie.geckolib.animatable.instance;

public class AnimatableInstanceCache {
    public final Object animatable;

    public AnimatableInstanceCache(Object animatable) {
        this.animatable = animatable;
    }
}
