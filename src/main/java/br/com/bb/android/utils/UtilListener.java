package br.com.bb.android.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.customs.BBButton;
import br.com.bb.android.customs.BBCaixaDeSelecao;
import br.com.bb.android.customs.BBCelula;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.BBEntrada;
import br.com.bb.android.customs.BBTableRow;
import br.com.bb.android.customs.adapter.ConteinerTelasLocaisAdapter;
import br.com.bb.android.dao.PerfilDAO;
import br.com.bb.android.domain.EntradaTelaLocal;
import br.com.bb.android.dto.Perfil;
import br.com.bb.android.exception.RenderException;
import br.com.bb.android.factory.ListenerFactory;
import br.com.bb.android.service.LogoffTask;
import br.com.bb.android.service.NavegadorService;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reune os metodos utilitarios dos listeners.
 *
 */
public final class UtilListener {
	
	/**
	 * Contrutor privado.
	 */
	private UtilListener(){
		
	}
	/**
	 * Session singleton captured once when the class loads; every helper here reads and mutates
	 * this same instance.
	 */
	private static Global global;
	
	static{
		global = Global.getSessao();
	}
	
	
	/**
	 * Funcao que verifica se os campos obrigatorios estao preenchidos.
	 * @param baseActivity contexto da tela corrente
	 * @param viewClicada objeto clicado pelo usuario
	 * @return flag setando se passou em todas as validacoes dos campos obrigatorios
	 */
	public static boolean verificaObrigatorios(BaseActivity baseActivity, final View viewClicada){
		/*
		 * Pegamos o layout principal
		 */
		final ViewGroup layoutPrincipal = (ViewGroup) baseActivity.findViewById(android.R.id.content);
		//verifica se o objeto clicado pelo usuario executa validacao
		boolean validarCampos = true;
		// Only these three view types can opt out of validation; any other clicked view always
		// triggers the mandatory-field check.
		if(viewClicada instanceof BBButton){
			validarCampos = ((BBButton)viewClicada).isExecutaValidacao();
		} else if(viewClicada instanceof BBTableRow){
			validarCampos = ((BBTableRow)viewClicada).isExecutaValidacao();
		} else if (viewClicada instanceof BBCelula){
			validarCampos = ((BBCelula)viewClicada).isExecutaValidacao();
		}
		if(validarCampos){
			/*
			 * Validamos caso existam edits obrigatorios
			 */
			try {
				// Stops at the first empty mandatory field, so the alert shows only that field's
				// message.
				validarCamposObrigatorios(layoutPrincipal, baseActivity);
			} catch (Exception e) {
				// Any exception from the walk, not only the mandatory-field one, is shown as the
				// alert text and blocks the action.
				exibirAlertaObrigatorio(baseActivity, e.getMessage());
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Funcao recursiva que verifica se os campos obrigatorios estao preenchidos
	 * @param grupo {@link ViewGroup}
	 * @param baseActivity contexto da tela corrente
	 */
	private static void validarCamposObrigatorios(ViewGroup grupo, BaseActivity baseActivity){
		/*
		 * Varremos a lista de views gerando os
		 * parametros
		 */
		for (int i = 0; i < grupo.getChildCount(); i++) {
            View v = grupo.getChildAt(i);
            // A BBEditText is not descended into even if it is also a ViewGroup; only other groups
            // recurse.
            if(v instanceof BBEditText){
            	BBEditText editText = (BBEditText)v;
                String valor = editText.getText().toString();
				// Whitespace counts as filled: TextUtils.isEmpty is true only for null or zero
				// length.
				if(editText.isObrigatorio() && TextUtils.isEmpty(valor)){
					throw new IllegalStateException(editText.getMensagemObrigatorio());
				}
            }
            else if(v instanceof ViewGroup){
            	validarCamposObrigatorios((ViewGroup)v, baseActivity);
            }
		}
	}
	
	/** listener do aviso de campos obrigatorios */
	private static DialogInterface.OnClickListener listenerCampoObrigatorio = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.dismiss();
			dialog.cancel();
		}

	};

	/**
	 * Gera um alerta com o campo obrigatorio.
	 *
	 * @param baseActivity BaseActivity
     * @param erro erro
	 */
	private static void exibirAlertaObrigatorio(final BaseActivity baseActivity, String erro) {
		final LayoutInflater factory = LayoutInflater
				.from(baseActivity);
		final View inf = factory.inflate(R.layout.campoobrigatorio,
				null);
		final TextView textValidacao = (TextView) inf.findViewById(R.id.txtMsg);
		textValidacao.setText(erro);
		final AlertDialog alertDialog = new AlertDialog.Builder(
				baseActivity)
				.setNegativeButton(baseActivity.getString(R.string.ok), listenerCampoObrigatorio)
				.setView(inf).create();
		alertDialog.show();
	}
	
	/**
	 * Abre o dialog.
	 * 
	 * @param context - {@link Context}
	 */
	public static void abrirDialog(Context context){
		try {
			// The dialog is kept in the session so fecharDialogs and progressDialogEmExecucao can
			// find it later.
			global.setPd(ProgressDialog.show(context,context.getString(R.string.processando),context.getString(R.string.aguarde_um_momento), true, false));
		} catch (Exception e) {
			// If showing on the given context throws, a dialog is shown on the session's current
			// context instead and dismissed at once, leaving a dismissed dialog stored in the
			// session.
			global.setPd(ProgressDialog.show(global.getContextoAtual(),context.getString(R.string.processando),context.getString(R.string.aguarde_um_momento), true, false));
			global.getPd().dismiss();
		}
	}
	
	/**
	 * Obtem um dialog.
	 * 
	 * @return {@link ProgressDialog}
	 */
	public static ProgressDialog obterDialog(Context context){
		return ProgressDialog.show(context,context.getString(R.string.processando),context.getString(R.string.aguarde_um_momento), true, false);
	}
	
	/**
	 * Obtem um dialog.
	 * 
	 * @param context Context
	 * @return {@link ProgressDialog}
	 */
	public static ProgressDialog obterDialogConfiguracao(Context context){
		return ProgressDialog.show(context,context.getString(R.string.aguarde_configurando),context.getString(R.string.aguarde_um_momento), true, false);
	}
	
	/**
	 * Obtem um dialog.
	 * 
	 * @param context Context
	 * @return {@link ProgressDialog}
	 */
	public static ProgressDialog obterDialogDeterminado(Context context){
		// Determinate (false) progress, unlike the other factories, which are indeterminate; none
		// is cancelable.
		return ProgressDialog.show(context,context.getString(R.string.processando),context.getString(R.string.aguarde_um_momento), false, false);
	}
	
	/**
	 * Informa se existe algum progressdialog em execucao.
	 * @return true se houver algum em execucao
	 */
	public static boolean progressDialogEmExecucao(){
		// A dismissed dialog still counts as running until fecharDialogs sets it to null.
		return global.getPd() != null;
	}
	
	/**
	 * Fecha dialogs abertos pelo aplicativo.
	 */
	public static void fecharDialogs() {
		try{
			if(global.getPd() != null){
				// An IllegalArgumentException here skips setPd(null), so the stale dialog stays
				// stored.
				global.getPd().cancel();
				global.getPd().dismiss();
				global.setPd(null);
			}
		}catch (IllegalArgumentException e) {
			Logger.getInstancia().erro(global.getContextoAtual().getString(R.string.erro),e.getMessage());
		}
	}
	
	/**
	 * Monta parametros para envio, atraves de uma activity.
	 * @param activity activity
	 * @return List BasicNameValuePair
	 * @throws RenderException exception
	 */
	public static List<BasicNameValuePair> montaParametros(Activity activity) throws RenderException {
		/*
		 * Inicializamos uma lista basica de parametros
		 */
		List<BasicNameValuePair> parametrosInput = new ArrayList<BasicNameValuePair>();
		/*
		 * Criamos o mapa que simula os parametros
		 * independentes, com repeticao
		 */
		Map<String, String> parametrosTela = new HashMap<String, String>();
		try {
			/*
			 * Pegamos o layout principal
			 */
			ViewGroup layoutPrincipal = (ViewGroup)activity.findViewById(android.R.id.content);
			/*
			 * Adiciona o IDH da sessao
			 */
			if(global.getSeguranca() != null) {
				// The session id is always the first pair when security data exists.
				parametrosInput.add(new BasicNameValuePair("idh", global.getSeguranca().getIdh()));
			}
			/*
			 * Adiciona os parametrosDSessao
			 */
			Map<String, String> parametrosSessao = Global.getParametrosDeSessao();
			if (parametrosSessao != null && parametrosSessao.size() > 0) {
				for (String key : parametrosSessao.keySet()) {
					String parametroSessao = parametrosSessao.get(key);
					// Session values that are null or empty are dropped rather than sent as blank
					// pairs.
					if(parametroSessao!=null && !parametroSessao.equalsIgnoreCase(""))
						parametrosInput.add(new BasicNameValuePair(key, parametroSessao));
				}
			}	
			// Screen values are gathered into a map first so repeated names merge into one value
			// joined with ';'.
			varreViewGroup(parametrosTela, layoutPrincipal);
			/*
			 * Carrega a entrada de tela local
			 */
			carregarEntradaTelaLocal(parametrosTela, activity);
			// Selection-box pairs go in before screen pairs; trataBBCaixaDeSelecao has already
			// removed any matching name during the scan.
			carregarCaixasDeSelecoes(parametrosInput);
						
			/*
			 * Varremos a lista de views gerando os
			 * parametros
			 */
			for (String key : parametrosTela.keySet()) {
				String parametro = parametrosTela.get(key);
				// Order of screen pairs follows HashMap iteration, not view order.
				if(parametro!=null && !parametro.equalsIgnoreCase(""))
				parametrosInput.add(new BasicNameValuePair(key, parametro));
			}
			return parametrosInput;
		}
		catch(Exception e) {
			// Any failure, including a null content view, becomes one generic RenderException with
			// no cause attached.
			throw new RenderException(activity.getString(R.string.erro), activity.getString(R.string.erro_parametros_entrada));
		}
	}
	
	/**
	 * Método que recupera e monta os parâmetros de Caixas de Seleção inseridas através de objetos Java.
	 * 
	 * @param parametrosInput 
	 *		Lista de parâmetros a ser acrescentado as Caixas de Seleção. 
	 */
	@SuppressWarnings("unchecked")
	private static void carregarCaixasDeSelecoes(List<BasicNameValuePair> parametrosInput) {
		List<BasicNameValuePair> parametrosCaixaSelecao = (List<BasicNameValuePair>) global.getAtributo("parametrosCaixaSelecao");
		
		if (parametrosCaixaSelecao != null) {
			parametrosInput.addAll(parametrosCaixaSelecao);
		}
	}	
	
	/**
	 * Recupera os objetos View em telas locais e monta os parâmetros 
	 * para a views do tipo Caixa de Seleção.
	 * 
	 * @param parametrosTela 
	 * 		Mapa de parâmetros da tela para que sejam montados os parâmetros 
	 * 		das Caixas de Seleção inseridas na tela local.
	 * @param activity
	 * 		Activity atual.
	 */
	@SuppressWarnings("unused")
	private static void buscarCaixasDeSelecoesTelasLocais(Map<String, String> parametrosTela, Activity activity) {
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			if (baseActivity.getTelasLocaisAdapter() != null) {
				ConteinerTelasLocaisAdapter adapter = baseActivity.getTelasLocaisAdapter();
				
				// Starts at index 1, so the adapter's first item is never scanned.
				for (int i = 1; i < adapter.getCount(); i++) {
					View v = adapter.getView(i, null, null);
					
					if (v != null) {
						// Assumes every adapter view is a ViewGroup; another type throws
						// ClassCastException.
						ViewGroup viewGrupo = (ViewGroup) v;
						varreViewGroupLocal(parametrosTela, viewGrupo);
					}
				}
			}
		}
	}

