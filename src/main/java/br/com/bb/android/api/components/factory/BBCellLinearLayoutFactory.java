/*
 * Creates the horizontal container for one table cell. It sizes and pads the container from its
 * row, attaches the behaviour handler registered for the cell type, and announces the new cell on
 * the default EventBus. After layout, it enforces a minimum height for non-segmented cells. The
 * row supplies height and margins, and the cell supplies visibility and minimum-height settings.
 * The session decides whether the cell is segmented, which switches off the post-layout height
 * rules.
 */
package br.com.bb.android.api.components.factory;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import br.com.bb.android.api.components.BBCellLinearLayout;
import br.com.bb.android.api.components.BBViewComponent;
import br.com.bb.android.api.components.ComponentRendererFactory;
import br.com.bb.android.api.components.ComponentType;
import br.com.bb.android.api.components.ScreenTree;
import br.com.bb.android.api.components.Utils;
import br.com.bb.android.api.components.handler.BBObserverOnClickForEvent;
import br.com.bb.android.api.components.handler.ComponentHandlerInterface;
import br.com.bb.android.api.parser.Cell;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Row;
import br.com.bb.android.api.utils.AndroidUtil;

import logging.Logger;

import org.greenrobot.eventbus.EventBus;

public class BBCellLinearLayoutFactory extends BBLinearLayoutFactory {

	/**
	 * Looks up the handler class registered for CELL on the shared ComponentRendererFactory,
	 * creates it through its no-argument constructor and lets it attach behaviour to the view.
	 * Reflection failures are only logged, under BBLinearLayoutFactory's name, and the cell is
	 * still built without the handler. Other exceptions, such as a failed cast, propagate.
	 */
	private void configureHandler(Context c, BBViewComponent bbViewComponent, ScreenTree screenTree) {

		try {
			ComponentRendererFactory crf = ComponentRendererFactory.getInstance();
			Class<? extends Object> handler = crf.getHandler(ComponentType.CELL);

			ComponentHandlerInterface newInstance = (ComponentHandlerInterface) handler.newInstance();
			newInstance.handleBehavior(c, bbViewComponent, screenTree);

		} catch (InstantiationException e) {
			Logger.errorWithThrowable(BBLinearLayoutFactory.class.getSimpleName(), "", e);
		} catch (IllegalAccessException e) {
			Logger.errorWithThrowable(BBLinearLayoutFactory.class.getSimpleName(), "", e);
		}
	}

	public BBCellLinearLayout componentFactory(final Context context, final Row row, final Cell cell, ScreenTree screenTree, Session session) {

        final BBCellLinearLayout bbLinearLayoutCell = new BBCellLinearLayout(context);
		bbLinearLayoutCell.setComponent(cell);
		bbLinearLayoutCell.setSegmented(session.isSegmented());
		// Called after setComponent and setSegmented, so the handler sees the cell data and the
		// segmented flag.
		configureHandler(context, bbLinearLayoutCell, screenTree);

		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				getDpLayoutParam(context, row.getHeight()));
		bbLinearLayoutCell.setLayoutParams(layoutParams);
		bbLinearLayoutCell.setOrientation(LinearLayout.HORIZONTAL);
		bbLinearLayoutCell.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Row margins become inner padding, scaled from dip to pixels.
		bbLinearLayoutCell.setPadding((int) AndroidUtil.scaleDip(row.getMarginLeft(), context),
				(int) AndroidUtil.scaleDip(row.getMarginTop(), context),
				(int) AndroidUtil.scaleDip(row.getMarginRight(), context),
				(int) AndroidUtil.scaleDip(row.getMarginBottom(), context));
		bbLinearLayoutCell.setWeightSum(1);
		bbLinearLayoutCell.setVisibility(cell.isVisible() ? View.VISIBLE : View.GONE);
		// Initial floor of 48 dip for segmented cells and 32 dip otherwise; the posted task below
		// may raise it for non-segmented ones.
		bbLinearLayoutCell.setMinimumHeight(
				(int) AndroidUtil
						.convertDipToPixel(bbLinearLayoutCell.isSegmented() ? 48 : 32,
								context));

		BBObserverOnClickForEvent lobar = new BBObserverOnClickForEvent(bbLinearLayoutCell, false);
		EventBus.getDefault().post(lobar);

		if (bbLinearLayoutCell.getComponent().isVisible()) {

		    // Posted so it runs after layout, when getHeight reports the measured height instead
		    // of 0. Hidden cells skip this check entirely.
		    bbLinearLayoutCell.post(new Runnable() {
			    @Override
			    public void run() {
				    if (!bbLinearLayoutCell.isSegmented()) {
					    int minimumHeightDefault = 48;
					    // A negative min height from the cell means 48 dip is used.
					    int minHeightDefault = cell.getMinHeight() >= 0 ? cell
							    .getMinHeight() : minimumHeightDefault;

					    int minimumHeightPixels = (int) AndroidUtil
							    .convertDipToPixel(minHeightDefault,
									    context);

					    // This applies when the cell asks for the default (-1) and is shorter than
					    // the minimum. For example, 48 dip at density 2 is 96 px, and a cell
					    // measured at 80 px has its minimum height raised to 96 px, unless it
					    // holds a WebView.
					    if (bbLinearLayoutCell.getComponent().getMinHeight() == -1 &&
									    bbLinearLayoutCell.getHeight() < minimumHeightPixels) { //default

						    WebView webView = Utils.findWebViewInChild(bbLinearLayoutCell);

						    if (webView == null) {//caso seja um html a altura deve ser do conteudo do html
							    bbLinearLayoutCell.setMinimumHeight(minimumHeightPixels);
						    }

					    } else if (bbLinearLayoutCell.getHeight() < cell.getMinimumHeight()) {

						    // Otherwise, when the cell is shorter than its minimum height, the
						    // layout height is set to that value. The value is compared with the
						    // pixel height and assigned without dip scaling.
						    ViewGroup.LayoutParams params;
						    if (bbLinearLayoutCell.getLayoutParams() instanceof LinearLayout.LayoutParams) {
							    params = (LinearLayout.LayoutParams)
									    bbLinearLayoutCell.getLayoutParams();
							    ((LinearLayout.LayoutParams) params).height = cell.getMinimumHeight();

						    } else {
							    params = bbLinearLayoutCell.getLayoutParams();
							    params.height = cell.getMinimumHeight();
						    }
						    bbLinearLayoutCell.setLayoutParams(params);
					    }
				    }
			    }
		    });
	    }

		return bbLinearLayoutCell;
	}

}
