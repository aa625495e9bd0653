// Stand-in for Registrate (block entity builder).
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityBuilder<T extends BlockEntity> {
    private final CreateRegistrate owner;
    private final String name;
    private final BlockEntityFactory<T> factory;
    private final List<Supplier<? extends Block>> validBlocks = new ArrayList<>();
    private Supplier<Function<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;

    public BlockEntityBuilder(CreateRegistrate owner, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    public BlockEntityBuilder<T> validBlock(Supplier<? extends Block> block) {
        validBlocks.add(block);
        return this;
    }

    public BlockEntityBuilder<T> renderer(Supplier<Function<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        // Stored only; this stub never registers the renderer, unlike Registrate, which binds it
        // on the client.
        this.renderer = renderer;
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BlockEntityEntry<T> register() {
        return owner.add(Registries.BLOCK_ENTITY_TYPE, name, () -> {
            BlockEntityType<T>[] type = new BlockEntityType[1];
            type[0] = BlockEntityType.Builder.<T>of((pos, state) -> factory.create(type[0], pos, state),
                    validBlocks.stream().map(Supplier::get).toArray(Block[]::new)).build(null);
            return type[0];
        }, key -> (BlockEntityEntry) new BlockEntityEntry<>(key));
    }

    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }
}
