/*
 * Contract for turning an action string into click listeners for ordinary views and for dialog
 * buttons. Each listener type has an overload that also receives a Protocolo and one that does
 * not.
 */
package br.com.bb.android.customs.builder;

import android.content.DialogInterface;
import android.view.View;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.view.Protocolo;

public interface BuilderListener {

	public View.OnClickListener obterListener(String acao, BaseActivity activity, Protocolo protocolo);

	public View.OnClickListener obterListener(String acao, BaseActivity activity);

	public DialogInterface.OnClickListener obterListenerDialog(String acao, BaseActivity activity);

	public DialogInterface.OnClickListener obterListenerDialog(String acao, BaseActivity activity, Protocolo protocolo);

}
