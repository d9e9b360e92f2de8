/*
 * Draws the layout's normal content, then clears a circle at stored coordinates to leave a
 * transparent hole. Callers set the centre and radius through atualizarCoordenadas, and the radius
 * is converted from dp to pixels.
 */
package br.com.bb.android.minhasfinancas.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import br.com.bb.android.minhasfinancas.utils.Utils;

public class ModalLayout extends RelativeLayout {

	private static final float RAIO_EM_DP = 20;
	private int x = 0;
	private int y = 0;
	private int raio = 0;
	
	public ModalLayout(Context context) {
		super(context);
		// ViewGroups skip onDraw by default, so without this the hole would never be drawn.
		setWillNotDraw(false);
	}
	
	public ModalLayout(Context context, AttributeSet atts) {
		super(context, atts);
		setWillNotDraw(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		desenharFuro(canvas);
	}
	
	private void desenharFuro(Canvas canvas) {
		Paint paint  = new Paint();
		paint.setColor(0x01000000);
		// SRC_OUT keeps the source only where nothing is drawn yet, so pixels already under the
		// circle become transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		canvas.drawCircle(x, y, raio, paint);
	}
	
	public void atualizarCoordenadas(int x, int y){
		atualizarCoordenadas(x, y, null);
	}
    
	/**
	 * A null radius falls back to RAIO_EM_DP. New values are used at the next draw, since nothing
	 * here requests one.
	 */
	public void atualizarCoordenadas(int x, int y, Float raio){
		this.raio = (raio==null) ? Utils.convertDipToPx(getContext(), RAIO_EM_DP) : Utils.convertDipToPx(getContext(), raio);
		this.x = x;
		this.y = y;
	}
}
