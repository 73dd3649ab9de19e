// Stand-in for kotlin.reflect.KProperty (renamed copy used by m.h.c): owner and signature.
package m.j;

public interface e_2 extends a_2 {
    c_2 e();

    String f();
}
