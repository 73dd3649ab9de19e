// Stand-in for kotlin.reflect.KProperty0, as far as m.h.c uses it.
package m.j;

public interface KProperty0 extends KProperty {
}
