// Stand-in for Create (Registrate: entries registered on RegisterEvent).
package com.simibubi.create.foundation.data;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.entry.RegistryEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

public class CreateRegistrate {
    private final String modid;
    private final Map<ResourceKey<?>, Supplier<?>> factories = new LinkedHashMap<>();
    private final Map<ResourceKey<?>, RegistryEntry<?, ?>> entries = new LinkedHashMap<>();

    protected CreateRegistrate(String modid) {
        this.modid = modid;
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    /**
     * Only registration is hooked here, unlike Registrate, which also listens for data generation
     * and creative tab events.
     */
    public CreateRegistrate registerEventListeners(IEventBus bus) {
        bus.addListener(RegisterEvent.class, this::onRegister);
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void onRegister(RegisterEvent event) {
        factories.forEach((key, factory) -> {
            if (key.registry().equals(event.getRegistryKey().location()))
                event.register((ResourceKey) ResourceKey.createRegistryKey(key.registry()), key.location(), (Supplier) factory);
        });
    }

    public <R, T extends R, E extends RegistryEntry<R, T>> E add(ResourceKey<? extends Registry<R>> registry, String name, Supplier<T> factory, Function<ResourceKey<R>, E> entry) {
        ResourceKey<R> key = ResourceKey.create(registry, ResourceLocation.fromNamespaceAndPath(modid, name));
        factories.put(key, factory);
        E e = entry.apply(key);
        entries.put(key, e);
        return e;
    }

    public <T extends Block> BlockBuilder<T> block(String name, Function<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, name, factory);
    }

    @SuppressWarnings("unchecked")
    public <R> Collection<RegistryEntry<R, R>> getAll(ResourceKey<? extends Registry<R>> registry) {
        List<RegistryEntry<R, R>> list = new ArrayList<>();
        entries.forEach((key, e) -> {
            if (key.registry().equals(registry.location())) list.add((RegistryEntry<R, R>) e);
        });
        return list;
    }
}
