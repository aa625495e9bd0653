/*
 * An invisible fluid port block belonging to a multiblock, whose block entity stores the position
 * of the core. Each hook looks up the block at that stored position and does nothing unless it is
 * an IMultiBlockCore. On server-side removal the core is told which port position was removed.
 * Before a sublevel move, and before a creative player breaks the port, the core's beforeAssembly
 * is called.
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

public class MultiBlockFluidPortBlock extends Block implements IBE<MultiBlockFluidPortTE>, BlockSubLevelAssemblyListener {
    public static final String ID = "mb_fluid_port";

    public MultiBlockFluidPortBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public Class<MultiBlockFluidPortTE> getBlockEntityClass() {
        return MultiBlockFluidPortTE.class;
    }

    @Override
    public BlockEntityType<? extends MultiBlockFluidPortTE> getBlockEntityType() {
        return VPTileEntites.MULTI_BLOCK_FLUID_PORT_TE.get();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // Only the server notifies the core; withBlockEntityDo runs the lambda only while the
        // port's block entity exists to supply the core position.
        if (!level.isClientSide()) {
            withBlockEntityDo(level, pos, (te) -> {
                BlockPos corePos = te.getCorePos();
                Block block = level.getBlockState(corePos).getBlock();
                if (block instanceof IMultiBlockCore core) {
                    core.onStuffingRemove(level, corePos, pos);
                }
            });
        }
        // The core is told first because super.onRemove can remove the block entity that stores
        // the core position.
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * With an empty occlusion shape, using it for light occlusion lets light pass through.
     */
    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    /**
     * The port renders nothing, matching its empty visual shape.
     */
    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.INVISIBLE;
    }

    /**
     * No work is needed after the move.
     */
    @Override
    public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {

    }

    /**
     * Runs on the origin level at the old position, before the move, while the block entity and
     * the core are still where they were.
     */
    @Override
    public void beforeMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        withBlockEntityDo(originLevel, oldPos, (te) -> {
            BlockPos corePos = te.getCorePos();
            Block coreBlock = originLevel.getBlockState(corePos).getBlock();
            if (coreBlock instanceof IMultiBlockCore core) {
                core.beforeAssembly(originLevel, corePos);
            }
        });
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        if(level.isClientSide()) return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
        // Creative breaks call beforeAssembly first; onRemove then still reports the removal to
        // the core, as for any other removal.
        if(player.isCreative()){
            withBlockEntityDo(level, pos, (te) -> {
                BlockPos corePos = te.getCorePos();
                Block coreBlock = level.getBlockState(corePos).getBlock();
                if(coreBlock instanceof IMultiBlockCore core){
                    core.beforeAssembly(level, corePos);
                }
            });
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }
}
