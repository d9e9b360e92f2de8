/*
 * Contract for turning a logical cell model into an Android View inside the given activity,
 * failing with BaseException.
 */
package br.com.bb.android.customs.builder;

import android.view.View;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.exception.BaseException;
import br.com.bb.mov.componentes.CelulaAbstrata;

public interface BuilderCelula {

	public View buildCelula(CelulaAbstrata celula, BaseActivity contexto) throws BaseException;

}
