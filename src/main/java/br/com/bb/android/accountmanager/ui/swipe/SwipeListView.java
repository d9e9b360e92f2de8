package br.com.bb.android.accountmanager.ui.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

import callbacks2.Controller;
import callbacks2.KeyHandler;

/**
 * ListView whose rows can be swiped sideways to reveal a back view (see
 * {@link SwipeListViewTouchListener}). The front and back views of a row are found by the ids
 * given to the constructor, or, when inflated from XML, by the swipeFrontView and swipeBackView
 * attributes.
 */
public class SwipeListView extends ListView {

	private SwipeListViewTouchListener mTouchListener;
	private SwipeListViewListener mSwipeListViewListener;
	private SwipeListViewKeyListener mKeyListener;
	private ListAdapter mObservedAdapter;

	private final DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mSwipeListViewListener != null) {
				mSwipeListViewListener.onListChanged();
			}
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public SwipeListView(Context context, int swipeBackView, int swipeFrontView) {
		super(context);
		init(swipeBackView, swipeFrontView);
	}

	public SwipeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(readId(attrs, "swipeBackView"), readId(attrs, "swipeFrontView"));
	}

	public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(readId(attrs, "swipeBackView"), readId(attrs, "swipeFrontView"));
	}

	private static int readId(AttributeSet attrs, String name) {
		if (attrs == null) {
			return 0;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				return attrs.getAttributeResourceValue(i, 0);
			}
		}
		return 0;
	}

	private void init(int swipeBackView, int swipeFrontView) {
		mTouchListener = new SwipeListViewTouchListener(this, swipeFrontView, swipeBackView);
	}

	public SwipeListViewTouchListener getTouchListener() {
		return mTouchListener;
	}

	public void setSwipeMode(int swipeMode) {
		mTouchListener.setSwipeMode(swipeMode);
	}

	public int getSwipeMode() {
		return mTouchListener.getSwipeMode();
	}

	public void setSwipeListViewListener(SwipeListViewListener listener) {
		mSwipeListViewListener = listener;
		mTouchListener.setSwipeListViewListener(listener);
	}

	/**
	 * Takes a listener written against {@link Controller}: opening a row is its setEnabled,
	 * closing its setVisible.
	 */
	public void setSwipeListViewListener(final Controller controller) {
		setSwipeListViewListener(controller == null ? null : new SwipeListViewListener() {
			@Override
			public void onOpened(int position, boolean toRight) {
				controller.setEnabled(position, toRight);
			}

			@Override
			public void onClosed(int position, boolean fromRight) {
				controller.setVisible(position, fromRight);
			}

			@Override
			public void onListChanged() {
				controller.clear();
			}

			@Override
			public void onMove(int position, float x) {
				controller.setVolume(position, x);
			}

			@Override
			public void onStartOpen(int position, int action, boolean right) {
				controller.setRange(position, action, right);
			}

			@Override
			public void onStartClose(int position, boolean right) {
				controller.setFocused(position, right);
			}

			@Override
			public void onClickFrontView(int position) {
			}

			@Override
			public void onClickBackView(int position) {
			}

			@Override
			public void onDismiss(int[] reverseSortedPositions) {
				controller.setValues(reverseSortedPositions);
				controller.onDismiss();
			}

			@Override
			public int onChangeSwipeMode(int position) {
				return controller.getMode(position);
			}

			@Override
			public void onChoiceChanged(int position, boolean selected) {
				controller.setSelected(position, selected);
			}

			@Override
			public void onChoiceStarted() {
				controller.onShow();
			}

			@Override
			public void onChoiceEnded() {
				controller.onHide();
			}

			@Override
			public void onFirstListItem() {
			}

			@Override
			public void onLastListItem() {
				controller.reset();
			}
		});
	}

	public void setKeyListener(SwipeListViewKeyListener keyListener) {
		mKeyListener = keyListener;
	}

	public void setKeyListener(final KeyHandler keyHandler) {
		mKeyListener = keyHandler == null ? null : new SwipeListViewKeyListener() {
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				return keyHandler.onKeyDown(keyCode, event);
			}
		};
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mObservedAdapter != null) {
			mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		super.setAdapter(adapter);
		mObservedAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mDataSetObserver);
		}
		mTouchListener.resetOpenedState();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mKeyListener != null && mKeyListener.onKeyDown(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (isEnabled() && mTouchListener.isEnabled()) {
			mTouchListener.onTouch(this, ev);
			if (mTouchListener.isSwiping()) {
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean wasSwiping = mTouchListener.isSwiping();
		if (mTouchListener.onTouch(this, ev)) {
			if (!wasSwiping) {
				// The swipe starts now: the list stops its own press and scroll handling.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
