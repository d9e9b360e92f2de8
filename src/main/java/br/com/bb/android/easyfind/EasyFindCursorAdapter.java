/*
 * Backs a search-suggestion list. Each key of an ordered label-to-path map is shown on its own
 * row, and typed text narrows the list by substring. The builder makes the first cursor from all
 * keys under one column; EasyFindFilter matches typed text against the mAllKeys snapshot, and
 * publishResults swaps in a cursor of the matches. bindView reads each row's label, looks up its
 * path and attaches the click listener that the search handler's activity supplies for that path.
 */
package br.com.bb.android.easyfind;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class EasyFindCursorAdapter extends CursorAdapter implements Filterable {
	/**
	 * Label-to-path map; its key set feeds both the initial cursor and the mAllKeys snapshot.
	 */
	private final Map<String, String> mPathMap;
	private String[] mAllKeys;
	private int mResourceEasyfindLayout;
	private LayoutInflater mInflater;
	private EasyFindFilter mEasyFindFilter;
	private final SearchViewHandler mSearchViewHandler;
	private static final String CONTENT_COL_NAME = "content";
	
    private EasyFindCursorAdapter(Context context, Cursor cursor, int flags, LinkedHashMap<String, String> mapPath, SearchViewHandler searchViewHandler) {
        super(context, cursor, flags);
        
        mSearchViewHandler = searchViewHandler;       
        mPathMap = mapPath;
        // Snapshot of the keys in insertion order; later changes to the map do not reach
        // filtering.
        mAllKeys = mPathMap.keySet().toArray(new String[mPathMap.size()]);        
        mResourceEasyfindLayout = R.layout.row_easyfind;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEasyFindFilter = new EasyFindFilter();
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    	int indexCol = cursor.getColumnIndex(CONTENT_COL_NAME);
    	// getColumnIndex gives -1 when the column is absent, and such rows are left unbound.
    	if (indexCol != -1) {
	        String content = cursor.getString(indexCol);
	        TextView easyFindText = (TextView) view.findViewById(R.id.tv_easyfind);
	        easyFindText.setText(content);
	        // A listener is set on every bind because row views are reused; the path is looked up
	        // by the displayed text, so that text must equal a map key exactly.
	        easyFindText.setOnClickListener(mSearchViewHandler.getActivity().getEasyFindListener(mPathMap.get(content)));
    	}
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(mResourceEasyfindLayout, parent, false);
    }

	@Override
	public Filter getFilter() {
		return mEasyFindFilter;
	}
	
    @Override
    public int getCount() {
        // Reads the inherited mCursor field, which setCursor replaces after each filter pass.
        return mCursor.getCount();
    }
    

	final class EasyFindFilter extends Filter {
    
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			ArrayList<String> tmpDataShown = new ArrayList<String>();
			// The typed text and each key get the same normalization and lowercasing with the
			// BRASIL locale, so matching ignores case; an empty constraint matches every key,
			// because contains("") is true.
			String typedData = StringUtil.removeSpecialCharacters(constraint.toString()).trim().toLowerCase(AndroidUtil.BRASIL);
			if (constraint != null) {
		        for (int i=0; i<mAllKeys.length; i++) {
		        	String comparedData = StringUtil.removeSpecialCharacters(mAllKeys[i]).trim().toLowerCase(AndroidUtil.BRASIL);
		            if (comparedData.contains(typedData)) {
		            	tmpDataShown.add(mAllKeys[i]);
		            }
		        }
		    }
		    
		    FilterResults filterResults = new FilterResults();
		    filterResults.values = tmpDataShown;		            
		    filterResults.count = tmpDataShown.size();		            
		    return filterResults;		 
	    }

	    @Override
	    protected void publishResults(CharSequence constraint, FilterResults results) {
	        // With zero matches the cursor is not replaced, so the previous list stays visible.
	        if (results != null && results.count > 0) {   
	        	// The match list becomes a cursor under the same column name, so bindView still
	        	// finds the content column.
	        	setCursor(AndroidUtil.createCursor((ArrayList<String>) results.values, CONTENT_COL_NAME));  		        		        	
		        notifyDataSetChanged();
	        }
		 }
    }
	
	/**
	 * Assigns the inherited field directly; getCount reads this field.
	 */
	protected void setCursor(Cursor cursor) {
		this.mCursor = cursor;
	}
	
	
	/**
	 * Instance constructor using builder pattern.<br>
	 * <br> Intent to easy and readable object instantiation. To use it,
	 * just do: {@code EasyFindCursorAdapter.BUILDER.withContext(context)
	 * .withPathMap(pathMap).withSearchViewHandler(handler).build()}
	 * 
	 */
	public static final EasyFindCursorAdapterBuilder BUILDER = new EasyFindCursorAdapterBuilder();
	
	/**
	 * Builder for calling the EasyFindCursorAdapter constructor. 
	 * 
	 * @see br.com.bb.android.easyfind EasyFindCursorAdapterBuilder
	 *
	 */
	public static final class EasyFindCursorAdapterBuilder {
		
		/**
		 * BUILDER is one shared instance and build resets nothing, so values set for an earlier
		 * build carry over unless they are set again.
		 */
		private Context mContext;
		private LinkedHashMap<String, String> mPathMap;
		private SearchViewHandler mSearchViewHandler;
		
		private EasyFindCursorAdapterBuilder() {}
		
		public EasyFindCursorAdapterBuilder withContext(Context context) {
			this.mContext = context;
			return this;
		}
		
		public EasyFindCursorAdapterBuilder withPathMap(LinkedHashMap<String, String> pathMap) {
			this.mPathMap = pathMap;
			return this;
		}
		
		public EasyFindCursorAdapterBuilder withSearchViewHandler(SearchViewHandler searchViewHandler) {
			this.mSearchViewHandler = searchViewHandler;
			return this;
		}

		/**
		 * Calls EasyFindCursorAdapter constructor.
		 * @return An EasyFindCursorAdapter instance and initialized
		 */
		public EasyFindCursorAdapter build() {
			// mPathMap must be set before build, because its key set is read here to make the
			// initial cursor; flags are 0.
			return new EasyFindCursorAdapter(mContext, AndroidUtil.createCursor(mPathMap.keySet(), CONTENT_COL_NAME), 0, mPathMap, mSearchViewHandler);
		}
	}
	
}
