/*
 * Wraps one Dialog built from the given context at construction; exibirDialogResume shows it and
 * fecharDialogResume dismisses that same instance, so one object can be shown and hidden
 * repeatedly.
 */
package br.com.bb.android.customs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public class BBResumeDialog {

	private Dialog dialog;
	
	public BBResumeDialog(Context context){
		dialog = new Dialog(context);
	}
	
	public void exibirDialogResume(){
		// Sets a black background and shows the dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));		
		dialog.show();
	}
	
	public void fecharDialogResume(){
		dialog.dismiss();
	}
	
}
