package com.alvotia.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ResourceHandleTest {

    @Test
    public void handleIsOpenWhileItsTaskRunsAndClosedOnceReleased() {
        CancellableTask<Object> task = new CancellableTask<>(null);
        task.markRunning();
        ResourceHandle handle = ResourceHandle.create(task);

        assertTrue(handle.isOpen());
        handle.release();
        assertFalse(handle.isOpen());
    }
}
