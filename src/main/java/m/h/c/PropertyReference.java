/*
 * Gives property references value equality by owner, name, signature and bound receiver, and a
 * matching hash. toString defers to the object compute() resolves, or gives a fixed text when that
 * object is this reference itself.
 */
package m.h.c;

import m.j.KCallable;
import m.j.KProperty;

public abstract class PropertyReference extends CallableReference implements KProperty {
    public PropertyReference() {
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof PropertyReference) {
            PropertyReference property = (PropertyReference)other;
            return this.getOwner().equals(property.getOwner()) && this.getName().equals(property.getName()) && this.getSignature().equals(property.getSignature()) && Intrinsics.areEqual(this.getBoundReceiver(), property.getBoundReceiver());
        } else {
            // Other KProperty implementations are compared against the resolved object instead.
            return other instanceof KProperty ? other.equals(this.compute()) : false;
        }
    }

    @Override
    public int hashCode() {
        // The receiver is left out here, so references that are equal always share a hash, while
        // bound ones that differ only in receiver collide.
        int hash = this.getOwner().hashCode();
        hash = hash * 31 + this.getName().hashCode();
        hash = hash * 31 + this.getSignature().hashCode();
        return hash;
    }

    @Override
    public String toString() {
        KCallable reflected = this.compute();
        // compute() caches this reference as its own reflected object, so only another resolved
        // object has its own text.
        if (reflected != this) {
            return reflected.toString();
        } else {
            return "property " + this.getName() + " (Kotlin reflection is not available)";
        }
    }
}
