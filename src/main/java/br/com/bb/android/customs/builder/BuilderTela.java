/*
 * Contract for rendering a whole Tela into a View, given the activity, a TableLayout and the
 * next-with-visibility flag.
 */
package br.com.bb.android.customs.builder;

import android.view.View;
import android.widget.TableLayout;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.mov.componentes.Tela;

public interface BuilderTela {

	View buildTela(Tela tela, boolean proximoComVisibilidade, BaseActivity baseActivity, TableLayout tabela) throws BaseException;

}
