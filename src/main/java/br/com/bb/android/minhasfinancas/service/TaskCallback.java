/*
 * Receives a task's result or error when it finishes, and supplies its Context.
 */
package br.com.bb.android.minhasfinancas.service;

import android.content.Context;

public interface TaskCallback<T> {

    void handleResponse(T response);

    void handleError(Exception error);

    public Context getContext();

}
