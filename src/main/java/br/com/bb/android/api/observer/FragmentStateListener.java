package br.com.bb.android.api.observer;

/**
 * Interface which enables its callers to know about the Android Lifecycle methods.
 */
public interface FragmentStateListener {

    void onFragmentAttach();

    /**
     * Counterpart of onFragmentAttach, called when the fragment is dismissed.
     */
    void onFragmentDismiss();

}
