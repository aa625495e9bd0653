/*
 * Describes a multi-block shape as offsets from a core position, split into plain filler offsets
 * and typed port offsets, and pre-rotates it for the four horizontal facings. Builder collects
 * offsets into sets and drops filler entries that share a port's position. It then hands arrays to
 * the constructor, whose bakeModel turns every offset and port face mask from the default facing
 * into each other horizontal facing, using the static tables at the end. checkAvailability, place
 * and destroy take the facing-keyed arrays and walk filler offsets first, then ports, relative to
 * the core. Each needs a horizontal direction, since no other direction has an entry.
 */
package com.beldedor.void_power.content.block.multi_block_structure;

import com.beldedor.void_power.registries.VPBlocks;

import java.util.HashMap;
import java.util.HashSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;

public class MultiBlockStructure {
    /**
     * After bakeModel this holds exactly the four horizontal directions. The default direction's
     * entry is the builder's array itself; the other three are new rotated arrays.
     */
    final HashMap<Direction, Vec3i[]> allBlocks = new HashMap<>(4);
    final HashMap<Direction, PortDefine[]> allPorts = new HashMap<>(4);
    final Direction defaultDirection;

    public enum PortType{
        FE, FLUID, PERIPHERAL
    }

    /**
     * facing is a face bitmask built by MultiBlockStuffingProperties.getPortFace. index is copied
     * unchanged to the port block entity's capIdx on placement.
     */
    public record PortDefine(Vec3i position, PortType type, int index, int facing) {
        /**
         * Rotates both the offset and the face mask; type and index are kept.
         */
        public PortDefine rotate(Direction from, Direction to){
            return new PortDefine(MultiBlockStructure.rotate(from, to, position), type, index,
                    MultiBlockStructure.rotateFacingMap(from, to, facing));
        }
    }

    /**
     * Moves each horizontal face bit to the direction it lands on, via rotationDirMap looked up by
     * the step count from rotationIdxMap, while UP and DOWN bits are copied as they are. Example:
     * NORTH to WEST is step 1, so a mask with NORTH and UP becomes WEST and UP. from and to must
     * both be horizontal, or the lookup finds no entry.
     */
    protected static int rotateFacingMap(Direction from, Direction to, int mask){
        int result = 0;
        int rotIdx = rotationIdxMap.get(from).get(to);

        HashMap<Direction, Direction> dirMap = rotationDirMap.get(rotIdx);
        // from2DDataValue over 0..3 yields SOUTH, WEST, NORTH and EAST, so each horizontal bit is
        // checked once.
        for(int i = 0; i< 4; i++){
            Direction srcDir = Direction.from2DDataValue(i);
            Direction dir = dirMap.get(srcDir);
            if(MultiBlockStuffingProperties.isPortFaceAvailable(mask, srcDir)){
                result |= MultiBlockStuffingProperties.getPortFace(dir);
            }
        }

        if(MultiBlockStuffingProperties.isPortFaceAvailable(mask, Direction.UP)){
            result |= MultiBlockStuffingProperties.getPortFace(Direction.UP);
        }
        if(MultiBlockStuffingProperties.isPortFaceAvailable(mask, Direction.DOWN)){
            result |= MultiBlockStuffingProperties.getPortFace(Direction.DOWN);
        }

        return result;
    }

    protected MultiBlockStructure(Vec3i[] blocks, PortDefine[] ports, Direction defaultDir){
        this.defaultDirection = defaultDir;
        bakeModel(blocks, ports);
    }

    protected void bakeModel(Vec3i[] blocks, PortDefine[] ports){
        // Direction.values() minus UP and DOWN leaves the four horizontal facings, so each map
        // gets four entries.
        for(var direction : Direction.values()){
            if(direction == Direction.UP || direction == Direction.DOWN) continue;
            if(direction == defaultDirection){
                // The passed arrays are stored as they are, not copied.
                allBlocks.put(direction, blocks);
                allPorts.put(direction, ports);
            }else {
                Vec3i[] newblocks = new Vec3i[blocks.length];
                PortDefine[] newports = new PortDefine[ports.length];

                for (int i = 0; i < blocks.length; i++) {
                    newblocks[i] = rotate(defaultDirection, direction, blocks[i]);
                }
                for (int i = 0; i < ports.length; i++) {
                    newports[i] = ports[i].rotate(defaultDirection, direction);
                }
                allBlocks.put(direction, newblocks);
                allPorts.put(direction, newports);
            }
        }
    }

