package br.com.bb.android.accountmanager.ui.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import callbacks2.Refresher;

import java.util.HashMap;
import java.util.Map;

/**
 * Gesture handling of {@link SwipeListView}: a horizontal drag on a row slides its front view and
 * shows the back view beneath it; past half the row width (or with a fling) the row stays open and
 * the listener's onOpened runs, otherwise it slides back. Positions are list positions, headers
 * included.
 */
public class SwipeListViewTouchListener implements View.OnTouchListener {

	public static final int SWIPE_MODE_DEFAULT = -1;
	public static final int SWIPE_MODE_NONE = 0;
	public static final int SWIPE_MODE_BOTH = 1;
	public static final int SWIPE_MODE_RIGHT = 2;
	public static final int SWIPE_MODE_LEFT = 3;

	private final SwipeListView mListView;
	private final int mFrontViewId;
	private final int mBackViewId;
	private final int mSlop;
	private final int mMinFlingVelocity;
	private final int mMaxFlingVelocity;
	private final long mAnimationTime;

	private int mSwipeMode = SWIPE_MODE_BOTH;
	private boolean mEnabled = true;
	private SwipeListViewListener mSwipeListViewListener;
	private SwipeRevealListener mSwipeRevealListener;
	private Refresher mSwipeController;

	// Current gesture
	private int mDownPosition = ListView.INVALID_POSITION;
	private View mDownFrontView;
	private View mDownBackView;
	private float mDownX;
	private float mDownY;
	private float mStartTranslation;
	private int mGestureMode = SWIPE_MODE_BOTH;
	private boolean mSwiping;
	private VelocityTracker mVelocityTracker;

	// Opened row
	private int mOpenedPosition = ListView.INVALID_POSITION;
	private boolean mOpenedRight;
	private View mLastBackView;
	private View mLastFrontView;

	private int mPendingDismisses;
	private final Map<View, Integer> mCollapsedHeights = new HashMap<View, Integer>();

	public SwipeListViewTouchListener(SwipeListView listView, int swipeFrontView, int swipeBackView) {
		mListView = listView;
		mFrontViewId = swipeFrontView;
		mBackViewId = swipeBackView;
		ViewConfiguration vc = ViewConfiguration.get(listView.getContext());
		mSlop = vc.getScaledTouchSlop();
		mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
		mAnimationTime = listView.getContext().getResources()
				.getInteger(android.R.integer.config_shortAnimTime);
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		mSwipeListViewListener = listener;
	}

	public void setSwipeRevealListener(SwipeRevealListener listener) {
		mSwipeRevealListener = listener;
	}

	public void setSwipeController(Refresher controller) {
		mSwipeController = controller;
	}

	public void setSwipeMode(int swipeMode) {
		mSwipeMode = swipeMode;
	}

	public int getSwipeMode() {
		return mSwipeMode;
	}

