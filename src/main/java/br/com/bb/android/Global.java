/*
 * Holds the app's process-wide session state in one lazily created instance that callers reach
 * through getSessao. Screens push WrapConteiner objects onto a stack that navigation peeks and
 * pops. Form values gather in the atributos map under "parametros" through
 * concatenaAtributoParams, and verificaValorSetadoAnteriormente reads them back into fields. Some
 * state is static (the view map, keys, session parameters, progress dialog, date editor, running
 * action and development flag), so it outlives invalidar and getNovaSessao, which replace only the
 * instance fields. setFlagDesenvolvimento needs parametrosApp to hold "urlCentralizador" before it
 * is called.
 */
package br.com.bb.android;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.Camera;
import android.provider.Settings;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import br.com.bb.android.activity.InicioActivity;
import br.com.bb.android.contrato.Menu;
import br.com.bb.android.customs.BBCheckBox;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.BBEntrada;
import br.com.bb.android.customs.BBImageButton;
import br.com.bb.android.customs.BBImageView;
import br.com.bb.android.customs.builder.view.Protocolo;
import br.com.bb.android.customs.component.AcheFacil;
import br.com.bb.android.domain.StackConteiner;
import br.com.bb.android.domain.UserAgent;
import br.com.bb.android.domain.WrapConteiner;
import br.com.bb.android.dto.Notificacao;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.dto.Versionamento;
import br.com.bb.android.service.SegmentacaoService;
import br.com.bb.android.service.Seguranca;
import br.com.bb.android.utils.BarraDeTituloCustomizada;
import br.com.bb.android.utils.Logger;
import br.com.bb.android.utils.TipoContextoEnum;
import br.com.bb.mov.componentes.Conteiner;
import br.com.bb.mov.componentes.ExibirMenuDeRodape;
import br.com.bb.mov.componentes.MenuDeRodape;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.http.message.BasicNameValuePair;

public class Global {
	/**
	 * The single shared instance, created by getSessao, replaced by getNovaSessao and set to null
	 * by invalidar.
	 */
	private static Global global = null;
	private String textoAtual;
	/**
	 * Starts as an empty string rather than null, so callers can compare it before any action is
	 * set.
	 */
	private String acaoAtual = "";
	private String acaoDeLeitura;
	/**
	 * Static, so it is shared by every session instance and is not reset when the instance is
	 * replaced. It is emptied only through limparParametrosEKeys or setParametros.
	 */
	private static Map<String, View> parametros = new HashMap<String, View>();
	/**
	 * Static like parametros and cleared together with it in limparParametrosEKeys.
	 */
	private static List<String> keys = new ArrayList<String>();
	/**
	 * Screen container stack, created on first use by getPilha. Reach it through getPilha, because
	 * the field stays null until then.
	 */
	private StackConteiner pilha;
	private BBImageView imagemDoPerfil;
	private boolean botaoOutraContaAcionado = false;
	private boolean botaoBackAcionado;
	private BarraDeTituloCustomizada barraDeTituloCustomizada;
	private BBImageButton bb;
	private String mensagemValidacao;
	private Seguranca seguranca;
	private boolean telaErro;
	private boolean modoOffline;
	/**
	 * General attribute bag. The keys this class uses are "parametros" (a List of
	 * BasicNameValuePair), "parametrosCaixaSelecao" and "ACTIVITY_INICIO" (an Activity kept across
	 * getNovaSessao).
	 */
	private Map<String, Object> atributos = new HashMap<String, Object>();
	/**
	 * Null means not yet decided. getExibirVideo turns null into true, and getExibirTesteira does
	 * the same for the next field with false.
	 */
	private Boolean exibirVideo;
	private Boolean exibirTesteira;
	private List<Versionamento> telasVersionamento = new ArrayList<Versionamento>();
	private Map<String,String> mapaTelasVersionamento = new HashMap<String,String>();
	private Map<String,String> mapaTelasVersionamentoParaAtualiza = new HashMap<String,String>();
	private boolean isTelaDeLogin;
	private Map<Integer, String> favoritos;
	private Perfil perfil;
	private boolean menuIconicoRenderizado = false;
	private String textoColado;
	private String apelidoObrigatorio;
	private boolean fotoTiraPelaCameraFrontal;
	/**
	 * Defaults to the PF context until setContexto changes it.
	 */
	private String contexto = TipoContextoEnum.PF.toString();
	private ExibirMenuDeRodape  exibirRodape;
    private MenuDeRodape menuDeRodape;
    private boolean telaMenuPJ;
    
	private Map<String, Object> mapaListaSelecao = new HashMap<String, Object>();
    private Map<String, Object> mapaSeletorData = new HashMap<String, Object>();
    
    private List<AcheFacil> listaAcheFacil = new ArrayList<AcheFacil>();
    
    private byte[] imgPerfil;
    private int orietacaoImgPerfil;
    
    private String regId;
    private boolean conteinerRenderizado = false;
    private boolean notificacaoRecebida = false;
    private boolean exibirAguardeNotificacao = false;
    private String codigoNotificacao;
    /**
     * Set as a side effect of setContextoAtual for every context whose class is not
     * InicioActivity.
     */
    private Context contextoAnteriorNotificacao;
    private HashMap<String, Notificacao> mapaNotificacao = new HashMap<String, Notificacao>();
    
