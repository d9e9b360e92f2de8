package br.com.bb.android.customs.builder.view;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCaixaDeSelecao;
import br.com.bb.android.customs.BBCheckBox;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.mov.componentes.CaixaDeSelecao;
import br.com.bb.mov.componentes.Componente;

/**
 * Implementacao da caixa de selecao para conversao de nodo nativo em acordo com
 * as DTO's.
 *
 */
public class CaixaDeSelecaoRenderImpl implements BuilderView {
	
	/**
	 * Quando clicado no textview ele sera redirecionado para o evento do
	 * checkbox.
	 */
	View.OnClickListener onClickInSelectionBox = new View.OnClickListener() {
		
		// Assumes the clicked view's direct parent is a BBCheckBox; any other parent throws
		// ClassCastException.
		public void onClick(final View v) {
			
			//este parent eh a view BBCaixaDeSelecao a qual o textview
			//pertence
			BBCheckBox bbCaixaDeSelecao = (BBCheckBox) v.getParent();
			
			//caso o checkbox mude o valor, tambem atualizamos o map de sessão
			//para o retornar.
			atualizarParametroNaSessao(bbCaixaDeSelecao, bbCaixaDeSelecao.getNome());
			
			// The session map is updated before the event runs, so the event sees the current
			// checkbox.
			bbCaixaDeSelecao.executaEvento();
		}
	};

	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente,
			boolean acaoVoltar, Protocolo protocoloDoComponente) {

		CaixaDeSelecao caixaDeSelecao = (CaixaDeSelecao) componente;

		final BBCaixaDeSelecao bbCaixaDeSelecao = (BBCaixaDeSelecao) activity
				.getLayoutInflater().inflate(R.layout.caixa_selecao, null);
		bbCaixaDeSelecao.inicializaTextoECheckBox();
		bbCaixaDeSelecao.setValorOn(caixaDeSelecao.getValor());
		bbCaixaDeSelecao.setCaixaDeSelecao(caixaDeSelecao);
		bbCaixaDeSelecao.setNome(caixaDeSelecao.getNome());
		bbCaixaDeSelecao.setAcao(caixaDeSelecao.getAcao());
		bbCaixaDeSelecao.setEvento(caixaDeSelecao.getEvento());

		if (caixaDeSelecao.getTextoInformativo() != null
				&& !"".equals(caixaDeSelecao.getTextoInformativo())) {
			bbCaixaDeSelecao.setText(caixaDeSelecao.getTextoInformativo());
			// The color resource id is resolved to its color value before being applied as the
			// background.
			bbCaixaDeSelecao.setBackgroundColor(activity.getResources().getColor(
					android.R.color.tertiary_text_dark));
		} else {
			// Without informative text, the text child is removed from the view entirely rather
			// than hidden.
			bbCaixaDeSelecao.removeView(bbCaixaDeSelecao.getComponenteTexto());
		}

		
		// Only on a local action is a previously entered value restored, replacing the defaults
		// set above.
		if (Global.getSessao().isAcaoLocal(Global.getSessao().getAcaoAtual ())) {
			Global.getSessao().verificaValorSetadoAnteriormente(bbCaixaDeSelecao);
		}

		
		if (caixaDeSelecao.getCorDoTexto() != null) {

		    try {
		        if (caixaDeSelecao.getCorDoTexto().startsWith("#")) {
		            bbCaixaDeSelecao.setTextColor(Color.parseColor(caixaDeSelecao
		                    .getCorDoTexto()));
		        } else {
		            // Accepts colors with or without a leading '#'; a parse failure is logged and
		            // the default color is kept.
		            bbCaixaDeSelecao.setTextColor(Color.parseColor("#"
		                    + caixaDeSelecao.getCorDoTexto()));
		        }
		    } catch (Exception e) {
				Log.v(activity.getString(R.string.erro),
						activity.getString(R.string.erro_cor_texto), e);
		    }
		}

		if (caixaDeSelecao.isVisivel()) {
			bbCaixaDeSelecao.setVisibility(View.VISIBLE);
		} else {
			bbCaixaDeSelecao.setVisibility(View.GONE);
		}

		bbCaixaDeSelecao.setEnabled(caixaDeSelecao.isAtivo());
		// Checked state comes from the component and is applied after any restored value, so it
		// overrides it.
		bbCaixaDeSelecao.setChecked(caixaDeSelecao.isSelecionado());

		// Registers the box in the session parameters at build time so it is returned even if
		// never clicked.
		atualizarParametroNaSessao(bbCaixaDeSelecao, bbCaixaDeSelecao.getNome());
		bbCaixaDeSelecao.setOnClickListener(onClickInSelectionBox);
		activity.addCaixaSelecao(bbCaixaDeSelecao);

		return bbCaixaDeSelecao;
	}
	
	/**
	 * Both branches store the view; a name is added to the key list only the first time, so keys
	 * hold no duplicates and keep first-seen order.
	 */
	private void atualizarParametroNaSessao(BBCheckBox bbCaixaDeSelecao, String nome) {
		//logica para atualizar o valor com que estaria na sessao
		if (!Global.getParametros().containsKey(nome)) {
			//a key nova tambem precisa ser adicionada na lista de keys.
			Global.getParametros().put(nome, bbCaixaDeSelecao);
			Global.getKeys().add(nome);
		} else {
			Global.getParametros().put(nome, bbCaixaDeSelecao);
		}
	}

}
