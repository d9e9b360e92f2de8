/*
 * Recolors a SearchView to match the account segment. On each segmentation change, the text, hint,
 * close icon and search icon all take the single color that SegmentationUtil gives for that
 * segment.
 */
package br.com.bb.android.easyfind;

import android.content.Context;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.bb.android.R;
import br.com.bb.android.api.utils.GraphicsUtil;
import br.com.bb.segmentation.SegmentationListener;
import br.com.bb.segmentation.SegmentationUtil;
import br.com.bb.segmentation.client.EAccountSegment;

public class EasyFindSegmentationHandler implements SegmentationListener {

	private Context mContext;
	private SearchView mSearchView;
	
	public EasyFindSegmentationHandler(Context context, SearchView searchView) {
		this.mContext = context;
		this.mSearchView = searchView;
	}

    @Override
    public void onSegmentationChanged(EAccountSegment eAccountSegment) {
		styleSearchView(eAccountSegment);
    }
	
	public void styleSearchView(EAccountSegment eAccountSegment) {
		int editTextColor = SegmentationUtil.getSegmentedContextItemColor(mContext, eAccountSegment);
		
		// These IDs must resolve inside the SearchView's layout; a missing view yields null and
		// the following setter call fails.
		EditText editText = (EditText) mSearchView.findViewById(R.id.search_src_text);
		editText.setTextColor(editTextColor);
		editText.setHintTextColor(editTextColor);
		
		ImageView closeSearchView = (ImageView) mSearchView.findViewById(R.id.search_close_btn);
		// Each icon is replaced with a recolored drawable built by GraphicsUtil from its current
		// drawable.
		closeSearchView.setImageDrawable(GraphicsUtil.changeImageColor(closeSearchView.getDrawable(), editTextColor));
		ImageView iconSearchView = (ImageView) mSearchView.findViewById(R.id.search_mag_icon);
		iconSearchView.setImageDrawable(GraphicsUtil.changeImageColor(iconSearchView.getDrawable(), editTextColor));
	}

}