    private Activity contextoBBCode = null;
    /**
     * Defaults to true, as do pluginInstalado, exibirIconePlugin, montarTitulo and mTentarOutraVez
     * below. Every other boolean flag starts false.
     */
    private boolean ativarBotaoVoltar = true;
    
    private boolean primeiroUso = false;
    
    private boolean possuiAutoFoco = false;
    private Camera.Parameters parametrosDaCamera = null;
    
    private boolean leitorQRCodeSelecionado = false;
    
    /**
     * Configuration values. This class reads the keys "acaoLocal" in isAcaoLocal and
     * "urlCentralizador" in adquireFlagDesenvolvimento.
     */
    private Map<String, String> parametrosApp = new HashMap<String, String>();
    
    private boolean telaHome;
    
    private boolean voltarParaConteiner = false;
    
    private boolean exibirOpcaoRecadastramento = false;
    
    private boolean atualizandoConteiner = false;
    
    private boolean carregouTela = false;
    
    private boolean executandoTelaLocal = false;
    
    private int identificadorPDF;
    
    private int alturaTituloConteiner;
    
    private boolean fecharTelaNFC = false;
    
    private List<BasicNameValuePair> listaParametrosNFC = new ArrayList<BasicNameValuePair>();
    
    private boolean mensagemNFC = false;
    
    private boolean executandoTaskNFC = false;
    
    private boolean continuarExibindoAguarde;
    
    private boolean exibirMensagemErro;
    
    private boolean pluginInstalado = true;
    
    private boolean chamadoPeloContextItem = false;
    
    private boolean exibirIconePlugin = true;
    
    private boolean montarTitulo = true;
    
    private boolean operacaoComSucesso = false;
    
    private ImageView iconeNotificacao;
    
	/**
	 * Static and created lazily by getParametrosDeSessao, so it survives session replacement.
	 */
	private static Map<String, String> parametrosDeSessao;

	private List<String> acoesExecutadas;

	private String acaoRetorno;

	private boolean retornando;

	private boolean isLogado;

	private boolean carregarWidgets;

	/**
	 * Static result of setFlagDesenvolvimento, readable without an instance through
	 * isDesenvolvimento.
	 */
	private static boolean isDesenvolvimento = false;

	private Activity dialogProgress;
	
	private String imagemBase64ChequeFrente;
	
	private String imagemBase64ChequeVerso;
	
	private List<Notificacao> listaNotificacaoExibidas = new ArrayList<Notificacao>();
	
	private Collection<Perfil> perfilNotificacao;
	
	private boolean redirecionandoPiloto = false;
	
	private static BBEditText editSeletorData;

	/**
	 * Static, so the dialog tracked here is shared across session instances. setPd closes the old
	 * one before replacing it.
	 */
	private static ProgressDialog pd;
    
    /**
     * Keyed by int through SparseArray, which avoids boxing the keys.
     */
    private SparseArray<Protocolo> mapaProtocolo = new SparseArray<Protocolo>();
    
    private boolean mTentarOutraVez = true;
    
    private UserAgent userAgent;
    
	public ImageView getIconeNotificacao() {
		return iconeNotificacao;
	}

	public void setIconeNotificacao(ImageView imgNotificacao) {
		this.iconeNotificacao = imgNotificacao;
	}

	public UserAgent getUserAgent() {
		return this.userAgent;
	}

	public void setUserAgent(UserAgent userAgent) {
		this.userAgent = userAgent;
	}

	public Activity getDialogProgress() {
		return dialogProgress;
	}

	public void setDialogProgress(Activity dialogProgress) {
		this.dialogProgress = dialogProgress;
	}

	public boolean isMenuIconicoRenderizado() {
		return menuIconicoRenderizado;
	}

	public void setMenuIconicoRenderizado(boolean menuIconicoRenderizado) {
		this.menuIconicoRenderizado = menuIconicoRenderizado;
	}

	public String getApelidoObrigatorio() {
		return apelidoObrigatorio;
	}

	public void setApelidoObrigatorio(String apelidoObrigatorio) {
		this.apelidoObrigatorio = apelidoObrigatorio;
	}

	public Perfil getPerfil() {
		return perfil;
	}

	public void setPerfil(Perfil perfil) {
		this.perfil = perfil;
	}

	public boolean isTelaDeLogin() {
		return isTelaDeLogin;
	}

	public void setTelaDeLogin(boolean isTelaDeLogin) {
		this.isTelaDeLogin = isTelaDeLogin;
	}

	public Map<String,String> getMapaTelasVersionamentoParaAtualiza() {
		return mapaTelasVersionamentoParaAtualiza;
	}

	public void setMapaTelasVersionamentoParaAtualiza(Map<String,String> mapaTelasVersionamentoParaAtualiza) {
		this.mapaTelasVersionamentoParaAtualiza = mapaTelasVersionamentoParaAtualiza;
	}



	public Map<String,String> getMapaTelasVersionamento() {
		return mapaTelasVersionamento;
	}




	public void setMapaTelasVersionamento(
			Map<String,String> mapaTelasVersionamentoComJSON) {
		
		this.mapaTelasVersionamento = mapaTelasVersionamentoComJSON;
	}