    protected static Vec3i rotate(Direction from, Direction to, Vec3i pos){
        // Applies a 2x2 matrix in the XZ plane and leaves Y alone: newX = x*rot[0] + z*rot[1],
        // newZ = x*rot[2] + z*rot[3]. Example: NORTH to WEST uses rot_1 {0, 1, -1, 0}, so (1, 4,
        // -2) becomes (-2, 4, -1), and the north-pointing (0, 0, -1) becomes the west-pointing
        // (-1, 0, 0).
        int[] rot = rotationMatMap.get(from).get(to);
        return new Vec3i(pos.getX() * rot[0] + pos.getZ() * rot[1],
                pos.getY(),
                pos.getX() * rot[2] + pos.getZ() * rot[3]);
    }

    public boolean checkAvailability(Player player, Level level, BlockPos corePos, Direction direction){
        // A null player gives CollisionContext.empty() for the entity test.
        CollisionContext collisioncontext = player == null ? CollisionContext.empty() : CollisionContext.of(player);

        Vec3i[] blocks = allBlocks.get(direction);
        PortDefine[] ports = allPorts.get(direction);
        // Entities are tested against the solid block placed there, not the replaceable one there now.
        BlockState placed = VPBlocks.MULTI_BLOCK_STUFFING_BLOCK.get().defaultBlockState();

        // Each filler offset, then each port offset, must hold a replaceable block with no entity
        // in the way of a stuffing block there. The first failure prints its position and returns
        // false, refusing the whole structure.
        for(Vec3i block : blocks){
            BlockPos pos = corePos.offset(block); // Get absolute position by offsetting corePos
            BlockState state = level.getBlockState(pos);
            if (!state.canBeReplaced() || !level.isUnobstructed(placed, pos, collisioncontext)) {
                System.out.println("Block at " + pos + " is obstructing the multi-block structure");
                return false;
            }
        }

        for(PortDefine port : ports){
            BlockPos pos = corePos.offset(port.position); // Get absolute position by offsetting corePos
            BlockState state = level.getBlockState(pos);
            if (!state.canBeReplaced() || !level.isUnobstructed(placed, pos, collisioncontext)) {
                System.out.println("Block at " + pos + " is obstructing the multi-block structure");
                return false;
            }
        }

        return true;
    }

    /**
     * Places filler blocks, then port blocks, with flag 3 so setBlock notifies neighbours and
     * sends the change to clients. Each new block entity is given the core position and synced
     * with notifyUpdate. No obstruction check is made here.
     */
    public void place(Level level, BlockPos corePos, Direction direction){
        Vec3i[] blocks = allBlocks.get(direction);
        PortDefine[] ports = allPorts.get(direction);
        for(Vec3i block : blocks){
            // The zero offset is the core's own position, so the core block is never overwritten;
            // the same skip applies to ports below.
            if(block.equals(Vec3i.ZERO)) continue;
            BlockPos pos = corePos.offset(block); // Get absolute position by offsetting corePos
            BlockState state = VPBlocks.MULTI_BLOCK_STUFFING_BLOCK.get().defaultBlockState();
            level.setBlock(pos, state, 3);
            BlockEntity te = level.getBlockEntity(pos);
            if(te instanceof MultiBlockStuffingTE stuffingTE){
                stuffingTE.setCorePos(corePos);
                stuffingTE.notifyUpdate();
            }
        }

        for(PortDefine port : ports){
            Vec3i off = port.position;
            if(off.equals(Vec3i.ZERO)) continue;
            BlockPos pos = corePos.offset(off); // Get absolute position by offsetting corePos
            // state stays null only if none of the three port types matches, and then the position
            // is left alone.
            BlockState state = null;
            if(port.type == PortType.FE){
                state = VPBlocks.MULTI_BLOCK_FE_PORT_BLOCK.get().defaultBlockState();
            } else if (port.type == PortType.FLUID) {
                state = VPBlocks.MULTI_BLOCK_FLUID_PORT_BLOCK.get().defaultBlockState();
            }else if(port.type == PortType.PERIPHERAL){
                state = VPBlocks.MULTI_BLOCK_PERIPHERAL_PROXY_BLOCK.get().defaultBlockState();
            }

            if(state != null){
                level.setBlock(pos, state, 3);
                BlockEntity te = level.getBlockEntity(pos);
                // setCapInfo copies the port's index and its rotated face mask into the block
                // entity, which saves them and, for the peripheral proxy, checks them in
                // getPeripheral.
                if(te instanceof MultiBlockPortHolderTE portTe){
                    portTe.setCorePos(corePos);
                    portTe.setCapInfo(port.index, port.facing);
                    portTe.notifyUpdate();
                }
            }
        }
    }

