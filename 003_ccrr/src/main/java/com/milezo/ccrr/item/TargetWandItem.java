/*
 * A wand item that stores a selected router's position in the held stack's custom data, then on
 * later block clicks reports the clicked block's offset from that router along with matching Lua
 * call text. useOn decides each click: sneaking clears the selection, clicking a RedstoneRouterBE
 * or PeripheralRouterBE stores cx/cy/cz and routerType, and clicking any other block with a stored
 * selection checks the router is still present before passing the offset to showRedstoneOutput or
 * showPeripheralOutput. use clears the selection when sneaking in air. The selection lives only in
 * the stack's CUSTOM_DATA, so it moves with the item.
 */
package com.milezo.ccrr.item;

import com.milezo.ccrr.block.PeripheralRouterBE;
import com.milezo.ccrr.block.RedstoneRouterBE;

import dan200.computercraft.api.peripheral.IDynamicPeripheral;
import dan200.computercraft.api.peripheral.IPeripheral;
import dan200.computercraft.api.peripheral.PeripheralCapability;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

public class TargetWandItem extends Item {

    /**
     * These are the values written under "routerType". The later read compares only against
     * TYPE_PERIPHERAL, so any other stored value is handled as a redstone selection.
     */
    private static final String TYPE_REDSTONE  = "redstone";
    private static final String TYPE_PERIPHERAL = "peripheral";

    public TargetWandItem(Properties props) {
        super(props);
    }

