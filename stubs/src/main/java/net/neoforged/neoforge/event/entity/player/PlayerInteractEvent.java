// Stand-in for NeoForge (player right-click events).
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.Event;

public abstract class PlayerInteractEvent extends Event {
    /**
     * NeoForge's getSide returns its LogicalSide enum, not this nested type; here the side is
     * whatever the caller passes.
     */
    public enum Side {
        CLIENT, SERVER;

        public boolean isServer() { return this == SERVER; }
    }

    private final Player player;
    private final InteractionHand hand;
    private final Side side;

    protected PlayerInteractEvent(Player player, InteractionHand hand, Side side) {
        this.player = player;
        this.hand = hand;
        this.side = side;
    }

    public Player getEntity() { return player; }
    public InteractionHand getHand() { return hand; }
    public Side getSide() { return side; }
    public ItemStack getItemStack() { return player.getItemInHand(hand); }

    public static class RightClickBlock extends PlayerInteractEvent {
        private final BlockHitResult hitVec;

        public RightClickBlock(Player player, InteractionHand hand, Side side, BlockHitResult hitVec) {
            super(player, hand, side);
            this.hitVec = hitVec;
        }

        public BlockHitResult getHitVec() { return hitVec; }
    }

    public static class RightClickEmpty extends PlayerInteractEvent {
        public RightClickEmpty(Player player, InteractionHand hand) {
            super(player, hand, Side.CLIENT);
        }
    }
}
