package br.com.bb.android.viewflow;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * Horizontal flow of the adapter's views, one per screen width: a sideways drag or fling moves to
 * the neighbouring view and snaps to it. The attached {@link FlowIndicator} follows the scroll and
 * the switches, and so does the {@link ViewSwitchListener}.
 */
public class ViewFlow extends AdapterView<Adapter> {

	private static final int SNAP_VELOCITY = 600;

	/**
	 * Told when the flow settles on another view.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private final Scroller mScroller;
	private final int mTouchSlop;
	private final int mMaximumVelocity;
	private VelocityTracker mVelocityTracker;

	private Adapter mAdapter;
	private int mCurrentScreen;
	private int mNextScreen = -1;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mDragging;

	private FlowIndicator mIndicator;
	private ViewSwitchListener mViewSwitchListener;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate(Math.min(mCurrentScreen, Math.max(0, getAdapterCount() - 1)));
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public ViewFlow(Context context) {
		this(context, null);
	}

	public ViewFlow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ViewFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		setAdapter(adapter, 0);
	}

	/**
	 * Shows the adapter's views starting at the given position.
	 */
	public void setAdapter(Adapter adapter, int initialPosition) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		populate(initialPosition);
	}

	private int getAdapterCount() {
		return mAdapter == null ? 0 : mAdapter.getCount();
	}

	private void populate(int position) {
		removeAllViewsInLayout();
		int count = getAdapterCount();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
		}
		mCurrentScreen = count == 0 ? 0 : Math.max(0, Math.min(position, count - 1));
		requestLayout();
		invalidate();
		post(new Runnable() {
			@Override
			public void run() {
				scrollTo(mCurrentScreen * getWidth(), 0);
				notifySwitched();
			}
		});
	}

	public int getViewsCount() {
		return getChildCount();
	}

	@Override
	public View getSelectedView() {
		return mCurrentScreen < getChildCount() ? getChildAt(mCurrentScreen) : null;
	}

	@Override
	public int getSelectedItemPosition() {
		return mCurrentScreen;
	}

	@Override
	public void setSelection(int position) {
		if (getChildCount() == 0) {
			return;
		}
		mCurrentScreen = Math.max(0, Math.min(position, getChildCount() - 1));
		mScroller.forceFinished(true);
		scrollTo(mCurrentScreen * getWidth(), 0);
		notifySwitched();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		if (mIndicator != null) {
			mIndicator.setViewFlow(this);
		}
	}

	public void setOnViewSwitchListener(ViewSwitchListener listener) {
		mViewSwitchListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
							? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int childLeft = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int width = child.getMeasuredWidth();
			child.layout(childLeft, 0, childLeft + width, child.getMeasuredHeight());
			childLeft += width;
		}
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentScreen * (right - left), 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionX = ev.getX();
				mLastMotionY = ev.getY();
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mLastMotionX);
				float dy = Math.abs(ev.getY() - mLastMotionY);
				if (dx > mTouchSlop && dx > dy) {
					mDragging = true;
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
			default:
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(ev);

		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished()) {
					mScroller.abortAnimation();
				}
				mLastMotionX = ev.getX();
				mDragging = true;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mDragging) {
					int deltaX = (int) (mLastMotionX - ev.getX());
					mLastMotionX = ev.getX();
					int maxScroll = Math.max(0, (getChildCount() - 1) * getWidth());
					int target = Math.max(0, Math.min(maxScroll, getScrollX() + deltaX));
					scrollTo(target, 0);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
					int velocityX = (int) mVelocityTracker.getXVelocity();
					if (velocityX > SNAP_VELOCITY && mCurrentScreen > 0) {
						snapToScreen(mCurrentScreen - 1);
					} else if (velocityX < -SNAP_VELOCITY && mCurrentScreen < getChildCount() - 1) {
						snapToScreen(mCurrentScreen + 1);
					} else {
						snapToDestination();
					}
				}
				releaseTracker();
				mDragging = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				snapToDestination();
				releaseTracker();
				mDragging = false;
				return true;
			default:
				return true;
		}
	}

	private void releaseTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void snapToDestination() {
		int width = getWidth();
		if (width == 0) {
			return;
		}
		snapToScreen((getScrollX() + width / 2) / width);
	}

	/**
	 * Scrolls to the view at the given position.
	 */
	public void snapToScreen(int whichScreen) {
		if (getChildCount() == 0) {
			return;
		}
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mNextScreen = whichScreen;
		int delta = whichScreen * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != -1) {
			mCurrentScreen = mNextScreen;
			mNextScreen = -1;
			notifySwitched();
		}
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null) {
			mIndicator.onScrolled(h, v, oldh, oldv);
		}
	}

	private void notifySwitched() {
		View selected = getSelectedView();
		if (mIndicator != null) {
			mIndicator.onSwitched(selected, mCurrentScreen);
		}
		if (mViewSwitchListener != null) {
			mViewSwitchListener.onSwitched(selected, mCurrentScreen);
		}
	}
}
