package br.com.bb.android.accountmanager;

/**
 * Color resource ids of the account screens, one per segment (pessoa fisica, private, estilo).
 */
public final class FontResources {

	public static final int accountColor = R.color.accm_account_color;
	public static final int accountColorPrivate = R.color.accm_account_color_private;
	public static final int accountColorStyle = R.color.accm_account_color_style;
	public static final int footerColor = R.color.accm_footer_color;
	public static final int footerColorPrivate = R.color.accm_footer_color_private;
	public static final int footerColorStyle = R.color.accm_footer_color_style;
	public static final int primaryColor = R.color.accm_primary_color;
	public static final int primaryColorPrivate = R.color.accm_primary_color_private;
	public static final int primaryColorStyle = R.color.accm_primary_color_style;
	public static final int secondaryColor = R.color.accm_secondary_color;
	public static final int secondaryColorPrivate = R.color.accm_secondary_color_private;
	public static final int secondaryColorStyle = R.color.accm_secondary_color_style;
	public static final int subtitleColor = R.color.accm_subtitle_color;
	public static final int subtitleColorPrivate = R.color.accm_subtitle_color_private;
	public static final int subtitleColorStyle = R.color.accm_subtitle_color_style;
	public static final int tertiaryColor = R.color.accm_tertiary_color;
	public static final int tertiaryColorPrivate = R.color.accm_tertiary_color_private;
	public static final int tertiaryColorStyle = R.color.accm_tertiary_color_style;
	public static final int textColor = R.color.accm_text_color;
	public static final int textColorPrivate = R.color.accm_text_color_private;
	public static final int textColorStyle = R.color.accm_text_color_style;
	public static final int themeColor = R.color.accm_theme_color;

	private FontResources() {
	}
}
