/*
 * List adapter for the K1 button list. Each getView call inflates a fresh row from
 * more_apps_list_view, with no reuse of convertView. It fills the row from the item's icon and
 * description resource ids and links the row's container, icon and description views back to the
 * item. Only the row at position 0 receives the K1 click listener, other non-null items are marked
 * disabled, and rows whose item is null or has no icon are hidden. A
 * BBCodeIconsSegmentationHandler, configured in the constructor for the account type, is then
 * given each item and asked to segment icons for its position.
 */
package br.com.bb.android.bbcode;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import account.type.AccountType;
import app.http2.ViewHelper;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.bbcode.segmentation.BBCodeIconsSegmentationHandler;

import java.lang.ref.WeakReference;
import java.util.List;

import moreapps.MoreAppsItem;

public class BBCodeButtonsAdapterK1 extends BaseAdapter {

	/**
	 * Weak, so the adapter does not keep the activity alive; every resource lookup goes through
	 * get().
	 */
	private WeakReference<BaseActivity> mWeakReferenceBaseActivity;
	private List<MoreAppsItem> mItems;
	private OnClickListener mK1ClickListener;

	private BBCodeIconsSegmentationHandler mBBbCodeIconsSegmentationHandler;

	public BBCodeButtonsAdapterK1(WeakReference<BaseActivity> weakReferenceContext, List<MoreAppsItem> items,
			AccountType accountType) {
		super();
		mWeakReferenceBaseActivity = weakReferenceContext;
		mItems = items;

		// The handler receives the activity itself, not the weak reference, and is configured once
		// for the given account type.
		mBBbCodeIconsSegmentationHandler = new BBCodeIconsSegmentationHandler(mWeakReferenceBaseActivity.get());

		mBBbCodeIconsSegmentationHandler.onSegmentationChanged(accountType);
	}

	// Esconde a linha quando o item não existe ou não tem ícone
	private void configureRow(View view, int pos) {
		// A null item or an icon id of 0 collapses the row with GONE, so it takes no space in the
		// list.
		if ((getItem(pos) == null) || (getItem(pos).getIconResId() == 0)) {
			view.setVisibility(View.GONE);
		}
	}

	private void insertIcon(ImageView icon, int position) {
		// 0 is never a valid Android resource id, so it means "no icon" and the ImageView keeps
		// its layout default.
		if (getItem(position).getIconResId() != 0) {
			icon.setImageDrawable(getActivity().getResources().getDrawable(getItem(position).getIconResId()));
		}
	}

	private void insertText(TextView txt, int position) {
		if (getItem(position).getDescriptionResId() != 0) {
			txt.setText(getActivity().getResources().getString(getItem(position).getDescriptionResId()));
		}
	}

	private void putViewsInAppsContainerItem(LinearLayout linearLayout, ImageView imageView, TextView textView,
			MoreAppsItem moreAppsItem) {
		moreAppsItem.setContainer(linearLayout);
		moreAppsItem.setIconView(imageView);
		moreAppsItem.setDescriptionView(textView);
	}

	@Override
	public boolean areAllItemsEnabled() {
		// Returning false makes the ListView ask isEnabled for each position.
		return false;
	}

	public BaseActivity getActivity() {
		return mWeakReferenceBaseActivity.get();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public MoreAppsItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		View listItemView = mWeakReferenceBaseActivity.get().getLayoutInflater()
				.inflate(R.layout.more_apps_list_view, parent, false);

		LinearLayout linearLayout = (LinearLayout) listItemView.findViewById(R.id.icon_container);
		ImageView imageView = (ImageView) listItemView.findViewById(R.id.more_apps_icon);
		TextView textView = (TextView) listItemView.findViewById(R.id.more_apps_description);

		if (getItem(position) != null) {
			insertIcon(imageView, position);
			insertText(textView, position);
		}

		// Reads whatever setK1ClickListener has stored by the time this row is built; a row built
		// earlier keeps the listener it got then.
		if (position == 0) {
			ViewHelper.setOnClickListener(listItemView, mK1ClickListener);
		} else if (getItem(position) != null) {
			getItem(position).setEnabled(false);
		}

		if (mItems.get(position) != null) {
			putViewsInAppsContainerItem(linearLayout, imageView, textView, mItems.get(position));
		}

		// Runs after the views are linked to the item, so even a hidden row has its views recorded
		// on the item.
		configureRow(listItemView, position);

		if (mItems.get(position) != null) {
			// The handler holds one current item, so setAppsContainerItem must come right before
			// doSegmentIcons for the same position.
			mBBbCodeIconsSegmentationHandler.setAppsContainerItem(mItems.get(position));
			mBBbCodeIconsSegmentationHandler.doSegmentIcons(position);
		}

		return listItemView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Position 1 is reported disabled; every other position, including 0 with the K1 listener,
		// is enabled.
		return position != 1;
	}
	
	/**
	 * Uses the handler's no-argument doSegmentIcons, outside of getView.
	 */
	public void segmentIcon(){
		mBBbCodeIconsSegmentationHandler.doSegmentIcons();
	}
	
	/**
	 * Must be set before the row at position 0 is built for that row to receive it.
	 */
	public void setK1ClickListener(OnClickListener k1ClickListener) {
		mK1ClickListener = k1ClickListener;
	}
}
