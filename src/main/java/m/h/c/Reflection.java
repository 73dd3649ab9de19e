package m.h.c;

import m.j.KClass;
import m.j.KProperty0;

public class Reflection {
    public static final ReflectionFactory factory;

    static {
        ReflectionFactory impl = null;

        // Use the full reflection factory when it is on the classpath.
        try {
            impl = (ReflectionFactory)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }

        // Any of the caught failures leaves impl null, so the plain ReflectionFactory is used.
        if (impl == null) {
            impl = new ReflectionFactory();
        }

        factory = impl;
    }

    public static KClass getOrCreateKotlinClass(Class type) {
        return factory.getOrCreateKotlinClass(type);
    }

    public static KProperty0 property0(PropertyReference0 property) {
        factory.property0(property);
        return property;
    }

    public static String renderLambdaToString(Lambda lambda) {
        return factory.renderLambdaToString(lambda);
    }
}
