// Stand-in for Minecraft (block behaviour, properties and state base with its getSignal hook point).
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return 0;
    }

    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
    }

    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
    }

    /** A player right-clicks the block with an empty hand, on each side. */
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        return InteractionResult.PASS;
    }

    protected net.minecraft.world.phys.shapes.VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    protected net.minecraft.world.phys.shapes.VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return getShape(state, level, pos, context);
    }

    protected net.minecraft.world.phys.shapes.VoxelShape getOcclusionShape(BlockState state, BlockGetter level, BlockPos pos) {
        return net.minecraft.world.phys.shapes.Shapes.block();
    }

    protected net.minecraft.world.level.block.RenderShape getRenderShape(BlockState state) {
        return net.minecraft.world.level.block.RenderShape.MODEL;
    }

    protected boolean useShapeForLightOcclusion(BlockState state) {
        return false;
    }

    public static class Properties {
        float destroyTime, explosionResistance;
        boolean requiresCorrectToolForDrops;

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = explosionResistance;
            return this;
        }

        public Properties requiresCorrectToolForDrops() {
            requiresCorrectToolForDrops = true;
            return this;
        }
    }

    public interface SignalHook {
        void onReturn(BlockStateBase state, BlockGetter level, BlockPos pos, Direction direction, CallbackInfoReturnable<Integer> cir);
    }

    public abstract static class BlockStateBase {
        /** Injection point at RETURN of getSignal, where a host weaving mixins would place them. */
        public static final List<SignalHook> GET_SIGNAL_RETURN = new ArrayList<>();

        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block getBlock() {
            return block;
        }

        public boolean isAir() {
            return block == Blocks.AIR;
        }

        public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
            block.onPlace((BlockState) this, level, pos, oldState, movedByPiston);
        }

        public void onRemove(Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
            block.onRemove((BlockState) this, level, pos, newState, movedByPiston);
        }

        public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
            return block.useWithoutItem((BlockState) this, level, hitResult.getBlockPos(), player, hitResult);
        }

        /**
         * Minecraft returns the block's signal directly; this stub seeds a cancellable
         * CallbackInfoReturnable with it, passes it through each GET_SIGNAL_RETURN hook in list
         * order, and returns the value it holds last, so with no hooks the block's value comes
         * back unchanged.
         */
        public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
            CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getSignal", true,
                    block.getSignal((BlockState) this, level, pos, direction));
            for (SignalHook hook : GET_SIGNAL_RETURN) hook.onReturn(this, level, pos, direction, cir);
            return cir.getReturnValue();
        }
    }
}
