// Stand-in for kotlin.jvm.internal.ReflectionFactory, as far as m.h.c uses it, without Kotlin reflection.
package m.h.c;

import m.j.KClass;
import m.j.KProperty0;

public class ReflectionFactory {
    public ReflectionFactory() {
    }

    /** A class reference that only knows the class it names. */
    public KClass getOrCreateKotlinClass(final Class type) {
        return new KClass() {
            @Override
            public String toString() {
                return "class " + type.getName();
            }
        };
    }

    public KProperty0 property0(PropertyReference0 property) {
        return property;
    }

    public String renderLambdaToString(Lambda lambda) {
        return lambda.getClass().getName();
    }
}
