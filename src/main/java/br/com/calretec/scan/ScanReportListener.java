package br.com.calretec.scan;

/**
 * Listener that ScanManager notifies when its report posting finishes or fails.
 */
public abstract interface ScanReportListener
{
    /**
     * Called after a post completes.
     */
    public abstract void onStop();

    /**
     * Called after a post fails.
     */
    public abstract void onStart();
}
