/*
 * Lists the stored NFC transactions as tappable rows, each showing an image, a spacer and a
 * description. onCreate marks the session as running a local screen, loads the list from
 * TransacaoNfcDAO, turns it into a screen model with getTabela and renders it into the scroll view
 * through BuilderTelaFactory on a padded root table. Each row carries an action string that
 * encodes that transaction's tipo, acao and versao. The NFCManager held by the activity is
 * deactivated on pause and on back press.
 */
package br.com.bb.android.activity;

import android.content.Context;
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
import br.com.bb.android.nfc.NFCManager;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.Divisao;
import br.com.bb.mov.componentes.Imagem;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;
import br.com.bb.mov.componentes.Texto;

import java.util.List;

public class TelaTransacaoNfcActivity extends BaseActivity{
	
	/**
	 * One manager per activity instance, created with it and used only to deactivate NFC.
	 */
	private NFCManager manager = new NFCManager();
		
	
	/**
	 * Construtor default com <code>null</code> referenciando o {@link BaseController}.
	 */
	public TelaTransacaoNfcActivity() { this(null); }
	
	
	public TelaTransacaoNfcActivity(BaseController controller) {
		super(controller);
	}

	@Override
	protected void onPause() {
		// Deactivates NFC before the superclass pause runs.
		manager.desativaNFC();
		super.onPause();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike TelaOutraContaActivity, this screen does not change the close-NFC flag.
		Global.getSessao().setExecutandoTelaLocal(true);
		setContentView(R.layout.tabela_default);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_simples);
		
		TextView titulo = (TextView) findViewById(R.id.tituloTela);
        if (titulo != null) {
            titulo.setText(getString(R.string.titulo_tela_transacao_nfc));
        }
        
        try {
        	BBScrollView scrollTabela 		= (BBScrollView) findViewById(R.id.scroolTabela);
            TableLayout tabelaPai 			= new TableLayout(this);
            if (scrollTabela != null) {
            	// The list is loaded only when the scroll view exists. A failure here or while
            	// building is caught below and only logged.
            	List<TransacaoNFC> listaTransacao = TransacaoNfcDAO.getInstance().getListaTransacaoNFC(this);
            	tabelaPai = (TableLayout) BuilderTelaFactory.getInstancia().obterTela(getTabela(listaTransacao), false, this, buildTabelaPai(this));
            	scrollTabela.addView(tabelaPai);
            }
         } catch (Exception e) {
 	        logger.erro(getString(R.string.erro), getString(R.string.erro_carregar_tela));
 		}
	}

	/**
	 * Metodo que monta a Tabela
	 * 
	 * @return a tela com uma celula por transacao NFC
	 */
	private Tela getTabela(List<TransacaoNFC> listaTransacao) {
		
		Tabela tabela = new Tabela();
		tabela.setTitulo(getString(R.string.titulo_tela_transacao_nfc));
		
		// Sessao - Transacoes NFC
		Sessao sessaoTransacao = new Sessao();

		// Uma celula por transacao: imagem, espaco e descricao
		for (TransacaoNFC transacao : listaTransacao) {
			Celula celulaTransacao = new Celula();
			Divisao divImagem = new Divisao();
			
			// The image gets the transaction's URL and hash, and the same hash is also flagged as
			// hexadecimal.
			Imagem imagemTransacao = new Imagem(transacao.getUrlImagem(), transacao.getHashImagem());
			imagemTransacao.setHashEmHexa(transacao.getHashImagem());
			// Column widths are fractions written as strings: 0.1 + 0.05 + 0.75 = 0.9 of the row.
			divImagem.setLargura("0.1");
			divImagem.add(imagemTransacao);
			
			Divisao divEspaco = new Divisao();
			// An empty text component serves as the spacer between image and description.
			Texto componenteEspaco = new Texto();
			divEspaco.setLargura("0.05");
			divEspaco.add(componenteEspaco);
			
			Divisao divTextoTransacao = new Divisao();
			divTextoTransacao.setLargura("0.75");
			Texto textoTransacao = new Texto();
			textoTransacao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
			textoTransacao.setTexto(transacao.getDescricao());
			divTextoTransacao.add(textoTransacao);
			
			celulaTransacao.add(divImagem);
			celulaTransacao.add(divEspaco);
			celulaTransacao.add(divTextoTransacao);
			// Tapping a row runs the same action that TelaOutraContaActivity puts on its OK button
			// when exactly one transaction exists.
			celulaTransacao.setAcao("nfc:executaTransacao?tp=" + transacao.getTipo() +
					"&ac=" + transacao.getAcao() + "&vs=" + transacao.getVersao());
			sessaoTransacao.add(celulaTransacao);
		}
		// An empty list adds a section with no cells; no exception is raised here, unlike in
		// TelaOutraContaActivity.
		tabela.add(sessaoTransacao);
        return tabela;
	}
		
	/**
	 * Same root table as TelaOutraContaActivity.buildTabelaPai: it fills the parent, stretches
	 * column 0, lets all columns shrink and uses 10 dp padding cast to int pixels.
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

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		Global.getSessao().setExecutandoTelaLocal(true);
		// Deactivates NFC before the superclass handles the back press.
		manager.desativaNFC();
		super.onBackPressed();
	}
	
}
