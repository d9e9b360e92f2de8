/*
 * Adds click-for-event behaviour to a cell layout after the normal linear-layout behaviour has
 * been applied.
 */
package br.com.bb.android.api.components.handler;

import android.content.Context;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.parser.Cell;

public class BBCellLinearLayoutHandler extends BBLinearLayoutHandler{

	@Override
	public void handleBehavior(Context mContext, BBViewComponent bbComponent, ScreenTree screenTree) {
		super.handleBehavior(mContext, bbComponent, screenTree);
		// The component model must be a Cell, or the cast throws.
		Cell cell = (Cell)bbComponent.getComponent();
		// The observer is added only when the cell has no action of its own, has events, and its
		// collapsed flag is set; a null flag skips it.
		if (!cell.causeAction() && cell.isColapsed() != null && cell.hasEvents()) {
			BBLinearLayout bbTopLinearLayout = (BBLinearLayout) bbComponent;
			BBObserverOnClickCellForEvent bbObserverOnClickCellForEvent = new BBObserverOnClickCellForEvent(bbComponent);
			bbTopLinearLayout.addObserver(bbObserverOnClickCellForEvent);
		}
	}
}
