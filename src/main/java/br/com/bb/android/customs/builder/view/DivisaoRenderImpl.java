package br.com.bb.android.customs.builder.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBView;
import br.com.bb.android.domain.ItemDivisao;
import br.com.bb.android.domain.QueueDivisao;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Divisao;
import br.com.bb.mov.componentes.Foto;
import br.com.bb.mov.componentes.Imagem;

/**
 * Classe com a implementaçao padrão do builder de view.
 * 
 */
public class DivisaoRenderImpl {

	/**
	 * FILA DE ITENS QUE SERAO CONSTRUIDOS
	 */
	private QueueDivisao itensQueue;

	/**
	 * TABLE CONTAINER DE TODOS OS ELEMENTOS
	 */
	private TableLayout tabelaDivisaoPai;

	/**
	 * largura do dispositivo
	 */
	private float larguraAparelho;

	/**
	 * CONTROLADOR DE CONSTRUCAO DE COMPONENTES
	 */
	private BuilderViewFactory viewFactory;

	/**
	 * RENDER DE IMAGENS
	 */
	private ImageRenderImpl imageRenderImpl;

	/**
	 * RENDER DE FOTOS
	 */
	private FotoRenderImpl fotoRenderImpl;

	/**
	 * OBJETO COM O CONTROLE DE METRICAS
	 */
	private IconeMetricas iconeMetricas;

	/**
	 * CONSTRUTOR PADRAO DA CLASSE RENDER DE DIVISAO
	 */
	public DivisaoRenderImpl() {
		this.viewFactory = BuilderViewFactory.getInstancia();
		this.imageRenderImpl = new ImageRenderImpl();
		this.fotoRenderImpl = new FotoRenderImpl();
		this.iconeMetricas = IconeMetricas.getInstancia();
	}

	/**
	 * Constroi a janela de uma divisao atravez de componentes em divisao, com
	 * possibilidade de ter varios componentes juntas em uma unica linha
	 * 
	 * @param celula
	 *            celula que sera construida
	 * @param activity
	 *            activity que contem a celula
	 * @return view construida
	 * @throws ConectorException
	 * @throws RenderException
	 */
	public View buildView(Celula celula, BaseActivity activity, String acaoComponente, boolean acaoVoltar) throws ConectorException, RenderException {

		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		// Must be set before aplicaRegraDivisaoLargura runs, since the fractional widths are
		// computed from it.
		larguraAparelho = metrics.widthPixels;

		// A fresh queue and table are created on every call, so one instance renders one cell at a
		// time.
		itensQueue = new QueueDivisao();

		tabelaDivisaoPai = criarTabelaParaDivisao(activity.getApplication());

		TableRow rowDivisao = new TableRow(activity.getApplication());
		rowDivisao.setGravity(Gravity.FILL_HORIZONTAL | Gravity.CENTER_VERTICAL);

		/*
		 * parse dos dados...
		 */
		for (Componente subComponente : celula.getComponentes()) {
			ItemDivisao itemDivisao = new ItemDivisao();

			// Every component of the cell must be a Divisao. Anything else aborts with
			// IllegalArgumentException.
			if (subComponente instanceof Divisao) {
				Divisao divisao = (Divisao) subComponente;
				itemDivisao.setLarguraCalculo(aplicaRegraDivisaoLargura(divisao.getLargura()));

				/*
				 * se houver espaço restante, a largura definitiva so e
				 * calculada ao montar a linha
				 */
				if (!itemDivisao.isEspacoRestante()) {
					itemDivisao.defineLarguraDefinitivaComLarguraCalculo();
				}

				// Only the first child of each Divisao is rendered. An empty Divisao throws
				// IndexOutOfBoundsException.
				itemDivisao.setComponente(divisao.getComponentes().get(0));
				itensQueue.addItem(itemDivisao);

			} else {
				throw new IllegalArgumentException(activity.getString(R.string.celula_null));
			}
		}

		while (!itensQueue.isVazio()) {
			ItemDivisao itemDivisao = itensQueue.getProximo();
			if (itemDivisao.isEspacoRestante()) {
				// A remaining-space item takes whatever width the queue reports as still available
				// from the screen width.
				int largura = itensQueue.getLarguraDisponivel(larguraAparelho);
				itemDivisao.setLarguraDefinitiva(largura);
			}

			TableRow.LayoutParams itensDiv = itemDivisao.getLayoutParamsParaDivisao();

			View item = obterComponente(celula, activity, rowDivisao, itemDivisao);

			item.setMinimumWidth(itemDivisao.getLarguraDefinitiva());

			registrarEvento(item);

			rowDivisao.addView(item, itensDiv);
		}
		TableRow.LayoutParams cellDiv = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);
		tabelaDivisaoPai.addView(rowDivisao, cellDiv);

