/*
 * Defines the void engine's core block: a block with a horizontal facing that, on the server,
 * builds a multiblock around itself and hands every teardown event to its VoidEngineCoreTE.
 * getPlacementDirection picks a facing, and onPlace passes that facing to MB_STRUCTURE.place. When
 * a stuffing block or the core itself is removed, the block entity's onStuffingDestroy runs.
 * Assembly and move hooks from sable only clear the block entity's drop flag before relocation.
 * The block draws nothing itself and blocks no light, so the block entity renderer draws the whole
 * model.
 */
package com.beldedor.void_power.content.block.void_engine.core;

import com.beldedor.void_power.content.block.multi_block_structure.IMultiBlockCore;
import com.beldedor.void_power.content.block.multi_block_structure.MultiBlockStructure;
import com.beldedor.void_power.registries.VPTileEntites;
import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import dev.ryanhcode.sable.api.block.BlockSubLevelAssemblyListener;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.NotNull;

public class VoidEngineCoreBlock extends HorizontalDirectionalBlock implements IBE<VoidEngineCoreTE>, IMultiBlockCore, BlockSubLevelAssemblyListener {
    public static final String ID = "void_engine";
    /**
     * Offsets are relative to the core and given for the default NORTH facing; place and destroy
     * also receive the block's FACING. The cube spans -1..1 on x and z and 0..2 on y. The three
     * ports share the z = 1 row at floor level, all facing SOUTH: FE at x = 1, fluid at x = 0,
     * peripheral at x = -1.
     */
    public static final MultiBlockStructure MB_STRUCTURE = new MultiBlockStructure.Builder()
            .addCube(-1, 0, -1, 1, 2, 1)
            .addPort(1, 0, 1, MultiBlockStructure.PortType.FE, 0, Direction.SOUTH)
            .addPort(0, 0, 1, MultiBlockStructure.PortType.FLUID, 0, Direction.SOUTH)
            .addPort(-1, 0, 1, MultiBlockStructure.PortType.PERIPHERAL, 0, Direction.SOUTH)
            .setDefaultDirection(Direction.NORTH)
            .build();

    public VoidEngineCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Placement takes its facing from getPlacementDirection, so every placement path uses the same
     * rule.
     */
    @Override
    public BlockState getStateForPlacement(@NotNull BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, getPlacementDirection(context));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.@NotNull Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        // The vanilla base registers no properties, so without this line setValue(FACING, ...)
        // would throw for an unknown property.
        builder.add(FACING);
    }

    /**
     * Rebuilds the block from its properties alone, since the only state is FACING in the block
     * state.
     */
    private static final MapCodec<VoidEngineCoreBlock> CODEC = simpleCodec(VoidEngineCoreBlock::new);
    @Override
    protected @NotNull MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    public Class<VoidEngineCoreTE> getBlockEntityClass() {
        return VoidEngineCoreTE.class;
    }

    @Override
    public BlockEntityType<? extends VoidEngineCoreTE> getBlockEntityType() {
        return VPTileEntites.VOID_ENGINE_CORE_TE.get();
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        super.onPlace(state, level, pos, oldState, movedByPiston);
        // Only the server builds the structure; clients receive the resulting blocks through
        // normal sync.
        if(level.isClientSide)return;
        MB_STRUCTURE.place(level, pos, state.getValue(FACING));
    }

    /**
     * A player looking north places a core facing south, so its front turns toward them.
     */
    @Override
    public Direction getPlacementDirection(BlockPlaceContext context) {
        return context.getHorizontalDirection().getOpposite();
    }

    /**
     * Returns the neighbour on fromSide shifted down one block; for example, pos (0, 64, 0) with
     * fromSide EAST gives (1, 63, 0).
     */
    @Override
    public BlockPos mergePosForPlacement(BlockPos pos, Direction fromSide) {
        return pos.relative(fromSide).offset(0, -1, 0);
    }

    @Override
    public MultiBlockStructure getMultiBlockStructure() {
        return MB_STRUCTURE;
    }

    /**
     * Forwards the broken stuffing position to the core's block entity, which destroys the rest of
     * the structure and then the core.
     */
    @Override
    public void onStuffingRemove(LevelAccessor level, BlockPos corePos, BlockPos stuffingPos) {
        if(level.isClientSide()) return;
        this.withBlockEntityDo(level, corePos, (core) -> {
            core.onStuffingDestroy(stuffingPos);
        });
    }

    /**
     * Clears the block entity's drop flag before assembly, so the core isn't dropped as an item
     * when it is removed during assembly.
     */
    @Override
    public void beforeAssembly(LevelAccessor level, BlockPos corePos) {
        if(level.isClientSide()) return;
        this.withBlockEntityDo(level, corePos, VoidEngineCoreTE::beforeAssembly);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if(!level.isClientSide()){
            this.withBlockEntityDo(level, pos, core -> {
                core.onStuffingDestroy(null);
            });
        }
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    /**
     * Only the block entity renderer draws the model; no baked block model is rendered.
     */
    @Override
    public @NotNull RenderShape getRenderShape(@NotNull BlockState state) {
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    /**
     * Light occlusion reads the empty occlusion shape below, so the core neither blocks light nor
     * hides neighbouring faces.
     */
    @Override
    protected boolean useShapeForLightOcclusion(@NotNull BlockState state) {
        return true;
    }

    @Override
    protected @NotNull VoxelShape getOcclusionShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos) {
        return Shapes.empty();
    }

    @Override
    protected @NotNull VoxelShape getVisualShape(@NotNull BlockState state, @NotNull BlockGetter level, @NotNull BlockPos pos, @NotNull CollisionContext context) {
        return Shapes.empty();
    }

    /**
     * A move clears the drop flag just as assembly does, so the block isn't dropped as an item
     * when it leaves its old position.
     */
    @Override
    public void beforeMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
        this.withBlockEntityDo(originLevel, oldPos, VoidEngineCoreTE::beforeAssembly);
    }

    /**
     * Nothing is needed after the move.
     */
    @Override
    public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {

    }
}
