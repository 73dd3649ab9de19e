// Stand-in for kotlin.reflect.KCallable (renamed copy used by m.h.c): the name.
package m.j;

public interface a_2 {
    String d();
}