	public void setEnabled(boolean enabled) {
		mEnabled = enabled;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public boolean isSwiping() {
		return mSwiping;
	}

	public long getAnimationTime() {
		return mAnimationTime;
	}

	public int getOpenedPosition() {
		return mOpenedPosition;
	}

	/**
	 * Marks the row at the given list position as the opened one.
	 */
	public void setIsOpened(int position) {
		mOpenedPosition = position;
	}

	public void resetOpenedState() {
		mOpenedPosition = ListView.INVALID_POSITION;
	}

	public void resetPendingDismisses() {
		mPendingDismisses = 0;
		for (Map.Entry<View, Integer> entry : mCollapsedHeights.entrySet()) {
			restoreRow(entry.getKey(), entry.getValue());
		}
		mCollapsedHeights.clear();
	}

	public int getPendingDismisses() {
		return mPendingDismisses;
	}

	/**
	 * Puts every visible row back in its closed state and forgets the opened row.
	 */
	public void resetItems() {
		resetPendingDismisses();
		for (int i = 0; i < mListView.getChildCount(); i++) {
			View child = mListView.getChildAt(i);
			View front = findFrontView(child);
			View back = findBackView(child);
			if (front != null) {
				front.animate().cancel();
				front.setTranslationX(0);
				front.setVisibility(View.VISIBLE);
			}
			if (back != null && back != front) {
				back.setVisibility(View.INVISIBLE);
			}
		}
		mOpenedPosition = ListView.INVALID_POSITION;
	}

	/**
	 * Hides the back view of the row swiped last, once its front view is back in place.
	 */
	public void hideBackView() {
		if (mLastBackView != null && mLastBackView != mLastFrontView
				&& (mLastFrontView == null || mLastFrontView.getTranslationX() == 0)) {
			mLastBackView.setVisibility(View.INVISIBLE);
		}
	}

	public void closeAnimate(int position) {
		closeAnimate(position, true, null);
	}

	/**
	 * Slides the front view of the row back over its back view; onClosed runs at the end, then
	 * the given callback.
	 */
	public void closeAnimate(final int position, boolean animate, final Runnable onEnd) {
		final boolean fromRight = mOpenedRight;
		if (position == mOpenedPosition) {
			mOpenedPosition = ListView.INVALID_POSITION;
		}
		View child = getChildAtPosition(position);
		View front = child != null ? findFrontView(child) : null;
		View back = child != null ? findBackView(child) : null;
		if (front == null) {
			if (mSwipeListViewListener != null) {
				mSwipeListViewListener.onClosed(position, fromRight);
			}
			if (onEnd != null) {
				onEnd.run();
			}
			return;
		}
		generateCloseAnimate(front, back, animate ? mAnimationTime : 0, new Runnable() {
			@Override
			public void run() {
				if (mSwipeListViewListener != null) {
					mSwipeListViewListener.onClosed(position, fromRight);
				}
				if (onEnd != null) {
					onEnd.run();
				}
			}
		}, position);
	}

	/**
	 * Slides the front view back to its place in the given time and hides the back view.
	 */
	public void generateCloseAnimate(final View frontView, final View backView, long duration,
			final Runnable onEnd, final int position) {
		mLastFrontView = frontView;
		mLastBackView = backView;
		if (position == mOpenedPosition) {
			mOpenedPosition = ListView.INVALID_POSITION;
		}
		final Runnable end = new Runnable() {
			@Override
			public void run() {
				frontView.setTranslationX(0);
				frontView.setVisibility(View.VISIBLE);
				if (backView != null && backView != frontView) {
					backView.setVisibility(View.INVISIBLE);
				}
				if (onEnd != null) {
					onEnd.run();
				}
			}
		};
		frontView.animate().cancel();
		frontView.setVisibility(View.VISIBLE);
		if (duration <= 0) {
			end.run();
		} else {
			frontView.animate().translationX(0).setDuration(duration).setListener(null).withEndAction(end);
		}
	}

	/**
	 * Shows the back view and slides the front view out of the row in the given time.
	 */
	public void generateRevealAnimate(final View frontView, final View backView, long duration) {
		mLastFrontView = frontView;
		mLastBackView = backView;
		if (backView != null) {
			backView.setVisibility(View.VISIBLE);
		}
		int width = frontView.getWidth() > 0 ? frontView.getWidth() : mListView.getWidth();
		float target = mOpenedRight || mSwipeMode == SWIPE_MODE_RIGHT ? width : -width;
		if (mSwipeMode == SWIPE_MODE_LEFT) {
			target = -width;
		}
		frontView.animate().cancel();
		if (duration <= 0) {
			frontView.setTranslationX(target);
		} else {
			frontView.animate().translationX(target).setDuration(duration).setListener(null);
		}
	}

	/**
	 * Collapses the row at the given position and then runs the callback (which removes the item).
	 *
	 * @return the row height, or 0 when the row is not on screen and nothing is animated.
	 */
	public int dismiss(final int position, final Runnable onEnd) {
		final View child = getChildAtPosition(position);
		if (child == null) {
			return 0;
		}
		final int height = child.getHeight();
		if (height <= 0) {
			return 0;
		}
		if (position == mOpenedPosition) {
			mOpenedPosition = ListView.INVALID_POSITION;
		}
		mPendingDismisses++;
		mCollapsedHeights.put(child, child.getLayoutParams() != null ? child.getLayoutParams().height
				: ViewGroup.LayoutParams.WRAP_CONTENT);
		ValueAnimator animator = ValueAnimator.ofInt(height, 1).setDuration(mAnimationTime);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp != null) {
					lp.height = (Integer) animation.getAnimatedValue();
					child.setLayoutParams(lp);
				}
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (mPendingDismisses > 0) {
					mPendingDismisses--;
				}
				if (onEnd != null) {
					onEnd.run();
				}
				if (mSwipeListViewListener != null) {
					mSwipeListViewListener.onDismiss(new int[] {position});
				}
				Integer original = mCollapsedHeights.remove(child);
				restoreRow(child, original != null ? original : ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		});
		animator.start();
		return height;
	}

	private void restoreRow(View child, int originalHeight) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp != null) {
			lp.height = originalHeight;
			child.setLayoutParams(lp);
		}
		View front = findFrontView(child);
		View back = findBackView(child);
		if (front != null) {
			front.setTranslationX(0);
			front.setVisibility(View.VISIBLE);
		}
		if (back != null && back != front) {
			back.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return onDown(event);
			case MotionEvent.ACTION_MOVE:
				return onMove(event);
			case MotionEvent.ACTION_UP:
				return onUp(event, false);
			case MotionEvent.ACTION_CANCEL:
				return onUp(event, true);
			default:
				return mSwiping;
		}
	}

	private boolean onDown(MotionEvent event) {
		if (mSwiping) {
			return true;
		}
		resetGesture();
		if (!mEnabled || mSwipeMode == SWIPE_MODE_NONE || mPendingDismisses > 0) {
			return false;
		}
		int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
		if (position == ListView.INVALID_POSITION || !isSwipeablePosition(position)) {
			return false;
		}
		View child = getChildAtPosition(position);
		View front = child != null ? findFrontView(child) : null;
		if (front == null) {
			return false;
		}
		// Touching another row closes the one left open.
		if (mOpenedPosition != ListView.INVALID_POSITION && mOpenedPosition != position) {
			closeAnimate(mOpenedPosition);
		}
		mGestureMode = mSwipeMode;
		if (mSwipeListViewListener != null) {
			int mode = mSwipeListViewListener.onChangeSwipeMode(position);
			if (mode >= 0) {
				mGestureMode = mode;
			}
		}
		if (mGestureMode == SWIPE_MODE_NONE) {
			return false;
		}
		mDownPosition = position;
		mDownFrontView = front;
		mDownBackView = findBackView(child);
		mDownX = event.getRawX();
		mDownY = event.getRawY();
		mStartTranslation = front.getTranslationX();
		mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(event);
		return false;
	}

	private boolean onMove(MotionEvent event) {
		if (mDownPosition == ListView.INVALID_POSITION || mVelocityTracker == null) {
			return false;
		}
		mVelocityTracker.addMovement(event);
		float deltaX = event.getRawX() - mDownX;
		float deltaY = event.getRawY() - mDownY;
		if (!mSwiping) {
			if (Math.abs(deltaY) > mSlop && Math.abs(deltaY) > Math.abs(deltaX)) {
				// A vertical gesture scrolls the list; no swipe for it.
				resetGesture();
				return false;
			}
			if (Math.abs(deltaX) > mSlop && Math.abs(deltaX) > Math.abs(deltaY)) {
				boolean opened = mDownPosition == mOpenedPosition;
				if (!opened && !allowsDirection(deltaX > 0)) {
					resetGesture();
					return false;
				}
				mSwiping = true;
				mListView.requestDisallowInterceptTouchEvent(true);
				if (mDownBackView != null) {
					mDownBackView.setVisibility(View.VISIBLE);
				}
				mLastFrontView = mDownFrontView;
				mLastBackView = mDownBackView;
				if (mSwipeListViewListener != null) {
					if (opened) {
						mSwipeListViewListener.onStartClose(mDownPosition, mOpenedRight);
					} else {
						mSwipeListViewListener.onStartOpen(mDownPosition, MotionEvent.ACTION_MOVE, deltaX > 0);
					}
				}
			}
		}
		if (mSwiping) {
			float translation = clamp(mStartTranslation + deltaX);
			mDownFrontView.setTranslationX(translation);
			if (mSwipeListViewListener != null) {
				mSwipeListViewListener.onMove(mDownPosition, translation);
			}
			return true;
		}
		return false;
	}

	private boolean onUp(MotionEvent event, boolean cancelled) {
		if (!mSwiping) {
			resetGesture();
			return false;
		}
		final int position = mDownPosition;
		final View front = mDownFrontView;
		final View back = mDownBackView;
		float translation = front.getTranslationX();
		int width = rowWidth();
		boolean open = Math.abs(translation) > width / 2f;
		if (!cancelled && mVelocityTracker != null) {
			mVelocityTracker.addMovement(event);
			mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
			float velocityX = mVelocityTracker.getXVelocity();
			float velocityY = Math.abs(mVelocityTracker.getYVelocity());
			if (Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) > velocityY
					&& translation != 0 && (velocityX > 0) == (translation > 0)) {
				open = true;
			} else if (Math.abs(velocityX) >= mMinFlingVelocity && Math.abs(velocityX) > velocityY
					&& translation != 0 && (velocityX > 0) != (translation > 0)) {
				open = false;
			}
		}
		boolean wasOpened = position == mOpenedPosition;
		resetGesture();
		if (open && translation != 0) {
			openAnimate(front, back, position, translation > 0, wasOpened);
		} else {
			if (wasOpened) {
				closeAnimate(position);
			} else {
				generateCloseAnimate(front, back, mAnimationTime, null, position);
			}
		}
		return true;
	}

	private void openAnimate(final View front, final View back, final int position, final boolean toRight,
			final boolean alreadyOpened) {
		int width = rowWidth();
		if (back != null) {
			back.setVisibility(View.VISIBLE);
		}
		mLastFrontView = front;
		mLastBackView = back;
		front.animate().cancel();
		front.animate().translationX(toRight ? width : -width).setDuration(mAnimationTime).setListener(null)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mOpenedPosition = position;
						mOpenedRight = toRight;
						if (alreadyOpened) {
							return;
						}
						if (mSwipeListViewListener != null) {
							mSwipeListViewListener.onOpened(position, toRight);
						}
						if (mSwipeRevealListener != null) {
							mSwipeRevealListener.onReveal();
						}
						if (mSwipeController != null) {
							mSwipeController.refresh();
						}
					}
				});
	}

	private void resetGesture() {
		mSwiping = false;
		mDownPosition = ListView.INVALID_POSITION;
		mDownFrontView = null;
		mDownBackView = null;
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private boolean allowsDirection(boolean toRight) {
		switch (mGestureMode) {
			case SWIPE_MODE_RIGHT:
				return toRight;
			case SWIPE_MODE_LEFT:
				return !toRight;
			case SWIPE_MODE_NONE:
				return false;
			default:
				return true;
		}
	}

	private float clamp(float translation) {
		int width = rowWidth();
		float min = -width;
		float max = width;
		if (mGestureMode == SWIPE_MODE_RIGHT) {
			min = 0;
		} else if (mGestureMode == SWIPE_MODE_LEFT) {
			max = 0;
		}
		return Math.max(min, Math.min(max, translation));
	}

	private int rowWidth() {
		int width = mListView.getWidth();
		return width > 0 ? width : 1;
	}

	private boolean isSwipeablePosition(int position) {
		ListAdapter adapter = mListView.getAdapter();
		if (adapter == null) {
			return false;
		}
		int headers = mListView.getHeaderViewsCount();
		int footers = mListView.getFooterViewsCount();
		return position >= headers && position < adapter.getCount() - footers;
	}

	private View getChildAtPosition(int position) {
		int index = position - mListView.getFirstVisiblePosition();
		if (index < 0 || index >= mListView.getChildCount()) {
			return null;
		}
		return mListView.getChildAt(index);
	}

	/**
	 * The front view is the row's child with the front id; without one, the top-most child of a
	 * row container, or the row itself.
	 */
	View findFrontView(View row) {
		if (row == null) {
			return null;
		}
		if (mFrontViewId != 0) {
			View front = row.findViewById(mFrontViewId);
			if (front != null) {
				return front;
			}
		}
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			ViewGroup group = (ViewGroup) row;
			return group.getChildAt(group.getChildCount() - 1);
		}
		return row;
	}

	/**
	 * The back view is the row's child with the back id; without one, the bottom-most child of a
	 * row container.
	 */
	View findBackView(View row) {
		if (row == null) {
			return null;
		}
		if (mBackViewId != 0) {
			View back = row.findViewById(mBackViewId);
			if (back != null) {
				return back;
			}
		}
		if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
			return ((ViewGroup) row).getChildAt(0);
		}
		return null;
	}
}
