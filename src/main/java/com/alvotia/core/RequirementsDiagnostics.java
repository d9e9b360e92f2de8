/*
 * Watches requirement states while active: onActive starts a RetryingTask on the background pool
 * that runs refreshRequirements, which logs a formatted table whenever the reported list differs
 * from the previous one. Once every requirement except code 6 is enabled, it calls onInactive. The
 * running flag pairs each start with one stop, and lastRequirements is the only state carried
 * between runs.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import com.alvotia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RequirementsDiagnostics implements StateCallback {

    @VisibleForTesting
    public static long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(30);

    private final RequirementStateSource requirementProvider;
    private final RequirementsTable tableBuilder;
    private RetryingTask subscription;
    @VisibleForTesting public AtomicBoolean running;
    @VisibleForTesting public List<ScanState> lastRequirements;

    private RequirementsDiagnostics(final Builder2 builder) {
        // formatDiagnostics reads the context back from ContextHolder rather than from this
        // instance, so a later setAppContext by another component changes which context it uses.
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.tableBuilder = Builder2.getTableBuilder(builder);
        this.requirementProvider = Builder2.getRequirementProvider(builder);
        this.running = new AtomicBoolean(false);
        this.lastRequirements = new ArrayList<>();
    }

    private String formatDiagnostics(final List<ScanState> requirements) {
        final String[][] tableData =
                tableBuilder.buildTable(ContextHolder.getAppContext(), requirements);
        return TableFormatter.formatTable(
                ContextHolder.getAppContext()
                        .getResources()
                        .getString(R.string.alvotia_diagnostic_table_title),
                tableData);
    }

    @Override
    public void onActive() {
        // Only the call that moves running from false to true creates a task, so repeated onActive
        // calls while running start nothing.
        if (running.compareAndSet(false, true)) {
            subscription =
                    RetryingTask.newBuilder()
                            .setExecutor(ExecutorPools.getBackgroundPool())
                            .addRunnable(
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            refreshRequirements();
                                        }
                                    })
                            .setTimeoutMs(TIMEOUT_MS)
                            .startTask();
        }
    }

    private void refreshRequirements() {
        try {
            final List<ScanState> requirements = requirementProvider.items();

            // lastRequirements starts empty, so the first non-empty result is logged; after that
            // the table is logged only when List.equals reports a change.
            if (!lastRequirements.equals(requirements)) {
                lastRequirements = requirements;
                logDiagnostics();
            }

            if (allSatisfied()) {
                onInactive();
                AlvotiaLog.logInfo("All Alvotia requirements satisfied. Stopping diagnostics.");
            }
        } catch (final Throwable throwable) {
            // Any Throwable, including an Error, is logged as a warning here and not rethrown to
            // the task.
            AlvotiaLog.logWarningWithCause("Failed to verify requirements", throwable);
        }
    }

    private boolean allSatisfied() {
        // Once the flag turns false it stays false. Example: codes 1 true, 6 false, 3 true give
        // true, and adding code 2 false gives false. An empty list also gives true, so a provider
        // that reports nothing stops diagnostics after one run.
        boolean allRequirementsResolved = true;
        for (final ScanState requirement : lastRequirements) {
            // Requirement 6 does not take part in the check.
            if (requirement.getCode() == 6) {
                continue;
            }

            if (allRequirementsResolved && requirement.isEnabled()) {
                continue;
            }

            allRequirementsResolved = false;
        }

        return allRequirementsResolved;
    }

    private void logDiagnostics() {
        final String formattedTable = formatDiagnostics(lastRequirements);
        if (formattedTable != null) {
            AlvotiaLog.logInfo(formattedTable);
        }
    }

    @Override
    public void onInactive() {
        // Only the call that moves running from true to false cancels the subscription, so a
        // second onInactive does nothing.
        if (running.compareAndSet(true, false)) {
            subscription.cancel();
        }
    }

    /**
     * build performs no checks; unset collaborators reach the instance as null.
     */
    public static class Builder2 {
        private Context context;
        private RequirementsTable tableBuilder;
        private RequirementStateSource requirementProvider;

        public Builder2 setContext(final Context context) {
            this.context = context;
            return this;
        }

        public Builder2 setRequirementProvider(final RequirementStateSource requirementProvider) {
            this.requirementProvider = requirementProvider;
            return this;
        }

        public Builder2 setTableBuilder(final RequirementsTable tableBuilder) {
            this.tableBuilder = tableBuilder;
            return this;
        }

        public RequirementsDiagnostics build() {
            return new RequirementsDiagnostics(this);
        }

        public static Context getContext(final Builder2 builder) {
            return builder.context;
        }

        public static RequirementsTable getTableBuilder(final Builder2 builder) {
            return builder.tableBuilder;
        }

        public static RequirementStateSource getRequirementProvider(final Builder2 builder) {
            return builder.requirementProvider;
        }
    }
}
