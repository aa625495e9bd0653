// Stand-in for GeckoLib (cache factory).
package software.bernie.geckolib.util;

import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;

public class GeckoLibUtil {
    public static AnimatableInstanceCache createInstanceCache(Object animatable) {
        // GeckoLib picks a singleton or instanced cache subclass; this stub doesn't.
        return new AnimatableInstanceCache(animatable);
    }
}
