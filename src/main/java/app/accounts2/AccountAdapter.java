/*
 * Feeds a list view with one row per AccountItem. The count and items are read directly from the
 * list passed in, and each row is inflated from a fixed layout and filled with the item's icon
 * resource and two texts.
 */
package app.accounts2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.bb.android.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

	private final List<AccountItem> accounts;
	private final Activity activity;

	public AccountAdapter(List<AccountItem> accounts, Activity activity) {
		super();
		this.accounts = accounts;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = activity.getLayoutInflater();
		// A new row is inflated on every call. Passing parent with attachToRoot false gives the
		// row its layout params without adding it to parent.
		View view = inflater.inflate(R.layout.adapter_open_account, parent, false);

		AccountItem item = accounts.get(position);

		ImageView iconBackground = (ImageView) view.findViewById(R.id.open_account_type_icon);
		TextView title = (TextView) view.findViewById(R.id.open_account_type_text);
		TextView description = (TextView) view.findViewById(R.id.open_account_description_text);

		title.setText(item.getTitle());
		iconBackground.setImageResource(item.getIconResId());
		description.setText(item.getDescription());
		return view;
	}
}
