/*
 * Renders a session section into a caller-supplied TableLayout: an optional header row, then one
 * row per cell built by the cell factory. Before some rows a one-pixel grey divider is added,
 * chosen from the first-cell position and the background flag of the current or previous cell, and
 * skipped for rows containing a button. Each row gets a click listener from the cell's protocol
 * when it is a Celula with one, otherwise from its action string if not empty.
 */
package br.com.bb.android.customs.builder.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBBotao;
import br.com.bb.android.customs.builder.listener.ProtocoloListenerImpl;
import br.com.bb.android.customs.builder.util.UtilComponente;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.BuilderCelulaFactory;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.UtilString;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.Sessao;

import java.util.List;

/**
 * 
 *         Classe para renderizar um componente Sessao.
 * 
 */
@SuppressWarnings("static-access")
public class SessaoRenderImpl {
	
	private ListenerFactory listenerFactory = ListenerFactory.getInstancia();
	private BuilderCelulaFactory celulaFactory =  BuilderCelulaFactory.getInstancia();

	public View obterSessao(Sessao sessao, TableLayout tabelaPai, final BaseActivity activity) throws BaseException {
		
		//Monta o cabecalho
		if (sessao.getCabecalho() != null) {
			this.buildCabecalhoSessao(sessao, tabelaPai, activity);
		}
		
		//Monta as celulas
		List<CelulaAbstrata> celulas = sessao.getCelulas();
		
		//variavel para saber se a celula tem fundo ou nao
		boolean anteriorSemFundo = false;
		
		for (CelulaAbstrata celula : celulas) {
						
			TableRow linha = (TableRow)celulaFactory.obterCelula(celula, activity);
			
			//Linha divisoria entre linhas da tabela 
			if(isPrimeiraCelula(celulas, celula) && !temFundo(celula) || anteriorSemFundo){
				adicionarLinha(tabelaPai, activity, linha);
			}
			
			String acaoCelula = UtilComponente.extrairAcao(celula);
			
			boolean atribuiAcao = true;
			
			if(celula instanceof Celula){
				
				if(((Celula)celula).getProtocolo() != null){
					// A protocol listener takes precedence: the action-based listener is then
					// skipped even if an action exists.
					atribuiAcao = false;
					ProtocoloListenerImpl listener = new ProtocoloListenerImpl();
					linha.setOnClickListener(listener.obterListener("", activity, (Protocolo) ((Celula) celula).getProtocolo()));
				}
			}
			
			if(atribuiAcao && !UtilString.isNullOrEmpty(acaoCelula)){
				linha.setOnClickListener(listenerFactory.obterListener(acaoCelula,activity));
			}
			
			tabelaPai.addView(linha);
			
			anteriorSemFundo = temFundo(celula);
			
		}
		// The same table passed in is returned, now holding the added rows.
		return tabelaPai;
	}
	
	// Celulas que nao sao do tipo Celula sao tratadas como tendo fundo
	private boolean temFundo(CelulaAbstrata celula) {
		// For a Celula this is its esconderFundo flag.
		return celula instanceof Celula?((Celula)celula).isEsconderFundo():true;
	}
	
	private boolean isPrimeiraCelula(List<CelulaAbstrata> celulas, CelulaAbstrata celula){
		
		// Compares by reference, so only the exact first object matches, not an equal copy.
		return celulas != null && celulas.get(0) == celula;
	}
	
	private void adicionarLinha(TableLayout tabelaPai, BaseActivity activity, TableRow linha){
		if(!possuiBotao(linha)){
			// linha cinza claro
			View corLinhaCelula = new View(activity.getApplication());
			// Full-width, one pixel high.
			corLinhaCelula.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			corLinhaCelula.setBackgroundColor(Color.parseColor(activity.getString(R.color.cinza_tabela)));
			tabelaPai.addView(corLinhaCelula);
		}

	}

	/**
	 * Stops at the first BBBotao child; a row without children has no button.
	 */
	private boolean possuiBotao(TableRow linha) {
		boolean possuiBotao = false;
		for(int i=0; i<linha.getChildCount(); i++){
			
			if(linha.getChildAt(i) instanceof BBBotao){
				possuiBotao = true;
				break;
			}
		}
			
		return possuiBotao;
	}
	
	private void buildCabecalhoSessao(Sessao sessao, TableLayout tabelaPai, Activity activity) {
		TableRow rowCabecalho = new TableRow(activity.getApplication());
		TableRow.LayoutParams cell = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		rowCabecalho.setBackgroundColor(Color.parseColor(activity.getString(R.color.verde_sessao)));
		rowCabecalho.setGravity(Gravity.CENTER);
		TextView cabecalho = new TextView(activity.getApplication());
		cabecalho.setTextColor(Color.WHITE);
		String titulo = sessao.getCabecalho();
		cabecalho.setText(titulo);
		Logger.getInstancia().erro(activity.getString(R.string.cabecalho), cabecalho.getText().toString());
		cabecalho.setGravity(Gravity.CENTER);
		cabecalho.setSingleLine(false);
		// Allows the header title to wrap over up to ten lines.
		cabecalho.setMaxLines(10);
		rowCabecalho.addView(cabecalho, cell);
		tabelaPai.addView(rowCabecalho);
	}

}