	public String getAcaoDeLeitura() {
		return acaoDeLeitura;
	}




	public void setAcaoDeLeitura(String acaoDeLeitura) {
		this.acaoDeLeitura = acaoDeLeitura;
	}




	public Seguranca getSeguranca() {
		return seguranca;
	}




	public void setSeguranca(Seguranca seg) {
		this.seguranca = seg;
	}

	public static BBEditText getEditSeletorData() {
		return editSeletorData;
	}

	public static void setEditSeletorData(BBEditText editSeletorData) {
		Global.editSeletorData = editSeletorData;
	}

	

	public static Map<String, View> getParametros() {
		return parametros;
	}

	public static void setParametros(Map<String, View> Parametros) {
		Global.parametros = Parametros;
	}

	public static List<String> getKeys() {
		return keys;
	}

	public static void setKeys(List<String> keys) {
		Global.keys = keys;
	}

	public String getTextoAtual() {
		return textoAtual;
	}

	public void setTextoAtual(String textoAtual) {
		this.textoAtual = textoAtual;
	}

	public void setAcaoAtual(String acaoAtual) {
		this.acaoAtual = acaoAtual;
	}

	public String getAcaoAtual() {
		return acaoAtual;
	}

	/**
	 * Creates the instance on the first call and returns that same instance afterwards, until
	 * invalidar or getNovaSessao changes the static field.
	 */
	public static Global getSessao() {
		if (global == null) {
			global = new Global();
		}
		return global;
	}

	/**
	 * Starts a fresh session but keeps the "ACTIVITY_INICIO" attribute. The stack, attributes,
	 * flags and every other instance field go back to their defaults, while static fields are
	 * untouched. global must already exist, because this method reads it without the null check
	 * getSessao makes. If the attribute was absent, the new session stores null under that key.
	 */
	public static Global getNovaSessao() {
		Activity inicial = null;
		if (global.getAtributo("ACTIVITY_INICIO") != null) {
			inicial = (Activity) global.getAtributo("ACTIVITY_INICIO");
		}
		global = new Global();
		global.setAtributo("ACTIVITY_INICIO", inicial);
		return global;
	}
	
	/**
	 * The pushed container becomes the top that getConteiner and getWrapConteiner return.
	 */
	public void addConteiner(WrapConteiner wrapConteiner) {
		getPilha().push(wrapConteiner);
	}

	public void limpaPilhaConteiner() {
		getPilha().clear();
	}
	
	public void removeConteiner() {
		getPilha().pop();
	}
	
	/**
	 * Reads the top without removing it, so the stack should hold at least one container.
	 * getVerificaConteiner is the variant that checks for empty.
	 */
	public Conteiner getConteiner() {
		WrapConteiner wrapConteiner = getPilha().peek();
		return wrapConteiner.getConteiner();
	}
	
	public WrapConteiner getWrapConteiner() {
		return getPilha().peek();
	}

	/**
	 * Looks the container up by its action instead of by position. The search itself is done by
	 * StackConteiner.
	 */
	public WrapConteiner getWrapConteiner(String acao) {
		return getPilha().getConteinerByAcao(acao);
	}
	/**
	 * Discards the current top when the stack is not empty, then pops and returns the entry below
	 * it, so two entries leave the stack. For example, with A, B, C and C on top, C is dropped and
	 * B is returned, leaving only A. The size check guards only the first pop.
	 */
	public WrapConteiner getVoltarConteiner() {
		if(getPilha().size() > 0)
			getPilha().pop();
		return getPilha().pop();
	}
	
	/**
	 * Returns null instead of reaching peek when the stack is empty. Otherwise it returns the top
	 * entry's container, which may itself be null.
	 */
	public Conteiner getVerificaConteiner(){
		WrapConteiner wrapconteiner = null;
		if(!getPilha().isEmpty()){
			wrapconteiner = getPilha().peek();
		}
		return wrapconteiner != null ? wrapconteiner.getConteiner(): null;
	}
	

	/**
	 * Lazy creation means the stack methods above never see a null pilha.
	 */
	public StackConteiner getPilha() {
		if (pilha == null) {
			pilha = new StackConteiner();
		}
		return pilha;
	}

	public static void setParametrosDeSessao(Map<String, String> parame) {
		parametrosDeSessao = parame;
	}

	/**
	 * Creates the map on demand, so callers always receive a non-null map that is also stored for
	 * later calls.
	 */
	public static Map<String, String> getParametrosDeSessao() {
		if (parametrosDeSessao == null) {
			parametrosDeSessao = new HashMap<String, String>();
		}
		return parametrosDeSessao;
	}

	public void setMensagemValidacao(String mensagemValidacao) {
		this.mensagemValidacao = mensagemValidacao;
	}

	public String getMensagemValidacao() {
		return mensagemValidacao;
	}

	public boolean isTelaErro() {
		return telaErro;
	}

	public void setTelaErro(boolean telaErro) {
		this.telaErro = telaErro;
	}

	public boolean isModoOffline() {
		return modoOffline;
	}

	public void setModoOffline(boolean modoOffline) {
		this.modoOffline = modoOffline;
	}

	public List<Versionamento> getTelasVersionamento() {
		return telasVersionamento;
	}

