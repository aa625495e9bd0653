// Stand-in for Minecraft (item renderer; draws nothing).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.item.ItemStack;

public class ItemRenderer {
    public static VertexConsumer getCompassFoilBuffer(MultiBufferSource source, RenderType type, PoseStack.Pose pose) {
        return source.getBuffer(type);
    }

    /**
     * Ignores glint and returns the plain buffer; the game adds a glint layer when it is set.
     */
    public static VertexConsumer getFoilBuffer(MultiBufferSource source, RenderType type, boolean isItem, boolean glint) {
        return source.getBuffer(type);
    }

    public void renderModelLists(BakedModel model, ItemStack stack, int light, int overlay, PoseStack poseStack, VertexConsumer buffer) {
    }
}
