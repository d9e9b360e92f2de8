/*
 * Builds one tab's view in code: a 150 dp wide, full-height gray RelativeLayout whose onDraw
 * paints a 1 dp vertical line down each side edge. Inside it sit a 5 dp strip at the top and a 2
 * dp strip at the bottom, each with its own selector drawable as background. The title text is
 * centered and carries the id the caller passes in.
 */
package br.com.bb.android.facebank.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.R;

public class TabCreator {
	
	
	public View getTabView(Context context, String title, int id) {
		
		Paint paint = new Paint();
		
		int _1dp = (int) AndroidUtil.convertDipToPixel(1, context);
		
		RelativeLayout rlCustomTab = new RelativeLayout(context) {
			@Override
			protected void onDraw(Canvas canvas) {
				// Color and stroke width are set again on the captured Paint on every draw. The
				// right line is drawn at width - 1 so it stays inside the view's bounds.
				paint.setColor(Color.rgb(209, 209, 211));
				paint.setStrokeWidth(_1dp);

				int x0 = 0;
				float y0 = 0;
				float x1 = getWidth() - 1;
				float y1 = getHeight() - 1;

				canvas.drawLine(x0, y0, x0, y1, paint);
				canvas.drawLine(x1, y0, x1, y1, paint);

				super.onDraw(canvas);
			}
		};
		int _150dp = (int) AndroidUtil.convertDipToPixel(150, context);
		RelativeLayout.LayoutParams lpTabMenu = new RelativeLayout.LayoutParams(_150dp, RelativeLayout.LayoutParams.MATCH_PARENT);
		rlCustomTab.setLayoutParams(lpTabMenu);
		
		int heightSelectedView = (int) AndroidUtil.convertDipToPixel(5, context);
		View viewTopSelected = new View(context);
		RelativeLayout.LayoutParams rlViewTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightSelectedView);
		rlViewTop.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		viewTopSelected.setBackgroundResource(br.com.bb.android.facebank.R.drawable.tab_bg_selector);
		viewTopSelected.setLayoutParams(rlViewTop);
		
		View viewBottomSelected = new View(context);
		RelativeLayout.LayoutParams rlViewBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _1dp * 2);
		rlViewBottom.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		viewBottomSelected.setBackgroundResource(br.com.bb.android.facebank.R.drawable.tab_bg_selector_bottom);
		viewBottomSelected.setLayoutParams(rlViewBottom);

		TextView viewCenter = new TextView(context);
		viewCenter.setText(title);
		RelativeLayout.LayoutParams rlViewCenter = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlViewCenter.addRule(RelativeLayout.CENTER_IN_PARENT);
		viewCenter.setLayoutParams(rlViewCenter);
		viewCenter.setId(id);

		rlCustomTab.addView(viewTopSelected);
		rlCustomTab.addView(viewCenter);
		rlCustomTab.addView(viewBottomSelected);
		
		rlCustomTab.setBackgroundColor(Color.parseColor(context.getString(R.color.gray_color)));
		
		return rlCustomTab;
	}
}
