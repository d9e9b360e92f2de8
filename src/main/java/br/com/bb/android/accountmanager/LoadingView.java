package br.com.bb.android.accountmanager;

/**
 * Drawable resource ids of the account screens, one per segment (pessoa fisica, private, estilo).
 */
public final class LoadingView {

	public static final int accountIcon = R.drawable.accm_account_icon;
	public static final int accountIconPrivate = R.drawable.accm_account_icon_private;
	public static final int accountIconStyle = R.drawable.accm_account_icon_style;
	public static final int accountMenuIcon = R.drawable.accm_account_menu_icon;
	public static final int accountMenuIconPrivate = R.drawable.accm_account_menu_icon_private;
	public static final int accountMenuIconStyle = R.drawable.accm_account_menu_icon_style;
	public static final int companyIcon = R.drawable.tab_bg_selector_icon_company;
	public static final int companyIconPrivate = R.drawable.tab_bg_selector_icon_company_private;
	public static final int companyIconStyle = R.drawable.tab_bg_selector_icon_company_estilo;
	public static final int homeIndicator = R.drawable.accm_home_indicator;
	public static final int labelIcon = R.drawable.accm_label_icon;
	public static final int labelIconPrivate = R.drawable.accm_label_icon_private;
	public static final int labelIconStyle = R.drawable.accm_label_icon_style;
	public static final int logo = R.drawable.accm_logo;
	public static final int logoPrivate = R.drawable.accm_logo_private;
	public static final int logoStyle = R.drawable.accm_logo_style;
	public static final int menuIcon = R.drawable.tab_bg_selector_icon_menu;
	public static final int menuIconPrivate = R.drawable.tab_bg_selector_icon_menu_private;
	public static final int menuIconStyle = R.drawable.tab_bg_selector_icon_menu_estilo;
	public static final int msgsIcon = R.drawable.tab_bg_selector_icon_msgs;
	public static final int msgsIconPrivate = R.drawable.tab_bg_selector_icon_msgs_private;
	public static final int msgsIconStyle = R.drawable.tab_bg_selector_icon_msgs_estilo;
	public static final int phoneIcon = R.drawable.tab_bg_selector_icon_phone;
	public static final int phoneIconPrivate = R.drawable.tab_bg_selector_icon_phone_private;
	public static final int phoneIconStyle = R.drawable.tab_bg_selector_icon_phone_estilo;
	public static final int relationshipIcon = R.drawable.accm_relationship_icon;
	public static final int relationshipIconPrivate = R.drawable.tab_bg_selector_icon_relationship_private;
	public static final int relationshipIconStyle = R.drawable.tab_bg_selector_icon_relationship_estilo;
	public static final int segmentIcon = R.drawable.accm_segment_icon;
	public static final int segmentIconPrivate = R.drawable.accm_segment_icon_private;
	public static final int segmentIconStyle = R.drawable.accm_segment_icon_style;
	public static final int shadowBottom = R.drawable.accm_shadow_bottom;
	public static final int shadowTop = R.drawable.accm_shadow_top;
	public static final int titleDrawable = R.drawable.accm_title_drawable;
	public static final int titleDrawablePrivate = R.drawable.accm_title_drawable_private;
	public static final int titleDrawableStyle = R.drawable.accm_title_drawable_style;

	private LoadingView() {
	}
}
