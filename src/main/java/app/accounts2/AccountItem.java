/*
 * Holder for one list entry: two strings, an icon resource id and an Intent. All four are set only
 * in the constructor and read through getters.
 */
package app.accounts2;

import android.content.Intent;

public class AccountItem {

	private String description;
	private Integer iconResId;
	private String title;
	private Intent intent;

	public AccountItem(String description, Integer iconResId, String title, Intent intent) {

		this.description = description;
		this.iconResId = iconResId;
		this.title = title;
		this.intent = intent;
	}

	public String getTitle() {
		return description;
	}

	public String getDescription() {
		return title;
	}

	public Integer getIconResId() {
		return iconResId;
	}

	public Intent getIntent() {
		return intent;
	}

}
