/*
 * Represents a reference to a property, built on CallableReference and implementing z7.h_2.
 * Against another PropertyReference, equality compares owner, name, signature and bound receiver;
 * against any other z7.h_2 object, it compares with the result of compute. isConst and isLateinit
 * ask the reflected object that the superclass provides.
 */
package kotlin.jvm.internal;

public abstract class PropertyReference extends CallableReference implements z7.h_2 {
    public PropertyReference() {
    }

    public PropertyReference(Object receiver) {
        super(receiver);
    }

    public PropertyReference(Object receiver, Class owner, String name, String signature, int flags) {
        // Only the lowest bit of flags is passed on, as a boolean.
        super(receiver, owner, name, signature, (flags & 1) == 1);
    }

    @Override
    protected z7.h_2 getReflected() {
        return (z7.h_2) super.getReflected();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PropertyReference) {
            PropertyReference other = (PropertyReference) obj;
            return getOwner().equals(other.getOwner()) && getName().equals(other.getName()) && getSignature().equals(other.getSignature()) && Intrinsics.areEqual(getBoundReceiver(), other.getBoundReceiver());
        } else if (obj instanceof z7.h_2) {
            return obj.equals(compute());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Leaves out the bound receiver, so references that differ only in receiver share a hash
        // while staying unequal.
        return (((getOwner().hashCode() * 31) + getName().hashCode()) * 31) + getSignature().hashCode();
    }

    @Override
    public String toString() {
        z7.b compute = compute();
        // When compute returns this same object, a fixed message replaces the delegated text.
        if (compute != this) {
            return compute.toString();
        }
        return "property " + getName() + " (Kotlin reflection is not available)";
    }

    @Override
    public boolean isConst() {
        return getReflected().isConst();
    }

    @Override
    public boolean isLateinit() {
        return getReflected().isLateinit();
    }
}