	/**
	 * Recebe um {@link ViewGroup} com os atributos da tela e itera em seus campos de edicao
	 * buscando algum dos tipos conhecidos e criando os parametros de entrada a partir deles.
	 * @param parametrosTela 
	 * 			Mapa de parâmetros da tela para que sejam montados os parâmetros 
	 * 			no tratamento de Caixas de Seleção.
     * @param grupo
     *          ViewGroup
	 */
	private static void varreViewGroup(Map<String, String> parametrosTela, ViewGroup grupo) {
		/*
		 * Varremos a lista de views gerando os
		 * parametros
		 */
		for (int i = 0; i < grupo.getChildCount(); i++) {
			View v = grupo.getChildAt(i);
			// Not else-if: a view that is both a selection box and a BBEntrada is handled by both
			// branches.
			if(v instanceof BBCaixaDeSelecao) {
				BBCaixaDeSelecao bbCaixaDeSelecao = (BBCaixaDeSelecao) v;
				
				if (!UtilString.isNullOrEmpty(bbCaixaDeSelecao.getNome())) {
					trataBBCaixaDeSelecao(parametrosTela, bbCaixaDeSelecao);
				}
			}
			if(v instanceof BBEntrada) {
				BBEntrada bbEntrada = (BBEntrada)v;
				// Entries with empty name or value are skipped, so they never reach the request.
				if(!UtilString.isNullOrEmpty(bbEntrada.getNome()) && !UtilString.isNullOrEmpty(bbEntrada.getValor())) {
					trataBBEntrada(parametrosTela, bbEntrada);
				}
			}
            else if(v instanceof ViewGroup){
            	varreViewGroup(parametrosTela, (ViewGroup)v);
            }
		}
	}
	
