// Stand-in for FML's @EventBusSubscriber: the host is not available here. Each static @SubscribeEvent method
// goes to the mod bus when its event type is an IModBusEvent, otherwise to the game bus (NeoForge.EVENT_BUS).
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
    Dist[] value() default {Dist.CLIENT, Dist.DEDICATED_SERVER};

    String modid() default "";
}
