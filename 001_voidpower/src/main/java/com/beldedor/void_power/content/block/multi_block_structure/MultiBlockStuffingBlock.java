/*
 * Invisible filler block for a multi-block structure whose block entity stores the position of a
 * core block. On removal, on a creative break and before a sub-level move, it reads that position
 * and passes the event on if the block there implements IMultiBlockCore. After a move it deletes
 * its own copy at the new position in the resulting level.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import com.beldedor.void_power.registries.VPTileEntites;
import com.simibubi.create.foundation.block.IBE;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class MultiBlockStuffingBlock extends Block  implements IBE<MultiBlockStuffingTE>, BlockSubLevelAssemblyListener {
    public static final String ID = "mb_stuffing";

    public MultiBlockStuffingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void onRemove(BlockState pState, Level pLevel, BlockPos pPos, BlockState pNewState, boolean pIsMoving) {
        // Server side only; withBlockEntityDo runs the lambda only when a MultiBlockStuffingTE is
        // present at pPos.
        if(!pLevel.isClientSide()){
            withBlockEntityDo(pLevel, pPos, (te)->{
                BlockPos corePos = te.getCorePos();
                // If the core position now holds some other block, for example because the core is
                // already gone, nothing is notified.
                Block block = pLevel.getBlockState(corePos).getBlock();
                if(block instanceof IMultiBlockCore core){
                    core.onStuffingRemove(pLevel, corePos, pPos);
                }
            });
        }
        // Called last because the vanilla removal in super drops the block entity when the block
        // changes, and the core position is read from it above.
        super.onRemove(pState, pLevel, pPos, pNewState, pIsMoving);
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        if(!level.isClientSide()){
            // A creative break sends beforeAssembly here and then onStuffingRemove when the block
            // is replaced and onRemove runs. A survival break only reaches onRemove.
            if(player.isCreative()){
                withBlockEntityDo(level, pos, (te)->{
                    BlockPos corePos = te.getCorePos();
                    Block coreBlock = level.getBlockState(corePos).getBlock();
                    if(coreBlock instanceof IMultiBlockCore core){
                        core.beforeAssembly(level, corePos);
                    }
                });
            }
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    @Override
    protected @NotNull VoxelShape getShape(@NotNull BlockState pState, @NotNull BlockGetter pLevel, @NotNull BlockPos pPos, @NotNull CollisionContext pContext) {
        // Keeps the default shape, so the block can still be targeted and collided with even
        // though it renders nothing and has empty visual and occlusion shapes.
        return super.getShape(pState, pLevel, pPos, pContext);
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState pState) {
        return RenderShape.INVISIBLE;
    }

    @Override
    protected VoxelShape getVisualShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        return Shapes.empty();
    }

    @Override
    protected boolean useShapeForLightOcclusion(@NotNull BlockState pState) {
        // With the empty occlusion shape below, light is judged by that empty shape instead of
        // treating the block as a full cube.
        return true;
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState pState, BlockGetter pLevel, BlockPos pPos) {
        return Shapes.empty();
    }

    @Override
    public Class<MultiBlockStuffingTE> getBlockEntityClass() {
        return MultiBlockStuffingTE.class;
    }

    @Override
    public BlockEntityType<? extends MultiBlockStuffingTE> getBlockEntityType() {
        return VPTileEntites.MULTI_BLOCK_STUFFING_TE.get();
    }

    @Override
    public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        if(resultingLevel.isClientSide()) return;
        // Removes the stuffing copy that arrived at newPos, so the filler does not carry over into
        // the resulting level.
        resultingLevel.removeBlock(newPos, false);
    }

    @Override
    public void beforeMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        if(resultingLevel.isClientSide()) return;

        // Reads from the origin level at oldPos, where the block entity and the core position it
        // names are still in place.
        withBlockEntityDo(originLevel, oldPos, (te)->{
            BlockPos corePos = te.getCorePos();
            Block coreBlock = originLevel.getBlockState(corePos).getBlock();
            if(coreBlock instanceof IMultiBlockCore core){
                core.beforeAssembly(originLevel, corePos);
            }
        });

    }
}
