// Stand-in for Minecraft (vanilla blocks).
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    /**
     * Air here is a plain Block, not AirBlock.
     */
    public static final Block AIR = BuiltInRegistries.BLOCK.register(ResourceLocation.parse("air"), new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = BuiltInRegistries.BLOCK.register(ResourceLocation.parse("stone"), new Block(BlockBehaviour.Properties.of()));
}