	/**
	 * Recebe um {@link ViewGroup} com os atributos da tela e itera em seus campos de edicao
	 * buscando algum dos tipos conhecidos e criando os parametros de entrada a partir deles.
	 * 
	 * @param parametrosTela 
	 * 			Mapa de parâmetros da tela para que sejam montados os parâmetros 
	 * 			no tratamento de Caixas de Seleção.
     * @param grupo
     *          ViewGroup
	 */
	private static void varreViewGroupLocal(Map<String, String> parametrosTela, ViewGroup grupo) {
		/*
		 * Varremos a lista de views gerando os
		 * parametros
		 */
		for (int i = 0; i < grupo.getChildCount(); i++) {
			View v = grupo.getChildAt(i);
			
			if (v instanceof BBCaixaDeSelecao) {
				BBCaixaDeSelecao bbCaixaDeSelecao = (BBCaixaDeSelecao) v;
				
				if (!UtilString.isNullOrEmpty(bbCaixaDeSelecao.getNome())) {
					trataBBCaixaDeSelecao(parametrosTela, bbCaixaDeSelecao);
				}
				
				// Casts the selection box to BBEntrada, so every BBCaixaDeSelecao here must also
				// be a BBEntrada.
				BBEntrada bbEntrada = (BBEntrada)v;
				if(!UtilString.isNullOrEmpty(bbEntrada.getNome()) && !UtilString.isNullOrEmpty(bbEntrada.getValor())) {
					trataBBEntrada(parametrosTela, bbEntrada);
				}
            } else if(v instanceof ViewGroup){
            	// Nested groups go through varreViewGroup, not this method, so deeper selection
            	// boxes follow its rules.
            	varreViewGroup(parametrosTela, (ViewGroup)v);
            }
		}
	}	
	
