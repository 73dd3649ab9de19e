/*
 * Supplies null checks and null-safe equality for calling code. Each check that fails throws an
 * IllegalStateException, IllegalArgumentException or KotlinNullPointerException, and each of these
 * passes through sanitizeStackTrace first so the trace drops this class's frames.
 */
package m.h.c;

import java.util.Arrays;
import java.util.List;

import kotlin.KotlinNullPointerException;

public class Intrinsics {
    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal, and a null first value never calls equals.
        return first == null ? second == null : first.equals(second);
    }

    public static void checkExpressionValueIsNotNull(Object value, String name) {
        if (value == null) {
            throw sanitizeStackTrace(new IllegalStateException(name + " must not be null"));
        }
    }

    public static void checkParameterIsNotNull(Object value, String paramName) {
        if (value == null) {
            throwParameterIsNullException(paramName);
        }
    }

    /**
     * Strips Intrinsics' own frames so the trace starts at the method that made the check.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable) {
        sanitizeStackTrace(throwable, Intrinsics.class.getName());
        return throwable;
    }

    // Drops every stack frame up to and including the last one of the given class.
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String className) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        int lastIndex = -1;

        for (int i = 0; i < length; ++i) {
            // The loop keeps scanning to the end, so lastIndex ends on the last matching frame;
            // with no match it stays -1, subList starts at 0 and the whole trace is kept.
            if (className.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }

        // subList is a view over the array-backed list, and toArray copies it into a new array for
        // setStackTrace.
        List<StackTraceElement> trimmed = Arrays.asList(stackTrace).subList(lastIndex + 1, length);
        throwable.setStackTrace(trimmed.toArray(new StackTraceElement[trimmed.size()]));
        return throwable;
    }

    /**
     * Builds a message such as "Parameter specified as non-null is null: method Foo.bar, parameter
     * name" from the caller's frame.
     */
    public static void throwParameterIsNullException(String paramName) {
        // Frame 3 is the method that called checkParameterIsNotNull().
        StackTraceElement caller = Thread.currentThread().getStackTrace()[3];
        String className = caller.getClassName();
        String methodName = caller.getMethodName();
        throw sanitizeStackTrace(new IllegalArgumentException("Parameter specified as non-null is null: method " + className + "." + methodName + ", parameter " + paramName));
    }

    public static void throwNpe() {
        throw sanitizeStackTrace(new KotlinNullPointerException());
    }
}
