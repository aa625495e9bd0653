/*
 * Draws the head model of the test thrust block so that it points against the block's current
 * thrust. renderSafe blends last tick's force with the current one by partialTicks, turns the
 * result into a rotation in the block's own frame, and then applies the block's facing.
 * renderModel then draws every render pass and render type of the baked model with that pose. The
 * static scratch vectors, quaternions and matrix are shared by all instances and overwritten on
 * every call.
 */
package com.beldedor.void_power.content.block.creative_engine;

import com.beldedor.void_power.registries.VPModels;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.joml.Matrix4f;
import org.joml.Quaterniond;
import org.joml.Quaternionf;
import org.joml.Vector3d;

public class TestThrustRenderer extends SafeBlockEntityRenderer<TestThrustTE> {
    public TestThrustRenderer(BlockEntityRendererProvider.Context context) {
    }

    final static Quaterniond QD = new Quaterniond();
    final static Quaternionf QF = new Quaternionf();
    final static Vector3d RENDER_VEC = new Vector3d();
    final static Vector3d V3D = new Vector3d();
    final static Matrix4f MATRIX = new Matrix4f();
    @Override
    protected void renderSafe(TestThrustTE be, float partialTicks, PoseStack ms, MultiBufferSource bufferSource, int light, int overlay) {
        // Computes last·(1−t) + current·t and then negates it, so the head points along the
        // exhaust rather than along the force. For example, last (0,0,10), current (0,0,20) and
        // t=0.5 give (0,0,15), which becomes (0,0,−15).
        RENDER_VEC.set(be.getLAST_THRUST_FORCE()).mul(1 - partialTicks).fma(partialTicks, be.getTHRUST_FORCE()).negate();

        Direction dir = be.getBlockState().getValue(BlockStateProperties.FACING);
        Quaternionf modelToGrid = dir.getRotation();

        // A squared length below 1e-24 (length below 1e-12) counts as no thrust, which avoids
        // normalizing a zero vector into NaN angles.
        if (RENDER_VEC.lengthSquared() < 1e-24) {
            QF.identity();
        } else {
            // invert writes into QF and leaves modelToGrid untouched; QD copies it before QF is
            // reset below.
            Quaternionf gridToModel = modelToGrid.invert(QF);
            QD.set(gridToModel);
            RENDER_VEC.rotate(QD).normalize();
            // After rotating into the model frame, these angles carry the model's +Y axis onto the
            // vector. (0,1,0) gives pitch 0 and identity, and (0,0,1) gives pitch π/2, which turns
            // +Y onto +Z.
            float yaw = (float) Math.atan2(RENDER_VEC.x, RENDER_VEC.z);
            float pitch = (float) Math.acos(RENDER_VEC.y);
            QF.identity().rotateLocalX(pitch).rotateLocalY(yaw);
        }

        // translateLocal and rotateLocal premultiply, so points are moved to the block centre,
        // turned by QF and then by the facing, and moved back, which means both rotations pivot
        // about the block centre.
        MATRIX.identity().translateLocal(-.5F, -.5F, -.5F)
                .rotateLocal(QF)
                .rotateLocal(modelToGrid)
                .translateLocal(.5F, .5F, .5F);

        // The push and pop keep this transform from leaking into later rendering that shares the
        // PoseStack.
        ms.pushPose();
        ms.mulPose(MATRIX);

        ItemRenderer itemRenderer = Minecraft.getInstance().getItemRenderer();
        BakedModel bakedModel = VPModels.MRL_TEST_THRUST_HEAD.getModel();

        renderModel(ms, bufferSource, itemRenderer, bakedModel, light, overlay);

        ms.popPose();
    }


    private static boolean hasAnimatedTexture(ItemStack stack) {
        return stack.is(ItemTags.COMPASSES) || stack.is(Items.CLOCK);
    }

    /**
     * Always passes ItemStack.EMPTY, so the choice of foil buffer depends only on what
     * hasAnimatedTexture and hasFoil return for an empty stack.
     */
    private void renderModel(
            PoseStack poseStack,
            MultiBufferSource bufferSource,
            ItemRenderer itemRenderer,
            BakedModel baseModel, int combinedLight, int combinedOverlay
    ) {
        ItemStack itemstack =  ItemStack.EMPTY;
        boolean fabulous = false;

        for (BakedModel bakedmodel : baseModel.getRenderPasses(itemstack, fabulous)) {
            for (RenderType rendertype : bakedmodel.getRenderTypes(itemstack, fabulous)) {
                VertexConsumer vertexconsumer;
                if (hasAnimatedTexture(itemstack) && itemstack.hasFoil()) {
                    PoseStack.Pose pose = poseStack.last().copy();
                    vertexconsumer = ItemRenderer.getCompassFoilBuffer(bufferSource, rendertype, pose);
                } else {
                    vertexconsumer = ItemRenderer.getFoilBuffer(bufferSource, rendertype, true, itemstack.hasFoil());
                }

                itemRenderer.renderModelLists(bakedmodel, itemstack, combinedLight, combinedOverlay, poseStack, vertexconsumer);
            }
        }

    }
}
