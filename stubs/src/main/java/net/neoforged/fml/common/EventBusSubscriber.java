// Stand-in for NeoForge FML (marks a class whose static listeners the loader registers).
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    String modid() default "";

    /** The game bus unless the class listens for mod bus events. */
    Bus bus() default Bus.GAME;

    enum Bus { GAME, MOD }
}
