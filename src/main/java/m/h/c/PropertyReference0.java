package m.h.c;

import m.j.KCallable;
import m.j.KProperty0;

public abstract class PropertyReference0 extends PropertyReference implements KProperty0 {
    @Override
    public KCallable computeReflected() {
        // Registers with the factory in Reflection, then serves as its own reflected object.
        Reflection.property0(this);
        return this;
    }
}
