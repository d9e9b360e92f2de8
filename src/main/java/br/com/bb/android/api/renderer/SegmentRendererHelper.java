/*
 * On segmented sessions, centers a container and the chain of first-child BBLinearLayouts beneath
 * it, and gives the outer container 8 dp of padding above and below; other sessions are left
 * unchanged.
 */
package br.com.bb.android.api.renderer;

import android.content.Context;
import android.view.Gravity;

import br.com.bb.android.api.components.BBLinearLayout;
import br.com.bb.android.api.parser.Session;
import br.com.bb.android.api.parser.layout.Form;
import br.com.bb.android.api.utils.AndroidUtil;

final class SegmentRendererHelper {

	private SegmentRendererHelper() {
		super();
	}

	public static void centerContentOnSegmented(Context context, Session session, Form form, BBLinearLayout localContainer) {
		if(session.isSegmented()) {
			centerOnSegmented(localContainer, session);
			localContainer.setPadding(0, (int)AndroidUtil.scaleDip(8, context), 0, (int)AndroidUtil.scaleDip(8, context));
		}
	}

	/**
	 * The recursion follows only index 0 at each level and stops at the first child that is not a
	 * BBLinearLayout.
	 */
	private static void centerOnSegmented(BBLinearLayout child, Session session) {
		/* centraliza o container e, recursivamente, o primeiro filho BBLinearLayout */
		if(session.isSegmented()) {
			child.setGravity(Gravity.CENTER);
			if(child.getChildCount() > 0 && child.getChildAt(0) instanceof  BBLinearLayout) {
				centerOnSegmented((BBLinearLayout) child.getChildAt(0), session);
			}
		}
	}
}