	/**
	 * Método responsável por tratar a lista de parâmetros de entrada das Caixas de Seleção
	 * itens de Caixas de Seleção já inseridas via objetos Java não serão mantidas. 
	 * 
	 * @param parametrosTela
	 * 		Lista de parâmetros de tela para que sejam montados os parâmetros das Caixas
	 * 		de Seleção inseridas através de objetos Java.
     * @param bbCaixaDeSelecao
     *          BBEntrada
	 */
	@SuppressWarnings("unchecked")
	private static void trataBBCaixaDeSelecao(Map<String, String> parametrosTela, BBEntrada bbCaixaDeSelecao) {
		// Edits the session's list in place; removal affects later calls too, not only this
		// request.
		List<BasicNameValuePair> paramsAtuais = (List<BasicNameValuePair>) global.getAtributo("parametrosCaixaSelecao");
		
		if (paramsAtuais != null) {
			for (BasicNameValuePair param : paramsAtuais) {
				
				// Removes only the first pair with this name, then breaks; breaking right after
				// remove also avoids a ConcurrentModificationException.
				if (param.getName().equals(bbCaixaDeSelecao.getNome())) {	
					paramsAtuais.remove(param);
					break;
				}
			}
		}
	}	
	
	/** 
	 * Método responsável por recuperar os dados inseridos na tela no qual está sendo renderizada.
	 * 
	 * @param parametrosTela
	 * 		Mapa de parâmetros de tela para que os dados retornados sejam adicionados. 
     * @param bbEntrada
     *          BBEntrada
	 */
	private static void trataBBEntrada(Map<String, String> parametrosTela, BBEntrada bbEntrada) {
		if(parametrosTela.containsKey(bbEntrada.getNome())) {
			String valor = parametrosTela.get(bbEntrada.getNome());
			// Repeated names are joined with ';', e.g. "a" then "b" gives "a;b".
			parametrosTela.put(bbEntrada.getNome(), valor + ";" +bbEntrada.getValor());
		}
		else {
			parametrosTela.put(bbEntrada.getNome(), bbEntrada.getValor());
		}		
	}
	
