package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Frame around a {@link ViewPager} narrower than itself, so the neighbouring pages show at the
 * sides; touches on those sides are passed to the pager, centred on it, so they swipe it too.
 */
public class BBPageContainer extends FrameLayout {

	private ViewPager mViewPager;

	private final Point mCenter = new Point();
	private final Point mInitialTouch = new Point();

	public BBPageContainer(Context context) {
		super(context);
		init();
	}

	public BBPageContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BBPageContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setClipChildren(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof ViewPager) {
				mViewPager = (ViewPager) child;
				break;
			}
		}
	}

	/**
	 * @return the pager inside this container, or null when it has none.
	 */
	public ViewPager getViewPager() {
		return mViewPager;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCenter.x = w / 2;
		mCenter.y = h / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mViewPager == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mInitialTouch.x = (int) ev.getX();
				mInitialTouch.y = (int) ev.getY();
			default:
				ev.offsetLocation(mCenter.x - mInitialTouch.x, mCenter.y - mInitialTouch.y);
				break;
		}
		return mViewPager.dispatchTouchEvent(ev);
	}
}
