package br.com.bb.android.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.controller.BaseController;
import br.com.bb.android.customs.BBCaixaDeSelecao;
import br.com.bb.android.customs.adapter.ConteinerTelasLocaisAdapter;
import br.com.bb.android.domain.ConteinerCaixaSelecao;
import br.com.bb.android.domain.EntradaTelaLocal;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.exception.ConectorException;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.service.NavegadorService;
import br.com.bb.android.utils.BarraDeTituloCustomizada;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilListener;
import br.com.bb.mov.componentes.OpcaoDeContexto;
import br.com.bb.mov.componentes.Tela;

import java.util.ArrayList;
import java.util.List;

/**
 * Base das telas da geração anterior: cada tela tem um {@link BaseController} que busca e
 * renderiza seu {@link br.com.bb.mov.componentes.Conteiner}, a sessão {@link Global}, a barra de
 * título customizada, o diálogo de progresso e o estado da tela renderizada (caixas de seleção,
 * entradas de tela local, opções de contexto, imagens carregadas).
 *
 * Estende a base da aplicação ({@link br.com.bb.android.api.BaseActivity}), que trata o ciclo de
 * vida comum a todas as telas.
 */
public abstract class BaseActivity extends br.com.bb.android.api.BaseActivity {

	/** Ação de tela que indica um conteiner já guardado na sessão. */
	private static final String CONTEINER_LOCAL = "conteinerLocal";

	/** Diálogo exibido quando a leitura do código do comprovante não trouxe código. */
	private static final int DIALOGO_CODIGO_NAO_LIDO = 99;

	/** Item de menu padrão para a troca de conta. */
	private static final int MENU_OUTRA_CONTA = 0;

	protected Logger logger = Logger.getInstancia();

	protected ProgressDialog progressDialog;

	private final BaseController controller;

	private final BarraDeTituloCustomizada barraDeTitulo = new BarraDeTituloCustomizada();

	private final List<Bitmap> imagens = new ArrayList<Bitmap>();

	private ConteinerCaixaSelecao conteinerCaixaSelecao = new ConteinerCaixaSelecao();

	private final List<EntradaTelaLocal> listaEntradaTelaLocal = new ArrayList<EntradaTelaLocal>();

	private ConteinerTelasLocaisAdapter telasLocaisAdapter;

	private List<OpcaoDeContexto> opcaoDeContextos;

	private Tela telaDoConteiner;

	private int indiceTelaDeConteiner;

	private int idPDF;

	private AcaoParse acaoParseCode;

	private boolean telaDeConteiner = false;

	public BaseActivity(BaseController controller) {
		this.controller = controller;
	}

