/*
 * Callbacks a swipeable list sends as rows open, close, move, are clicked, dismissed or selected,
 * and when the list reaches its first or last item.
 */
package br.com.bb.android.accountmanager.ui.swipe;

public interface SwipeListViewListener {

	public void onOpened(int position, boolean toRight);

	public void onClosed(int position, boolean fromRight);

	public void onListChanged();

	public void onMove(int position, float x);

	public void onStartOpen(int position, int action, boolean right);

	public void onStartClose(int position, boolean right);

	public void onClickFrontView(int position);

	public void onClickBackView(int position);

	public void onDismiss(int[] reverseSortedPositions);

	/**
	 * Returns a swipe mode for the row, and BaseSwipeListViewPJListener returns -1 for every row.
	 */
	public int onChangeSwipeMode(int position);

	public void onChoiceChanged(int position, boolean selected);

	public void onChoiceStarted();

	public void onChoiceEnded();

	public void onFirstListItem();

	public void onLastListItem();

}
