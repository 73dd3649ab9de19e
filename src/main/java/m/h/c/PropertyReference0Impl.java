package m.h.c;

import m.j.KDeclarationContainer;

public class PropertyReference0Impl extends PropertyReference0 {
    public final KDeclarationContainer owner;
    public final String name;
    public final String signature;

    /**
     * These three values back getOwner(), getName() and getSignature(), which PropertyReference
     * compares in equals and hashCode.
     */
    public PropertyReference0Impl(KDeclarationContainer owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public KDeclarationContainer getOwner() {
        return this.owner;
    }

    @Override
    public String getSignature() {
        return this.signature;
    }
}
