// Stand-in for Minecraft (baked models by location).
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();

    public BakedModel getModel(ModelResourceLocation location) {
        return models.computeIfAbsent(location, l -> new BakedModel());
    }
}
