// Stand-in for Minecraft (baked model; no quads).
package net.minecraft.client.resources.model;

import java.util.List;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.item.ItemStack;

public class BakedModel {
    public List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) {
        return List.of(this);
    }

    /**
     * Always empty here; Forge's default gives one render type for the item.
     */
    public List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) {
        return List.of();
    }
}
