package br.com.bb.android.customs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Grade de ícones das telas renderizadas (menu icônico, tela auto-ajustável).
 */
public class BBGridView extends GridView {

	public BBGridView(Context context) {
		super(context);
	}

	public BBGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BBGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
