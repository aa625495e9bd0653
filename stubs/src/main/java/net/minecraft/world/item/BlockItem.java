// Stand-in for Minecraft (item placing a block).
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        BY_BLOCK.put(block, this);
    }

    public Block getBlock() {
        return block;
    }

    /** A use on a block face places the block next to that face, facing away from the player's look. */
    @Override
    public net.minecraft.world.InteractionResult useOn(net.minecraft.world.item.context.UseOnContext context) {
        net.minecraft.core.Direction look = context.getPlayer() == null ? net.minecraft.core.Direction.NORTH
                : net.minecraft.core.Direction.from2DDataValue(Math.round(context.getPlayer().getYRot() / 90F));
        // The block always goes beside the clicked face here; Minecraft places into the clicked
        // block itself when that block can be replaced.
        return place(new net.minecraft.world.item.context.BlockPlaceContext(context.getLevel(), context.getPlayer(), context.getHand(),
                context.getClickedPos().relative(context.getClickedFace()), context.getClickedFace(), look));
    }

    public net.minecraft.world.InteractionResult place(net.minecraft.world.item.context.BlockPlaceContext context) {
        net.minecraft.world.item.context.BlockPlaceContext placeContext = updatePlacementContext(context);
        if (placeContext == null) return net.minecraft.world.InteractionResult.FAIL;
        net.minecraft.world.level.block.state.BlockState state = block.getStateForPlacement(placeContext);
        if (state == null || !canPlace(placeContext, state)) return net.minecraft.world.InteractionResult.FAIL;
        // The held stack is not shrunk here, unlike Minecraft.
        placeContext.getLevel().setBlock(placeContext.getClickedPos(), state, 11);
        return net.minecraft.world.InteractionResult.SUCCESS;
    }

    public net.minecraft.world.item.context.BlockPlaceContext updatePlacementContext(net.minecraft.world.item.context.BlockPlaceContext context) {
        return context;
    }

    protected boolean canPlace(net.minecraft.world.item.context.BlockPlaceContext context, net.minecraft.world.level.block.state.BlockState state) {
        return context.getLevel().getBlockState(context.getClickedPos()).canBeReplaced();
    }
}
