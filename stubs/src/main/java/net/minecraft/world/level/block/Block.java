// Stand-in for Minecraft (block type).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements net.minecraft.world.level.ItemLike {
    private final BlockState defaultState = new BlockState(this);

    public Block(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    @Override
    public net.minecraft.world.item.Item asItem() {
        return net.minecraft.world.item.Item.BY_BLOCK.get(this);
    }
}
