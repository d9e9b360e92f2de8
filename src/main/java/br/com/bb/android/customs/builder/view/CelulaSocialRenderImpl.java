/*
 * Builds a social-style cell by inflating the celula_social layout, filling its optional sections,
 * and wrapping the result in a bordered TableRow. The sections are photo, description, background
 * colour, right-side component, buttons and main text. Each helper finds its section by id inside
 * the inflated view. Except for the background, a helper only fills and reveals its section when
 * the cell has the matching data, so absent data leaves the layout's own visibility in place.
 */
package br.com.bb.android.customs.builder.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBView;
import br.com.bb.android.customs.builder.BuilderCelula;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.CelulaSocial;

public class CelulaSocialRenderImpl implements BuilderCelula {

	/**
	 * Factory used for the buttons and the right-side component; fotoRender builds the photo.
	 */
	private final BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();
	private final FotoRenderImpl fotoRender = new FotoRenderImpl();

	@Override
	public View buildCelula(CelulaAbstrata celula, BaseActivity activity) {

		CelulaSocial celulaSocial = (CelulaSocial) celula;

		TableRow tableRow = new TableRow(activity.getApplication());
		tableRow.setBackgroundResource(R.drawable.contorno_tabela);

		LayoutInflater inflater = activity.getLayoutInflater();
		// Inflated without a parent; it is added to the row only after every section has been
		// filled.
		View celulaView = inflater.inflate(R.layout.celula_social, null);

		adicionaFotoSocial(activity, celulaSocial, celulaView);

		adicionaDescricao(celulaSocial, celulaView);

		adicionaCorFundo(celulaSocial, celulaView);

		adicionaComponenteDireita(activity, celulaSocial, celulaView);

		adicionaBotoes(activity, celulaSocial, celulaView);

		adicionaTextoPrincipal(celulaSocial, celulaView);

		tableRow.addView(celulaView);

		return tableRow;
	}

	private void adicionaBotoes(BaseActivity activity, CelulaSocial celulaSocial, View celulaView) {
		// A null or empty button list leaves the button strip untouched.
		if (celulaSocial.getBotoes() != null && !celulaSocial.getBotoes().isEmpty()) {
			LinearLayout listaBotoes = (LinearLayout) celulaView.findViewById(R.id.botoes_celula_social);

			for (Botao botao : celulaSocial.getBotoes()) {
				// Each button is built with an empty action string and its own protocol, not the
				// cell's.
				listaBotoes.addView(viewFactory.obterView(botao, activity, "", false, (Protocolo) botao.getProtocolo()));
			}
			listaBotoes.setVisibility(View.VISIBLE);
		}
	}

	private void adicionaComponenteDireita(BaseActivity activity, CelulaSocial celulaSocial, View celulaView) {
		if (celulaSocial.getComponenteDaLateralDireita() != null) {
			LinearLayout componenteDireita = (LinearLayout) celulaView.findViewById(R.id.componente_direita_social);

			// The right-side component is built with no protocol and is registered with the event
			// manager by name when it is a BBView.
			View view = viewFactory.obterView(celulaSocial.getComponenteDaLateralDireita(), activity, "", false, null);

			if (view instanceof BBView) {
				GerenciadorEventos.getInstance().setObjetoNoMap(((BBView) view).getNome(), view);
			}

			componenteDireita.addView(view);
			componenteDireita.setVisibility(View.VISIBLE);

		}
	}

	private void adicionaCorFundo(CelulaSocial celulaSocial, View celulaView) {
		RelativeLayout fundoCelula = (RelativeLayout) celulaView.findViewById(R.id.fundo_celula_social);

		// A null or empty colour falls back to white. Color.parseColor accepts forms such as
		// #RRGGBB, and a value it cannot parse throws IllegalArgumentException out of buildCelula.
		if (celulaSocial.getCor() != null && !"".equals(celulaSocial.getCor())) {
			fundoCelula.setBackgroundColor(Color.parseColor(celulaSocial.getCor()));
		} else {
			fundoCelula.setBackgroundColor(Color.WHITE);
		}
	}

	private void adicionaDescricao(CelulaSocial celulaSocial, View celulaView) {
		// Description and main text follow the same rule: a null or empty string leaves the
		// TextView unset.
		if (celulaSocial.getDescricao() != null && !"".equals(celulaSocial.getDescricao())) {
			TextView descricao = (TextView) celulaView.findViewById(R.id.descricao_social);
			descricao.setText(celulaSocial.getDescricao());
			descricao.setVisibility(View.VISIBLE);
		}
	}

	private void adicionaTextoPrincipal(CelulaSocial celulaSocial, View celulaView) {
		if (celulaSocial.getTextoPrincipal() != null && !"".equals(celulaSocial.getTextoPrincipal())) {
			TextView textoPrincipal = (TextView) celulaView.findViewById(R.id.texto_principal_social);
			textoPrincipal.setText(celulaSocial.getTextoPrincipal());
			textoPrincipal.setVisibility(View.VISIBLE);
		}
	}

	private void adicionaFotoSocial(BaseActivity activity, CelulaSocial celulaSocial, View celulaView) {
		if (celulaSocial.getFoto() != null) {
			LinearLayout fotoSocial = (LinearLayout) celulaView.findViewById(R.id.foto_social);
			IconeMetricas iconeMetricas = IconeMetricas.getInstancia();

			// The photo is sized by the shared IconeMetricas height and width, the same values
			// CelulaRenderImpl uses for images.
			View foto = fotoRender.buildFotoParaDivisao(celulaSocial.getFoto(), activity, iconeMetricas.getAltura(),
					iconeMetricas.getLargura());

			fotoSocial.addView(foto);
			fotoSocial.setVisibility(View.VISIBLE);
		}
	}
}
