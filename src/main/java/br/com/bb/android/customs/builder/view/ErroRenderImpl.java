/*
 * Renders any component as an error icon. The component, action, back flag and protocol are all
 * ignored, and a new image view shows the error drawable as its background.
 */
package br.com.bb.android.customs.builder.view;

import android.view.View;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.mov.componentes.Componente;

public class ErroRenderImpl implements BuilderView {

	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {
		BBImageView bbImageView = new BBImageView(activity.getApplication());
		bbImageView.setBackgroundResource(R.drawable.icone_erro);
		return bbImageView;
	}

	

	
}
