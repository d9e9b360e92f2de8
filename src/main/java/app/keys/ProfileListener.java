/*
 * Receives the profiling result from ProfileNotifier.complete once TMX reports completion.
 */
package app.keys;

public interface ProfileListener {
    void onComplete(ProfileResult result);
}
