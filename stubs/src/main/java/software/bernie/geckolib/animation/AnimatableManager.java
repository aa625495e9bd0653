// Stand-in for GeckoLib (animation controllers of an animatable).
package software.bernie.geckolib.animation;

public class AnimatableManager {
    public static class ControllerRegistrar {
    }
}