	public void setTelasVersionamento(List<Versionamento> telasVersionamento) {
		this.telasVersionamento = telasVersionamento;
	}

	public void setQuickActionAtualAposDissmiss(BBImageButton bb) {
		this.bb = bb;
	}

	public BBImageButton getQuickActionAtualAposDissmiss() {
		return bb;
	}

	public void setBarraDeTituloCustomizada(BarraDeTituloCustomizada customTitleBar) {
		this.barraDeTituloCustomizada = customTitleBar;
	}

	public BarraDeTituloCustomizada getBarraDeTituloCustomizada() {
		return barraDeTituloCustomizada;
	}

	public ProgressDialog getPd() {
		return pd;
	}

	/**
	 * Cancels and dismisses the previously tracked dialog before storing the new one, so only one
	 * dialog is tracked at a time. If closing the old dialog throws, the exception is swallowed
	 * and the new dialog is still stored. Passing the dialog that is already tracked cancels it
	 * and then stores it again.
	 */
	public void setPd(ProgressDialog pd) {
		try {
			if (Global.pd != null) {
				Global.pd.cancel();
				Global.pd.dismiss();
				Global.pd = null;
			}
			Global.pd = pd;
		} catch (Exception e) {
			Global.pd = pd;
		}

	}

	public boolean isBotaoOutraContaAcionado() {
		return botaoOutraContaAcionado;
	}

	public void setBotaoOutraContaAcionado(boolean botaoOutraContaAcionado) {
		this.botaoOutraContaAcionado = botaoOutraContaAcionado;
	}

	public boolean isBotaoBackAcionado() {
		return botaoBackAcionado;
	}

	public void setBotaoBackAcionado(boolean botaoBackAcionado) {
		this.botaoBackAcionado = botaoBackAcionado;
	}

	/**
	 * The attribute methods below work on the live map, so changes made through getAtributos are
	 * visible here as well.
	 */
	public Object getAtributo(String chave) {
		return atributos.get(chave);
	}

	public void removeAtributo(String chave) {
		atributos.remove(chave);
	}

	public Map<String, Object> getAtributos() {
		return atributos;
	}

	public void setAtributos(Map<String, Object> atributos) {
		this.atributos = atributos;
	}

	public void setAtributo(String chave, Object objeto) {
		atributos.put(chave, objeto);
	}

	/**
	 * Finds the entry in "parametros" whose name matches the field and restores its value. The
	 * list must be non-null, and limpaParametrosTela sets it to null. For a checkbox, the stored
	 * value is split on ";" and the box is checked when any piece equals its on value. For
	 * example, "A;B" checks a box whose on value is "B". Any other field gets the raw value. The
	 * method returns true whenever the name is found, even if the checkbox stays unchecked.
	 */
	public boolean verificaValorSetadoAnteriormente(BBEntrada campo) {

		@SuppressWarnings("unchecked")
		List<BasicNameValuePair> paramsAtuais = (List<BasicNameValuePair>) atributos.get("parametros");
		boolean ret = false;
		for (BasicNameValuePair param : paramsAtuais) {
			if (param.getName().equals(campo.getNome())) {
				if (campo instanceof BBCheckBox) {
					String[] valoresConcatenados = param.getValue().split(";");
					for (int i = 0; i < valoresConcatenados.length; i++) {
						if (valoresConcatenados[i].equals(((BBCheckBox) campo).getValorOn())) {
							((BBCheckBox) campo).setChecked(true);
							break;
						}
					}
				} else {
					campo.setValor(param.getValue());
				}

				ret = true;
				break;
			}
		}
		return ret;
	}

	/**
	 * Merges new pairs into "parametros", replacing entries by name. A matching entry is removed
	 * and the new pair is appended at the end, so the list order shows when each name was last
	 * updated. For example, [a=1, b=2] merged with [a=3, c=4] gives [b=2, a=3, c=4]. A missing
	 * list starts empty. Repeated names in the input keep the last value, because each pair
	 * replaces the one added just before it.
	 */
	public void concatenaAtributoParams(List<BasicNameValuePair> params) {

		@SuppressWarnings("unchecked")
		List<BasicNameValuePair> paramsAtuais = (List<BasicNameValuePair>) atributos.get("parametros");
		if (paramsAtuais == null) {
			paramsAtuais = new ArrayList<BasicNameValuePair>();
		}

		for (BasicNameValuePair param : params) {
			boolean isNovoElemento = true;
			int i = 0;
			// i is declared outside the loop so that, after the break, it still holds the index of
			// the match to remove.
			for (; i < paramsAtuais.size(); i++) {
				BasicNameValuePair paramAtual = paramsAtuais.get(i);

				if (param.getName().equals(paramAtual.getName())) {
					isNovoElemento = false;
					break;
				}
			}

			if (!isNovoElemento) {
				paramsAtuais.remove(i);
			}

			paramsAtuais.add(param);
		}

		atributos.put("parametros", paramsAtuais);
	}

	/**
	 * Stores null rather than an empty list. concatenaAtributoParams accepts this, but
	 * verificaValorSetadoAnteriormente needs the list to be rebuilt before it runs.
	 */
	public void limpaParametrosTela() {
		atributos.put("parametros", null);
	}

