package br.com.bb.android.facebank;

/**
 * The protocol messages that must be implemented by facebank client
 */
public interface HandleActionInFacebankTabs {

    /**
     * Called when the user asks to add a relationship from inside a tab.
     */
    public void handleAddRelationshipClick();
}
