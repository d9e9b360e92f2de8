package br.com.bb.android.api.components.factory;

/**
 * One choice shown by a spinner: the value it sends and the text the user sees.
 */
public class OptionListItem {

	private final String mValue;
	private final String mText;

	public OptionListItem(String value, String text) {
		mValue = value;
		mText = text;
	}

	public String getValue() {
		return mValue;
	}

	public String getText() {
		return mText;
	}

	/**
	 * The text, which the spinner's adapter shows.
	 */
	@Override
	public String toString() {
		return mText;
	}
}
