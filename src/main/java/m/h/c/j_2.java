package m.h.c;

public abstract class j_2 extends a_2 implements m.j.e_2 {
    public j_2() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof j_2) {
            j_2 property = (j_2)other;
            // Equal when owner, name and signature match and the bound receivers are equal or both
            // null.
            return this.e().equals(property.e()) && this.d().equals(property.d()) && this.f().equals(property.f()) && f_2.a(this.c(), property.c());
        } else {
            // Other e_2 implementations are compared against the resolved object instead.
            return other instanceof m.j.e_2 ? other.equals(this.a()) : false;
        }
    }

    @Override
    public int hashCode() {
        // The receiver is left out, which stays consistent with equals.
        int hash = this.e().hashCode();
        hash = hash * 31 + this.d().hashCode();
        hash = hash * 31 + this.f().hashCode();
        return hash;
    }

    @Override
    public String toString() {
        m.j.a_2 reflected = this.a();
        if (reflected != this) {
            return reflected.toString();
        } else {
            return "property " + this.d() + " (Kotlin reflection is not available)";
        }
    }
}
