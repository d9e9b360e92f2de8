/*
 * Builds a local form where the user picks a holder number, types branch and account numbers and
 * presses OK. onCreate sets two session flags, loads the default table layout with a simple title
 * bar, and renders the screen model from getTabela into the scroll view through
 * BuilderTelaFactory, using the padded root table from buildTabelaPai. The OK button's action
 * depends on how many NFC transactions TransacaoNfcDAO returns: one gives a direct execute action,
 * several open the transaction list screen. Pressing back clears the close-NFC flag before
 * leaving.
 */
package br.com.bb.android.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.controller.BaseController;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.dao.TransacaoNfcDAO;
import br.com.bb.android.dto.TransacaoNFC;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.ListaDeSelecao;
import br.com.bb.mov.componentes.Opcao;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;
import br.com.bb.mov.componentes.Texto;

import java.util.List;

/**
 * Esta classe é responsável por montar a tela para informar outra conta do usuário.<br>
 * Serão 3 campos, Titularidade, Agencia, Conta.<br>
 */
public class TelaOutraContaActivity extends BaseActivity {

	
	/**
	 * Construtor default com <code>null</code> referenciando o {@link BaseController}.
	 */
	public TelaOutraContaActivity() { this(null); }
	
	public TelaOutraContaActivity(BaseController controller) { super(controller); }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks the session as running a local screen and asks for the NFC screen to be closed;
		// onBackPressed sets this second flag back to false.
		Global.getSessao().setExecutandoTelaLocal(true);
		Global.getSessao().setFecharTelaNFC(true);
		
