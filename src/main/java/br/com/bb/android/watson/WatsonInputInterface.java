/*
 * Contract for blocking and then re-enabling the Watson chat input.
 */
package br.com.bb.android.watson;

public interface WatsonInputInterface {
    void lockInput();

    void unlockInput();
}
