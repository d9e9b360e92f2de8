/*
 * Shows a list of day strings, highlights the one equal to the default value in orange with white
 * text, and passes any tapped day to a DefaultDayCallBack.
 */
package br.com.bb.android.minhasfinancas.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import br.com.bb.android.minhasfinancas.R;

import java.util.List;

public class DefaultDayAdapter extends ArrayAdapter<String> {

	private final Context mContext;
	private final List<String> mList;
	private String mValue ;
	private DefaultDayCallBack mCallback;

	public DefaultDayAdapter(Context context, List<String> list, String defaultValue,DefaultDayCallBack callback) {
		super(context, R.layout.default_day_adapter, list);
		this.mContext = context;
		this.mList = list;
		this.mValue = defaultValue;
		this.mCallback = callback;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated for every position and convertView is ignored, so a highlight
		// never carries over to another row.
		final View v = inflater.inflate(R.layout.default_day_adapter, parent, false);
		TextView text = (TextView) v.findViewById(R.id.text);
		final String day = mList.get(position);
		text.setText(day);
		if(day.equals(mValue)){
			text.setBackgroundColor(Color.parseColor("#ff8400"));
			text.setTextColor(Color.WHITE);
		}
		v.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				mCallback.onSelect(day);
			}
		});
		return v;
	}
}