		setContentView(R.layout.tabela_default);
		// Fills the custom title bar with the simple layout whose tituloTela view is set just
		// below.
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_simples);
		
		TextView titulo = (TextView) findViewById(R.id.tituloTela);
        // The view is looked up by id, so a layout without it yields null and the title is simply
        // skipped.
        if (titulo != null) {
    		titulo.setText(getString(R.string.acesse_sua_conta));
        }

        // Any exception while building is logged and the scroll view stays empty. This includes
        // the NotFoundException that getTabela throws when no NFC transaction is stored.
        try {
        	BBScrollView scrollTabela 		= (BBScrollView) findViewById(R.id.scroolTabela);
            // This placeholder is replaced only when the scroll view exists; otherwise nothing is
            // rendered.
            TableLayout tabelaPai 			= new TableLayout(this);
            if (scrollTabela != null) {
            	tabelaPai = (TableLayout) BuilderTelaFactory.getInstancia().obterTela(getTabela(), false, this, buildTabelaPai(this));
            	scrollTabela.addView(tabelaPai);
            }
         } catch (Exception e) {
 	        logger.erro(getString(R.string.erro), getString(R.string.erro_carregar_tela));
 		}
	}

	/**
	 * Metodo que monta a Tabela
	 * 
	 * @return a tela com as sessoes de instrucao, conta e botao
	 * @throws Resources.NotFoundException quando nao ha transacoes NFC cadastradas
	 */
	private Tela getTabela() throws Resources.NotFoundException {
		
		Tabela tabela = new Tabela();
		tabela.setTitulo(getString(R.string.acesse_sua_conta));
		
		// Sessao 1 - Instrucao
		Sessao sessaoInstrucao = new Sessao();
		Celula celulaInstrucao = new Celula();
		Texto textoInstrucao = new Texto();
		textoInstrucao.setTexto(getString(R.string.titulo_tela_outra_conta));
		textoInstrucao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
		celulaInstrucao.add(textoInstrucao);
		celulaInstrucao.setEsconderFundo(true);
		sessaoInstrucao.add(celulaInstrucao);

		// Sessao 2 - Dados da conta do usuario
		Sessao sessaoConta = new Sessao();

		// Celula 1 - lista de titularidade
		Celula titularidade = new Celula();
		ListaDeSelecao listaTitularidade = new ListaDeSelecao();
		listaTitularidade.setTextoInformativo(getString(R.string.titularidade));
		// The field name is the holder label resource, lower-cased with the device's default
		// locale.
		listaTitularidade.setNome(getString(R.string.titularidade).toLowerCase());
		// Preselects the first option; the submitted values are the strings "1" to "4".
		listaTitularidade.setValor("1");
		Opcao opcao1 = new Opcao();
		opcao1.setValor("1");
		opcao1.setTexto(getString(R.string.titular_1));
		Opcao opcao2 = new Opcao();
		opcao2.setValor("2");
		opcao2.setTexto(getString(R.string.titular_2));
		Opcao opcao3 = new Opcao();
		opcao3.setValor("3");
		opcao3.setTexto(getString(R.string.titular_3));
		Opcao opcao4 = new Opcao();
		opcao4.setValor("4");
		opcao4.setTexto(getString(R.string.titular_4));
		listaTitularidade.add(opcao1);
		listaTitularidade.add(opcao2);
		listaTitularidade.add(opcao3);
		listaTitularidade.add(opcao4);
		titularidade.add(listaTitularidade);
		sessaoConta.add(titularidade);

		// Celula 2 - Campo Agencia
		Celula celulaAgencia = new Celula();
		CampoDeTexto campoAgencia = new CampoDeTexto();
		campoAgencia.setNome(getString(R.string.parametro_agencia));
		campoAgencia.setTextoInformativo(getString(R.string.label_agencia));
		campoAgencia.setMensagemObrigatorio(getString(R.string.msg_obrigatorio_agencia));
		// Branch and account fields both use a numeric keyboard with a mask taken from string
		// resources, and each shows its own required-field message.
		campoAgencia.setTipoDeTeclado(CampoDeTexto.TipoDeTeclado.NUMERICO);
		campoAgencia.setMascara(getString(R.string.mascara_agencia));
		celulaAgencia.add(campoAgencia);
		sessaoConta.add(celulaAgencia);

		// Celula 3 - Campo Conta
		Celula celulaConta = new Celula();
		CampoDeTexto campoConta = new CampoDeTexto();
		campoConta.setNome(getString(R.string.parametro_conta));
		campoConta.setMensagemObrigatorio(getString(R.string.msg_obrigatorio_conta));
		campoConta.setTextoInformativo(getString(R.string.label_conta));
		campoConta.setTipoDeTeclado(CampoDeTexto.TipoDeTeclado.NUMERICO);
		campoConta.setMascara(getString(R.string.mascara_conta));
		celulaConta.add(campoConta);
		sessaoConta.add(celulaConta);

		// Sessao 3 - Botao
		Sessao sessaoBotao = new Sessao();
		Celula celulaBotao = new Celula();
		
		Botao botao = new Botao();
        botao.setTexto(getString(R.string.ok));
        botao.setCor(getResources().getString(R.color.cor_botao_ok));
        botao.setCorDoTexto(getResources().getString(R.color.cor_texto_botao_ok));
        
		// The button's action is decided here, so the DAO is queried while building the screen,
		// not when the button is pressed.
		List<TransacaoNFC> listaTransacao = TransacaoNfcDAO.getInstance().getListaTransacaoNFC(this);
		// With no stored transactions the whole screen is aborted; the exception reaches
		// onCreate's catch block.
		if (listaTransacao.size() == 0) {
			throw new Resources.NotFoundException();
		} 
		
		// Example: a single transaction with tipo 2, acao X and versao 1 yields
		// "nfc:executaTransacao?tp=2&ac=X&vs=1", the same format used by each row of
		// TelaTransacaoNfcActivity.
		if (listaTransacao.size() == 1) {
			TransacaoNFC transacao = listaTransacao.get(0);
			botao.setAcao("nfc:executaTransacao?tp=" + transacao.getTipo() +
					"&ac=" + transacao.getAcao() + "&vs=" + transacao.getVersao());
		} else {
        	// Two or more transactions leave the choice to the transaction list screen.
        	botao.setAcao("nfc:abrirTelaTransacoes");
        }

        celulaBotao.add(botao);
        celulaBotao.setEsconderFundo(true);
        sessaoBotao.add(celulaBotao);
        // Sections are added in the order instruction, account data, button.
        tabela.add(sessaoInstrucao); 
        tabela.add(sessaoConta); 
        tabela.add(sessaoBotao);
        
        return tabela;
	}
	
	
	/**
	 * Root table for the rendered screen. It fills its parent, stretches the first column, lets
	 * every column shrink and pads each side by 10 dp converted to pixels. The int cast drops any
	 * fraction of the converted value.
	 */
	protected TableLayout buildTabelaPai(Context context) {
		TableLayout tabela = new TableLayout(context);
		tabela.setId(R.id.tabela_pai);
		tabela.setColumnStretchable(0, true);
		tabela.setGravity(Gravity.CENTER);
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		int valorBorda = (int) UtilMetricas.convertDpToPixel(10, context);
		tabela.setPadding(valorBorda, valorBorda, valorBorda, valorBorda);
		tabela.setLayoutParams(p);
		tabela.setShrinkAllColumns(true);
		return tabela;
	}	
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	@Override
	public void onBackPressed() {
		// Keeps the local-screen flag set but clears the close-NFC flag, which onCreate had set to
		// true.
		Global.getSessao().setExecutandoTelaLocal(true);
		Global.getSessao().setFecharTelaNFC(false);
		super.onBackPressed();
	}
	
	
}
