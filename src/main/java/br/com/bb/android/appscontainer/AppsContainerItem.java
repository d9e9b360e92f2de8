package br.com.bb.android.appscontainer;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One app offered in the apps container: the action it runs, its icon and name resources and its
 * identifier; once shown, also the views that show it and whether it can be used.
 */
public class AppsContainerItem {

	public final String action;
	public final int icon;
	public final int name;
	public final AppIdentifier appIdentifier;

	private LinearLayout mContainerLayout;
	private ImageView mIconView;
	private TextView mLabelView;
	private boolean mActive = true;

	public AppsContainerItem(String action, int icon, int name, AppIdentifier appIdentifier) {
		this.action = action;
		this.icon = icon;
		this.name = name;
		this.appIdentifier = appIdentifier;
	}

	public LinearLayout getContainerLayout() {
		return mContainerLayout;
	}

	public void setContainerLayout(LinearLayout containerLayout) {
		mContainerLayout = containerLayout;
	}

	public ImageView getIconView() {
		return mIconView;
	}

	public void setIconView(ImageView iconView) {
		mIconView = iconView;
	}

	public TextView getLabelView() {
		return mLabelView;
	}

	public void setLabelView(TextView labelView) {
		mLabelView = labelView;
	}

	public boolean isActive() {
		return mActive;
	}

	public void setActive(boolean active) {
		mActive = active;
	}
}
