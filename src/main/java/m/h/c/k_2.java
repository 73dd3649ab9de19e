package m.h.c;

public class k_2 {
    public static final l_2 a;

    static {
        l_2 factory = null;

        // Use the full reflection factory when it is on the classpath.
        try {
            factory = (l_2)Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }

        // Any of the caught failures leaves factory null, so the plain l_2 is used.
        if (factory == null) {
            factory = new l_2();
        }

        a = factory;
    }

    public static m.j.b_2 a(Class type) {
        return a.a(type);
    }

    public static m.j.d_2 b(h_2 property) {
        a.b(property);
        return property;
    }

    public static String c(g_2 lambda) {
        return a.d(lambda);
    }
}
