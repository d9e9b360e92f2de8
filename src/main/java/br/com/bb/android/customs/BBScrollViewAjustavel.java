/*
 * A scroll view that stops ancestors from intercepting vertical drags, but gives the gesture back
 * when a single move event shifts horizontally by more than 10% of screen width. It also requests
 * a new layout on every interception check.
 */
package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * Esse scrollviewAjustavel tem a capacidade de se ajustar ao tamanho do conteudo,
 * pois chama <code>requestLayout</code> a cada evento de toque interceptado.
 *
 */
public class BBScrollViewAjustavel extends ScrollView {

	private float xDown;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean retorno = false;
		
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		{
		    xDown = ev.getX();
		    requestDisallowInterceptTouchEvent(true);
		    break;
		}
		case MotionEvent.ACTION_MOVE:
		    requestDisallowInterceptTouchEvent(true);
		    int width = getResources().getDisplayMetrics().widthPixels;
			float pxPercorrido = ev.getX() - xDown;
		    // xDown moves on every event, so the 10% test compares consecutive moves rather than
		    // distance from the press point: on a 1080 px screen, one step of more than 108 px
		    // releases the gesture.
		    xDown = ev.getX();
		    float percentPercorrido = (pxPercorrido * 100) / width;
		    
		    if(percentPercorrido > 10 || percentPercorrido < -10) {
		    	requestDisallowInterceptTouchEvent(false);
		    	return retorno;
		    }
		    
		    break;
		case MotionEvent.ACTION_CANCEL:
		    requestDisallowInterceptTouchEvent(false);
		    break;
		// ACTION_UP and any other action fall here and allow interception again.
		default:
		    requestDisallowInterceptTouchEvent(false);
		    break;
		}
		retorno = super.onTouchEvent(ev);
		return retorno;
	}

	public BBScrollViewAjustavel(Context context) {
		super(context);
	}

	public BBScrollViewAjustavel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBScrollViewAjustavel(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		requestLayout();
		return super.onInterceptTouchEvent(ev);
	}
	
}
