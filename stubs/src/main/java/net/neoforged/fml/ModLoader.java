// Stand-in for NeoForge FML (constructs a mod and posts its loading events in the host's order).
package net.neoforged.fml;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.Registries;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import net.minecraft.resources.ResourceKey;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** Registries in the order the host fires their RegisterEvent. */
    private static final List<ResourceKey<? extends net.minecraft.core.Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.BLOCK, Registries.FLUID, Registries.ITEM, Registries.BLOCK_ENTITY_TYPE, Registries.CREATIVE_MODE_TAB);

    public record LoadedMod<M>(M mod, IEventBus modBus, ModContainer container) {
    }

    private ModLoader() {
    }

    /**
     * Builds the mod bus, constructs the mod, fires the registry events, registers capabilities, loads configs with the given file
     * values, runs client setup and bakes the models asked for (client side), then registers the payload handlers.
     */
    public static <M> LoadedMod<M> load(String modId, BiFunction<IEventBus, ModContainer, M> constructor, Map<String, ?> configValues) {
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        ModContainer container = new ModContainer(modId);
        M mod = constructor.apply(bus, container);
        for (Class<?> type : net.minecraftforge.fml.ModLoader.classesBeside(mod.getClass())) {
            net.neoforged.fml.common.EventBusSubscriber subscriber = type.getAnnotation(net.neoforged.fml.common.EventBusSubscriber.class);
            if (subscriber != null && (subscriber.modid().isEmpty() || subscriber.modid().equals(modId)))
                register(subscriber.bus() == net.neoforged.fml.common.EventBusSubscriber.Bus.MOD ? bus : net.neoforged.neoforge.common.NeoForge.EVENT_BUS, type);
        }
        for (ResourceKey<? extends net.minecraft.core.Registry<?>> key : REGISTRY_ORDER) bus.post(new RegisterEvent(key));
        bus.post(new RegisterCapabilitiesEvent());
        for (ModConfig config : container.getConfigs()) config.getSpec().load(configValues);
        if (FMLEnvironment.dist.isClient()) {
            bus.post(new FMLClientSetupEvent());
            ModelEvent.RegisterAdditional models = bus.post(new ModelEvent.RegisterAdditional());
            Minecraft.getInstance().getModelManager().bake(models.models);
        }
        bus.post(new RegisterPayloadHandlersEvent());
        return new LoadedMod<>(mod, bus, container);
    }

    /** Adds each static @SubscribeEvent method of a subscriber class to the bus its annotation names; each bus refuses the other's events. */
    @SuppressWarnings("unchecked")
    private static void register(IEventBus bus, Class<?> type) {
        net.minecraftforge.fml.ModLoader.forEachSubscriber(type, net.neoforged.bus.api.SubscribeEvent.class, (event, call) ->
                bus.addListener((Class<net.neoforged.bus.api.Event>) event, call::accept));
    }

    /** An instance of a mixin class, as its target would be once woven; its handlers can then be hooked where the target offers the injection point. */
    public static <T> T mixinInstance(Class<T> mixin) {
        String superName = Type.getInternalName(mixin);
        ClassWriter writer = new ClassWriter(0);
        writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, superName + "$Woven", null, superName, null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, superName, "<init>", "()V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(1, 1);
        writer.visitEnd();
        try {
            Class<?> woven = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
            return mixin.cast(woven.getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot weave " + mixin.getName(), e);
        }
    }
}
