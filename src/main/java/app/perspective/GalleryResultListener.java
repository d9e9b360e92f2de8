/*
 * Callback contract for the gallery screen: an encoded result value, then completion.
 */
package app.perspective;

public interface GalleryResultListener {
    void invoke(String value);
    void onActivityFinished();
}
