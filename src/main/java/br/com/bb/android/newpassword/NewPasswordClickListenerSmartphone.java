package br.com.bb.android.newpassword;

import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * Usa o contexto desta aplicação para criar uma intent para iniciar a execução do fluxo de criação de nova senha
 */
public class NewPasswordClickListenerSmartphone implements View.OnClickListener {

	private Context mContext;
	

	/**
	 * The activity is started from this context, so it must stay valid for as long as the listener
	 * is attached to a view.
	 */
	public NewPasswordClickListenerSmartphone(Context context) {
		mContext = context;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(mContext, NewPasswordActivity.class);
		mContext.startActivity(i);
	}

}
