/*
 * Builds the table row for a plain cell: a BBCelula with the cell's protocol, background and
 * validation flag, holding one view per component. Components are routed by type. A division hands
 * the whole cell to DivisaoRenderImpl and ends the loop; photos and images go to their own
 * renderers; everything else goes through the shared BuilderViewFactory. Every other view is
 * registered with GerenciadorEventos, given side padding unless it is a button, and appended in
 * component order. Selection lists and date pickers are also registered again from maps kept in
 * the global session.
 */
package br.com.bb.android.customs.builder.view;

import android.view.View;
import android.widget.TableRow;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBButton;
import br.com.bb.android.customs.BBCelula;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.BBSpinner;
import br.com.bb.android.customs.BBTableRow;
import br.com.bb.android.customs.BBView;
import br.com.bb.android.customs.builder.BuilderCelula;
import br.com.bb.android.dto.IconeMetricas;
import br.com.bb.android.eventos.GerenciadorEventos;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.factory.BuilderViewFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.Divisao;
import br.com.bb.mov.componentes.Foto;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.ListaDeSelecao;
import br.com.bb.mov.componentes.SeletorDeData;

import java.util.Map;

public class CelulaRenderImpl implements BuilderCelula {

	/**
	 * Shared factory singleton, used for any component that is not a division, photo or image.
	 */
	private BuilderViewFactory viewFactory = BuilderViewFactory.getInstancia();
	private DivisaoRenderImpl viewDivisao;
	private ImageRenderImpl imageRenderImpl;
	private FotoRenderImpl fotoRenderImpl;

	/**
	 * Creates the three sub-renderers once per instance; the division renderer keeps per-build
	 * state in its own fields.
	 */
	public CelulaRenderImpl() {
		this.viewDivisao = new DivisaoRenderImpl();
		this.imageRenderImpl = new ImageRenderImpl();
		this.fotoRenderImpl = new FotoRenderImpl();
	}

	/**
	 * Constroi as celula
	 * 
	 * @param celula
	 *            celula que sera construida
	 * @param activity
	 *            activity que contem a celula
	 * @return view construida
	 * @throws BaseException 
	 */
	@SuppressWarnings("unchecked")
	@Override
	public View buildCelula(CelulaAbstrata celula, BaseActivity activity) throws BaseException {
		// The cast assumes only Celula instances reach this builder; any other CelulaAbstrata
		// fails with ClassCastException.
		Celula celulaComum = (Celula) celula;

		BBCelula tableRow = new BBCelula(activity.getApplication());
		if (celulaComum.getProtocolo() != null) {
			tableRow.setProtocolo((Protocolo) celulaComum.getProtocolo());
		}
		if (celulaComum.isEsconderFundo()) {
			// Colour value 0 is fully transparent, so the cell shows whatever lies behind it
			// instead of the state drawable.
			tableRow.setBackgroundColor(0);
		} else {
			tableRow.setBackgroundResource(R.drawable.estado_fundo_celula);
		}
		tableRow.setExecutaValidacao(celulaComum.isExecutaValidacao());

		TableRow.LayoutParams layoutParams = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT);