	public void limpaParametrosCaixaSelecao() {
		atributos.put("parametrosCaixaSelecao", null);
	}

	/**
	 * The next getSessao builds a fresh instance. Static fields such as parametros, pd and
	 * acaoExecutando are not cleared.
	 */
	public static void invalidar() {
		global = null;
	}

	/**
	 * The default is written back into the field, so a later setExibirVideo(null) brings the
	 * default back on the next read.
	 */
	public Boolean getExibirVideo() {
		if (exibirVideo == null) {
			exibirVideo = true;
		}
		return exibirVideo;
	}

	public void setExibirVideo(Boolean exibirVideo) {
		this.exibirVideo = exibirVideo;
	}
	
	public Boolean getExibirTesteira() {
		if(exibirTesteira == null){
			exibirTesteira = false;
		}
		return exibirTesteira;
	}

	public void setExibirTesteira(Boolean exibirTesteira) {
		this.exibirTesteira = exibirTesteira;
	}

	/**
	 * Created lazily, so every favorite method below works without any setup.
	 */
	public Map<Integer, String> getFavoritos() {
		if (favoritos == null) {
			favoritos = new HashMap<Integer, String>();
		}
		return favoritos;
	}

	public String getFavoritos(Integer cod) {
		return getFavoritos().get(cod);
	}

	public void removeFavorito(Integer cod) {
		getFavoritos().remove(cod);
	}

	public void addFavoritos(Integer cod, String acao) {
		getFavoritos().put(cod, acao);
	}

	public void limpaFavoritos() {
		getFavoritos().clear();
	}	
	
	private List<Menu> preferencias;

	/**
	 * preferencias has no default value, so setPreferencias must run before addPreferencia or
	 * either removePreferencia.
	 */
	public List<Menu> getPreferencias() {
		return preferencias;
	}

	public void addPreferencia(Menu preferencia) {
		this.preferencias.add(preferencia);
	}

	public void setPreferencias(List<Menu> preferencias) {
		this.preferencias = preferencias;
	}

	
	public void removePreferencia(Menu preferencia){
		this.preferencias.remove(preferencia);
	}
	
	
	/**
	 * Removes only the first menu whose action equals acao. A menu with a null action is compared
	 * as "", so acao "" matches it. The loop stops right after the removal, so index shifts in the
	 * list do not affect it.
	 */
	public void removePreferencia(String acao) {
		int qtdMenus = this.preferencias.size();
		for (int i = 0; i < qtdMenus; i++) {
			String actionMenu = "";
			if (preferencias.get(i).getAcao() != null)
				actionMenu = preferencias.get(i).getAcao();
			
			if (acao.equals(actionMenu)) {
				this.preferencias.remove(i);
				break;
			}
		}

	}

	/**
	 * True when the action text contains the configured "acaoLocal" value anywhere, not only as a
	 * prefix. A null action returns false.
	 */
	public boolean isAcaoLocal(String acao) {

		if (acao != null) 
			return acao.contains(getParametrosApp().get("acaoLocal"));
		else
			return false;
	}
	
	/**
	 * Empties the shared static collections in place, so anything holding references to them also
	 * sees them empty.
	 */
	public void limparParametrosEKeys(){
		getParametros().clear();
		getParametrosDeSessao().clear();
		getKeys().clear();
	}
	
	public boolean aplicacaoSegmentada(Context contextoAtual) {
		
		return SegmentacaoService.getInstancia().estaSegmentado(contextoAtual);
	}
	
	/**
	 * Builds the view with the first context it receives and returns that same view on later
	 * calls, ignoring their context. setNovaImagemDoPerfil always builds a new view.
	 */
	public BBImageView getImagemDoPerfil(Context contextoAtual) {
		if (imagemDoPerfil == null) {
			imagemDoPerfil = new BBImageView(contextoAtual);
		}
		return imagemDoPerfil;
	}
	
	public BBImageView setNovaImagemDoPerfil(Context contextoAtual) {
		imagemDoPerfil = new BBImageView(contextoAtual);
		return imagemDoPerfil;
	}

	public void setImagemDoPerfil(BBImageView imagemDoPerfil) {
		this.imagemDoPerfil = imagemDoPerfil;
	}

	public void setAcaoRetorno(String acaoRetorno) {
		this.acaoRetorno = acaoRetorno;
	}
	
	public String getAcaoRetorno() {
		return acaoRetorno;
	}
	
	/**
	 * Returns null until the first addAcaoExecutada, which creates the list.
	 */
	public List<String> getAcoesExecutadas() {
		return acoesExecutadas;
	}

	public void addAcaoExecutada(String acao) {
		if (getAcoesExecutadas() == null)
			acoesExecutadas = new ArrayList<String>();
		acoesExecutadas.add(acao);
	}
	
	public void setRetornando(boolean condicao) {
		this.retornando = condicao;
	}

	public boolean getRetornando() {
		return this.retornando; 
	}
	
	public void setLogado(boolean isLogado) {
		this.isLogado = isLogado;
	}
	
	public boolean isLogado() {
		return this.isLogado;
	}

	public boolean isTelaHome() {
		return telaHome;
	}

	public void setTelaHome(boolean telaHome) {
		this.telaHome = telaHome;
	}