    /**
     * Breaks every filler and port position without drops. It spares the core position and
     * fromPos; since equals(null) is false, a null fromPos spares only the core.
     */
    public void destroy(Level level, BlockPos corePos, @Nullable BlockPos fromPos, Direction direction){
        Vec3i[] blocks = allBlocks.get(direction);
        PortDefine[] ports = allPorts.get(direction);
        for(Vec3i block : blocks){
            BlockPos pos = corePos.offset(block); // Get absolute position by offsetting corePos
            if(pos.equals(fromPos) || pos.equals(corePos))
                continue;
            level.destroyBlock(pos, false);
        }
        for(PortDefine port : ports){
            BlockPos pos = corePos.offset(port.position); // Get absolute position by offsetting corePos
            if(pos.equals(fromPos) || pos.equals(corePos))
                continue;
            level.destroyBlock(pos, false);
        }
    }

    /**
     * The sets drop duplicate offsets and equal port records. defaultDirection starts as NORTH and
     * must stay horizontal, since bakeModel looks rotations up from it.
     */
    public static class Builder{
        final HashSet<Vec3i> blocks = new HashSet<>();
        final HashSet<PortDefine> port = new HashSet<>();

        Direction defaultDirection = Direction.NORTH;

        public Builder(){}

        public Builder addBlock(Vec3i pos){
            blocks.add(pos);
            return this;
        }

        public Builder addBlock(int x, int y, int z){
            blocks.add(new Vec3i(x, y, z));
            return this;
        }

        /**
         * Both corners are inclusive: (0,0,0) to (1,1,1) adds 8 offsets, and a min above max on
         * any axis adds none.
         */
        public Builder addCube(Vec3i min, Vec3i max){
            for(int x = min.getX(); x <= max.getX(); x++){
                for(int y = min.getY(); y <= max.getY(); y++){
                    for(int z = min.getZ(); z <= max.getZ(); z++){
                        blocks.add(new Vec3i(x, y, z));
                    }
                }
            }
            return this;
        }

        public Builder addCube(int minX, int minY, int minZ, int maxX, int maxY, int maxZ){
            for(int x = minX; x <= maxX; x++){
                for(int y = minY; y <= maxY; y++){
                    for(int z = minZ; z <= maxZ; z++){
                        blocks.add(new Vec3i(x, y, z));
                    }
                }
            }
            return this;
        }

        /**
         * The facing directions are folded into one face mask by getPortFace. Two ports at one
         * position that differ in type, index or mask are both kept, because the set compares
         * whole records.
         */
        public Builder addPort(int x, int y, int z, PortType type, int idx, Direction... facing){
            port.add(new PortDefine(new Vec3i(x, y, z), type, idx, MultiBlockStuffingProperties.getPortFace(facing)));
            return this;
        }

        public Builder addPort(Vec3i pos, PortType type, int idx, Direction... facing){
            port.add(new PortDefine(pos, type, idx, MultiBlockStuffingProperties.getPortFace(facing)));
            return this;
        }

        public Builder setDefaultDirection(Direction direction){
            this.defaultDirection = direction;
            return this;
        }

        public MultiBlockStructure build(){
            // Filler offsets at a port's position are removed, so that position gets a port block
            // rather than stuffing.
            for(var portDefine : port){
                blocks.remove(portDefine.position);
            }

            // Array order follows HashSet iteration, so placement order need not match the order
            // of builder calls.
            Vec3i[] blocksArray = new Vec3i[blocks.size()];
            blocksArray = blocks.toArray(blocksArray);
            PortDefine[] portsArray = new PortDefine[port.size()];
            portsArray = port.toArray(portsArray);

            return new MultiBlockStructure(blocksArray, portsArray, defaultDirection);
        }
    }