		return tabelaDivisaoPai;
	}

	/**
	 * Cria a tabela que servira de Container para uma divisao
	 * 
	 * @param context
	 *            CONTEXTO DA APLICACAO
	 * @return tabelaDivisaoPai
	 */
	public TableLayout criarTabelaParaDivisao(Context context) {
		TableLayout tabelaDivisaoPai = new TableLayout(context);
		// 6dp of side padding on the container, for example 12px at a density of 2.0.
		int bordaTabela = (int) UtilMetricas.convertDpToPixel(6, context);
		tabelaDivisaoPai.setPadding(bordaTabela, 0, bordaTabela, 0);

		return tabelaDivisaoPai;
	}

	/**
	 * Retorna o componente que sera adiconado na tabela
	 * 
	 * @param celula
	 *            CELULA PAI
	 * @param activity
	 *            ACTIVITY ATUAL
	 * @param rowDivisao
	 *            ELEMENTO QUE SERA INSERIDO O COMPONENTE
	 * @param itemDivisao
	 *            COMPONENTE QUE SERA INSERIDO NA TABELA
	 * @return VIEW DO COMPONENTE DIVISAO
	 * @throws ConectorException
	 * @throws RenderException
	 */
	private View obterComponente(Celula celula, BaseActivity activity, TableRow rowDivisao, ItemDivisao itemDivisao) throws ConectorException, RenderException {
		View view;
		Componente componente = itemDivisao.getComponente();

		int larguraDefinitiva = itemDivisao.getLarguraDefinitiva();
		// The width is scaled by 1.5 and truncated to int. For example, 200 becomes 300 and 101
		// becomes 151.
		larguraDefinitiva *= 1.5;

		// Image height is the scaled width plus 5dp. For example, 300px + 10px = 310px at a
		// density of 2.0.
		int alturaParaImagem = (int) (larguraDefinitiva + UtilMetricas.convertDpToPixel(5, activity.getApplicationContext()));

		/*
		 * fotos usam as medidas de icone; imagens usam a largura da divisao
		 */
		if (componente instanceof Foto) {
			int altura = iconeMetricas.getAltura();
			int largura = iconeMetricas.getLargura();
			view = fotoRenderImpl.buildFotoParaDivisao(itemDivisao.getComponente(), activity, altura, largura);
		} else {
			if (componente instanceof Imagem) {
				// Any Imagem re-centers the whole row and sets a 4dp top padding on it, which
				// affects the items before it.
				rowDivisao.setGravity(Gravity.CENTER);
				int paddingTop = (int) UtilMetricas.convertDpToPixel(4, activity.getApplication());
				rowDivisao.setPadding(rowDivisao.getPaddingLeft(), paddingTop, rowDivisao.getPaddingRight(), rowDivisao.getPaddingBottom());
				view = imageRenderImpl.buildViewRedimensionada(componente, activity, alturaParaImagem, larguraDefinitiva);
			} else {
				view = viewFactory.obterView(componente, activity, celula.getAcao(), false, (Protocolo) celula.getProtocolo());
			}
		}
		return view;
	}

	/**
	 * Registra o objeto no gerenciador de eventos
	 * 
	 * @param view
	 *            Objeto que recebera o evento
	 */
	private void registrarEvento(View view) {
		if (view instanceof BBView) {
			GerenciadorEventos.getInstance().setObjetoNoMap(((BBView) view).getNome(), view);
		}
	}

	/**
	 * APLICA A REGRA DE CALCULO DE NECESSIDADE DE ATUALIZACAO DE UMA DIVISAO
	 * PRA CALCULAR A LARGURA CORRETA EM PIXELS
	 * 
	 * @param widthString
	 *            LARGURA ATUAL, ORIUNDA DO SERVIDOR
	 * @return largura ou percent
	 */
	private float aplicaRegraDivisaoLargura(String widthString) {
		// A non-numeric width throws NumberFormatException.
		float theWidth = Float.parseFloat(widthString);

		// Negative widths map to -1. A value of 1.0 or more is capped at 1.0. A fraction is a
		// share of the screen, so 0.5 on a 720px screen gives 360px.
		if (theWidth < 0) {
			return -1;
		} else if (theWidth >= 1.0) {
			return 1.0f;
		} else {
			float percent = theWidth * larguraAparelho;
			return percent;
		}
	}
}