	/**
	 * Recupera os dados de entrada e insere os mesmos na lista de parâmetros.
	 * 
	 * @param parametrosTela
	 * 		Mapa de parâmetros de tela para que os dados retornados sejam adicionados.
     * @param activity
     *          Activity
	 */
	@SuppressWarnings("unchecked")
	private static void carregarEntradaTelaLocal(Map<String, String> parametrosTela, Activity activity) {
		if (activity instanceof BaseActivity) {
			BaseActivity baseActivity = (BaseActivity) activity;
			List<EntradaTelaLocal> entradaTelaLocaisDaTela =  baseActivity.getListaEntradaTelaLocal();		
		
			// Throws NullPointerException if the activity's local entry list is null.
			for (EntradaTelaLocal entradaTelaLocal : entradaTelaLocaisDaTela) {
				trataEntradaLocal(parametrosTela, entradaTelaLocal);
			}
		}
	}	

	/**
	 * Método responsável por adicionar a entrada de tela local na lista de parâmetros da tela.
	 * 
	 * @param parametrosTela
	 * 		Mapa de parâmetros de tela para que os dados retornados sejam adicionados.
     * @param entradaTelaLocal
     *          EntradaTelaLocal
	 */
	private static void trataEntradaLocal(Map<String, String> parametrosTela, EntradaTelaLocal entradaTelaLocal) {
		if (parametrosTela.containsKey(entradaTelaLocal.getNome())) {
			String valor = parametrosTela.get(entradaTelaLocal.getNome());
			parametrosTela.put(entradaTelaLocal.getNome(), valor + ";" + entradaTelaLocal.getValor());
		} else {
			parametrosTela.put(entradaTelaLocal.getNome(), entradaTelaLocal.getValor());
		}
	}
	
	/**
	 * Verifica se a acao esta sendo executada.
	 * 
	 * @param acao String
	 * @return boolean
	 */
	public static boolean estaExecutando(String acao) {
		// Compares with the session's running action; null never matches.
		return acao != null && acao.equals(Global.getSessao().getAcaoExecutando());
		
	}
	
	/**
	 * Desloga do app.
	 * @param context Activity
	 */
	public static void logoff(final Activity context){
		UtilListener.abrirDialog(context);
		// The logoff task runs in the background while the session is cleared below without
		// waiting for it.
		new LogoffTask().execute(context);
		
		global.getWrapConteiner(global.getParametrosApp().get("urlMenuIconico"));
		global.limparParametrosEKeys();
		global.setLogado(false);
		global.setMenuIconicoRenderizado(true);
		// After logoff the context is reset to pessoa física.
		global.setContexto(TipoContextoEnum.PF.toString());
		global.getListaAcheFacil().clear();
		
		// Finishes by navigating to the iconic menu URL from the app parameters.
		NavegadorService navegador = new NavegadorService(context,global.getParametrosApp().get("urlMenuIconico"));
		navegador.execute();
	}
	
