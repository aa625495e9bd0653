// Stand-in for GeckoLib (baked model; draws nothing).
package software.bernie.geckolib.cache.object;

public class BakedGeoModel {
}
