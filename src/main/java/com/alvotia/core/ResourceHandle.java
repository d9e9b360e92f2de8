/*
 * Wraps a CancellableTask behind a factory method: release cancels it, doing nothing when the task
 * is null, and isOpen reports whether it is still active.
 */
package com.alvotia.core;

public final class ResourceHandle {
    private final CancellableTask resource;

    public final static ResourceHandle create(final CancellableTask resource) {
        return new ResourceHandle(resource);
    }

    public final void release() {
        if (this.resource != null) {
            this.resource.cancel();
        }
    }

    private ResourceHandle(final CancellableTask resource) {
        this.resource = resource;
    }

    public final boolean isOpen() {
        return this.resource.isActive();
    }
}
