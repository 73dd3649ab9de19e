// Stand-in for kotlin.reflect.KCallable, as far as m.h.c uses it: the name.
package m.j;

public interface KCallable {
    String getName();
}
