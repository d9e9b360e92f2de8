package app.camera.facade;

import br.com.bb.android.R;

/**
 * View ids looked up by the camera screens' view bindings (app.binding); the same id can name a
 * different view in each layout.
 */
public final class ViewIds {

    public static final int primaryView = R.id.camera_primary_view;
    public static final int secondButton = R.id.camera_second_button;
    public static final int rowView = R.id.camera_row_view;
    public static final int containerView = R.id.camera_container_view;
    public static final int icon = R.id.camera_icon;
    public static final int includedLayout = R.id.camera_included_layout;
    public static final int progressBar = R.id.camera_progress_bar;
    public static final int title = R.id.camera_title;
    public static final int topView = R.id.camera_top_view;
    public static final int middleView = R.id.camera_middle_view;
    public static final int logo = R.id.camera_logo;
    public static final int footerView = R.id.camera_footer_view;
    public static final int badgeView = R.id.camera_badge_view;
    public static final int preview = R.id.camera_preview;

    private ViewIds() {
    }
}
