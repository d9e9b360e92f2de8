package br.com.bb.android.api.ui.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.daimajia.swipe.SwipeLayout;

/**
 * Row that slides aside to show the buttons laid under it, on the edges they were added for.
 * The api names the edges and show modes with its own enums, mapped to the swipe library's.
 */
public class BBSwipeLayout extends SwipeLayout {

	/**
	 * Edge of the row a set of buttons is revealed from.
	 */
	public enum DragEdge {
		Left(SwipeLayout.DragEdge.Left),
		Top(SwipeLayout.DragEdge.Top),
		Right(SwipeLayout.DragEdge.Right),
		Bottom(SwipeLayout.DragEdge.Bottom);

		private final SwipeLayout.DragEdge mEdge;

		DragEdge(SwipeLayout.DragEdge edge) {
			mEdge = edge;
		}
	}

	/**
	 * How the buttons appear: fixed under the row (LayDown) or sliding in with it (PullOut).
	 */
	public enum ShowMode {
		LayDown(SwipeLayout.ShowMode.LayDown),
		PullOut(SwipeLayout.ShowMode.PullOut);

		private final SwipeLayout.ShowMode mMode;

		ShowMode(SwipeLayout.ShowMode mode) {
			mMode = mode;
		}
	}

	public BBSwipeLayout(Context context) {
		super(context);
	}

	public BBSwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBSwipeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setShowMode(ShowMode mode) {
		setShowMode(mode.mMode);
	}

	/**
	 * Reveals the child view (already added to this layout) when the row is dragged from the edge.
	 */
	public void addDrag(DragEdge dragEdge, View child) {
		addDrag(dragEdge.mEdge, child);
	}
}
