/*
 * An untitled, non-cancelable dialog built from the custom_dialog layout. The caller supplies the
 * OK button's action through setListener.
 */
package br.com.bb.android.customs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import br.com.bb.android.R;

public class BBCustomDialog extends Dialog 
{
	
	private Button btnOK;
	
	public BBCustomDialog(Context context)
	{
		super(context);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.custom_dialog);
		
		btnOK = (Button) findViewById(R.id.btn_ok);
		
		// Back presses cannot dismiss it, so closing it is left to code such as the OK listener.
		setCancelable(false);
	}
	
	public void setListener(View.OnClickListener listener)
	{
		if(btnOK != null)
			btnOK.setOnClickListener(listener);
	}
}
