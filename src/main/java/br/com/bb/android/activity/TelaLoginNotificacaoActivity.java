/*
 * Builds a login form for the profile that owns the notifications, as a component model rendered
 * by BuilderTelaFactory. getTabela assembles three sections in order. The first is an instruction
 * text. The second holds account data: a titularidade list with options 1 to 4 plus the agência
 * and conta fields, all prefilled from the session profile and disabled, and a numeric password
 * field left empty. The third is an Entrar button whose action is "push:login". onCreate sets two
 * session flags, renders the model into the parent table from buildTabelaPai, and places the
 * result in the scroll view.
 */
package br.com.bb.android.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TableLayout;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBScrollView;
import br.com.bb.android.factory.BuilderTelaFactory;
import br.com.bb.android.utils.UtilMetricas;
import br.com.bb.mov.componentes.Botao;
import br.com.bb.mov.componentes.CampoDeTexto;
import br.com.bb.mov.componentes.CampoDeTexto.TipoDeTeclado;
import br.com.bb.mov.componentes.Celula;
import br.com.bb.mov.componentes.ListaDeSelecao;
import br.com.bb.mov.componentes.Opcao;
import br.com.bb.mov.componentes.Sessao;
import br.com.bb.mov.componentes.Tabela;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;
import br.com.bb.mov.componentes.Texto;

public class TelaLoginNotificacaoActivity extends BaseActivity{
		
	public TelaLoginNotificacaoActivity() {
		super(null);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Global.getSessao().setExecutandoTelaLocal(true);
        // Besides marking a local screen, this sets the session flag named fecharTelaNFC.
        Global.getSessao().setFecharTelaNFC(true);
        setContentView(R.layout.tabela_default);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        
        TextView titulo = (TextView)findViewById(R.id.tituloTela);
        if(titulo != null) {
        	titulo.setText(getString(R.string.acesse_sua_conta));
        }
        
        try {
        	BBScrollView scrollTabela = (BBScrollView) findViewById(R.id.scroolTabela);
			TableLayout tabela = new TableLayout(this);
			if (scrollTabela != null) {
				// Renders the form model inside the parent table from buildTabelaPai, as the error
				// screen does. Any failure only logs and leaves the scroll view empty.
				tabela = (TableLayout) BuilderTelaFactory.getInstancia().obterTela(getTabela(), 
											false, TelaLoginNotificacaoActivity.this, buildTabelaPai(this));
				scrollTabela.addView(tabela);
			}
        } catch (Exception e) {
        	logger.erro(getString(R.string.erro),getString(R.string.erro_carregar_tela));
        }  
    }