	public boolean isCarregarWidgets() {
		return carregarWidgets;
	}

	public void setCarregarWidgets(boolean carregarWidgets) {
		this.carregarWidgets = carregarWidgets;
	}
	
	/**
	 * Static, so the running action is shared across session instances. The accessors below
	 * synchronize on the Global instance they are called through.
	 */
	private static String acaoExecutando;
	
	public synchronized void setAcaoExecutando(String acao) {
		acaoExecutando = acao;
	}
	
	/**
	 * Clearing stores an empty string, not null.
	 */
	public synchronized void limpaAcaoExecutando() {
		acaoExecutando = "";
	}
	
	public synchronized String getAcaoExecutando() {
		return acaoExecutando;
	}
	
	private Context contextoAtual;
	
	public Context getContextoAtual() {
		return contextoAtual;
	}

	/**
	 * Also records the context as the previous one for notifications unless its exact class is
	 * InicioActivity. Because the check uses getClass, subclasses are still recorded. Any
	 * exception is logged with the resource error strings instead of being thrown to the caller.
	 */
	public void setContextoAtual(Context contextoAtual) {
		this.contextoAtual = contextoAtual;
		try {
			if(contextoAtual.getClass() != InicioActivity.class){
				this.setContextoAnteriorNotificacao(contextoAtual);
			}
		} catch (Exception e) {
			Logger.getInstancia().erro(this.contextoAtual.getString(R.string.erro), this.contextoAtual.getString(R.string.erro_salvar_contexto_global));
		}
	}
	
