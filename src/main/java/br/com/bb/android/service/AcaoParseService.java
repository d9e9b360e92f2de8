/*
 * Turns action strings into AcaoParse objects holding a domain, an action and parameters, and
 * dispatches them to an ExecutorAcao. parseAcao strips spaces and double quotes, splits a domain
 * prefix from the action when the string starts with the "protocoloAparelho" app parameter, then
 * parses the text after '?'. Install, native-app and context actions each get their own fixed
 * two-parameter split, and every other action gets a generic '&' split. processarAcao picks the
 * executor from the factory by action name alone.
 */
package br.com.bb.android.service;

import android.app.Activity;

import br.com.bb.android.AcaoParse;
import br.com.bb.android.Global;
import br.com.bb.android.exception.BaseException;
import br.com.bb.android.factory.AcaoParseFactory;
import br.com.bb.android.utils.ProtocoloEnum;

/**
 * <p>
 * Classe que interpreta as ações recebidas, extraindo domínio, ação e
 * parâmetros, e as encaminha ao executor correspondente
 * </p>
 * 
 */
public class AcaoParseService {

	private static final String APLICACAO_NATIVA = ProtocoloEnum.aplicacaoNativa.toString();
	private static final String INSTALAR = ProtocoloEnum.conteinerInstalar.toString();
	private static final String ATRIBUIR_CONTEXTO = ProtocoloEnum.atribuirContexto.toString();

	private Global global = Global.getSessao();

	private AcaoParseFactory acaoParseFactory;

	public AcaoParseService() {
		acaoParseFactory = AcaoParseFactory.getInstancia();
	}

	public AcaoParse parseAcao(String acao) {
		AcaoParse acaoParse = new AcaoParse();

		String acaoValidada = validaAcao(acao);

		extrairDominioEAcao(acaoParse, acaoValidada);
		extrairParametros(acaoParse, acaoValidada);

		return acaoParse;
	}

	private String validaAcao(String acao) {
		// All spaces go, including those inside parameter values, and a null action throws a
		// NullPointerException.
		acao = acao.replaceAll(" ", "").replaceAll("\"", "");
		return acao;
	}

	/**
	 * For "app:tela?x=1" with a matching protocol, the domain is "app" and the action is "tela".
	 * Without '?', the action is everything after the first ':'. Without a domain, the whole
	 * string, including any '?' part, becomes the action.
	 */
	private void extrairDominioEAcao(AcaoParse acaoParse, String acao) {
		if (temDominio(acao)) {
			String dominio = acao.substring(0, acao.indexOf(':'));
			acaoParse.setDominio(dominio);
			String action =null;
			if(acao.contains("?"))
				action = acao.substring(acao.indexOf(':') + 1, acao.indexOf('?'));
			else
				action = acao.substring(acao.indexOf(':') + 1);
			
			acaoParse.setAcao(action);
		} else
			acaoParse.setAcao(acao);

	}

	private void extrairParametros(AcaoParse acaoParse, String acao) {
		if (acao.contains("?")) {
			// Only the generic branch uses this substring.
			String parametros = acao.substring(acao.indexOf('?') + 1);
			
			// This splits exactly two parameters: the first runs from '?' to the last '&', and the
			// second follows the last '&'. "?a=1&b=2" gives a=1 and b=2. A string with no '&'
			// throws, because lastIndexOf returns -1.
			if(acao.contains(INSTALAR)){
				String parametro = acao.substring(acao.indexOf('?') + 1, acao.lastIndexOf("&"));
				String chave = parametro.substring(0,parametro.indexOf('='));
				String valor = parametro.substring(parametro.indexOf('=') + 1);
				acaoParse.addParametro(chave, valor);
				parametro = acao.substring(acao.lastIndexOf("&") + 1);
				chave = parametro.substring(0, parametro.indexOf('='));
				valor = parametro.substring(parametro.indexOf('=') + 1);
				acaoParse.addParametro(chave, valor);
			} else if(acao.contains(APLICACAO_NATIVA) && !acao.contains(ATRIBUIR_CONTEXTO)){
				
				String parametro = acao.substring(acao.indexOf('?') + 1, acao.lastIndexOf("&"));
				String chave = parametro.substring(0,parametro.indexOf('='));
				String valor = parametro.substring(parametro.indexOf('=') + 1);
				acaoParse.addParametro(chave, valor);
				
				// The second parameter starts after the first '&', while the first ends at the
				// last '&'. With two parameters, both splits agree.
				parametro = acao.substring(acao.indexOf("&") + 1);
				chave = parametro.substring(0, parametro.indexOf('='));
				valor = parametro.substring(parametro.indexOf('=') + 1);
				acaoParse.addParametro(chave, valor);
			} 
			else if(acao.contains(APLICACAO_NATIVA) && acao.contains(ATRIBUIR_CONTEXTO)||acao.contains(ATRIBUIR_CONTEXTO) && acao.contains(ProtocoloEnum.abrirLeitorCodigoBarras.toString())) {
				// With T as the executarAcao token, "?k=v&T=y" yields "k=v&" here, so the key is k
				// and the value is v (between the last '=' and the last '&'). The next step then
				// takes "T=y" as key T and value y.
				String parametro = acao.substring(acao.indexOf('?') + 1, acao.lastIndexOf(ProtocoloEnum.executarAcao.toString()));
				String chave = parametro.substring(0,parametro.lastIndexOf("="));
				String valor = parametro.substring(parametro.lastIndexOf("=") + 1, parametro.lastIndexOf("&"));
				acaoParse.addParametro(chave, valor);
				
				parametro = acao.substring(acao.indexOf(ProtocoloEnum.executarAcao.toString()));
				chave = parametro.substring(0, parametro.indexOf('='));
				valor = parametro.substring(parametro.indexOf('=') + 1);
				acaoParse.addParametro(chave, valor);
			}
			else{
				// Empty pieces, as in "a=1&&b=2", are skipped. A value keeps later '=' signs
				// ("a=b=c" gives a and "b=c"), and a piece with no '=' throws.
				String[] listaPartes = parametros.split("&");
				for (String parametro : listaPartes) {
					if (parametro != null && !parametro.equals("")) {
						String chave = parametro.substring(0,
								parametro.indexOf('='));
						String valor = parametro
								.substring(parametro.indexOf('=') + 1);
						acaoParse.addParametro(chave, valor);
					}
				}
			}
		}
	}

	private boolean temDominio(String acao) {
		return acao.startsWith(global.getParametrosApp().get("protocoloAparelho"));
	}

	public void processarAcao(AcaoParse acaoParse, Activity activity) throws BaseException{
		
		ExecutorAcao executorAcao = acaoParseFactory.obterExecutor(acaoParse.getAcao());
		executorAcao.processarAcao(acaoParse, activity);
	}

	public Global getGlobal() {
		return global;
	}

	public void setGlobal(Global global) {
		this.global = global;
	}

}
