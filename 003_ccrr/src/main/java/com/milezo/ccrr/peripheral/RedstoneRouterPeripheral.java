/*
 * Exposes Lua functions for setting and reading redstone power at block offsets from the router.
 * setRedstone and getRedstone both check the side name and the offset range before reaching the
 * block entity, which holds and applies the signals. setRedstone also checks the power level and
 * rejects faces whose relay would land on the router's own block.
 */
package com.milezo.ccrr.peripheral;

import com.milezo.ccrr.Config;
import com.milezo.ccrr.block.RedstoneRouterBE;

import dan200.computercraft.api.lua.LuaException;
import dan200.computercraft.api.lua.LuaFunction;
import dan200.computercraft.api.peripheral.IPeripheral;

import java.util.Set;

import net.minecraft.core.Direction;

/**
 * A CC:Tweaked peripheral object for the {@link RedstoneRouterBE}.
 *
 * <h3>API summary</h3>
 * <ul>
 *   <li>{@code setRedstone(relX, relY, relZ, "north", power)} — set relay output – power 0-15</li>
 *   <li>{@code getRedstone(relX, relY, relZ, "south")}       — read back stored signal</li>
 *   <li>{@code clearAll()} — release all held power</li>
 * </ul>
 */
public class RedstoneRouterPeripheral implements IPeripheral {

    /**
     * Lowercase names that Direction.byName accepts, so once a side passes this check the later
     * lookup always finds a direction.
     */
    private static final Set<String> VALID_SIDES =
            Set.of("north", "south", "east", "west", "up", "down");

    private final RedstoneRouterBE be;

    public RedstoneRouterPeripheral(RedstoneRouterBE be) {
        this.be = be;
    }

    // -------------------------------------------------------------------------
    // IPeripheral boilerplate
    // -------------------------------------------------------------------------

    @Override public String getType() { return "redstone_router"; }

    @Override
    public boolean equals(IPeripheral other) {
        // Equality rests on the block entity's identity, so two wrapper objects for the same
        // router count as one peripheral.
        return (other instanceof RedstoneRouterPeripheral rcp && rcp.be == this.be);
    }

    // -------------------------------------------------------------------------
    // Lua functions
    // -------------------------------------------------------------------------

    @LuaFunction(mainThread = true)
    public void setRedstone(int relX, int relY, int relZ,
                             String side, int power) throws LuaException {
        // Matching ignores case, so "NORTH" is accepted and passed on as "north".
        String normalised = side.toLowerCase();
        if (!VALID_SIDES.contains(normalised)) {
            throw new LuaException("Invalid side '" + side
                    + "'. Expected: north/south/east/west/up/down");
        }
        // Power is checked before the offset, so a bad power value is reported even when the
        // offset is also out of range.
        if (power < 0 || power > 15) {
            throw new LuaException("Power must be 0-15, got " + power);
        }

        int maxRange = Config.MAX_RANGE.get();
        // Chebyshev distance: only the largest absolute offset is compared with the limit. The
        // long cast keeps Math.abs(Integer.MIN_VALUE) from staying negative and passing the check.
        if (Math.max(Math.abs((long) relX), Math.max(Math.abs((long) relY), Math.abs((long) relZ))) > maxRange) {
            throw new LuaException("Offset (" + relX + "," + relY + "," + relZ
                    + ") exceeds max range of " + maxRange + " blocks");
        }

        // Compute the relay position next to the given face and guard against
        // it landing on the controller itself.
        Direction faceDir = Direction.byName(normalised);
        int relayX = relX + faceDir.getStepX();
        int relayY = relY + faceDir.getStepY();
        int relayZ = relZ + faceDir.getStepZ();
        // Example: offset (1,0,0) with "west" steps X by -1, giving relay (0,0,0), which is
        // rejected.
        if (relayX == 0 && relayY == 0 && relayZ == 0) {
            throw new LuaException("Relay for (" + relX + "," + relY + "," + relZ
                    + ",\"" + side + "\") would land on the controller."
                    + " Use a different face.");
        }

        // The block entity receives the target offset and normalised side, not the computed relay
        // position.
        be.setRedstoneOutput(relX, relY, relZ, normalised, power);
    }

    @LuaFunction(mainThread = true)
    public int getRedstone(int relX, int relY, int relZ, String side) throws LuaException {
        String normalised = side.toLowerCase();
        if (!VALID_SIDES.contains(normalised)) {
            throw new LuaException("Invalid side '" + side
                    + "'. Expected: north/south/east/west/up/down");
        }

        int maxRange = Config.MAX_RANGE.get();
        if (Math.max(Math.abs((long) relX), Math.max(Math.abs((long) relY), Math.abs((long) relZ))) > maxRange) {
            throw new LuaException("Offset (" + relX + "," + relY + "," + relZ
                    + ") exceeds max range of " + maxRange + " blocks");
        }

        // No power or relay check here, so any in-range offset and valid side can be read back.
        return be.getStoredSignal(relX, relY, relZ, normalised);
    }

    /**
     * Clears all stored redstone outputs from this router.
     */
    @LuaFunction(mainThread = true)
    public void clearAll() {
        be.clearAll();
    }
}
