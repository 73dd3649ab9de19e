// Stand-in for kotlin.reflect.KDeclarationContainer (renamed copy used by m.h.c).
package m.j;

public interface c_2 {
}
