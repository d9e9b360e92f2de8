package br.com.bb.android.api.components.event;

/**
 * No-argument callback signalling a change; it carries no data about it.
 */
public interface OnImageChangedListener {

    void onImageChangedListener();
}
