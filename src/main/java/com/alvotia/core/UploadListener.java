/*
 * Callback pair for an upload: onReady carries no data, and onResult carries an AlvotiaException.
 */
package com.alvotia.core;

public interface UploadListener
{
    void onReady();

    void onResult(AlvotiaException error);
}
