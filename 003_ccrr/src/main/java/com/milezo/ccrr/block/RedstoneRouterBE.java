/*
 * Lets a computer drive redstone at offsets relative to this router and keeps those outputs across
 * reloads. Each output sits in redstoneOutputs under a "relX,relY,relZ,face" key and is pushed
 * into the in-memory InjectedSignalStorage, followed by a neighbor update. The map is saved to
 * NBT, and the first tick after creation or load replays every entry into storage.
 */
package com.milezo.ccrr.block;

import com.milezo.ccrr.CCRelativeRouting;
import com.milezo.ccrr.InjectedSignalStorage;
import com.milezo.ccrr.peripheral.RedstoneRouterPeripheral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class RedstoneRouterBE extends BlockEntity {

    // Map: "relX,relY,relZ,faceName" -> power (to restore on load)
    private final Map<String, Integer> redstoneOutputs = new HashMap<>();
    private final RedstoneRouterPeripheral peripheral = new RedstoneRouterPeripheral(this);
    private boolean signalsRestored = false;

    public RedstoneRouterBE(BlockPos pos, BlockState state) {
        super(CCRelativeRouting.REDSTONE_ROUTER_BE.get(), pos, state);
    }

    public RedstoneRouterPeripheral getPeripheral() {
        return peripheral;
    }

    /**
     * Only does the one-time replay; the flag is set even when restoreAllSignals returns early on
     * a non-server level.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, RedstoneRouterBE be) {
        if (!be.signalsRestored) {
            be.signalsRestored = true;
            be.restoreAllSignals();
        }
    }

    private void restoreAllSignals() {
        if (!(level instanceof ServerLevel serverLevel)) return;
        for (Map.Entry<String, Integer> entry : redstoneOutputs.entrySet()) {
            applySignal(serverLevel, entry.getKey(), entry.getValue());
        }
    }

    /**
     * Example: a router at (10,64,10) calling setRedstoneOutput(2,0,-1,"north",20) stores
     * "2,0,-1,north" as 15 and injects on the NORTH face at (12,64,8). A power of zero or less
     * deletes the key, and on a client nothing changes.
     */
    public void setRedstoneOutput(int relX, int relY, int relZ, String faceName, int power) {
        if (!(level instanceof ServerLevel serverLevel)) return;

        String key = relX + "," + relY + "," + relZ + "," + faceName;

        if (power <= 0) {
            redstoneOutputs.remove(key);
        } else {
            redstoneOutputs.put(key, Math.min(15, power));
        }

        // The unclamped power is passed on; InjectedSignalStorage.set caps it at 15 and, for zero
        // or less, clears that face.
        applySignal(serverLevel, key, power);
        setChanged();
    }

    /**
     * Writes the injected signal into InjectedSignalStorage and notifies the relay block.
     */
    private void applySignal(ServerLevel serverLevel, String key, int power) {
        // Both saved entries and live calls are parsed from the key, so a malformed key or an
        // unknown face is skipped without error.
        String[] parts = key.split(",");
        if (parts.length < 4) return;

        Direction faceDir = Direction.byName(parts[3]);
        if (faceDir == null) return;

        try {
            int relX = Integer.parseInt(parts[0]);
            int relY = Integer.parseInt(parts[1]);
            int relZ = Integer.parseInt(parts[2]);

            // The signal is placed one block past the target in the face direction and is keyed by
            // that direction.
            BlockPos relayAbsPos = this.worldPosition.offset(relX, relY, relZ).relative(faceDir);

            InjectedSignalStorage.set(serverLevel, relayAbsPos, faceDir, power);
            serverLevel.updateNeighborsAt(relayAbsPos, serverLevel.getBlockState(relayAbsPos).getBlock());
        } catch (NumberFormatException ignored) {}
    }

    /**
     * While a level is present, this returns the live signal at the position and face applySignal
     * writes to; the map is read only without a level or with an unknown face.
     */
    public int getStoredSignal(int relX, int relY, int relZ, String faceName) {
        if (this.level != null) {
            Direction faceDir = Direction.byName(faceName);
            if (faceDir != null) {
                BlockPos relayAbsPos = this.worldPosition.offset(relX, relY, relZ).relative(faceDir);
                return this.level.getSignal(relayAbsPos, faceDir);
            }
        }
        return redstoneOutputs.getOrDefault(relX + "," + relY + "," + relZ + "," + faceName, 0);
    }

    /**
     * Injects zero for each saved output, then empties the map; on a client level only the map is
     * cleared.
     */
    public void clearAll() {
        for (String key : new ArrayList<>(redstoneOutputs.keySet())) {
            if (level instanceof ServerLevel serverLevel) {
                applySignal(serverLevel, key, 0);
            }
        }
        redstoneOutputs.clear();
        setChanged();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        CompoundTag outputs = new CompoundTag();
        redstoneOutputs.forEach(outputs::putInt);
        tag.put("redstoneOutputs", outputs);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        signalsRestored = false; // always trigger restore after load
        // Cleared first, so a tag without the compound leaves no outputs.
        redstoneOutputs.clear();
        if (tag.contains("redstoneOutputs")) {
            CompoundTag outputs = tag.getCompound("redstoneOutputs");
            for (String key : outputs.getAllKeys()) {
                redstoneOutputs.put(key, outputs.getInt(key));
            }
        }
    }
}
