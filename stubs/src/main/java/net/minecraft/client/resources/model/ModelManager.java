// Stand-in for Minecraft (baked models by location; an unbaked location gets the missing model).
package net.minecraft.client.resources.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private final Map<ModelResourceLocation, BakedModel> models = new HashMap<>();
    private final BakedModel missingModel = new BakedModel();

    public BakedModel getModel(ModelResourceLocation location) {
        return models.getOrDefault(location, missingModel);
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    /** Bakes these locations, as a resource reload does for the models asked for. */
    public void bake(Collection<ModelResourceLocation> locations) {
        for (ModelResourceLocation location : locations) models.putIfAbsent(location, new BakedModel());
    }
}