	/**
	 * Each section is built separately and added to the table only at the end. The order of those
	 * add calls is the order shown on screen.
	 */
	private Tela getTabela() {
		Tabela tabela = new Tabela(); 
		tabela.setTitulo(getString(R.string.acesse_sua_conta));
		
		
		Sessao sessaoInstrucao = new Sessao();
		Celula celulaInstrucao = new Celula();
		
		Texto textoInstrucao = new Texto();
		textoInstrucao.setTexto(getString(R.string.titulo_tela_outra_conta));
		textoInstrucao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
		celulaInstrucao.add(textoInstrucao);
		// The instruction cell and, further down, the button cell are drawn without a cell
		// background.
		celulaInstrucao.setEsconderFundo(true);
		
		sessaoInstrucao.add(celulaInstrucao);
		
		Sessao sessaoConta = new Sessao();
		
		Celula titularidade = new Celula();
		
		ListaDeSelecao listaTitularidade = new ListaDeSelecao();
		listaTitularidade.setTextoInformativo(getString(R.string.titularidade));
		// The field name is the lowercase form of the label text, so the two always come from the
		// same resource.
		listaTitularidade.setNome(getString(R.string.titularidade).toLowerCase());
		// The profile's titularidade is converted to text, so a value of 2 becomes "2" and matches
		// opcao2's value.
		listaTitularidade.setValor("" + getGlobal().getPerfil().getTitularidade());
				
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
		// Shown but disabled: the account holder comes from the profile and cannot be changed
		// here.
		listaTitularidade.setAtivo(false);
		
		titularidade.add(listaTitularidade);
		
		sessaoConta.add(titularidade);
		
		Celula celulaAgencia = new Celula();
		
		CampoDeTexto campoAgencia = new CampoDeTexto();
		campoAgencia.setNome(getString(R.string.parametro_agencia_notificacao));
		campoAgencia.setTextoInformativo(getString(R.string.label_agencia));
		campoAgencia.setMensagemObrigatorio(getString(R.string.msg_obrigatorio_agencia));
		campoAgencia.setTipoDeTeclado(TipoDeTeclado.NUMERICO);
		campoAgencia.setMascara(getString(R.string.mascara_agencia));
		// Prefilled from the profile and disabled, like conta below. This leaves the password as
		// the only editable field.
		campoAgencia.setValor(getGlobal().getPerfil().getAgencia());
		campoAgencia.setAtivo(false);
		
		celulaAgencia.add(campoAgencia);
		
		sessaoConta.add(celulaAgencia);
		
		Celula celulaConta = new Celula();
		
		CampoDeTexto campoConta = new CampoDeTexto();
		campoConta.setNome(getString(R.string.parametro_conta_notificacao));
		campoConta.setMensagemObrigatorio(getString(R.string.msg_obrigatorio_conta));
		campoConta.setTextoInformativo(getString(R.string.label_conta));
		campoConta.setTipoDeTeclado(TipoDeTeclado.NUMERICO);
		campoConta.setMascara(getString(R.string.mascara_conta));
		campoConta.setValor(getGlobal().getPerfil().getConta());
		campoConta.setAtivo(false);
		
		celulaConta.add(campoConta);
		
		sessaoConta.add(celulaConta);
		
		Celula celulaSenha = new Celula();
		
		CampoDeTexto campoSenha = new CampoDeTexto();
		// Unlike agência and conta, this field gets no preset value and stays active, with a
		// numeric keyboard and its own mask.
		campoSenha.setNome(getString(R.string.parametro_senha_notificacao));
		campoSenha.setMensagemObrigatorio(getString(R.string.msg_obrigatorio_senha));
		campoSenha.setTextoInformativo(getString(R.string.label_senha));
		campoSenha.setTipoDeTeclado(TipoDeTeclado.NUMERICO);
		campoSenha.setMascara(getString(R.string.mascara_senha));
		campoSenha.setSenha(true);
		
		celulaSenha.add(campoSenha);
		
		sessaoConta.add(celulaSenha);
		
		Sessao sessaoBotao = new Sessao();
		Celula celulaBotao = new Celula();
		
		Botao botao = new Botao();
		botao.setTexto(getString(R.string.label_entrar));
		// The button and text colours are passed as strings read from colour resources.
		botao.setCor(getResources().getString(R.color.cor_botao_ok));
		botao.setCorDoTexto(getResources().getString(R.color.cor_texto_botao_ok));
		botao.setTamanhoDoTexto(TamanhosDeTexto.NORMAL);
		botao.setAcao("push:login");
		celulaBotao.add(botao);
		celulaBotao.setEsconderFundo(true);
		sessaoBotao.add(celulaBotao);
		
		tabela.add(sessaoInstrucao);
		tabela.add(sessaoConta);
		tabela.add(sessaoBotao);		
		
		return tabela;
	}
	
	/**
	 * Builds the parent table the same way the error screen does: column 0 stretches, all columns
	 * shrink, it fills its parent, has 10 dp padding and centred gravity.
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
    		// Sets the local-screen flag again before the default Back handling closes the form.
    		Global.getSessao().setExecutandoTelaLocal(true);
            super.onBackPressed();
    }
	
}
