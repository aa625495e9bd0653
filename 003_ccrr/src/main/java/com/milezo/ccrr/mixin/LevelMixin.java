package com.milezo.ccrr.mixin;

import com.milezo.ccrr.InjectedSignalStorage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Raises the signal returned by a block state's getSignal to the value
 * stored in {@link InjectedSignalStorage} for that position and direction,
 * if the stored value is higher. Only applies on the server side.
 */
@Mixin(value = BlockBehaviour.BlockStateBase.class, remap = false)
public abstract class LevelMixin {

    @Inject(
        method = "getSignal(Lnet/minecraft/world/level/BlockGetter;" +
                 "Lnet/minecraft/core/BlockPos;" +
                 "Lnet/minecraft/core/Direction;)I",
        at = @At("RETURN"),
        cancellable = true,
        remap = false
    )
    private void ccrr$injectSignal(
            BlockGetter level, BlockPos pos, Direction direction,
            CallbackInfoReturnable<Integer> cir) {

        // Non-Level getters (e.g. chunk caches during rendering) and the client side are skipped,
        // so injected signals exist only in server logic.
        if (!(level instanceof Level lvl) || lvl.isClientSide()) return;

        int injected = InjectedSignalStorage.get(lvl, pos, direction);
        // Injection only ever raises the vanilla result; a stored value at or below the natural
        // signal leaves it unchanged.
        if (injected > cir.getReturnValue()) {
            cir.setReturnValue(injected);
        }
    }
}
