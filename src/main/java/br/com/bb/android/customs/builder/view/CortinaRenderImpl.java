package br.com.bb.android.customs.builder.view;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBCortina;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.adapter.CortinaAdapter;
import br.com.bb.android.customs.adapter.item.CortinaItem;
import br.com.bb.android.customs.builder.BuilderView;
import br.com.bb.android.customs.component.Cortina;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Imagem;

import java.util.ArrayList;
import java.util.List;

/**
 * Classe com a implementaçao padrão do builder de view.
 * 
 */
public class CortinaRenderImpl implements BuilderView {

	/**
	 * ACTIVITY ATUAL
	 */
	private BaseActivity activityAtual;

	/**
	 * SERVICO PARA MONTAR ACAO
	 */
	private AcaoParseService acaoParseService;

	/**
	 * INICIA O SERVICO QUE MONTARA AS ACOES DA CORTINA
	 */
	public CortinaRenderImpl() {
		this.acaoParseService = new AcaoParseService();
	}

	/**
	 * Constroi uma view para a cortina
	 * 
	 * @param componente
	 *            Texto com uma Cortina. Proprio para cast.
	 * @param activity
	 *            Activity com esta cortina.
	 * @param acaoComponente
	 *            Acao do componente.
	 * @param acaoVoltar
	 *            Acao do Botao Voltar.
	 * @param protocoloDoComponente
	 *            Protocolo do componente. Irrelevante para a cortina
	 * @return View com um a cortina
	 */
	@Override
	public View buildView(Componente componente, BaseActivity activity, String acaoComponente, boolean acaoVoltar, Protocolo protocoloDoComponente) {
		Cortina cortina = (Cortina) componente;

		// Kept in a field because the click listener needs the activity. The last activity built
		// with this renderer wins.
		activityAtual = activity;
		final List<CortinaItem> listaCortinaItem = new ArrayList<CortinaItem>();
		LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.oferta, null);
		final Gallery gallery = (Gallery) view.findViewById(R.id.listaOferta);

		/*
		 * To montando uma lista de cortina item para a cortina com base na
		 * lista de imagens recebida do servidor
		 */
		for (Imagem img : cortina.getListaImagem()) {
			listaCortinaItem.add(new CortinaItem(img));
		}

		final BBCortina bbCortina = new BBCortina(activity.getApplication(), listaCortinaItem);
		final CortinaAdapter cortinaAdapter = new CortinaAdapter(bbCortina);
		gallery.setAdapter(cortinaAdapter);

		/*
		 * To bloqueando o scroll da galeria caso ela so possua uma imagem, pois
		 * se nao houver imagem ou possuir somente uma, nao é preciso ter scroll
		 */
		if (cortina.getListaImagem().size() <= 1) {
			gallery.setEnabled(false);
		}

		gallery.setOnItemClickListener(onItemClickListener);

		return view;
	}

	/**
	 * AO CLICAR EM CIMA DE UMA IMAGEM DA CORTINA
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		/**
		 * AO CLICAR EM UM ITEM DA CORTINA
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Shows a non-cancelable progress dialog before the action is processed. The session
			// holds it so that later code can dismiss it.
			Global.getSessao().setPd(
					ProgressDialog.show(activityAtual, Global.getSessao().getContextoAtual().getString(R.string.processando), Global.getSessao().getContextoAtual()
							.getString(R.string.aguarde), true, false));
			BBImageView imageView = (BBImageView) view;
			// The cast assumes the adapter's item views are BBImageView.
			AcaoParse acaoParse = acaoParseService.parseAcao(imageView.getAcao());

			try {
				acaoParseService.processarAcao(acaoParse, activityAtual);
			} catch (BaseException e) {
				// A failing action is logged and its progress dialog closed; the click does not
				// propagate the error.
				UtilListener.fecharDialogs();
				logger.erro(e.getTagErro(), e.getDescricao());
			}
		}
	};

}
