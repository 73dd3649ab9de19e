// Stand-in for kotlin.jvm.internal.Lambda (renamed copy used by m.h.c).
package m.h.c;

public abstract class g_2 {
}
