// Stand-in for GeckoLib (model base holding the last rendered instance id).
package software.bernie.geckolib.model;

public abstract class GeoModel<T> {
    private long lastRenderedInstance = -1;
}
