package br.com.bb.android.navigationhandler;

import java.io.Serializable;

/**
 * Interface created to represent the object that will be added to views presented by the NavigationHandler.
 * To use this, create a class that implements this interface following the Adapter Design Pattern and add
 * it as argument to either deckStandPartialView or deckStandCompleteView.
 *
 */
public interface LocalContent {

    /**
     * When true, getReturnAction names the identifier of an earlier screen to return to.
     */
    boolean hasReturnAction();

    String getReturnAction();

    String getIdentifier();

    /**
     * Returns the wrapped object itself as the page content.
     */
    Serializable geContent();

}
