/*
 * Invisible block that a multi-block structure places at peripheral port positions, backed by a
 * MultiBlockPeripheralProxyTE that stores the core's position. Three hooks read that position from
 * the block entity and call the block found there if it implements IMultiBlockCore. Removal on the
 * server calls onStuffingRemove with this block's position. A Sable sub-level move, or a
 * creative-mode break, calls beforeAssembly instead. The render shape, visual shape and occlusion
 * shape are all empty or invisible.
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
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class MultiBlockPeripheralProxyBlock extends Block implements IBE<MultiBlockPeripheralProxyTE>, BlockSubLevelAssemblyListener {
    public static final String ID = "mb_peripheral_proxy";

    public MultiBlockPeripheralProxyBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
    }

    @Override
    public Class<MultiBlockPeripheralProxyTE> getBlockEntityClass() {
        return MultiBlockPeripheralProxyTE.class;
    }

    @Override
    public BlockEntityType<? extends MultiBlockPeripheralProxyTE> getBlockEntityType() {
        // Resolved through the registry supplier on each call, so the block entity type must be
        // registered before this is first asked for.
        return VPTileEntites.MULTI_BLOCK_PERIPHERAL_PROXY_TE.get();
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        // The work happens before super.onRemove because the vanilla base removes the block entity
        // there, and withBlockEntityDo needs it present to read the core position. The client is
        // skipped. If the block now at the core position is not an IMultiBlockCore, nothing is
        // notified.
        if (!level.isClientSide()) {
            withBlockEntityDo(level, pos, te -> {
                BlockPos corePos = te.getCorePos();
                Block block = level.getBlockState(corePos).getBlock();
                if (block instanceof IMultiBlockCore core) {
                    core.onStuffingRemove(level, corePos, pos);
                }
            });
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.empty();
    }

    @Override
    protected boolean useShapeForLightOcclusion(BlockState state) {
        return true;
    }

    @Override
    protected VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return Shapes.empty();
    }

    @Override
    protected @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        // INVISIBLE skips the block model entirely.
        return RenderShape.INVISIBLE;
    }

    @Override
    public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {

    }

    @Override
    public void beforeMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        // The block entity is read at oldPos in originLevel, so this must run while the block
        // still sits there. The core is looked up in that same level, so a core that is not an
        // IMultiBlockCore there gets no call.
        withBlockEntityDo(originLevel, oldPos, te -> {
            BlockPos corePos = te.getCorePos();
            Block coreBlock = originLevel.getBlockState(corePos).getBlock();
            if (coreBlock instanceof IMultiBlockCore core) {
                core.beforeAssembly(originLevel, corePos);
            }
        });
    }

    // 在创造模式直接破坏本方块时，先通知核心方块
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        // The client returns at once, so the core is notified only on the server.
        if (level.isClientSide()) {
            return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
        }

        // Survival breaks skip this call; they reach the core only through onRemove's
        // onStuffingRemove.
        if (player.isCreative()) {
            withBlockEntityDo(level, pos, te -> {
                BlockPos corePos = te.getCorePos();
                Block coreBlock = level.getBlockState(corePos).getBlock();
                if (coreBlock instanceof IMultiBlockCore core) {
                    core.beforeAssembly(level, corePos);
                }
            });
        }

        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

}
