// Stand-in for Minecraft (placing context of a block item).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BlockPlaceContext extends UseOnContext {
    private final Direction horizontalDirection;

    /**
     * The position is used as given; Minecraft derives it from the hit and clicked face.
     */
    public BlockPlaceContext(Level level, Player player, InteractionHand hand, BlockPos clickedPos, Direction clickedFace, Direction horizontalDirection) {
        super(level, player, hand, clickedPos, clickedFace);
        this.horizontalDirection = horizontalDirection;
    }

    public static BlockPlaceContext at(BlockPlaceContext context, BlockPos pos, Direction face) {
        return new BlockPlaceContext(context.getLevel(), context.getPlayer(), context.getHand(), pos, face, context.horizontalDirection);
    }

    /** The horizontal direction the player looks toward. */
    public Direction getHorizontalDirection() {
        return horizontalDirection;
    }
}
