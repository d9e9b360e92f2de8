/*
 * List adapter for the K2 button list, keyed to position 1. Each getView call inflates a new row
 * from more_apps_list_view and links its container, icon and description views to the item. It
 * then fills them from the item's resource ids. The row at position 1 receives the K2 click
 * listener, isEnabled reports position 0 as disabled, and rows whose item is null or has no icon
 * are hidden. A BBCodeIconsSegmentationHandler, configured in the constructor for the account
 * type, is then given each item and asked to segment icons for its position.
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

public class BBCodeButtonsAdapterK2 extends BaseAdapter {

	/**
	 * Weak, so the adapter does not keep the activity alive; every resource lookup goes through
	 * get().
	 */
	private WeakReference<BaseActivity> mWeakReferenceBaseActivity;
	private List<MoreAppsItem> mItems;
	private OnClickListener mK2ClickListener;

	private BBCodeIconsSegmentationHandler mBBCodeIconsSegmentationHandler;

	public BBCodeButtonsAdapterK2(WeakReference<BaseActivity> weakReferenceBaseActivity, List<MoreAppsItem> items,
			AccountType accountType) {
		super();
		mWeakReferenceBaseActivity = weakReferenceBaseActivity;
		mItems = items;

		// The handler receives the activity itself, not the weak reference, and is configured once
		// for the given account type.
		mBBCodeIconsSegmentationHandler = new BBCodeIconsSegmentationHandler(mWeakReferenceBaseActivity.get());
		mBBCodeIconsSegmentationHandler.onSegmentationChanged(accountType);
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
		// A new row is inflated on each call and convertView is not reused, so the views stored on
		// an item belong to the latest row built for it.
		View listItemView = mWeakReferenceBaseActivity.get().getLayoutInflater()
				.inflate(R.layout.more_apps_list_view, parent, false);

		LinearLayout linearLayout = (LinearLayout) listItemView.findViewById(R.id.icon_container);
		ImageView imageView = (ImageView) listItemView.findViewById(R.id.more_apps_icon);
		TextView textView = (TextView) listItemView.findViewById(R.id.more_apps_description);

		// The views are attached to the item only when the item exists.
		if (getItem(position) != null) {
			putViewsInAppsContainerItem(linearLayout, imageView, textView, mItems.get(position));
			insertIcon(imageView, position);
			insertText(textView, position);
		}
		// Atribui o sobrescritor de eventos de click.

		
		 if (position == 1) {
             // Only position 1 gets the K2 listener. Every other non-null item is marked disabled.
             ViewHelper.setOnClickListener(listItemView, mK2ClickListener);
		 } else if (getItem(position) != null) {
		     getItem(position).setEnabled(false);
		 }

		 
		// Runs after the views are linked to the item, so even a hidden row has its views recorded
		// on the item.
		configureRow(listItemView, position);

		// The handler holds one current item, so setAppsContainerItem must come right before
		// doSegmentIcons for the same position.
		if (getItem(position) != null) {
			mBBCodeIconsSegmentationHandler.setAppsContainerItem(mItems.get(position));
			mBBCodeIconsSegmentationHandler.doSegmentIcons(position);
		}

		return listItemView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Position 0 is reported disabled; position 1, which holds the K2 listener, and every
		// other position are enabled.
		return position != 0;
	}
	
	public void segmentIcon(){
		// Uses the handler's no-argument doSegmentIcons, outside of getView.
		mBBCodeIconsSegmentationHandler.doSegmentIcons();
	}

	public void setK2ClickListener(OnClickListener k2ClickListener) {
		// Must be set before the row at position 1 is built for that row to receive it.
		mK2ClickListener = k2ClickListener;
	}
}
