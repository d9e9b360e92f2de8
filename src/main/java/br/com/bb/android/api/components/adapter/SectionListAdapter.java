package br.com.bb.android.api.components.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the items of a linked adapter of {@link SectionListItem}s with a header row before each
 * run of items of the same section. Header rows hold the section name (a String) and cannot be
 * clicked; item rows hold the linked adapter's item and view.
 */
public class SectionListAdapter extends BaseAdapter {

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SECTION = 1;

	private final Context mContext;
	private final ListAdapter mLinkedAdapter;

	/**
	 * One entry per row: the section name of a header row, or the Integer position in the linked
	 * adapter of an item row.
	 */
	private final List<Object> mRows = new ArrayList<Object>();

	public SectionListAdapter(Context context, ListAdapter linkedAdapter) {
		mContext = context;
		mLinkedAdapter = linkedAdapter;
		mLinkedAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				updateSessionCache();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				updateSessionCache();
				notifyDataSetInvalidated();
			}
		});
		updateSessionCache();
	}

	/**
	 * Rebuilds the rows from the linked adapter's current items (after a filter, for instance).
	 */
	public synchronized void updateSessionCache() {
		mRows.clear();
		String currentSection = null;
		for (int i = 0; i < mLinkedAdapter.getCount(); i++) {
			Object item = mLinkedAdapter.getItem(i);
			String section = item instanceof SectionListItem ? ((SectionListItem) item).section : null;
			if (section != null && !section.equals(currentSection)) {
				mRows.add(section);
				currentSection = section;
			}
			mRows.add(Integer.valueOf(i));
		}
	}

	public ListAdapter getLinkedAdapter() {
		return mLinkedAdapter;
	}

	@Override
	public synchronized int getCount() {
		return mRows.size();
	}

	@Override
	public synchronized Object getItem(int position) {
		Object row = mRows.get(position);
		return row instanceof Integer ? mLinkedAdapter.getItem((Integer) row) : row;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return mLinkedAdapter.getViewTypeCount() + 1;
	}

	@Override
	public synchronized int getItemViewType(int position) {
		Object row = mRows.get(position);
		return row instanceof Integer ? mLinkedAdapter.getItemViewType((Integer) row) : mLinkedAdapter.getViewTypeCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public synchronized boolean isEnabled(int position) {
		return mRows.get(position) instanceof Integer;
	}

	@Override
	public synchronized View getView(int position, View convertView, ViewGroup parent) {
		Object row = mRows.get(position);
		if (row instanceof Integer) {
			return mLinkedAdapter.getView((Integer) row, convertView, parent);
		}
		TextView header = convertView instanceof TextView ? (TextView) convertView : createHeaderView();
		header.setText((String) row);
		return header;
	}

	private TextView createHeaderView() {
		TextView header = new TextView(mContext);
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		header.setTypeface(header.getTypeface(), Typeface.BOLD);
		header.setTextSize(14);
		header.setPadding(20, 16, 20, 8);
		return header;
	}
}
