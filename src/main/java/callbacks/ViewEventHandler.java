/*
 * Combines click and long-click listeners with one extra per-view action method.
 */
package callbacks;

import android.view.View;

public interface ViewEventHandler extends View.OnClickListener, View.OnLongClickListener {
	
	void onViewAction(View view);

}