	/**
	 * Returns true only when an enabled input method's label contains "swype", ignoring case, and
	 * that method is also the default input method in secure settings. An enabled method that is
	 * not the default does not count. contextoAtual must be set first. A missing input service
	 * gives false.
	 */
	public boolean verificaKeyboardSwype() {
		boolean containsSwype = false;
		final InputMethodManager imm = (InputMethodManager) getContextoAtual().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			for (final InputMethodInfo inputMethodInfo : imm.getEnabledInputMethodList()) {

				final String idKeyboardUsed = Settings.Secure.getString(this.getContextoAtual().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
				if ((inputMethodInfo.loadLabel(this.getContextoAtual().getPackageManager()).toString()).toLowerCase().contains("swype") && inputMethodInfo.getId().equals(idKeyboardUsed)) {
					containsSwype = true;
					break;
				}
			}

			if (containsSwype) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isDesenvolvimento() {
		return isDesenvolvimento;
	}
	
	/**
	 * Marks development mode when the configured "urlCentralizador" value does not contain a fixed
	 * host substring. The value is read through the static global instance, not through this one.
	 */
	private Boolean adquireFlagDesenvolvimento() {
		Properties properties = new Properties();
		Boolean retorno = false;
		if (!global.getParametrosApp().get("urlCentralizador")
				.contains("mobi.banco.example")) {
			retorno = true;
		}
		return retorno;
	}
	
	/**
	 * Stores the result in a static field, so the static isDesenvolvimento can report it without
	 * an instance.
	 */
	public void setFlagDesenvolvimento() {
		isDesenvolvimento = adquireFlagDesenvolvimento();
	}
	
	
	private String ipServidor;

	public String getIpServidor() {
		return ipServidor;
	}

	public void setIpServidor(String ipDoServidor) {
		this.ipServidor = ipDoServidor;
	}
	
	public void setContexto(String contexto){
		this.contexto = contexto;
	}
	
	public String getContexto(){
		return contexto;
	}
	
	public void setMenuDeRodape(MenuDeRodape menuDeRodape) {
		this.menuDeRodape = menuDeRodape;
	}

	public MenuDeRodape getMenuDeRodape() {
		return this.menuDeRodape;
	}
	
	public void setExibirRodape(ExibirMenuDeRodape exibirRodape){
		this.exibirRodape = null;
		this.exibirRodape = exibirRodape;
	}
	
	public ExibirMenuDeRodape isExibirRodape() {
		return this.exibirRodape;
	}
	
	public void setTelaMenuPJ(boolean telaMenuPj) {
		this.telaMenuPJ = telaMenuPj;
	}
	
	public boolean isTelaMenuPJ() {
		return telaMenuPJ;
	}
	
	public void setMapaListaSelecao(Map<String, Object> mapaListaSelecao){
		this.mapaListaSelecao = mapaListaSelecao;
	}
	
	public Map<String, Object> getMapaListaSelecao(){
		return this.mapaListaSelecao;
	}
	
	public void setMapaSeletorData(Map<String, Object> mapaSeletorData){
		this.mapaSeletorData = mapaSeletorData;
	}

	public Map<String, Object> getMapaSeletorData(){
		return this.mapaSeletorData;
	}
	
	public void setListaAcheFacil(List<AcheFacil> listaAcheFacil){
		this.listaAcheFacil = listaAcheFacil;
	}
	
	public List<AcheFacil> getListaAcheFacil(){
		return this.listaAcheFacil;
	}

	public void setImgPerfil(byte[] imgPerfil) {
		this.imgPerfil = null;
		this.imgPerfil = imgPerfil;
	}
	
	public byte[] getImgPerfil() {
		return this.imgPerfil;
	}

	public void setOrietacaoImgPerfil(int orietacaoImgPerfil) {
		this.orietacaoImgPerfil = orietacaoImgPerfil;
	}

	public int getOrietacaoImgPerfil() {
		return orietacaoImgPerfil;
	}
	
	public String getRegId() {
		return regId;
	}

	public void setRegId(String regId) {
		this.regId = regId;
	}
	
	public String getCodigoNotificacao() {
		return codigoNotificacao;
	}

	public void setCodigoNotificacao(String codigoNotificacao) {
		this.codigoNotificacao = codigoNotificacao;
	}

	public boolean isConteinerRenderizado() {
		return conteinerRenderizado;
	}

	public void setConteinerRenderizado(boolean conteinerRenderizado) {
		this.conteinerRenderizado = conteinerRenderizado;
	}

	public boolean isNotificacaoRecebida() {
		return notificacaoRecebida;
	}

	public void setNotificacaoRecebida(boolean notificacaoRecebida) {
		this.notificacaoRecebida = notificacaoRecebida;
	}
	
	public Context getContextoAnteriorNotificacao() {
		return contextoAnteriorNotificacao;
	}

	public void setContextoAnteriorNotificacao(Context contextoAnteriorNotificacao) {
		this.contextoAnteriorNotificacao = contextoAnteriorNotificacao;
	}

	public HashMap<String, Notificacao> getMapaNotificacao() {
		return mapaNotificacao;
	}

	/**
	 * A second notification with the same code replaces the first in the map.
	 */
	public void addNotificacaoNoMapa(String codigoNotificacao, Notificacao notificacao) {
		 mapaNotificacao.put(codigoNotificacao, notificacao);
	}
	
	public boolean isExibirAguardeNotificacao() {
		return exibirAguardeNotificacao;
	}

	public void setExibirAguardeNotificacao(
			boolean exibirAguardeSegundoPlanoRegistroNoServidor) {
		this.exibirAguardeNotificacao = exibirAguardeSegundoPlanoRegistroNoServidor;
	}

	public Activity getContextoBBCode() {
		return contextoBBCode;
	}

	public void setContextoBBCode(Activity context) {
		this.contextoBBCode = context;
	}

	public boolean isAtivarBotaoVoltar() {
		return ativarBotaoVoltar;
	}

	public void setAtivarBotaoVoltar(boolean ativarBotaoVoltar) {
		this.ativarBotaoVoltar = ativarBotaoVoltar;
	}

	public boolean isPrimeiroUso() {
		return primeiroUso;
	}

	public void setPrimeiroUso(boolean primeiroUso) {
		this.primeiroUso = primeiroUso;
	}

	public boolean possuiAutoFoco() {
		return possuiAutoFoco;
	}

	public void setPossuiAutoFoco(boolean possuiAutoFoco) {
		this.possuiAutoFoco = possuiAutoFoco;
	}
	
	public Camera.Parameters getParametrosDaCamera() {
		return parametrosDaCamera;
	}

	public void setParametrosDaCamera(Camera.Parameters parametrosDaCamera) {
		this.parametrosDaCamera = parametrosDaCamera;
	}

	public boolean isLeitorQRCodeSelecionado() {
		return leitorQRCodeSelecionado;
	}

	public void setLeitorQRCodeSelecionado(boolean leitorQRCodeSelecionado) {
		this.leitorQRCodeSelecionado = leitorQRCodeSelecionado;
	}
	
	/**
	 * Returns the live map, so callers that put "acaoLocal" or "urlCentralizador" here change what
	 * isAcaoLocal and adquireFlagDesenvolvimento read.
	 */
	public Map<String, String> getParametrosApp() {
		return parametrosApp;
	}

	public void setParametrosApp(Map<String, String> parametrosApp) {
		this.parametrosApp = parametrosApp;
	}

	public boolean isVoltarParaConteiner() {
		return voltarParaConteiner;
	}
	
	public void setVoltarParaConteiner(boolean voltarParaConteiner) {
		this.voltarParaConteiner = voltarParaConteiner;
	}	

	public boolean isExibirOpcaoRecadastramento() {
		return exibirOpcaoRecadastramento;
	}
	
	public void setExibirOpcaoRecadastramento(
			boolean exibirOpcaoRecadastramento) {
		this.exibirOpcaoRecadastramento = exibirOpcaoRecadastramento;
	}
	
	public boolean isAtualizandoConteiner() {
		return atualizandoConteiner;
	}	
	
	public void setAtualizandoConteiner(boolean atualizandoConteiner) {
		this.atualizandoConteiner = atualizandoConteiner;
	}

	public boolean isCarregouTela() {
		return carregouTela;
	}

	public void setCarregouTela(boolean carregouTela) {
		this.carregouTela = carregouTela;
	}

	public int getIdentificadorPDF() {
		return identificadorPDF;
	}

	public void setIdentificadorPDF(int identificadorPDF) {
		this.identificadorPDF = identificadorPDF;
	}

	public int getAlturaTituloConteiner() {
		return alturaTituloConteiner;
	}

	public void setAlturaTituloConteiner(int alturaTituloConteiner) {
		this.alturaTituloConteiner = alturaTituloConteiner;
	}

	public boolean isExecutandoTelaLocal() {
		return executandoTelaLocal;
	}

	public void setExecutandoTelaLocal(boolean executandoTelaLocal) {
		this.executandoTelaLocal = executandoTelaLocal;
	}

	public boolean isFecharTelaNFC() {
		return fecharTelaNFC;
	}

	public void setFecharTelaNFC(boolean fecharTelaNFC) {
		this.fecharTelaNFC = fecharTelaNFC;
	}

	/**
	 * The list is live and starts empty, so callers can add NFC pairs without calling the setter
	 * first.
	 */
	public List<BasicNameValuePair> getListaParametrosNFC() {
		return listaParametrosNFC;
	}

	public void setListaParametrosNFC(List<BasicNameValuePair> listaParametrosNFC) {
		this.listaParametrosNFC = listaParametrosNFC;
	}

	public boolean isMensagemNFC() {
		return mensagemNFC;
	}

	public void setMensagemNFC(boolean mensagemNFC) {
		this.mensagemNFC = mensagemNFC;
	}

	public boolean isExecutandoTaskNFC() {
		return executandoTaskNFC;
	}

	public void setExecutandoTaskNFC(boolean executandoTaskNFC) {
		this.executandoTaskNFC = executandoTaskNFC;
	}

	public String getTextoColado() {
		return textoColado;
	}

	public void setTextoColado(String textoColado) {
		this.textoColado = textoColado;
	}

	public boolean isFotoTiraPelaCameraFrontal() {
		return fotoTiraPelaCameraFrontal;
	}

	public void setFotoTiraPelaCameraFrontal(boolean fotoTiraPelaCameraFrontal) {
		this.fotoTiraPelaCameraFrontal = fotoTiraPelaCameraFrontal;
	}

	public boolean isContinuarExibindoAguarde() {
		return continuarExibindoAguarde;
	}

	public void setContinuarExibindoAguarde(boolean isProximaTelaCamera) {
		this.continuarExibindoAguarde = isProximaTelaCamera;
	}

	public boolean isExibirMensagemErro() {
		return exibirMensagemErro;
	}

	public void setExibirMensagemErro(boolean exibirMensagemErro) {
		this.exibirMensagemErro = exibirMensagemErro;
	}

	public boolean isPluginInstalado() {
		return pluginInstalado;
	}

	public void setPluginInstalado(boolean pluginInstalado) {
		this.pluginInstalado = pluginInstalado;
	}

	public boolean isChamadoPeloContextItem() {
		return chamadoPeloContextItem;
	}

	public void setChamadoPeloContextItem(boolean chamadaPeloContextItem) {
		this.chamadoPeloContextItem = chamadaPeloContextItem;
	}

	public boolean isExibirIconePlugin() {
		return exibirIconePlugin;
	}

	public void setExibirIconePlugin(boolean exibirIconePlugin) {
		this.exibirIconePlugin = exibirIconePlugin;
	}

	public boolean isMontarTitulo() {
		return montarTitulo;
	}

	public void setMontarTitulo(boolean montarTitulo) {
		this.montarTitulo = montarTitulo;
	}

	public boolean isOperacaoComSucesso() {
		return operacaoComSucesso;
	}

	public void setOperacaoComSucesso(boolean operacaoComSucesso) {
		this.operacaoComSucesso = operacaoComSucesso;
	}

	public String getImagemBase64ChequeFrente() {
		return imagemBase64ChequeFrente;
	}

	public void setImagemBase64ChequeFrente(String imagemBase64ChequeFrente) {
		this.imagemBase64ChequeFrente = imagemBase64ChequeFrente;
	}

	public String getImagemBase64ChequeVerso() {
		return imagemBase64ChequeVerso;
	}

	public void setImagemBase64ChequeVerso(String imagemBase64ChequeVerso) {
		this.imagemBase64ChequeVerso = imagemBase64ChequeVerso;

	}

	/**
	 * Starts empty and is shared by reference, so items added through the getter persist in the
	 * session.
	 */
	public List<Notificacao> getListaNotificacaoExibidas() {
		return this.listaNotificacaoExibidas;
	}
	
	public void setListaNotificacaoExibidas(List<Notificacao> listaNotificacaoExibidas) {
		this.listaNotificacaoExibidas = listaNotificacaoExibidas;
	}
	
	public Collection<Perfil> getPerfilNotificacao() {
		return this.perfilNotificacao;
	}
	
	public void setPerfilNotificacao(Collection<Perfil> perfilNotificacao) {
		this.perfilNotificacao = perfilNotificacao;
	}
	
	public boolean isRedirecionandoPiloto() {
		return redirecionandoPiloto;
	}

	public void setRedirecionandoPiloto(boolean redirecionandoPiloto) {
		this.redirecionandoPiloto = redirecionandoPiloto;
	}
	
	public SparseArray<Protocolo> getMapaProtocolo() {
		return this.mapaProtocolo;
	}
	
	public void setMapaProtocolo(SparseArray<Protocolo> mapa) {
		this.mapaProtocolo = mapa;
	}
	
	/**
	 * Defaults to true until a caller turns it off.
	 */
	public boolean isTentarOutraVez() {
		return mTentarOutraVez;
	}

	public void setTentarOutraVez(boolean tentarOutraVez) {
		this.mTentarOutraVez = tentarOutraVez;
	}	
}
