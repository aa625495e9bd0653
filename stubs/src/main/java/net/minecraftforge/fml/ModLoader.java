// Stand-in for Forge FML (constructs a mod, registers its event subscribers and posts its loading events in the host's order).
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public record LoadedMod<M>(M mod, IEventBus modBus, ModContainer container) {
    }

    private ModLoader() {
    }

    /** Builds the mod bus, constructs the mod, registers the subscriber classes of its jar for this side, then fires registration, capability and common setup events. */
    public static <M> LoadedMod<M> load(String modId, Class<M> modClass, BiFunction<IEventBus, ModContainer, M> constructor) {
        IEventBus bus = BusBuilder.builder().build();
        ModContainer container = new ModContainer(modId);
        M mod = constructor.apply(bus, container);
        for (Class<?> type : classesBeside(modClass)) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !subscriber.modid().equals(modId) || !Arrays.asList(subscriber.value()).contains(FMLEnvironment.dist)) continue;
            register(subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS, type);
        }
        bus.post(new RegisterEvent(ForgeRegistries.SOUND_EVENTS));
        bus.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        bus.post(new RegisterCapabilitiesEvent());
        bus.post(new FMLCommonSetupEvent());
        return new LoadedMod<>(mod, bus, container);
    }

    /** Adds each static @SubscribeEvent method of the class as a listener of its event type. */
    @SuppressWarnings("unchecked")
    private static void register(IEventBus bus, Class<?> type) {
        forEachSubscriber(type, SubscribeEvent.class, (event, call) -> bus.addListener((Class<Event>) event, call::accept));
    }

    /** Hands each static method of the class that carries the marker on to add, with its event type and a call of it. */
    public static void forEachSubscriber(Class<?> type, Class<? extends Annotation> marker, BiConsumer<Class<?>, Consumer<Object>> add) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(marker) || !Modifier.isStatic(method.getModifiers())) continue;
            method.setAccessible(true);
            add.accept(method.getParameterTypes()[0], event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(method.toString(), e.getCause() != null ? e.getCause() : e);
                }
            });
        }
    }

    /** Every class in the directory or jar the mod class was loaded from. */
    public static List<Class<?>> classesBeside(Class<?> modClass) {
        try {
            Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path root = Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/");
            try (Stream<Path> files = Files.walk(root)) {
                return files.map(root::relativize).map(Path::toString).filter(name -> name.endsWith(".class"))
                        .map(name -> name.substring(0, name.length() - 6).replace('/', '.').replace('\\', '.'))
                        .<Class<?>>map(name -> {
                            try {
                                return Class.forName(name, false, modClass.getClassLoader());
                            } catch (ClassNotFoundException e) {
                                throw new IllegalStateException(e);
                            }
                        }).toList();
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan " + modClass.getName(), e);
        }
    }
}
