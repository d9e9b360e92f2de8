/*
 * Adapter for the dialog's legend list: each row shows an investment's color swatch and name,
 * built from the same item list that feeds the pie chart.
 */
package br.com.bb.android.mypage.investmentsGraphic;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.mypage.R;
import br.com.bb.android.mypage.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class LegendAdapter extends ArrayAdapter<InvestmentsGraphicItem> {

	private List<InvestmentsGraphicItem> mInvestmentsGraphicItems = new ArrayList<InvestmentsGraphicItem>();
	
	public LegendAdapter(Context context, int textViewResourceId,
			List<InvestmentsGraphicItem> objects) {
		super(context, textViewResourceId, objects);
		// Kept in its own field so getView and getCount read the caller's list directly.
		mInvestmentsGraphicItems = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LinearLayout containerItem = null;
		if(convertView != null){
			containerItem = (LinearLayout) convertView;
			// A recycled row is reused only if it was built for this same position, since its tag
			// holds that position; otherwise a new row is inflated.
			if(!containerItem.getTag().equals(position)){
				containerItem = null;
			}
		}
		
		if(containerItem == null) {
			InvestmentsGraphicItem investment = mInvestmentsGraphicItems.get(position);
			
			LayoutInflater inflater = LayoutInflater.from(getContext());
			containerItem = (LinearLayout) inflater.inflate(R.layout.legend, parent, false);
			containerItem.setTag(position);
			
			View legendColorView = containerItem.findViewById(R.id.legendColorView);
			// SRC_IN tints the swatch background to the item's color; if the layout gives the
			// swatch no background, it stays untinted.
			if(legendColorView.getBackground() != null){
				legendColorView.getBackground()
					.setColorFilter(
							new PorterDuffColorFilter(Utils.parseColorFromString(getContext(), investment.getColor()), 
									PorterDuff.Mode.SRC_IN));				
			}
			
			TextView legendDescription = (TextView) containerItem.findViewById(R.id.legendDescription);
			legendDescription.setTypeface(Utils.getTypeFace(getContext()));
			legendDescription.setTextSize(TypedValue.COMPLEX_UNIT_SP,
			Utils.pixelsToSp(getContext(), 12));
			
			legendDescription.setText(investment.getName());
		}
		
		return containerItem;
	}

	@Override
	public int getCount() {
		// Counts the stored list, which is the same list given to the superclass.
		return mInvestmentsGraphicItems.size();
	}

}
