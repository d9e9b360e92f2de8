/*
 * Passes tasks to a wrapped executor, but drops them once the closed flag is set.
 */
package app.camera;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Forwards tasks to a delegate executor, skipping them while the closed flag is set.
 */
public class GuardedExecutor implements Executor {

    private final AtomicBoolean closed = new AtomicBoolean();
    private final Executor delegate;

    public GuardedExecutor(@NonNull Executor executor) {
        delegate = executor;
    }

    /**
     * 如果允许的话，执行提供的指令
     */
    private void runIfOpen(final Runnable runnable) {
        if (closed.get()) {
            return;
        }
        runnable.run();
    }

    @Override
    public void execute(final @NonNull Runnable command) {
        if (closed.get()) {
            return;
        }
        // The flag is checked again when the task runs. A task queued before closing is therefore
        // skipped if closing happened while it waited.
        delegate.execute(() -> runIfOpen(command));
    }
}
