// Stand-in for kotlin.reflect.KDeclarationContainer, as far as m.h.c uses it.
package m.j;

public interface KDeclarationContainer {
}
