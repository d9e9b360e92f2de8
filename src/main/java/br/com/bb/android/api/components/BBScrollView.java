/*
 * A ScrollView that can keep a section header pinned at the top of the viewport. Callers register
 * pairs of header text view and section body. On each draw the view finds the first registered
 * section, in list order, whose body is on screen. When anchorage is on and that section's own
 * header has scrolled out of view, it paints a blurred band and the header's text at the current
 * scroll offset. It then clips the canvas below the band.
 */
package br.com.bb.android.api.components;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.widget.ScrollView;

import br.com.bb.android.api.R;
import br.com.bb.android.api.fontmanager.FontFaceType;
import br.com.bb.android.api.fontmanager.FontManager;
import br.com.bb.android.api.segmentation.SegmentationUtil;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BBScrollView extends ScrollView {
	/**
	 * Off by default, so no pinned header is drawn until setAnchorage(true) is called.
	 */
	private boolean m_bAnchorage = false;
	private List<Map.Entry<BBTextView, BBLinearLayout>> m_listSessions = new ArrayList<Map.Entry<BBTextView, BBLinearLayout>>();
	/**
	 * Reused on every draw to carry the text and style of the header that should be pinned.
	 */
	private Session m_stTopSession = new Session();
	private Paint m_headerPainter = new Paint();
	/**
	 * OUTER blur draws only the soft halo outside the band's rectangle, which gives the band a
	 * shadowed edge.
	 */
	private BlurMaskFilter m_blurMaskFilter = new BlurMaskFilter(25, BlurMaskFilter.Blur.OUTER);
	private Context mContext;

	public void registerSession(BBTextView rHeaderTextView, BBLinearLayout lLayoutSession ) {
		Map.Entry<BBTextView, BBLinearLayout>entry = new AbstractMap.SimpleEntry<BBTextView, BBLinearLayout>(rHeaderTextView, lLayoutSession);
		m_listSessions.add(entry);
	}

	public void registerSession(Map.Entry<BBTextView, BBLinearLayout> entry) {
		m_listSessions.add(entry);
	}

	public BBScrollView(Context context) {
		// Passes R.attr.default_session_header_background as the default style attribute, so the
		// theme supplies the scroll view's default styling.
		super(context, null, R.attr.default_session_header_background);
		mContext = context;
	}

	/**
	 * Finds the first session whose body is visible and records its header
	 * for pinned drawing when the header itself has scrolled out of view.
	 */
	private void calculateVisibleHeaders() {
		int nItensInclusos = getNumberOfRegistedSessions();
		// Cleared before the scan, so that if no section body is visible, nothing is pinned on
		// this draw.
		m_stTopSession.m_strTexto = "";
		m_stTopSession.m_bVisivel = false;

		for (int nIndice = 0; nIndice < nItensInclusos; nIndice++) {
			Map.Entry<BBTextView, BBLinearLayout> entry = getRegistedSessions(nIndice);
			BBLinearLayout Cabe = entry.getValue();
			Rect roScrollbounds = new Rect();
			// getLocalVisibleRect overwrites the hit rect with the visible part of the view and
			// returns false when no part is on screen.
			Cabe.getHitRect(roScrollbounds);

			if (Cabe.getLocalVisibleRect(roScrollbounds)) {
				Rect roVisibleRect = new Rect();
				BBTextView rHeaderText = entry.getKey();
				rHeaderText.getHitRect(roVisibleRect);

				// A visible body with a hidden header means the user is inside that section with
				// its title scrolled away, so its text, colour, size and typeface are copied for
				// pinning; if the header is still visible nothing is pinned.
				if (!rHeaderText.getLocalVisibleRect(roVisibleRect)) {
					m_stTopSession.m_strTexto = rHeaderText.getText().toString();
					m_stTopSession.m_bVisivel = true;
					m_stTopSession.m_iTextColor = rHeaderText.getCurrentTextColor();
					m_stTopSession.m_fTextSize = rHeaderText.getTextSize();
					m_stTopSession.m_tfTypeFace = rHeaderText.getTypeface();
				} else {
					m_stTopSession.m_strTexto = "";
					m_stTopSession.m_bVisivel = false;
				}
				// Only the first section with a visible body counts, so registration order decides
				// which header is pinned.
				break;
			}
		}
	}

	public boolean GetAnchorage() {
		return m_bAnchorage;
	}

	public int getNumberOfRegistedSessions() {
		return m_listSessions.size();
	}

	public BBTextView getRegistedHeaderSessions(int i_nIndice) {
		return m_listSessions.get(i_nIndice).getKey();
	}

	public Map.Entry<BBTextView, BBLinearLayout> getRegistedSessions(int i_nIndice){
		return m_listSessions.get(i_nIndice);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// 25 dp turned into pixels, used as the text's left inset and as the distance from the top
		// of the viewport to its baseline.
		int BORDA = (int)AndroidUtil.convertDipToPixel(25,getContext());

		calculateVisibleHeaders();
		if (m_stTopSession.m_bVisivel && m_bAnchorage) {
			m_headerPainter.reset();
			if (AndroidUtil.isSmartphone(mContext))
				m_headerPainter.setColor(SegmentationUtil.getScrollviewHeaderBackgroundColorPhone(getContext()));
			else
				m_headerPainter.setColor(SegmentationUtil.getScrollviewHeaderBackgroundColorTablet(getContext()));
			m_headerPainter.setMaskFilter(m_blurMaskFilter);
			
			// onDraw works in content coordinates, so getScrollY() is the top of the visible area;
			// after reset the paint has its default text size, which widens the band a little
			// above and below.
			canvas.drawRect(0, getScrollY() - m_headerPainter.getTextSize(), canvas.getWidth(), getScrollY() + BORDA + m_headerPainter.getTextSize()/2, m_headerPainter);
			
			m_headerPainter.reset();
			m_headerPainter.setTypeface(FontManager.Companion.getTypeFace(this.getContext(), FontFaceType.BOOK));				
			m_headerPainter.setTextSize(m_stTopSession.m_fTextSize);
			m_headerPainter.setColor(m_stTopSession.m_iTextColor);
			// Alpha 127 of 255 draws the pinned text at roughly half opacity over the band.
			m_headerPainter.setAlpha(127);
			// Example: with scrollY 300 and a border of 50 px, the baseline sits at y 350, 50 px
			// below the top of the viewport.
			canvas.drawText(m_stTopSession.m_strTexto, BORDA, getScrollY() + BORDA,m_headerPainter );
			// Children are drawn after onDraw on the same canvas, so this clip keeps them below
			// the band instead of over the pinned header.
			canvas.clipRect(0, getScrollY() + BORDA + (m_headerPainter.getTextSize()/2), canvas.getWidth(), canvas.getHeight() + getScrollY() + BORDA + (m_headerPainter.getTextSize()/2));
		}
	}

	public void setAnchorage(boolean i_bAnchorage) {
		m_bAnchorage = i_bAnchorage;
	}

	/**
	 * Holds the pinned header's text, visibility flag, colour, size and typeface between
	 * calculateVisibleHeaders and onDraw.
	 */
	private class Session {
		public boolean m_bVisivel;
		public String m_strTexto;
		public int m_iTextColor;
		public float m_fTextSize;
		public Typeface m_tfTypeFace;
	}
}
