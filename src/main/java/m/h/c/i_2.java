package m.h.c;

public class i_2 extends h_2 {
    public final m.j.c_2 e;
    public final String f;
    public final String g;

    /**
     * These three values back e(), d() and f(), which j_2 compares in equals and hashCode.
     */
    public i_2(m.j.c_2 owner, String name, String signature) {
        this.e = owner;
        this.f = name;
        this.g = signature;
    }

    @Override
    public String d() {
        return this.f;
    }

    @Override
    public m.j.c_2 e() {
        return this.e;
    }

    @Override
    public String f() {
        return this.g;
    }
}
