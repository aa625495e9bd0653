package com.beldedor.void_power.content.block.multi_block_structure;

import net.minecraft.core.Direction;

/**
 * Bit masks of port faces, one bit per Direction indexed by get3DDataValue (0..5).
 */
public class MultiBlockStuffingProperties {

    /**
     *
     * @param faces pass the Direction which can be seen as the input direction
     */
    public static int getPortFace(Direction... faces){
        // Example: DOWN (0) and UP (1) give 0b11 = 3; duplicate faces set the same bit, and no
        // faces give 0.
        int bitmap = 0;
        for( Direction f : faces ){
            bitmap |= (1 << f.get3DDataValue());
        }
        return bitmap;
    }

    public static boolean isPortFaceAvailable(int mask, Direction face){
        // A null face matches no port instead of throwing.
        if(face == null) return false;
        return (mask & (1 << face.get3DDataValue())) != 0;
    }

}
