// Stand-in for kotlin.reflect.KClass, as far as m.h.c uses it.
package m.j;

public interface KClass {
}