	/**
	 * Verificar se tem SDCard.
	 * @return booleano
	 */
	public static boolean temSDCard() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	
	/**
	 * Metodo que retorna o modelo do processador.
	 * @return String
	 */
	public static String getCPUInfo(){
		String result="";
		try {
	        
	        // Runs the executable named by the "binCat" parameter with the "cpuInfo" parameter as
	        // its argument.
	        String[] args={global.getParametrosApp().get("binCat"),global.getParametrosApp().get("cpuInfo")};
	        ProcessBuilder cmd = new ProcessBuilder(args);

	        Process process  = cmd.start();
	        InputStream in = process.getInputStream();
	        byte[] re = new byte[1024];
	        while(in.read(re) != -1){
	            // Decodes the whole 1024-byte buffer each time, not just the bytes read, so stale
	            // or zero bytes can be appended.
	            result = result + new String(re);
	        }
	        in.close();           
	        String[] results = result.split("\n");
	        // Keeps what follows the first ':' of the first line; with no ':', indexOf gives -1
	        // and the whole line is kept.
	        result = results[0].substring(results[0].indexOf(":") + 1);
		} 
		catch (IOException ex) {
	        ex.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Metodo que retorna a Velocidade do processador.
	 * @return String
	 */
	public static String getClockCPU(){
		String result="";
		try {
	        String[] args={global.getParametrosApp().get("binCat"),global.getParametrosApp().get("clockInfo")};
	        ProcessBuilder cmd = new ProcessBuilder(args);

	        Process process  = cmd.start();
	        InputStream in = process.getInputStream();
	        byte[] re = new byte[1024];
	        while(in.read(re) != -1){
	            result = result + new String(re);
	        }
	        in.close();     
	        String[] results = result.split("\n");
	        // split always returns at least one element, so the first line is always taken.
	        if(results.length>0)
	        	result = results[0];
		} 
		catch (IOException ex) {
	        ex.printStackTrace();
	    }
		return result;
	}
	
	/**
	 * Metodo que retorna a quantidade de memoria disponivel no aparelho.
	 * @param context contexto
	 * @return long
	 */
	public static long getTotalMemoria(Context context){
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		// Returns available memory (availMem) in bytes, not total memory.
		return memoryInfo.availMem;
	}
	
	/**
	 * Remove parametros da acao retornada pelo leitor NFC e adiciona estes parametros na variavel de parametros.
	 * 
	 * @param action - String
	 * @param parametros - List<BasicNameValuePair>
	 * return String - acao sem os parametros
	 */
	public static String removeParametroDaAcaoNFC(String action, List<BasicNameValuePair> parametros){
		String acao = action;
		// A '?' at index 0 is ignored and the action is returned unchanged.
		if(action.indexOf("?")>0){
			acao = action.substring(0, action.indexOf("?"));
			String param = action.substring(action.indexOf("?")+1);
			String chave, valor;
			while(!param.equals("")){
				// Each pair must contain '='; otherwise indexOf gives -1 and substring throws.
				chave = param.substring(0, param.indexOf("="));
				// '&' at index 0 is treated as the last pair, so an empty segment does not advance
				// the loop normally.
				if(param.indexOf("&")>0){
					valor = param.substring(param.indexOf("=")+1, param.indexOf("&"));
					param = param.substring(param.indexOf("&")+1);
				} else {
					valor = param.substring(param.indexOf("=")+1);
					param = "";
				}
				BasicNameValuePair parametro = new BasicNameValuePair(chave, valor); 
				parametros.add(parametro);
			}
			return acao;
		} else {
			return acao;
		}
	}
	
	/**
	 * Concatena parametros da lista de parametros lidos pela tag NFC
	 * 
	 * @param listaParametros
	 * @return String
	 */
	public static String concatenaParametrosNFC(List<BasicNameValuePair> listaParametros){
		String retorno = "";
		if(listaParametros != null){
			for(BasicNameValuePair chaveValor : listaParametros){
				// Always leaves a trailing '&', e.g. a=1 and b=2 give "a=1&b=2&".
				retorno += chaveValor.getName() + "=" + chaveValor.getValue() + "&";
			}
		}
		return retorno;
	}
	
	/**
	 * Tratamento do json de conta destino, tipo pagamento da tag NFC
	 * 
	 * @param json - String
	 * @return ArrayList<BasicNameValuePair>
	 */
	public static List<BasicNameValuePair> realizaParserJsonNFC(String json) {
		List<BasicNameValuePair> listaParseada = new ArrayList<BasicNameValuePair>();
		try {	        		
			JSONObject jsonObject;
			jsonObject = new JSONObject(json);
			// The payload under "br.msg.nfc" is itself a JSON string, parsed a second time.
			if (!jsonObject.isNull("br.msg.nfc")) {
				JSONObject js = new JSONObject(jsonObject.getString("br.msg.nfc"));
				if (!js.isNull("tp")){
					listaParseada.add(new BasicNameValuePair("tp", js.getString("tp")));
				}
				if (!js.isNull("pr")) {
	        		JSONArray array = js.getJSONArray("pr");
	        		for (int i = 0; i < array.length(); i++) {
	        			String param = array.getString(i);
	        			// Uses substring matching, so one item can match several keys and add
	        			// several pairs.
	        			if(param.contains("tt")){
	        				// Takes everything after the first '='; with no '=', the whole item is
	        				// used.
	        				listaParseada.add(new BasicNameValuePair("titularidadeDestino", param.substring(param.indexOf("=")+1)));
	        			}
	        			if(param.contains("ag")){
	        				listaParseada.add(new BasicNameValuePair("dependenciaDestino", param.substring(param.indexOf("=")+1)));
	        			}
	        			if(param.contains("cc")){
	        				listaParseada.add(new BasicNameValuePair("numeroContratoDestino", param.substring(param.indexOf("=")+1)));
	        			}
	            	}										        			
				} else {
					return listaParseada;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listaParseada;
	}
	
	
	/**
	 * Metodo que retorna a String da acao do JSON lido pela tag NFC
	 * 
	 * @param json - String
	 * @return String
	 */
	public static String getAcaoNFC(String json) {
		String acao = "";
		try{			
			JSONObject jsonObject;
			jsonObject = new JSONObject(json);
			if (!jsonObject.isNull("br.msg.nfc")) {
				JSONObject js = new JSONObject(jsonObject.getString("br.msg.nfc"));
				if(!js.isNull("ac")){
					acao = js.getString("ac");
				} else {
					// Missing or null "ac" gives an empty string, the same as a parse failure.
					return "";
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
	     }
		return acao;
	}
	
	/**
	 * Adiciona contas do menu iconico para a lista de parametros de entrada para as requisicoes via leitura da tag NFC
	 * 
	 * @param activity - Context
	 * @param parametros - List<BasicNameValuePair>
	 */
	public static void adicionaContasNFC(Context activity, List<BasicNameValuePair> parametros) {
		List<Perfil> listaPerfis = PerfilDAO.getInstance().carregaPerfis(activity);
		String parametroNome = "usuarios";
		String parametroValor = "";
		// Nothing is added when no profiles exist, so the "usuarios" parameter is absent rather
		// than empty.
		if(listaPerfis.size() > 0){
			String separador = "|";
			for(Perfil perfil : listaPerfis){
				// Each profile adds "agencia|conta|titularidade|;", e.g. "1|2|3|;".
				parametroValor += perfil.getAgencia() + separador;
				parametroValor += perfil.getConta() + separador;
				parametroValor += perfil.getTitularidade() + separador;
				parametroValor += ";";
			}
			parametros.add(new BasicNameValuePair(parametroNome, parametroValor));
		}
	}
	
	/**
	 * Metodo responsavel por criar o dialog em caso de um ID esperado ou inesperado.
	 * 
	 * @param ctx - {@link BaseActivity}
	 * @param acao {@link String}
	 */
	public static void exibeDialogo(final BaseActivity ctx, final String acao) {
		// Built on the UI thread so this method can be called from background tasks.
		ctx.runOnUiThread(new Runnable() {
			@Override
			public void run() {		
				
				ListenerFactory _listenerFactory = ListenerFactory.getInstancia();
				
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle(ctx.getString(R.string.atencao));
				builder.setMessage(ctx.getString(R.string.erro_comunicacao_novo));
				builder.setNegativeButton(ctx.getString(R.string.fechar), null);
				// Not cancelable, so the user must choose close or retry.
				builder.setCancelable(false);
				// Retry runs the listener the factory returns for this action.
				builder.setPositiveButton(ctx.getString(R.string.tente_outra_vez), _listenerFactory.obterListenerDialog(acao,ctx));
				
				AlertDialog dialog = builder.create();
			
				dialog.show();
			}
		});
	}
}
