/*
 * Tests the target wand's two-click flow. Right-clicking a router stores it in the wand's custom
 * data. A later click on any block prints the offset from that router, with relay and Lua lines
 * for a redstone router, or wrap and call lines for a peripheral router. It also covers a missing
 * or removed router, and clearing the selection by sneaking and using the wand in the air.
 */
package com.milezo.ccrr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class TargetWandTest {
    private final TestHost host = new TestHost();
    private final ItemStack wand = new ItemStack(CCRelativeRouting.TARGET_WAND.get());

    TargetWandTest() {
        host.player.setItemInHand(InteractionHand.MAIN_HAND, wand);
        host.place(CCRelativeRouting.REDSTONE_ROUTER_BLOCK.get(), 10, 64, 10);
        host.place(CCRelativeRouting.PERIPHERAL_ROUTER_BLOCK.get(), 0, 64, 0);
    }

    private InteractionResult click(int x, int y, int z, Direction face) {
        // Clears chat first, so each assertion sees only the lines from this click.
        host.player.receivedMessages.clear();
        return wand.getItem().useOn(new UseOnContext(host.level, host.player, InteractionHand.MAIN_HAND, new BlockPos(x, y, z), face));
    }

    @Test
    void redstoneSelectionPrintsOffsetRelayAndLuaCall() {
        assertEquals(InteractionResult.SUCCESS, click(10, 64, 10, Direction.UP));
        assertEquals(List.of("[Wand] Redstone Router selected at 10, 64, 10"), host.player.receivedMessages);
        assertEquals(10, wand.get(DataComponents.CUSTOM_DATA).copyTag().getInt("cx"));

        host.place(Blocks.STONE, 12, 64, 10);
        // The offset is (12,63,10)-(10,64,10) = (2,-1,0). The up face puts the relay at (2,0,0),
        // which is the stone just placed, so it shows OCCUPIED.
        click(12, 63, 10, Direction.UP);
        assertEquals(List.of("[Wand] Router: 10, 64, 10", "[Wand] Target: (2, -1, 0)  face: up",
                "[Wand] Relay at: (2, 0, 0) [OCCUPIED]", "[Wand] Lua: setRedstone(2, -1, 0, \"up\", 15)"), host.player.receivedMessages);
        click(12, 63, 10, Direction.DOWN);
        assertEquals("[Wand] Relay at: (2, -2, 0) [clear]", host.player.receivedMessages.get(2));
        // Offset (1,0,0) with face west puts the relay at (0,0,0), which is the router itself.
        click(11, 64, 10, Direction.WEST);
        assertEquals("[Wand] WARNING: relay would land on the router. Pick a different face!", host.player.receivedMessages.get(2));
    }

    @Test
    void peripheralSelectionReportsTheTargetPeripheral() {
        click(0, 64, 0, Direction.UP);
        host.place(TestHost.STORAGE, 0, 61, 3);
        // The offset is (0,61,3)-(0,64,0) = (0,-3,3). No face is shown for a peripheral router,
        // and plain storage has no peripheral capability, so no peripheral line is printed.
        click(0, 61, 3, Direction.NORTH);
        assertEquals(List.of("[Wand] Router: 0, 64, 0", "[Wand] Target: (0, -3, 3)",
                "[Wand] Lua: router.wrap(0, -3, 3)", "[Wand] Lua: router.call(0, -3, 3, \"method\", ...)"), host.player.receivedMessages);
        // DEVICE at the same spot offers a peripheral, so its line, with the method count, takes
        // index 2.
        host.place(TestHost.DEVICE, 0, 61, 3);
        click(0, 61, 3, Direction.NORTH);
        assertEquals("[Wand] Peripheral: test:device (7 methods)", host.player.receivedMessages.get(2));
    }

    @Test
    void missingOrVanishedRouterFailsAndSneakingClears() {
        assertEquals(InteractionResult.FAIL, click(3, 3, 3, Direction.UP));
        assertEquals(List.of("[Wand] No router selected. Right-click a Redstone or Peripheral Router first."), host.player.receivedMessages);

        click(10, 64, 10, Direction.UP);
        // Removing the selected router makes the next click fail and drop the stored selection.
        host.level.setBlock(new BlockPos(10, 64, 10), Blocks.AIR.defaultBlockState(), 3);
        assertEquals(InteractionResult.FAIL, click(3, 3, 3, Direction.UP));
        assertEquals(List.of("[Wand] Router at 10, 64, 10 no longer exists — select a new one."), host.player.receivedMessages);
        assertNull(wand.get(DataComponents.CUSTOM_DATA));

        click(0, 64, 0, Direction.UP);
        host.player.setShiftKeyDown(true);
        wand.getItem().use(host.level, host.player, InteractionHand.MAIN_HAND);
        assertNull(wand.get(DataComponents.CUSTOM_DATA));
        // This is index 1 because the selection message from the click above is still in chat: use
        // does not go through click, so chat was not cleared.
        assertEquals("[action bar] Selection cleared.", host.player.receivedMessages.get(1));
    }
}
