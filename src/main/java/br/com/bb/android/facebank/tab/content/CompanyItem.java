/*
 * Lays out one company receipt as a horizontal row built in code on the gray background. The row
 * holds a RelativeLayout containing a vertical box on the left and a 12 dp arrow aligned to the
 * right edge. The box shows the company name above a line with the date at its left and the value
 * at its right. The constructor stores the receipt before calling buildView, which reads it
 * through getReceipt, so the receipt must be set first.
 */
package br.com.bb.android.facebank.tab.content;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.facebank.FacebankFragment;
import br.com.bb.android.facebank.R;
import br.com.bb.android.parser.facebank.BBFacebankReceipt;

public class CompanyItem extends LinearLayout {

	/**
	 * Static, so each new row overwrites the one value shared by every instance.
	 */
	private static int sWidthContainer;
	private BBFacebankReceipt mReceipt;

	public CompanyItem(Context context, BBFacebankReceipt item, ViewGroup parent) {
		super(context);
		setReceipt(item);
		// parent must not be null, since its width is read here before any child is built.
		sWidthContainer = parent.getWidth();
		AbsListView.LayoutParams containerLayout = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.MATCH_PARENT);
		setBackgroundColor(Color.parseColor(getResources().getString(
				R.color.gray_color)));
		setLayoutParams(containerLayout);
		setOrientation(LinearLayout.HORIZONTAL);
		buildView(context);
	}

	private void buildView(Context context) {
		ImageView imgIndicatorRight = new ImageView(context);
		int _12dp = (int) AndroidUtil.convertDipToPixel(12, context);
		RelativeLayout.LayoutParams imgIndicatorLayout = new RelativeLayout.LayoutParams(
				_12dp, _12dp);
		imgIndicatorLayout
				.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		imgIndicatorLayout
				.addRule(RelativeLayout.CENTER_VERTICAL);
		// The 45 passed through convertPixelToDip becomes the left margin, and a third of it, by
		// integer division, becomes the right margin; e.g. a result of 22 gives 22 and 7.
		int marginLeft = (int) AndroidUtil.convertPixelToDip(45, context);
		imgIndicatorLayout.setMargins(marginLeft, 0, marginLeft / 3, 0);
		imgIndicatorRight.setLayoutParams(imgIndicatorLayout);
		imgIndicatorRight.setBackgroundColor(Color.parseColor(getResources()
				.getString(R.color.gray_color)));
		imgIndicatorRight.setImageDrawable(getResources().getDrawable(
				br.com.bb.android.facebank.R.drawable.ic_arrow));

		LinearLayout box = new LinearLayout(context);

		LinearLayout.LayoutParams boxLayout = new LinearLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		int paddingTopBot = (int) AndroidUtil.convertDipToPixel(5, getContext());
		// The box's right padding equals the arrow's two horizontal margins, reserving that much
		// space after the text inside the box.
		box.setPadding(0, paddingTopBot,
				imgIndicatorLayout.leftMargin + imgIndicatorLayout.rightMargin,
				paddingTopBot);
		box.setOrientation(LinearLayout.VERTICAL);

		box.setLayoutParams(boxLayout);
		box.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		// Lets the box run its own onDraw, which a ViewGroup skips by default when it has no
		// background.
		box.setWillNotDraw(false);
		
		int _6dp = (int) AndroidUtil.convertDipToPixel(6, getContext());

		TextView msg = new TextView(context);
		RelativeLayout.LayoutParams msgLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		msgLayout.addRule(RelativeLayout.ALIGN_LEFT);
		msgLayout.addRule(RelativeLayout.ABOVE);

		msg.setPadding(0, 0, 0, _6dp);
		msg.setText(getReceipt().getCompanyName());
		msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		msg.setLayoutParams(msgLayout);
		msg.setGravity(Gravity.LEFT);
		msg.setTypeface(FacebankFragment.sRobotoThin);

		box.addView(msg);

		// Date and value share one RelativeLayout so one can align to its left edge and the other
		// to its right edge.
		RelativeLayout viewBottom = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		layout.addRule(RelativeLayout.BELOW);
		viewBottom.setPadding(0, _6dp, 0, 0);
		viewBottom.setLayoutParams(layout);

		TextView txtTimeSpan = new TextView(context);
		RelativeLayout.LayoutParams timeSpanLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		timeSpanLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		txtTimeSpan.setLayoutParams(timeSpanLayout);
		txtTimeSpan.setText(getReceipt().getDate());
		txtTimeSpan.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtTimeSpan.setTextColor(Color.parseColor(getResources().getString(
				R.color.text_gray_color)));
		txtTimeSpan.setTypeface(FacebankFragment.sRobotoThin);
		
		viewBottom.addView(txtTimeSpan);
		
		TextView txtValue = new TextView(context);
		RelativeLayout.LayoutParams txtValueLayout = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		txtValueLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		txtValue.setLayoutParams(txtValueLayout);
		txtValue.setText(getReceipt().getValue());
		txtValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		txtValue.setTextColor(Color.parseColor(getResources().getString(
				R.color.text_gray_color)));
		txtValue.setTypeface(FacebankFragment.sRobotoThin);
		
		viewBottom.addView(txtValue);
		
		box.setId(box.hashCode());
		box.addView(viewBottom);
		
		RelativeLayout boxExternal = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams layoutBoxExternal = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		
		boxExternal.setLayoutParams(layoutBoxExternal);
		
		// The box is added first and the arrow second; the arrow's ALIGN_PARENT_RIGHT and
		// CENTER_VERTICAL rules place it within boxExternal.
		boxExternal.addView(box);
		boxExternal.addView(imgIndicatorRight);
		
		addView(boxExternal);
	}

	public BBFacebankReceipt getReceipt() {
		return mReceipt;
	}

	public void setReceipt(BBFacebankReceipt mReceipt) {
		this.mReceipt = mReceipt;
	}

}
