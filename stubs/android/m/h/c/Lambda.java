// Stand-in for kotlin.jvm.internal.Lambda, as far as m.h.c uses it.
package m.h.c;

public abstract class Lambda {
}
