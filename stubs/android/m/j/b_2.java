// Stand-in for kotlin.reflect.KClass (renamed copy used by m.h.c).
package m.j;

public interface b_2 {
}
