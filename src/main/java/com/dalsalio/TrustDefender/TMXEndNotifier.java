package com.dalsalio.TrustDefender;

/**
 * Told once when a profiling run has ended.
 */
public interface TMXEndNotifier {
    void complete(TMXProfilingHandle.Result result);
}
