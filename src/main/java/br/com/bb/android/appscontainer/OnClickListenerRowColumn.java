/*
 * Click listener that binds one grid cell to an OnAppClickedListener and forwards the tap with
 * that cell.
 */
package br.com.bb.android.appscontainer;

import android.view.View;

import br.com.bb.android.api.log.BBLog;

public class OnClickListenerRowColumn implements View.OnClickListener {
	public static final String TAG = OnClickListenerRowColumn.class.getSimpleName();

    private AppsContainerPage.RowColumn mRowColumn;
    private OnAppClickedListener mOnAppClickedListener;

    public OnClickListenerRowColumn(AppsContainerPage.RowColumn rowColumn, OnAppClickedListener onAppClickedListener) {
        this.mRowColumn = rowColumn;
        this.mOnAppClickedListener = onAppClickedListener;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the listener is logged and swallowed, so a failing action does not
        // crash the UI on click.
        try {
            mOnAppClickedListener.onAppClicked(mRowColumn);
        } catch (Exception e) {
            BBLog.e(TAG, "OnClickListenerRowColumn.onClick", e);
        }
    }
}
