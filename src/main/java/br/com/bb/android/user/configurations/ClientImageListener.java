/*
 * Callbacks for accepting or discarding a client photo, each carrying an editing flag.
 */
package br.com.bb.android.user.configurations;

public interface ClientImageListener {

    public void onPhotoAccepted(boolean editing);

    public void onPhotoDiscarded(boolean editing);
}
