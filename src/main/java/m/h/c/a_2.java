package m.h.c;

import java.io.Serializable;

public abstract class a_2 implements m.j.a_2, Serializable {
    /**
     * Shared a_3 singleton, used as the receiver when none is bound.
     */
    public static final Object d = a_3.a();
    public transient m.j.a_2 b;
    public final Object c;

    public a_2() {
        this(d);
    }

    // Resolves once through b(), then caches this instance.
    public m.j.a_2 a() {
        // b is transient, so after deserialization it is null again and is resolved anew.
        m.j.a_2 reflected = this.b;
        if (reflected == null) {
            // The result of b() is discarded; this instance is what gets cached.
            this.b();
            this.b = this;
            reflected = this;
        }

        return reflected;
    }

    public abstract m.j.a_2 b();

    public Object c() {
        return this.c;
    }

    public a_2(Object receiver) {
        this.c = receiver;
    }

    public static class a_3 implements Serializable {
        public static final a_3 b = new a_3();

        public static a_3 a() {
            return b;
        }
    }
}
