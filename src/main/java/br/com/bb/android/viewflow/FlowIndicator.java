package br.com.bb.android.viewflow;

/**
 * Combines the view-switch callback with a hook that receives the ViewFlow it is attached to and
 * its scroll offsets.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow. This method is called by the ViewFlow when the FlowIndicator is attached to it.
	 */
	public void setViewFlow(ViewFlow view);

	/**
	 * Called by the attached {@link ViewFlow} when it scrolls
	 */
	public void onScrolled(int h, int v, int oldh, int oldv);

}
