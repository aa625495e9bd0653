// Stand-in for Ponder (scene instruction).
package net.createmod.ponder.foundation.instruction;

import net.createmod.ponder.foundation.PonderScene;

public abstract class PonderInstruction {
    public abstract boolean isComplete();

    public abstract void tick(PonderScene scene);
}
