/*
 * Holds a name-to-object registry of screen components and runs event scripts against it.
 * executarEvento hands the text to the shared Parser, registers itself as listener of the
 * resulting PacoteEventos and runs it. The package then calls back executaAtribuicao and
 * executaTesteValor, which find the component by name and call its setX or getX method by
 * reflection. Components must be registered with setObjetoNoMap before a script names them, and
 * the callbacks reach the registry through the single lazily created instance.
 */
package br.com.bb.android.eventos;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBSpinner;
import br.com.bb.android.eventos.parser.Parser;
import br.com.bb.android.eventos.parser.mapeamento.PacoteEventos;
import br.com.bb.android.eventos.parser.mapeamento.PacoteEventosListener;
import br.com.bb.android.utils.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class GerenciadorEventos implements PacoteEventosListener {
	private static GerenciadorEventos instance;
	EventosScanner eventosScanner = new EventosScanner();
	
	/**
	 * Keyed by component name; a repeated name replaces the earlier object.
	 */
	Map<String, Object> mapObjetos = new HashMap<String, Object>();
	private Logger logger = Logger.getInstancia();
	
	private GerenciadorEventos() {}


	public static GerenciadorEventos getInstance() {
		if(instance == null) {
			instance = new GerenciadorEventos();
		}
		return instance;
	}
	
	public String lerEvento(String evento){
		return eventosScanner.scanearStringEvento(evento);
	}
	

	/**
	 * Any exception from parsing or running is printed and swallowed, so the caller never sees a
	 * failure.
	 */
	public void executarEvento(String evento){
		try {
			Parser p = Parser.getInstancia();
			PacoteEventos pacoteEventos = p.parse(evento);
			pacoteEventos.setListener(this);
			pacoteEventos.executaEventos();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	public Object getObjeto(String nomeObjeto){
		return mapObjetos.get(nomeObjeto);
	}
	
	public void setObjetoNoMap(String nomeObjeto, Object objeto){
		// Null or empty names are ignored, so such objects can never be found.
		if( nomeObjeto!=null && !nomeObjeto.equals("") ) {
			mapObjetos.put(nomeObjeto, objeto);
		}
	}

	
	@Override
	public void executaAtribuicao(String nomeComponente, String nomeAtributo,
			String novoValorAtributo) {
		try{
			Object objeto = GerenciadorEventos.getInstance().getObjeto(nomeComponente);
			// For a BBSpinner, an empty value or two single quotes resets it to index 0 instead of
			// calling a setter.
			if( (objeto instanceof BBSpinner) && (novoValorAtributo.equals("") || novoValorAtributo.equals("''") ) ){ 
				/** Valor vazio volta a lista para o primeiro item */
				BBSpinner lista = (BBSpinner) objeto;
				lista.setSelection(0);
			}else{
				// getDeclaredMethod sees only methods declared on the object's own class, not
				// inherited ones, and the setter must take one String; e.g. attribute "texto"
				// looks up setTexto(String).
				Method theMethod = objeto.getClass().getDeclaredMethod(retornaSetDoAtributo(nomeAtributo), String.class);
				
				if (theMethod != null) {
					theMethod.invoke(objeto, novoValorAtributo);
				}
			}
		} catch (SecurityException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (NoSuchMethodException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (IllegalArgumentException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (IllegalAccessException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), e.getMessage());
		} catch (InvocationTargetException e) {
			// Here the log names the component and attribute rather than the exception message.
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), nomeComponente+", "+nomeAtributo);
		}
	}

	@Override
	public boolean executaTesteValor(String nomeComponente,
			String nomeAtributo, String valorTesteAtributo, String tipoTeste) {
		// Only reorders the arguments into verificaCondicao's order.
		return this.verificaCondicao(nomeComponente, nomeAtributo, tipoTeste, valorTesteAtributo);
	}
	
	/**
	 * Metodo responsavel por executar a verificacao de um certo componente, 
	 * se algo eh verdadeiro
	 */
	public boolean verificaCondicao(String nomeComponente, String nomeAtributo, String tipoTeste, String valorTesteAtributo) {
		Boolean resposta = new Boolean(false);
		try {
			Object objeto = GerenciadorEventos.getInstance().getObjeto(nomeComponente);
			// getMethod, unlike the setter lookup, also finds public inherited getters; the getter
			// takes no arguments.
			Method theMethod = objeto.getClass().getMethod(retornaGetDoAtributo(nomeAtributo));  // Ex: getFoto
			Object resp = theMethod.invoke(objeto);
			if( resp!= null){
				/** Eh ==, NAO VERIFICA == DE UM ALFANUMERICO COM UM NUMERICO(por exemplo) */
				if (tipoTeste.equals("==")) {
					// The getter result is cast to String and compared ignoring case; e.g. "SIM"
					// == 'sim' is true.
					resposta = ((String) resp).equalsIgnoreCase(valorTesteAtributo);
				} else if (tipoTeste.equals("!=")) {
					resposta = !((String) resp).equalsIgnoreCase(valorTesteAtributo);
				}
			}
		} catch (SecurityException e) {
			logger.log(e);
		} catch (NoSuchMethodException e) {
			logger.log(e);
		} catch (IllegalArgumentException e) {
			logger.log(e);
		} catch (IllegalAccessException e) {
			logger.log(e);
		} catch (InvocationTargetException e) {
			logger.log(e);
		}

		// Any operator other than == or != (the parser also accepts <, <=, > and >=), a null
		// getter result, or a caught reflection exception leaves the answer false.
		return resposta.booleanValue();
	}
	
	private String retornaSetDoAtributo(String novo){
		String retorno = "";
		// Capitalizes only the first letter: "valor" becomes "setValor"; null or empty input
		// returns "", which matches no method.
		if( (novo!=null) && !(novo.equals("")) ){
			String primeiraLetra = novo.substring(0,1).toUpperCase();// MAIÚSCULA.
			String restante = novo.substring(1, novo.length());
			
			retorno = "set" + primeiraLetra + restante ;
		}
		return retorno;
	}
	
	public String retornaGetDoAtributo(String atributo){
		String retorno = "";
		// Same rule with a get prefix: "foto" becomes "getFoto".
		if( (atributo!=null) && !(atributo.equals("")) ){
			String primeiraLetra = atributo.substring(0,1).toUpperCase();
			String restante = atributo.substring(1, atributo.length());
			
			retorno = "get" + primeiraLetra + restante ;
		}
		return retorno;
	}
	
	

}
