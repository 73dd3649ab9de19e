package m.h.c;

public abstract class h_2 extends j_2 implements m.j.d_2 {
    @Override
    public m.j.a_2 b() {
        // Registers with the factory in k_2, then serves as its own reflected object.
        k_2.b(this);
        return this;
    }
}
