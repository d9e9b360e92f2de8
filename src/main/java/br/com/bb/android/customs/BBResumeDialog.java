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
		// Only sets a black background; the dialog is never shown here.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));		
	}
	
	public void fecharDialogResume(){
		// Dismisses the dialog created in the constructor.
		dialog.dismiss();
	}
	
}
