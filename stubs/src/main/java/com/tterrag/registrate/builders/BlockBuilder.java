// Stand-in for Registrate (block builder with an optional block item).
package com.tterrag.registrate.builders;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntry;

import java.util.function.BiFunction;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class BlockBuilder<T extends Block> {
    private final CreateRegistrate owner;
    private final String name;
    private final Function<BlockBehaviour.Properties, T> factory;
    private BiFunction<? super T, Item.Properties, ? extends BlockItem> item;

    public BlockBuilder(CreateRegistrate owner, String name, Function<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.name = name;
        this.factory = factory;
    }

    public ItemBuilder<T> item() {
        return item(BlockItem::new);
    }

    public ItemBuilder<T> item(BiFunction<? super T, Item.Properties, ? extends BlockItem> item) {
        // The item is recorded at once and build() only returns the parent, unlike Registrate,
        // which registers the item when build() is called.
        this.item = item;
        return new ItemBuilder<>(this);
    }

    public BlockEntry<T> register() {
        BlockEntry<T> entry = owner.add(Registries.BLOCK, name, () -> factory.apply(BlockBehaviour.Properties.of()), BlockEntry::new);
        if (item != null) owner.add(Registries.ITEM, name, () -> item.apply(entry.get(), new Item.Properties()), key -> new com.tterrag.registrate.util.entry.RegistryEntry<>(key));
        return entry;
    }

    public static class ItemBuilder<T extends Block> {
        private final BlockBuilder<T> parent;

        ItemBuilder(BlockBuilder<T> parent) {
            this.parent = parent;
        }

        public BlockBuilder<T> build() {
            return parent;
        }
    }
}
