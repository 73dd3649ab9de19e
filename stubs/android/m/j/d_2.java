// Stand-in for kotlin.reflect.KProperty0 (renamed copy used by m.h.c).
package m.j;

public interface d_2 extends e_2 {
}
