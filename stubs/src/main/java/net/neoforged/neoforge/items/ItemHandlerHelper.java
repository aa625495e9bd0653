// Stand-in for NeoForge (inserts into matching stacks first, then into empty slots).
package net.neoforged.neoforge.items;

import net.minecraft.world.item.ItemStack;

public final class ItemHandlerHelper {
    public static ItemStack insertItemStacked(IItemHandler inventory, ItemStack stack, boolean simulate) {
        if (inventory == null || stack.isEmpty()) return stack;
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < inventory.getSlots() && !stack.isEmpty(); i++) {
                ItemStack inSlot = inventory.getStackInSlot(i);
                if (pass == 0 ? !inSlot.isEmpty() && ItemStack.isSameItemSameComponents(inSlot, stack) : inSlot.isEmpty()) {
                    stack = inventory.insertItem(i, stack, simulate);
                }
            }
        }
        return stack;
    }
}