    /**
     * rotationMatMap[from][to] gives the matrix for rotate, and rotationIdxMap[from][to] the
     * number of steps along NORTH, WEST, SOUTH, EAST with wrap-around. rotationDirMap[steps] gives
     * where each horizontal direction lands after that many steps. The three tables must agree, or
     * blocks and port faces would turn by different amounts.
     */
    static final HashMap<Direction, HashMap<Direction, int[]>> rotationMatMap = new HashMap<>();
    static final HashMap<Integer, HashMap<Direction, Direction>> rotationDirMap = new HashMap<>();
    static final HashMap<Direction, HashMap<Direction, Integer>> rotationIdxMap = new HashMap<>();
    static { // xx, xy, yx, yy
        // Here y in the entry names stands for the Z axis, since rotate leaves Y unchanged.
        int[] rot_0 = {1, 0, 0, 1}; // identity
        int[] rot_1 = {0, 1, -1, 0}; // 90 deg, counterclockwise
        int[] rot_2 = {-1, 0, 0, -1}; // 180
        int[] rot_3 = {0, -1, 1, 0}; // 270, counterclockwise

        HashMap<Direction, int[]> map = new HashMap<>();
        rotationMatMap.put(Direction.NORTH, map);
        map.put(Direction.NORTH, rot_0);
        map.put(Direction.WEST, rot_1);
        map.put(Direction.SOUTH, rot_2);
        map.put(Direction.EAST, rot_3);

        // begin from WEST

        map = new HashMap<>();
        rotationMatMap.put(Direction.WEST, map);
        map.put(Direction.WEST, rot_0);
        map.put(Direction.SOUTH, rot_1);
        map.put(Direction.EAST, rot_2);
        map.put(Direction.NORTH, rot_3);

        // begin from SOUTH

        map = new HashMap<>();
        rotationMatMap.put(Direction.SOUTH, map);
        map.put(Direction.SOUTH, rot_0);
        map.put(Direction.EAST, rot_1);
        map.put(Direction.NORTH, rot_2);
        map.put(Direction.WEST, rot_3);

        // begin from EAST

        map = new HashMap<>();
        rotationMatMap.put(Direction.EAST, map);
        map.put(Direction.EAST, rot_0);
        map.put(Direction.NORTH, rot_1);
        map.put(Direction.WEST, rot_2);
        map.put(Direction.SOUTH, rot_3);

        // index rotation dir map

        HashMap<Direction, Direction> map1 = new HashMap<>();
        rotationDirMap.put(0, map1);
        map1.put(Direction.NORTH, Direction.NORTH);
        map1.put(Direction.WEST, Direction.WEST);
        map1.put(Direction.SOUTH, Direction.SOUTH);
        map1.put(Direction.EAST, Direction.EAST);

        map1 = new HashMap<>();
        rotationDirMap.put(1, map1);
        map1.put(Direction.NORTH, Direction.WEST);
        map1.put(Direction.WEST, Direction.SOUTH);
        map1.put(Direction.SOUTH, Direction.EAST);
        map1.put(Direction.EAST, Direction.NORTH);

        map1 = new HashMap<>();
        rotationDirMap.put(2, map1);
        map1.put(Direction.NORTH, Direction.SOUTH);
        map1.put(Direction.WEST, Direction.EAST);
        map1.put(Direction.SOUTH, Direction.NORTH);
        map1.put(Direction.EAST, Direction.WEST);

        map1 = new HashMap<>();
        rotationDirMap.put(3, map1);
        map1.put(Direction.NORTH, Direction.EAST);
        map1.put(Direction.WEST, Direction.NORTH);
        map1.put(Direction.SOUTH, Direction.WEST);
        map1.put(Direction.EAST, Direction.SOUTH);

        // direction index map

        HashMap<Direction, Integer> map2 = new HashMap<>();
        // Example: from NORTH, reaching EAST takes 3 steps, matching rot_3 in rotationMatMap and
        // the step-3 direction map above.
        rotationIdxMap.put(Direction.NORTH, map2);
        map2.put(Direction.NORTH, 0);
        map2.put(Direction.WEST, 1);
        map2.put(Direction.SOUTH, 2);
        map2.put(Direction.EAST, 3);

        map2 = new HashMap<>();
        rotationIdxMap.put(Direction.WEST, map2);
        map2.put(Direction.WEST, 0);
        map2.put(Direction.SOUTH, 1);
        map2.put(Direction.EAST, 2);
        map2.put(Direction.NORTH, 3);

        map2 = new HashMap<>();
        rotationIdxMap.put(Direction.SOUTH, map2);
        map2.put(Direction.SOUTH, 0);
        map2.put(Direction.EAST, 1);
        map2.put(Direction.NORTH, 2);
        map2.put(Direction.WEST, 3);

        map2 = new HashMap<>();
        rotationIdxMap.put(Direction.EAST, map2);
        map2.put(Direction.EAST, 0);
        map2.put(Direction.NORTH, 1);
        map2.put(Direction.WEST, 2);
        map2.put(Direction.SOUTH, 3);

    }
}
