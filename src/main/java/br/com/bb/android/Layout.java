/*
 * Keep-screen-on activity that shows the campodetexto layout under a custom title bar.
 * BarraDeTituloCustomizada must request its window feature before setContentView and fill the bar
 * after it. Its touch listener consumes no touches.
 */
package br.com.bb.android;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import br.com.bb.android.utils.BarraDeTituloCustomizada;

public class Layout extends Activity implements View.OnTouchListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		BarraDeTituloCustomizada customTitleBar = new BarraDeTituloCustomizada();
		customTitleBar.requestWindowFeature(this);

		setContentView(R.layout.campodetexto);
		customTitleBar.showCustomTitleBar(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
