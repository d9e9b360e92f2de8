package moreapps;

import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerItem;

/**
 * An app of the "more apps" list: an apps-container item whose icon and description come from
 * resources; the list row's views are attached to it when the row is drawn.
 */
public class MoreAppsItem extends AppsContainerItem {

	public MoreAppsItem(String action, int iconResId, int descriptionResId, AppIdentifier appIdentifier) {
		super(action, iconResId, descriptionResId, appIdentifier);
	}

	public int getIconResId() {
		return icon;
	}

	public int getDescriptionResId() {
		return name;
	}

	public void setContainer(LinearLayout container) {
		setContainerLayout(container);
	}

	public void setDescriptionView(TextView descriptionView) {
		setLabelView(descriptionView);
	}

	public void setEnabled(boolean enabled) {
		setActive(enabled);
	}
}
