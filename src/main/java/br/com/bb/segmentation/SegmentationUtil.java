/*
 * Static helpers that map an account segment to the colors and drawables used for segment-specific
 * styling. Each helper starts from the default pf resource, then overrides it if isPrivate is
 * true, or else if isEstilo is true, so private wins if both report true. Some helpers return
 * colors already resolved through the Context's resources, while others return raw resource ids
 * the caller must resolve. Every helper calls a method on the segment, so a null segment throws
 * NullPointerException.
 */
package br.com.bb.segmentation;

import android.content.Context;
import android.content.res.Configuration;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.segmentation.client.EAccountSegment;

import java.util.HashMap;
import java.util.Map;

public final class SegmentationUtil {

	public static String getColorIconResource(Context context,
			EAccountSegment eAccountSegment) {

		// getString on a color resource returns the color as text, so this helper yields a String
		// where the others yield an int.
		String color = context.getResources().getString(R.color.bb_pf_icon_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getString(R.color.bb_private_icon_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getString(R.color.bb_style_icon_color);
		}

		return color;
	}

	public static int getMoreAppsSegmentedTextColor(Context context, EAccountSegment eAccountSegment) {
		// getColor resolves the resource to a packed ARGB int, so callers can apply the result
		// directly.
		int color = context.getResources().getColor(R.color.bb_pf_blue_text_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.bb_private_text_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.bb_style_text_color);
		}

		return color;
	}

	public static int getSegmentedTextColor(Context context, EAccountSegment eAccountSegment) {
		int color = context.getResources().getColor(R.color.bb_pf_black_text_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.bb_private_text_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.bb_style_text_color);
		}

		return color;
	}

	public static int getSegmentedDivisorColor(Context context, EAccountSegment eAccountSegment) {
		int color = context.getResources().getColor(R.color.bb_pf_divisor_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.bb_private_divisor_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.bb_style_divisor_color);
		}

		return color;
	}

	/**
	 * Returns a drawable id without resolving it, which is why no Context is needed.
	 */
	public static int getIconBackgroundResource(EAccountSegment eAccountSegment) {

		int drawable = R.drawable.bg_icon_container_bb_pf;

		if (eAccountSegment.isPrivate()) {
			drawable = R.drawable.bg_icon_container_bb_private;
		} else if (eAccountSegment.isEstilo()) {
			drawable = R.drawable.bg_icon_container_bb_style;
		}

		return drawable;
	}

	/**
	 * Get background container.
	 * 
	 * @param eAccountSegment account segment.
	 * @param context Context.
	 * @param orientation orientation.
	 * @return drawable.
	 */
	public static int getAppsContainerBackgroundResource(EAccountSegment eAccountSegment, Context context, int orientation) {

		int drawable;

		// Smartphones always get the smart variant, whatever the orientation. Other devices use
		// portrait drawables only for ORIENTATION_PORTRAIT, and any other value, including
		// landscape or undefined, gets the plain ones. Example: a tablet in landscape with an
		// estilo segment returns bg_container_bb_style.
		if (AndroidUtil.isSmartphone(context)) {

			drawable = R.drawable.bg_container_bb_pf_smart;


			if (eAccountSegment.isPrivate()) {
				drawable = R.drawable.bg_container_bb_private_smart;
			} else if (eAccountSegment.isEstilo()) {
				drawable = R.drawable.bg_container_bb_style_smart;
			}

		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {

			drawable = R.drawable.bg_container_bb_pf_portrait;


			if (eAccountSegment.isPrivate()) {
				drawable = R.drawable.bg_container_bb_private_portrait;
			} else if (eAccountSegment.isEstilo()) {
				drawable = R.drawable.bg_container_bb_style_portrait;
			}

		} else {

			drawable = R.drawable.bg_container_bb_pf;


			if (eAccountSegment.isPrivate()) {
				drawable = R.drawable.bg_container_bb_private;
			} else if (eAccountSegment.isEstilo()) {
				drawable = R.drawable.bg_container_bb_style;
			}

		}

		return drawable;

	}

	public static int getAppsContainerFooterBackgroundResource(EAccountSegment eAccountSegment) {

		// Holds a color resource id despite the variable name; the caller must resolve it.
		int drawable = R.color.bb_pf_footer_bar_color;

		if (eAccountSegment.isPrivate()) {
			drawable = R.color.bb_private_footer_bar_color;				
		} else if (eAccountSegment.isEstilo()) {
			drawable = R.color.bb_style_footer_bar_color;
		}

		return drawable;
	}

	public static int getSegmentedButtonbackgroundColor(Context context, EAccountSegment eAccountSegment) {
		int color = context.getResources().getColor(R.color.bb_pf_button_background_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.bb_private_button_background_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.bb_style_button_background_color);
		}

		return color;
	}

	public static int getSegmentedContextItemColor(Context context, EAccountSegment eAccountSegment) {
		// Default is the action bar text color; private and estilo both resolve to white.
		int color = context.getResources().getColor(R.color.actionbar_text);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.white);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.white);
		}

		return color;
	}

	public static int getNewPasswordSegmentedBackground(Context context, EAccountSegment eAccountSegment) {
		// Resolved colors for the new-password button, following the same pf, then private, then
		// estilo precedence.
		int color = context.getResources().getColor(R.color.button_new_password_pf);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.button_new_password_private);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.button_new_password_estilo);
		}

		return color;
	}



	public static int getSegmentedButtonTextColor(Context context, EAccountSegment eAccountSegment) {
		int color = context.getResources().getColor(R.color.bb_pf_button_text_color);

		if (eAccountSegment.isPrivate()) {
			color = context.getResources().getColor(R.color.bb_private_button_text_color);
		} else if (eAccountSegment.isEstilo()) {
			color = context.getResources().getColor(R.color.bb_style_button_text_color);
		}

		return color;
	}


	/**
	 * Builds a new map on each call with exactly three keys, otherAccount, newAccount and back,
	 * each mapped to a drawable id; the context argument is not read.
	 */
	public static Map<String, Integer> getSegmentedAccountManagerButtonColor(Context context,EAccountSegment eAccountSegment) {

		Map<String, Integer> resources = new HashMap<String, Integer>();

		if (eAccountSegment.isPrivate()){
			resources.put("otherAccount", R.drawable.home_ico_other_estilo);
			resources.put("newAccount", R.drawable.home_ico_new_private);
			resources.put("back", R.drawable.home_ico_back_private);
		} else if (eAccountSegment.isEstilo()){
			resources.put("otherAccount", R.drawable.home_ico_other_estilo);
			resources.put("newAccount", R.drawable.home_ico_new_estilo);
			resources.put("back", R.drawable.home_ico_back_estilo);
		}else{
			resources.put("otherAccount", R.drawable.home_ico_other_voce);
			resources.put("newAccount", R.drawable.home_ico_new_voce);
			resources.put("back", R.drawable.home_ico_back_voce);
		}

		return resources;
		
	}

}