		// Side padding of 8 dp, converted to pixels once and reused for every component in the
		// row.
		int bordaTabela = (int) UtilMetricas.convertDpToPixel(8, activity.getApplication());
		tableRow.setLayoutParams(layoutParams);
		for (Componente componente : celulaComum.getComponentes()) {
			View view;

			if (componente instanceof Divisao) {
				// manda pra divisao
				view = viewDivisao.buildView(celulaComum, activity, celulaComum.getAcao(), false);
				tableRow.addView(view);
				// A division consumes the whole cell: DivisaoRenderImpl lays out all of the cell's
				// components and throws IllegalArgumentException for any that is not a division,
				// so the loop stops once its table is added. That view skips the registration,
				// padding and validation steps below.
				break;
			} else if (componente instanceof Foto) {
				// manda pra foto
				view = fotoRenderImpl.buildFotoPerfilNovaInstancia(componente, activity);
				// Photos get a fixed 82 x 82 dp box, replacing whatever layout params the photo
				// renderer set.
				int altura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
				int largura = (int) UtilMetricas.convertDpToPixel(82, activity.getApplication());
				TableRow.LayoutParams lP = new TableRow.LayoutParams(largura, altura);
				view.setLayoutParams(lP);
			} else if (componente instanceof Imagem) {
				// manda pra imagem
				IconeMetricas iconeMetricas = IconeMetricas.getInstancia();
				try {
					view = imageRenderImpl.buildViewRedimensionada(componente, activity, iconeMetricas.getAltura(), iconeMetricas.getLargura());
				} catch (ConectorException e) {
					throw e;
				}

			} else {
				view = viewFactory.obterView(componente, activity, celulaComum.getAcao(), false, (Protocolo) celulaComum.getProtocolo());
			}

			registrarEvento(view);

			/*
			 * To registrando no mapa de eventos as Listas se o mapa de eventos
			 * de listas estiver na sessao
			 */
			if (componente instanceof ListaDeSelecao) {
				registraEventoListaSelecao((ListaDeSelecao) componente);
			}

			/*
			 * To registrando no mapa de eventos o seletor de data se o mapa de
			 * seletores de data estiver na sessao
			 */
			if (componente instanceof SeletorDeData) {
				registraEventoSeletorData((SeletorDeData) componente);
			}

			adicionarMargem(bordaTabela, view, tableRow);
			// Nested BBTableRow views take the same validation flag as the containing cell.
			if (view instanceof BBTableRow) {
				((BBTableRow) view).setExecutaValidacao(celulaComum.isExecutaValidacao());
			}
			tableRow.addView(view);
		}

		return tableRow;
	}

	/**
	 * Looks up the date field stored in the session under the component's name and registers it
	 * with the event manager under the field's own name; with an empty session map nothing is
	 * registered.
	 */
	private void registraEventoSeletorData(SeletorDeData componente) {
		Map<String, Object> mapaSeletor = Global.getSessao().getMapaSeletorData();
		for (int i = 0; i < mapaSeletor.size(); i++) {
			BBEditText txtData = (BBEditText) mapaSeletor.get(componente.getNome());
			GerenciadorEventos.getInstance().setObjetoNoMap(txtData.getNome(), txtData);
		}
	}

	/**
	 * Same lookup as for date pickers, but for spinners kept in the session's selection-list map.
	 */
	private void registraEventoListaSelecao(ListaDeSelecao listaDeSelecao) {
		Map<String, Object> mapaLista = Global.getSessao().getMapaListaSelecao();
		for (int i = 0; i < mapaLista.size(); i++) {
			BBSpinner lista = (BBSpinner) mapaLista.get(listaDeSelecao.getNome());
			GerenciadorEventos.getInstance().setObjetoNoMap(lista.getNome(), lista);
		}
	}

	/**
	 * * Manda uma margem ao elemento caso seja um tipo diferente de BBButton
	 * 
	 * @param bordaTabela
	 * @param view
	 * @param tableRow
	 */
	private void adicionarMargem(int bordaTabela, View view, TableRow tableRow) {
		// Buttons keep their own padding; other views get the border on left and right, while top
		// and bottom padding stay as they were.
		if (!(view instanceof BBButton)) {
			view.setPadding(bordaTabela, view.getPaddingTop(), bordaTabela, view.getPaddingBottom());
		}
	}

	/**
	 * Registra o objeto no gerenciador de eventos
	 * 
	 * @param view
	 *            objeto que sofrera o evento
	 */
	private void registrarEvento(View view) {
		if (view instanceof BBView) {
			GerenciadorEventos.getInstance().setObjetoNoMap(((BBView) view).getNome(), view);
		}
	}
}
