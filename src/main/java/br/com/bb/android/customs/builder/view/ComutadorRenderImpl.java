package br.com.bb.android.customs.builder.view;

import android.graphics.Color;
import android.util.Log;
import android.view.View;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCheckBox;
import br.com.bb.android.customs.BBComutador;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Comutador;

/**
 * Classe com a implementaçao padrão do builder de view.
 * 
 */
public class ComutadorRenderImpl implements BuilderView {

	/**
	 * VALOR - ligado
	 */
	private final int valorMarcado;

	/**
	 * VALOR - desligado
	 */
	private final int valorDesmarcado;

	/**
	 * Este construtor preenche os valores
	 */
	public ComutadorRenderImpl() {
		super();
		// These are array indexes into valoresPossiveis: position 0 is the "on" value and position
		// 1 is the "off" value.
		valorMarcado = 0;
		valorDesmarcado = 1;
	}

	/**
	 * Constroi uma view para o comutador
	 * 
	 * @param componente
	 *            Lixto com um Comutador. Proprio para cast.
	 * @param activity
	 *            Activity com a lista que contera esta view.
	 * @param acaoComponente
	 *            Acao do componente.
	 * @param acaoVoltar
	 *            Acao do Botao Voltar.
	 * @param protocoloDoComponente
	 *            Protocolo do componente.
	 * @return View com um comutador
	 */
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {
		Comutador comutador = (Comutador) componente;

		// The allowed values come from the component's JSON attribute.
		String[] valoresPossiveis = UtilComponente.obterArray(comutador, AtributoJSON.valoresPossiveis.toString());

		BBComutador view = (BBComutador) activity.getLayoutInflater().inflate(R.layout.comutador, null);
		view.inicializaTextoECheckBox();
		view.setComutador(comutador);

		// Only an array of exactly two entries sets the on and off values. For example, {"S","N"}
		// makes "S" on and "N" off.
		if (valoresPossiveis != null && valoresPossiveis.length > 1 && valoresPossiveis.length <= 2) {
			view.setValorOn(valoresPossiveis[valorMarcado]);
			view.setValorOff(valoresPossiveis[valorDesmarcado]);
		}

		view.setNome(comutador.getNome());
		view.setAcao(comutador.getAcao());
		view.setEvento(comutador.getEvento());

		// When the current action is local, a value previously kept in the session is restored
		// onto the view.
		if (Global.getSessao().isAcaoLocal(Global.getSessao().getAcaoAtual())) {
			Global.getSessao().verificaValorSetadoAnteriormente(view);
		}

		String texto = "";
		if (comutador.getTextoInformativo() != null && !comutador.getTextoInformativo().equals("")) {
			texto = comutador.getTextoInformativo();
		}

		view.setText(texto);
		view.setTextColor(Color.BLACK);
		if (comutador.getCorDoTexto() != null) {
			try {
				// Accepts both "#RRGGBB" and "RRGGBB". A value that fails to parse is only logged.
				if (comutador.getCorDoTexto().startsWith("#")) {
					view.setTextColor(Color.parseColor(comutador.getCorDoTexto()));
				} else {
					view.setTextColor(Color.parseColor("#" + comutador.getCorDoTexto()));
				}
			} catch (Exception e) {
				Log.v(activity.getString(R.string.erro), activity.getString(R.string.erro_cor_texto), e);
			}
		}

		view.setVisibility((comutador.isVisivel()) ? View.VISIBLE : View.GONE);
		view.setEnabled(comutador.isAtivo());

		// Stores the view under its name in Global parameters. The key is appended to Global keys
		// only the first time the name is seen.
		atualizarParametroNaSessao(view, comutador.getNome());

		view.setOnClickListener(new ClickComutador(comutador.getNome()));

		// Checked only when the value equals the on value. A null value leaves the state set by
		// the session restore.
		if (comutador.getValor() != null) {
			if (comutador.getValor().equals(view.getValorOn())) {
				view.setChecked(true);
			} else {
				view.setChecked(false);
			}
		}
		return view;
	}

	/**
	 * Atualiza o valor de um componente na sessao global.
	 * 
	 * @param view
	 *            Componente que sofre alteracao de valor.
	 */
	private void atualizarParametroNaSessao(View view, String nome) {
		if (!Global.getParametros().containsKey(nome)) {
			Global.getParametros().put(nome, view);
			Global.getKeys().add(nome);
		} else {
			Global.getParametros().put(nome, view);
		}
	}

	/**
	 * On click, refreshes the session entry and fires the component's event.
	 */
	private class ClickComutador implements View.OnClickListener {

		private String nome;

		public ClickComutador(String nome) {
			this.nome = nome;
		}

		@Override
		public void onClick(View v) {
			// The clicked view is the inner control, so the parent is the BBCheckBox that holds
			// the name and the event.
			BBCheckBox bbComutador = (BBCheckBox) v.getParent();
			atualizarParametroNaSessao(bbComutador, nome);
			bbComutador.executaEvento();
		}
	}
}
