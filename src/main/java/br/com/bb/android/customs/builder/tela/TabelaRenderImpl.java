/*
 * Renders a Tabela screen into the parent TableLayout it is given. It first stores screen state on
 * the activity and on the Global session. It then hands each Sessao to SessaoRenderImpl, inserting
 * a spacer row between consecutive sections, and applies the screen orientation. Finally it runs
 * the screen's post-render action, if there is one, and clears it only when that action succeeds.
 */
package br.com.bb.android.customs.builder.tela;

import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.builder.BuilderTela;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.customs.builder.view.SessaoRenderImpl;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.render.MenuDeRodapeRender;
import br.com.bb.android.service.AcaoParseService;
import br.com.bb.android.service.Render;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.Tela;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TabelaRenderImpl implements BuilderTela {

	/**
	 * Renderer used for every section of the table; the setter below lets it be replaced.
	 */
	private SessaoRenderImpl sessaoRender;
	/**
	 * Session object captured once at construction; buildTela writes the back-button, error-screen
	 * and login-screen flags into it.
	 */
	private Global global;

	public TabelaRenderImpl() {
		sessaoRender = new SessaoRenderImpl();
		global = Global.getSessao();
	}

	@Override
	public View buildTela(Tela tela, boolean acaoVoltar,
			BaseActivity activity, TableLayout tabelaPai) throws BaseException {

		// Registers the screen on the activity before any other step.
		activity.setTelaDoConteiner(tela);
		
		if (tela != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			sdf.format(new Date());
			// The PDF id comes from the screen's random id.
			activity.setIdPDF(tela.getIdRandomico());
		}

		activity.guardarCaixaSelecao();

		// Display height in pixels, used only to size the top padding of the spacer rows.
		int alturaTela = activity.getWindowManager().getDefaultDisplay()
				.getHeight();
		// The context options are read by reflection and can be null if the lookup fails, since
		// the failure is only logged.
		activity.setOpcaoDeContextos(UtilComponente.extrairOpcaoContexto(tela));
		// Built for its side effects on the activity; the instance is not kept.
		new MenuDeRodapeRender(activity, tela);

		Tabela tabela = (Tabela) tela;
		global.setAtivarBotaoVoltar(tabela.isBotaoVoltar());
		// Case-insensitive substring test, so a title like "Mensagem de ERRO" marks an error
		// screen, and a null title gives false.
		global.setTelaErro(tabela.getTitulo() != null && tabela.getTitulo().toLowerCase()
				.contains("Erro".toLowerCase()));

		if (tabela.getNome() != null) {
			// The name is trimmed and then compared exactly, so " loginEntrada " counts as the
			// login screen; a null name leaves the flag unchanged.
			global.setTelaDeLogin("loginEntrada".equals(tabela.getNome().trim()));
		}

		if (tela.getAcaoRetorno() != null) {
			activity.setAcaoRetorno(tabela.getAcaoRetorno());
		}

		if (tela.getTitulo() != null) {
			Global.getSessao().setTextoAtual(tabela.getTitulo());
		}

		for (int i = 0; i < tabela.getSessoes().size(); i++) {
			Sessao sessao = tabela.getSessoes().get(i);

			sessaoRender.obterSessao(sessao, tabelaPai, activity);
			// A spacer goes only between sections, so 3 sections get 2 spacers; with alturaTela
			// 800 each spacer has a top padding of (int)(800*0.05) = 40.
			if (i != tabela.getSessoes().size() - 1) {
				TableRow tableRow = new TableRow(activity.getApplication());
				tableRow.setPadding(5, (int) (alturaTela * 0.05), 0, 0);
				tabelaPai.addView(tableRow);
			}

		}

		Render.configuraOrientacaoTela(tela, activity);

		// verifica se deve executar uma acao
		if (tabela.getExecutaAposRenderizacao() != null
				&& !tabela.getExecutaAposRenderizacao().equals("")) {

			AcaoParseService acaoParseService = new AcaoParseService();
			AcaoParse acaoParse = acaoParseService.parseAcao(tabela
					.getExecutaAposRenderizacao());
			try {

				acaoParseService.processarAcao(acaoParse, activity);
				// The action is cleared only after it succeeds, so one that threw stays set and is
				// attempted again on the next build.
				tabela.setExecutaAposRenderizacao(null);

			} catch (BaseException e) {
				// The failure is logged rather than rethrown, so rendering still returns the
				// table.
				Logger.getInstancia().erro(
						activity.getString(R.string.erro),
						activity
								.getString(R.string.erro_dialog_renderizacao));
			}
		}

		// Returns the same parent layout it received, now filled with the sections.
		return tabelaPai;
	}

	public SessaoRenderImpl getSessaoRender() {
		return sessaoRender;
	}

	public void setSessaoRender(SessaoRenderImpl sessaoRender) {
		this.sessaoRender = sessaoRender;
	}

}
