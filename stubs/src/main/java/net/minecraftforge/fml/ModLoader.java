// Stand-in for Forge FML (constructs a mod, registers its event subscribers, posts its loading events in the host's order and weaves its class mixins into the classes the host creates).
package net.minecraftforge.fml;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraftforge.api.distmarker.Dist;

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
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;

public final class ModLoader {
    public record LoadedMod<M>(M mod, IEventBus modBus, ModContainer container) {
    }

    /** The class mixins of the loaded mods for this side, and the classes woven from them by target. */
    private static final List<ClassNode> MIXINS = new ArrayList<>();
    private static final Map<Class<?>, Class<?>> WOVEN = new HashMap<>();

    private ModLoader() {
    }

    /** Reads the mixin configs of the mod, builds the mod bus, constructs the mod, registers the subscriber classes of its jar for this side, then fires registration, capability and common setup events. */
    public static <M> LoadedMod<M> load(String modId, Class<M> modClass, BiFunction<IEventBus, ModContainer, M> constructor) {
        readMixinConfigs(modClass.getClassLoader());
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

    /** Keeps the class mixins of this side that the mixin configs named in mods.toml list; accessor interfaces are not woven. */
    private static void readMixinConfigs(ClassLoader loader) {
        Matcher config = Pattern.compile("config=\"([^\"]+)\"").matcher(new String(resource(loader, "META-INF/mods.toml"), StandardCharsets.UTF_8));
        while (config.find()) {
            JsonObject json = JsonParser.parseString(new String(resource(loader, config.group(1)), StandardCharsets.UTF_8)).getAsJsonObject();
            for (String side : List.of("mixins", FMLEnvironment.dist == Dist.CLIENT ? "client" : "server")) {
                for (JsonElement name : json.has(side) ? json.getAsJsonArray(side) : new com.google.gson.JsonArray()) {
                    ClassNode mixin = new ClassNode();
                    String className = json.get("package").getAsString() + "." + name.getAsString();
                    new ClassReader(resource(loader, className.replace('.', '/') + ".class")).accept(mixin, 0);
                    if ((mixin.access & Opcodes.ACC_INTERFACE) == 0) MIXINS.add(mixin);
                }
            }
        }
    }

    private static byte[] resource(ClassLoader loader, String name) {
        try (InputStream in = loader.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("Missing " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    /** A new object of the class as the host loads it, with the mixins aimed at it or at a superclass woven in. */
    public static <T> T construct(Class<T> type, Object... args) {
        for (Constructor<?> constructor : WOVEN.computeIfAbsent(type, ModLoader::weave).getConstructors()) {
            if (constructor.getParameterCount() != args.length) continue;
            try {
                return type.cast(constructor.newInstance(args));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + type.getName(), e);
            }
        }
        throw new IllegalArgumentException(type.getName() + " has no constructor for " + args.length + " arguments");
    }

    /** A generated subclass with the type's public constructors and the interfaces, fields and methods of each mixin aimed at the type. */
    private static Class<?> weave(Class<?> type) {
        ClassNode woven = new ClassNode();
        woven.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, Type.getInternalName(type) + "$Woven", null, Type.getInternalName(type), null);
        for (Constructor<?> constructor : type.getConstructors()) {
            String descriptor = Type.getConstructorDescriptor(constructor);
            MethodVisitor init = woven.visitMethod(Opcodes.ACC_PUBLIC, "<init>", descriptor, null, null);
            init.visitVarInsn(Opcodes.ALOAD, 0);
            int slot = 1;
            for (Type argument : Type.getArgumentTypes(descriptor)) {
                init.visitVarInsn(argument.getOpcode(Opcodes.ILOAD), slot);
                slot += argument.getSize();
            }
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, woven.superName, "<init>", descriptor, false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(0, 0);
        }
        for (ClassNode mixin : MIXINS) {
            if (!aimsAt(mixin, type)) continue;
            ClassNode copy = new ClassNode();
            mixin.accept(new ClassRemapper(copy, new SimpleRemapper(mixin.name, woven.name)));
            woven.interfaces.addAll(copy.interfaces);
            woven.fields.addAll(copy.fields);
            copy.methods.stream().filter(method -> !method.name.equals("<init>")).forEach(woven.methods::add);
        }
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        woven.accept(writer);
        try {
            return MethodHandles.privateLookupIn(type, MethodHandles.lookup()).defineClass(writer.toByteArray());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Cannot weave " + type.getName(), e);
        }
    }

    /** Whether the mixin's @Mixin names the type or one of its superclasses. */
    private static boolean aimsAt(ClassNode mixin, Class<?> type) {
        for (AnnotationNode annotation : mixin.invisibleAnnotations != null ? mixin.invisibleAnnotations : List.<AnnotationNode>of()) {
            if (!annotation.desc.equals(Type.getDescriptor(Mixin.class))) continue;
            List<?> targets = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                if (targets.contains(Type.getType(c))) return true;
            }
        }
        return false;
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
