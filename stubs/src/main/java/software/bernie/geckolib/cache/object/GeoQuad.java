// Stand-in for GeckoLib (model quad; draws nothing).
package software.bernie.geckolib.cache.object;

public class GeoQuad {
}
