/*
 * Chooses the action-bar theme, colors and back-arrow tint from one client segment, held in
 * mClientSegment and set by a constructor or by setClientSegment. paintProfile hands LayoutConfig
 * a ProfilePaintAdapter, a profile string taken from the segment and a fixed adapter id, then asks
 * LayoutConfig to paint for that id; paintOnResume reuses the same id string. The adapter turns
 * the profile string into a theme through STYLE_RESOURCES_IDS. The color getters return resource
 * ids rather than resolved colors, so callers resolve them.
 */
package br.com.bb.segmentation;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.LayoutConfig;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.EAccountSegment;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class ActionbarSegmentation {

	/**
	 * The keys are exactly the three profile strings paintProfile passes; any other string gives
	 * null here, and unboxing null for setTheme throws.
	 */
	private static final Map<String, Integer> STYLE_RESOURCES_IDS = new HashMap<String, Integer>();
	static {

		STYLE_RESOURCES_IDS.put("estilo", R.style.AppThemeEstilo);
        STYLE_RESOURCES_IDS.put("private", R.style.AppThemePrivate);
		STYLE_RESOURCES_IDS.put("default", R.style.AppThemePessoaFisica);
	};

	private EAccountSegment mClientSegment;

	public ActionbarSegmentation() {

		// Without a valid session the segment falls back to PESSOA_FISICA; with one, the logged
		// account is cast to SegmentedClientAccount and its segment code is mapped through
		// EAccountSegment.get.
		if (ApplicationSession.isValid()) {

			mClientSegment = EAccountSegment.get(((SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount())
					.getClientSegment().getCode());
		} else {
			mClientSegment = EAccountSegment.PESSOA_FISICA;
		}
	}

	public ActionbarSegmentation(EAccountSegment segment) {

		mClientSegment = segment;
	}

	public void setClientSegment(EAccountSegment clientSegment) {

		mClientSegment = clientSegment;
	}

	public void paintProfile(BaseActivity context) {

		// ESTILO and PRIVATE use their own profiles; every other segment, EXCLUSIVO included, uses
		// "default".
		switch (mClientSegment) {
			case ESTILO:
				LayoutConfig.getInstance().paintWithLayoutAdapterOnProfile(new ProfilePaintAdapter(context),
						"estilo", "br.com.bb.android.segmentation.ActionbarSegmentation");
				break;
			case PRIVATE:
				LayoutConfig.getInstance().paintWithLayoutAdapterOnProfile(new ProfilePaintAdapter(context),
						"private", "br.com.bb.android.segmentation.ActionbarSegmentation");
				break;
			default:
				LayoutConfig.getInstance().paintWithLayoutAdapterOnProfile(new ProfilePaintAdapter(context),
						"default", "br.com.bb.android.segmentation.ActionbarSegmentation");
				break;
		}

		// Uses the same adapter id string as the three calls above, so any change to the id must
		// be made in all of them and in paintOnResume.
		LayoutConfig.getInstance().paintOnCreateForAdapterId("br.com.bb.android.segmentation.ActionbarSegmentation");
	}

	public int getActionBarColor() {

		int res = 0;

		// EXCLUSIVO and any segment other than ESTILO or PRIVATE get the fisica color.
		switch (mClientSegment) {

			case ESTILO:

				res = R.color.estilo_actionbar_color;
				break;

			case PRIVATE:

				res = R.color.private_actionbar_color;
				break;

			default:

				res = R.color.fisica_actionbar_color;
				break;
		}

		return res;
	}

	public int getActionBarTextColor() {

		int res = 0;

		// The split differs from getActionBarColor: PESSOA_FISICA and EXCLUSIVO get
		// actionbar_text, while ESTILO, PRIVATE and any other segment get white.
		switch (mClientSegment) {

			case PESSOA_FISICA:
			res = R.color.actionbar_text;
			break;
			case EXCLUSIVO:
			res = R.color.actionbar_text;
			break;
			default:

				res = R.color.white;
				break;
		}

		return res;
	}


	/**
	 * Changes the back arrow color according to the client segment.
	 */
	public void changeBackArrowColor(BaseActivity activity) {

		// The same Drawable reference is set as the indicator and then filtered below, so the tint
		// applied after this line reaches the arrow that is shown.
		Drawable upArrow = activity.getResources().getDrawable(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);

		// Follows getActionBarTextColor's split, and SRC_ATOP paints the color only where the
		// arrow is opaque, keeping its shape.
		switch (mClientSegment) {

			case PESSOA_FISICA:

				upArrow.setColorFilter(activity.getResources().getColor(R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
				break;

			case EXCLUSIVO:

				upArrow.setColorFilter(activity.getResources().getColor(R.color.actionbar_text), PorterDuff.Mode.SRC_ATOP);
				break;

			default:

				upArrow.setColorFilter(activity.getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
				break;
		}
	}

	public void paintOnResume() {

		LayoutConfig.getInstance().paintOnResumeForAdapterId("br.com.bb.android.segmentation.ActionbarSegmentation");
	}

	public String paintNotificationIcon( Context context) {

        // PESSOA_FISICA and EXCLUSIVO give the string for fisica_bg_color; every other segment
        // gives the string for white.
        return (mClientSegment == EAccountSegment.PESSOA_FISICA ||
                        mClientSegment == EAccountSegment.EXCLUSIVO
                    ?  context.getString(R.color.fisica_bg_color)
                    : context.getString(R.color.white));
	}


	/**
	 * Only paintActionBar does any work, so this adapter changes the activity theme and nothing
	 * else.
	 */
	private static final class ProfilePaintAdapter implements LayoutConfig.LayoutAdapter {

		private final BaseActivity mContext;

		public ProfilePaintAdapter(BaseActivity context) {

			mContext = context;
		}

		@Override
		public void paintFacebank(String profile) {

		}

		@Override
		public void paintActionBar(String profile) {

			mContext.setTheme(STYLE_RESOURCES_IDS.get(profile));
		}

		@Override
		public void paintMenu(String profile) {

		}
	}

}
