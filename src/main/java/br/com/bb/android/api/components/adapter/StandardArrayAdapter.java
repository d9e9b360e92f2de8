/*
 * Shows SectionListItem options as plain TextViews and narrows them with a case-insensitive text
 * filter. The full list stays in items, while getCount, getItem and getView read filteredItems,
 * which each filter run replaces. After each run, the optional SectionListAdapter parent is told
 * to refresh its section cache. Item clicks are forwarded to a listener that must be set through
 * setOnItemClickListener.
 */
package br.com.bb.android.api.components.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class StandardArrayAdapter extends ArrayAdapter<SectionListItem> implements AdapterView.OnItemClickListener {

    private Context mContext;
    private SectionListAdapter mListParent;
    private final ArrayList<SectionListItem> items;
    /**
     * Starts as the very same list as items and becomes a new list after each filter run, so
     * positions from getItem and clicks index this list.
     */
    private ArrayList<SectionListItem> filteredItems;
    private AdapterView.OnItemClickListener mCallback;
    private ItemFilter mFilter = new ItemFilter();

    public StandardArrayAdapter(Context context, int tvResId, ArrayList<SectionListItem> items) {
        super(context, tvResId, items);
        mContext = context;
        this.items = items;
        filteredItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public SectionListItem getItem(int position) {
        return filteredItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // Builds a TextView only when there is no recycled view to reuse.
        if (convertView == null) {
            textView = new TextView(mContext);
            convertView = textView;
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Text size is in sp, padding in raw pixels.
            textView.setTextSize(16);
            textView.setPadding(20, 20, 20, 20);
            textView.setGravity(Gravity.LEFT);
        } else {
            textView = (TextView) convertView;
        }

        SectionListItem li = getItem(position);
        if (li != null) {
            textView.setText(li.option.getText().toString());
        }
        return convertView;
    }

    @Override
    public ItemFilter getFilter() {
        return mFilter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions here index the filtered list. mCallback must be set before the first click, or
        // this throws a NullPointerException.
        mCallback.onItemClick(parent, view, position, id);
    }

    public void setListParent(SectionListAdapter parent) {
        mListParent = parent;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mCallback = listener;
    }

    private class ItemFilter extends Filter {
        protected FilterResults performFiltering(CharSequence constraint) {
            // Matching always starts from the full items list, so widening a query brings items
            // back. An empty constraint keeps every item, and "AB" keeps "cab" but not "xyz".
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<SectionListItem> list = items;
            int count = list.size();
            final ArrayList<SectionListItem> nlist = new ArrayList<SectionListItem>(count);
            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i).toString();
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(list.get(i));
                }
            }
            results.values = nlist;
            results.count = nlist.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter delivers results on the UI thread, so replacing the list and notifying here
            // stays in step with the ListView.
            filteredItems = (ArrayList<SectionListItem>) results.values;
            notifyDataSetChanged();
            notifyDataSetInvalidated();
            if (mListParent != null) {
                // Runs after the new list is in place, so the parent rebuilds its section cache
                // from the filtered items.
                mListParent.updateSessionCache();
            }
        }
    }
}
