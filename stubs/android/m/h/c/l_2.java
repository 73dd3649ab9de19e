// Stand-in for kotlin.jvm.internal.ReflectionFactory (renamed copy used by m.h.c), without Kotlin reflection.
package m.h.c;

public class l_2 {
    public l_2() {
    }

    /** A class reference that only knows the class it names. */
    public m.j.b_2 a(final Class type) {
        return new m.j.b_2() {
            @Override
            public String toString() {
                return "class " + type.getName();
            }
        };
    }

    public m.j.d_2 b(h_2 property) {
        return property;
    }

    public String d(g_2 lambda) {
        return lambda.getClass().getName();
    }
}
