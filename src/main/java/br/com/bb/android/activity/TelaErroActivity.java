/*
 * Shows an error screen whose only content is a message passed in the starting intent. onCreate
 * reads that message into mensagemErro, getTabela wraps it in a one-section, one-cell table model,
 * and BuilderTelaFactory renders the model inside the parent TableLayout from buildTabelaPai
 * before it is added to the scroll view. The session's local-screen flag is set to true when the
 * screen opens and again when Back is pressed.
 */
package br.com.bb.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;
import br.com.bb.mov.componentes.Texto;

public class TelaErroActivity extends BaseActivity {
	/**
	 * Filled in onCreate and read by getTabela, so getTabela must only run after the intent extra
	 * has been read.
	 */
	private String mensagemErro = "";
	
	public TelaErroActivity() {
		super(null);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Global.getSessao().setExecutandoTelaLocal(true);
        setContentView(R.layout.tabela_default);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Replaces the window title with the simple title-bar layout, whose tituloTela view is
        // looked up next.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.barra_titulo_simples);

        TextView titulo = (TextView)findViewById(R.id.tituloTela);
        if(titulo != null) {
        	titulo.setText(getString(R.string.erro));
        }
        
        // The extra's key is the same resource string used as the title. The intent must carry
        // extras, because getExtras() is dereferenced without a check.
        mensagemErro = getIntent().getExtras().getString(getString(R.string.erro));
        
        try {
        	BBScrollView scrollTabela = (BBScrollView) findViewById(R.id.scroolTabela);
			// This placeholder table is replaced by the factory's result whenever the scroll view
			// is found.
			TableLayout tabela = new TableLayout(this);
			if (scrollTabela != null) {
				// The factory receives the model together with a fresh parent table and returns
				// the finished TableLayout that goes into the scroll view.
				tabela = (TableLayout) BuilderTelaFactory.getInstancia().obterTela(getTabela(), 
											false, TelaErroActivity.this, buildTabelaPai(this));
				scrollTabela.addView(tabela);
			}
        } catch (Exception e) {
        	// Any failure while building only logs. The screen stays up with its title and no
        	// content.
        	logger.erro(getString(R.string.erro),getString(R.string.erro_carregar_tela));
        }  
    }

	private Tela getTabela() {
		Tabela tabela = new Tabela(); 
		tabela.setTitulo(getString(R.string.erro));
		
		Sessao sessaoInstrucao = new Sessao();
		Celula celulaInstrucao = new Celula();
		
		Texto textoInstrucao = new Texto();
		textoInstrucao.setTexto(mensagemErro);
		textoInstrucao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
		celulaInstrucao.add(textoInstrucao);
		
		sessaoInstrucao.add(celulaInstrucao);
		tabela.add(sessaoInstrucao);
		return tabela;
	}
	
	/**
	 * Parent table for the rendered model: column 0 stretches, every column may shrink, it fills
	 * its parent and has a 10 dp padding on every side. The two gravity flags are separate bits,
	 * so adding them is the same as OR-ing them into a centred gravity.
	 */
	protected TableLayout buildTabelaPai(Context context) {
	    TableLayout tabela = new TableLayout(context);
	    tabela.setId(R.id.tabela_pai);
	    tabela.setColumnStretchable(0, true);
	    tabela.setGravity(Gravity.CENTER_HORIZONTAL
	                    + Gravity.CENTER_VERTICAL);
	    LayoutParams layoutParams = new LayoutParams(
	                    LayoutParams.MATCH_PARENT,
	                    LayoutParams.MATCH_PARENT);
	    int valorBorda = (int) UtilMetricas.convertDpToPixel(10,
	                    context);
	    tabela.setPadding(valorBorda, valorBorda, valorBorda,
	                    valorBorda);
	    tabela.setLayoutParams(layoutParams);
	    tabela.setShrinkAllColumns(true);
	    return tabela;
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
    		// Sets the flag to true again before the default Back handling closes the screen.
    		Global.getSessao().setExecutandoTelaLocal(true);
            super.onBackPressed();
    }


}
