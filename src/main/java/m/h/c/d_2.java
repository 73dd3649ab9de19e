/*
 * Declares an empty final class with no members.
 */
package m.h.c;

public final class d_2 {
}
