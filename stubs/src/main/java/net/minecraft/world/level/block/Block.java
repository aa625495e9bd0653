// Stand-in for Minecraft (block type).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    protected void createBlockStateDefinition(net.minecraft.world.level.block.state.StateDefinition.Builder<Block, BlockState> builder) {
    }

    protected static <B extends Block> com.mojang.serialization.MapCodec<B> simpleCodec(java.util.function.Function<BlockBehaviour.Properties, B> factory) {
        return new com.mojang.serialization.MapCodec<>(factory);
    }

    public BlockState getStateForPlacement(net.minecraft.world.item.context.BlockPlaceContext context) {
        return defaultBlockState();
    }

    /** Called before a player's break removes the block; true when it is removed. */
    public boolean onDestroyedByPlayer(BlockState state, net.minecraft.world.level.Level level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.player.Player player, boolean willHarvest, net.minecraft.world.level.material.FluidState fluid) {
        // Sets air with flag 3 and ignores the fluid; Forge calls playerWillDestroy first, places
        // the fluid's block, and uses flag 11 client-side.
        return level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public net.minecraft.world.item.Item asItem() {
        return net.minecraft.world.item.Item.BY_BLOCK.get(this);
    }
}
