// Stand-in for Minecraft (renderer provider).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Empty here; the game's context carries dispatchers and models.
     */
    class Context {
    }
}
