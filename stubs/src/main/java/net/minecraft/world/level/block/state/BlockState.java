// Stand-in for Minecraft (block state of one block).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block) {
        super(block);
    }

    private final java.util.Map<net.minecraft.world.level.block.state.properties.Property<?>, Object> values = new java.util.HashMap<>();

    /** The value set on this state, else the property's default. */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(net.minecraft.world.level.block.state.properties.Property<T> property) {
        return (T) values.getOrDefault(property, property.getDefaultValue());
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(net.minecraft.world.level.block.state.properties.Property<T> property, V value) {
        // Makes a new state per call and checks nothing; Minecraft reuses cached states and
        // rejects unknown properties.
        BlockState state = new BlockState(getBlock());
        state.values.putAll(values);
        state.values.put(property, value);
        return state;
    }

    public boolean canBeReplaced() {
        return isAir();
    }
}
