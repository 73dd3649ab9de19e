package m.h.c;

import java.io.Serializable;

import m.j.KCallable;

public abstract class CallableReference implements KCallable, Serializable {
    /**
     * Shared NoReceiver singleton, used as the receiver when none is bound.
     */
    public static final Object NO_RECEIVER = NoReceiver.INSTANCE;
    public transient KCallable reflected;
    public final Object receiver;

    public CallableReference() {
        this(NO_RECEIVER);
    }

    // Resolves once through computeReflected(), then caches this instance.
    public KCallable compute() {
        // reflected is transient, so after deserialization it is null again and is resolved anew.
        KCallable reflected = this.reflected;
        if (reflected == null) {
            // The result of computeReflected() is discarded; this instance is what gets cached.
            this.computeReflected();
            this.reflected = this;
            reflected = this;
        }

        return reflected;
    }

    public abstract KCallable computeReflected();

    public Object getBoundReceiver() {
        return this.receiver;
    }

    public CallableReference(Object receiver) {
        this.receiver = receiver;
    }

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();
    }
}