	// ---------------------------------------------------------------- ciclo de vida

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		barraDeTitulo.requestWindowFeature(this);
		super.onCreate(savedInstanceState);
		iniciarTela();
		setAcaoAtual();
	}

	/**
	 * Criação das telas de conteiner (menu icônico, início): usa a barra de título do conteiner no
	 * lugar da barra padrão. A tela de conteiner registra sua ação ({@link #setAcaoAtual()}) depois
	 * de montar o layout.
	 */
	protected void onCreateConteiner(Bundle savedInstanceState) {
		telaDeConteiner = true;
		barraDeTitulo.requestWindowFeatureConteiner(this);
		super.onCreate(savedInstanceState);
		iniciarTela();
	}

	private void iniciarTela() {
		getGlobal().setContextoAtual(this);
		// A tela que se abre fecha o diálogo de progresso deixado pela navegação que a abriu.
		UtilListener.fecharDialogs();
		carregarEntradasTelaLocal(getIntent());
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		if (telaDeConteiner) {
			barraDeTitulo.showCustomTitleBarConteiner(this);
		} else {
			barraDeTitulo.showCustomTitleBar(this);
		}
		barraDeTitulo.buildQuickActions(this);
	}

	/**
	 * Define o layout de uma tela de conteiner, com a barra de título do conteiner.
	 */
	public void setContentViewConteiner(int layoutResID) {
		telaDeConteiner = true;
		setContentView(layoutResID);
	}

	@Override
	protected void onResume() {
		onResumeDefault();
	}

	/**
	 * Retomada padrão: a tela volta a ser o contexto atual da sessão e a barra de título recebe as
	 * imagens da segmentação do cliente.
	 */
	protected void onResumeDefault() {
		super.onResume();
		getGlobal().setContextoAtual(this);
		try {
			barraDeTitulo.atualizarImagensSegmentadas((android.app.Activity) this);
		} catch (RenderException e) {
			logger.erro(getString(R.string.erro), e.getDescricao());
		}
	}

	/**
	 * Retomada das telas de conteiner; a falha ao aplicar a segmentação é lançada para que a tela
	 * recorra a {@link #onResumeDefault()}.
	 */
	protected void onResumeConteiner() throws RenderException {
		super.onResume();
		getGlobal().setContextoAtual(this);
		barraDeTitulo.atualizarImagensSegmentadas(this);
	}

	/**
	 * Mudança de configuração das telas de conteiner: a barra de título segmentada acompanha a
	 * orientação.
	 */
	public void onConfigurationChangedConteiner(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				barraDeTitulo.atualizarImagensSegmentadasHorizontal(this);
			} else {
				barraDeTitulo.atualizarImagensSegmentadas(this);
			}
		} catch (RenderException e) {
			logger.erro(getString(R.string.erro), e.getDescricao());
		} catch (RuntimeException e) {
			logger.erro(getString(R.string.erro), getString(R.string.erro_titulo), e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Uma tela local devolve as caixas de seleção marcadas para a tela que a abriu.
		if (resultCode == R.id.result_entrada_tela_local) {
			carregarEntradasTelaLocal(data);
		}
	}

	@Override
	public void onBackPressed() {
		removerAcoesAtuais();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
				logger.erro(getString(R.string.erro), getString(R.string.falha_concorrencia));
			}
			progressDialog = null;
		}
		for (Bitmap imagem : imagens) {
			if (imagem != null && !imagem.isRecycled()) {
				imagem.recycle();
			}
		}
		imagens.clear();
		super.onDestroy();
	}

	// ---------------------------------------------------------------- menus e diálogos

	/**
	 * Menu padrão: troca de conta.
	 */
	public boolean onCreateOptionsMenuDefault(Menu menu) {
		menu.add(0, MENU_OUTRA_CONTA, 0, getString(R.string.outra_conta));
		return true;
	}

	/**
	 * Menu das telas renderizadas: as opções de contexto da tela, na ordem recebida.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (opcaoDeContextos == null || opcaoDeContextos.isEmpty()) {
			return super.onCreateOptionsMenu(menu);
		}
		for (int i = 0; i < opcaoDeContextos.size(); i++) {
			OpcaoDeContexto opcao = opcaoDeContextos.get(i);
			MenuItem item = menu.add(Menu.NONE, i, i, opcao.getTexto());
			if (opcao.getIconeDeContexto() == OpcaoDeContexto.IconeDeContexto.MAIS) {
				item.setIcon(android.R.drawable.ic_menu_add);
			}
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int indice = item.getItemId();
		if (opcaoDeContextos != null && indice >= 0 && indice < opcaoDeContextos.size()) {
			String acao = opcaoDeContextos.get(indice).getAcao();
			if (acao != null && !"".equals(acao)) {
				UtilListener.abrirDialog(this);
				new NavegadorService(this, acao).execute();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == DIALOGO_CODIGO_NAO_LIDO) {
			return new AlertDialog.Builder(this)
					.setTitle(getString(R.string.warning))
					.setMessage(getString(R.string.barcode_not_found))
					.setPositiveButton(getString(R.string.ok), null)
					.create();
		}
		return super.onCreateDialog(id);
	}

	// ---------------------------------------------------------------- navegação e erros

	/**
	 * Registra as ações desta tela como executadas na sessão.
	 */
	public void setAcaoAtual() {
		for (String acao : getAcoesAtuais()) {
			getGlobal().addAcaoExecutada(acao);
		}
	}

	private void removerAcoesAtuais() {
		List<String> executadas = getGlobal().getAcoesExecutadas();
		if (executadas != null) {
			for (String acao : getAcoesAtuais()) {
				executadas.remove(acao);
			}
		}
	}

	/**
	 * Ações que abriram esta tela (extra "acoesTela"): a ação de destino, o nome da tela e a forma
	 * local desse nome. Lista vazia quando a tela não foi aberta por navegação.
	 */
	public List<String> getAcoesAtuais() {
		List<String> acoes = getIntent() != null ? getIntent().getStringArrayListExtra("acoesTela") : null;
		return acoes != null ? acoes : new ArrayList<String>();
	}

	/**
	 * Indica se a tela exibe um conteiner que já está na sessão (ação local ou "conteinerLocal"),
	 * que então é renderizado sem nova requisição.
	 */
	public boolean estaExecutandoConteinerLocal() {
		List<String> acoes = getAcoesAtuais();
		if (acoes.isEmpty()) {
			return false;
		}
		String acao = acoes.get(0);
		return CONTEINER_LOCAL.equals(acao)
				|| (getGlobal().getParametrosApp().get("acaoLocal") != null && getGlobal().isAcaoLocal(acao));
	}

	/**
	 * Troca de conta: navega para a ação "outraConta" dos parâmetros da aplicação.
	 */
	public void outraContaSelecionado() throws BaseException {
		String acao = getGlobal().getParametrosApp().get("outraConta");
		if (acao == null) {
			throw new BaseException(getString(R.string.erro), getString(R.string.erro_navegar));
		}
		getGlobal().setBotaoOutraContaAcionado(true);
		UtilListener.abrirDialog(this);
		new NavegadorService(this, acao).execute();
	}

	/**
	 * Sai da área do cliente (logoff) e volta ao menu icônico.
	 */
	public void sair() {
		UtilListener.logoff(this);
	}

	/**
	 * Exibe o erro na tela de erro.
	 */
	public void exibirErro(String erro) {
		UtilListener.fecharDialogs();
		Intent intentErro = new Intent(this, TelaErroActivity.class);
		intentErro.putExtra(getString(R.string.erro), erro);
		startActivity(intentErro);
	}

	/**
	 * Exibe o erro a partir de qualquer thread.
	 */
	public void exibirErroPorThread(final String erro) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				exibirErro(erro);
			}
		});
	}

	// ---------------------------------------------------------------- controller

	public BaseController getController() {
		return controller;
	}

	public void carregarActivity(BaseActivity activity) throws BaseException {
		controller.carregarActivity(activity);
	}

	public void carregarActivity(BaseActivity activity, String urlActivity) {
		controller.carregarActivity(activity, urlActivity);
	}

	public void carregarConteiner(BaseActivity activity, String urlConteiner) throws ConectorException {
		controller.carregarConteiner(activity, urlConteiner);
	}

	// ---------------------------------------------------------------- estado da tela

	public Global getGlobal() {
		return Global.getSessao();
	}

	public boolean isLogado() {
		return getGlobal().isLogado();
	}

	/**
	 * Guarda uma imagem carregada pela tela; as imagens são recicladas quando a tela é destruída.
	 */
	public void addImageBitmap(Bitmap imagem) {
		imagens.add(imagem);
	}

	/**
	 * Acrescenta uma view à testeira (faixa superior) da tela e a torna visível.
	 */
	public void addViewInTesteira(View view) {
		ViewGroup testeira = (ViewGroup) findViewById(R.id.testeira);
		if (testeira != null) {
			testeira.addView(view);
			testeira.setVisibility(View.VISIBLE);
		}
	}

	public void setTelaDoConteiner(Tela tela) {
		this.telaDoConteiner = tela;
	}

	public Tela getTelaDoConteiner() {
		return telaDoConteiner;
	}

	public void setIndiceTelaDeConteiner(int indiceTelaDeConteiner) {
		this.indiceTelaDeConteiner = indiceTelaDeConteiner;
	}

	public int getIndiceTelaDeConteiner() {
		return indiceTelaDeConteiner;
	}

	public void setIdPDF(int idPDF) {
		this.idPDF = idPDF;
	}

	public int getIdPDF() {
		return idPDF;
	}

	/**
	 * Ação de retorno da tela renderizada, guardada na sessão.
	 */
	public void setAcaoRetorno(String acaoRetorno) {
		getGlobal().setAcaoRetorno(acaoRetorno);
	}

	public void setOpcaoDeContextos(List<OpcaoDeContexto> opcaoDeContextos) {
		this.opcaoDeContextos = opcaoDeContextos;
	}

	public AcaoParse getAcaoParseCode() {
		return acaoParseCode;
	}

	public void setAcaoParseCode(AcaoParse acaoParseCode) {
		this.acaoParseCode = acaoParseCode;
	}

	/**
	 * Prepara o conjunto de caixas de seleção da tela que será renderizada.
	 */
	public void guardarCaixaSelecao() {
		this.conteinerCaixaSelecao = new ConteinerCaixaSelecao();
	}

	public void addCaixaSelecao(BBCaixaDeSelecao caixaDeSelecao) {
		this.conteinerCaixaSelecao.add(caixaDeSelecao);
	}

	public ConteinerCaixaSelecao getConteinerCaixaSelecao() {
		return conteinerCaixaSelecao;
	}

	public List<EntradaTelaLocal> getListaEntradaTelaLocal() {
		return listaEntradaTelaLocal;
	}

	public ConteinerTelasLocaisAdapter getTelasLocaisAdapter() {
		return telasLocaisAdapter;
	}

	private void carregarEntradasTelaLocal(Intent intent) {
		if (intent == null) {
			return;
		}
		Parcelable[] entradas = intent.getParcelableArrayExtra("entradaTelaLocal");
		if (entradas != null) {
			listaEntradaTelaLocal.clear();
			for (Parcelable entrada : entradas) {
				listaEntradaTelaLocal.add((EntradaTelaLocal) entrada);
			}
		}
	}
}
