// Stand-in for kotlin.reflect.KProperty, as far as m.h.c uses it: owner and signature.
package m.j;

public interface KProperty extends KCallable {
    KDeclarationContainer getOwner();

    String getSignature();
}