    // ── Sneak + right-click in air: clear selection ───────────────────────

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Only the server changes the stack and sends the message, so this happens once. The
        // client just returns success.
        if (!level.isClientSide() && player.isShiftKeyDown()) {
            stack.remove(DataComponents.CUSTOM_DATA);
            player.displayClientMessage(Component.literal("Selection cleared."), true);
        }
        return InteractionResultHolder.success(stack);
    }

    // ── Right-click on block ───────────────────────────────────────────────

    @Override
    public InteractionResult useOn(UseOnContext ctx) {
        Level level = ctx.getLevel();
        // The client side returns at once. All stack changes and messages come from the server
        // pass.
        if (level.isClientSide()) return InteractionResult.SUCCESS;

        Player player = ctx.getPlayer();
        // Without a player there is nobody to message, so the click is passed on untouched.
        if (player == null) return InteractionResult.PASS;

        // This check runs before the router checks, so sneak-clicking a router clears the
        // selection instead of selecting it.
        if (player.isShiftKeyDown()) {
            ctx.getItemInHand().remove(DataComponents.CUSTOM_DATA);
            player.displayClientMessage(Component.literal("Selection cleared."), true);
            return InteractionResult.SUCCESS;
        }

        BlockPos  target    = ctx.getClickedPos();
        Direction clickFace = ctx.getClickedFace();
        ItemStack stack     = ctx.getItemInHand();

        // ── Step 1: select a Redstone Router ──────────────────────────────
        if (level.getBlockEntity(target) instanceof RedstoneRouterBE) {
            // A fresh tag replaces all custom data, so selecting a second router overwrites the
            // first. Because this runs before step 2, clicking any router always reselects and
            // never measures an offset to it.
            CompoundTag tag = new CompoundTag();
            tag.putInt("cx", target.getX());
            tag.putInt("cy", target.getY());
            tag.putInt("cz", target.getZ());
            tag.putString("routerType", TYPE_REDSTONE);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            player.sendSystemMessage(Component.literal(
                    "[Wand] Redstone Router selected at " + target.toShortString()));
            return InteractionResult.SUCCESS;
        }

        // ── Step 1: select a Peripheral Router ───────────────────────────
        if (level.getBlockEntity(target) instanceof PeripheralRouterBE) {
            CompoundTag tag = new CompoundTag();
            tag.putInt("cx", target.getX());
            tag.putInt("cy", target.getY());
            tag.putInt("cz", target.getZ());
            tag.putString("routerType", TYPE_PERIPHERAL);
            stack.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
            player.sendSystemMessage(Component.literal(
                    "[Wand] Peripheral Router selected at " + target.toShortString()));
            return InteractionResult.SUCCESS;
        }

        // ── Step 2: click any block while a router is selected ────────────
        CustomData cd = stack.get(DataComponents.CUSTOM_DATA);
        // The presence of the "cx" key alone is taken as proof that a router is selected.
        if (cd != null && cd.contains("cx")) {
            CompoundTag coords = cd.copyTag();
            BlockPos ctrl      = new BlockPos(
                    coords.getInt("cx"), coords.getInt("cy"), coords.getInt("cz"));
            String   routerTyp = coords.getString("routerType");
            boolean  isPer     = TYPE_PERIPHERAL.equals(routerTyp);

            // The block entity must match the stored type. A router replaced by the other kind
            // counts as gone.
            boolean routerAlive = isPer
                    ? level.getBlockEntity(ctrl) instanceof PeripheralRouterBE
                    : level.getBlockEntity(ctrl) instanceof RedstoneRouterBE;

            if (!routerAlive) {
                player.sendSystemMessage(Component.literal(
                        "[Wand] Router at " + ctrl.toShortString() + " no longer exists — select a new one."));
                // The stale selection is removed so the next click starts with no router selected.
                stack.remove(DataComponents.CUSTOM_DATA);
                return InteractionResult.FAIL;
            }

            // This is the target's position relative to the router. For example, a router at
            // (10,64,10) and a target at (12,65,9) give (2,1,-1).
            int rx = target.getX() - ctrl.getX();
            int ry = target.getY() - ctrl.getY();
            int rz = target.getZ() - ctrl.getZ();

            if (isPer) {
                showPeripheralOutput(player, level, ctrl, target, rx, ry, rz);
            } else {
                showRedstoneOutput(player, level, ctrl, target, clickFace, rx, ry, rz);
            }
            return InteractionResult.SUCCESS;
        }

        player.sendSystemMessage(Component.literal(
                "[Wand] No router selected. Right-click a Redstone or Peripheral Router first."));
        return InteractionResult.FAIL;
    }

    // ── Output: redstone ──────────────────────────────────────────────────

    private static void showRedstoneOutput(
            Player player, Level level,
            BlockPos ctrl, BlockPos target, Direction clickFace,
            int rx, int ry, int rz) {
        String faceName = clickFace.getSerializedName();

        // The relay is the block touching the clicked face, expressed relative to the router. For
        // example, offset (2,1,-1) clicked on the up face gives a relay at (2,2,-1).
        int relayX = rx + clickFace.getStepX();
        int relayY = ry + clickFace.getStepY();
        int relayZ = rz + clickFace.getStepZ();

        player.sendSystemMessage(Component.literal(
                "[Wand] Router: " + ctrl.toShortString()));
        player.sendSystemMessage(Component.literal(
                "[Wand] Target: (" + rx + ", " + ry + ", " + rz + ")  face: " + faceName));
        // An all-zero relay offset means the block beyond the clicked face is the router itself.
        // For example, a target at offset (-1,0,0) clicked on its east face.
        if (relayX == 0 && relayY == 0 && relayZ == 0) {
            player.sendSystemMessage(Component.literal(
                    "[Wand] WARNING: relay would land on the router. Pick a different face!"));
        } else {
            BlockPos relay = target.relative(clickFace);
            // This reads the world block at the relay position, and only air counts as clear.
            String status = level.getBlockState(relay).isAir() ? "clear" : "OCCUPIED";
            player.sendSystemMessage(Component.literal(
                    "[Wand] Relay at: (" + relayX + ", " + relayY + ", " + relayZ + ") [" + status + "]"));
        }
        // The suggested call always uses signal strength 15, whatever the current state.
        player.sendSystemMessage(Component.literal(
                "[Wand] Lua: setRedstone(" + rx + ", " + ry + ", " + rz + ", \"" + faceName + "\", 15)"));
    }

    // ── Output: peripheral ────────────────────────────────────────────────

    private static void showPeripheralOutput(
            Player player, Level level,
            BlockPos ctrl, BlockPos target, int rx, int ry, int rz) {
        player.sendSystemMessage(Component.literal(
                "[Wand] Router: " + ctrl.toShortString()));
        player.sendSystemMessage(Component.literal(
                "[Wand] Target: (" + rx + ", " + ry + ", " + rz + ")"));

        // A null result means no side exposed a peripheral, so the peripheral line is skipped.
        String type = detectPeripheral(level, target);
        if (type != null) {
            player.sendSystemMessage(Component.literal("[Wand] Peripheral: " + type));
        }

        player.sendSystemMessage(Component.literal(
                "[Wand] Lua: router.wrap(" + rx + ", " + ry + ", " + rz + ")"));
        player.sendSystemMessage(Component.literal(
                "[Wand] Lua: router.call(" + rx + ", " + ry + ", " + rz + ", \"method\", ...)"));
    }

    private static String detectPeripheral(Level level, BlockPos pos) {
        // Sides are queried in Direction order, and the first non-null capability wins. Later
        // sides are never checked.
        for (Direction dir : Direction.values()) {
            IPeripheral p = level.getCapability(PeripheralCapability.get(), pos, dir);
            if (p != null) {
                if (p instanceof IDynamicPeripheral dp) {
                    // Dynamic peripherals also show how many method names they report.
                    return p.getType() + " (" + dp.getMethodNames().length + " methods)";
                }
                return p.getType();
            }
        }
        return null;
    }
}
