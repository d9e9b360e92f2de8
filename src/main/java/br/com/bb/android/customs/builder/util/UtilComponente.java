/*
 * Reads and writes fields of screen components by reflection, using JSON attribute names as field
 * names. preencherComponente walks the keys of a JSON object and calls setPropriedade for each
 * one. That method tries a field on the superclass, then a field on the concrete class, and
 * finally a public setter. The readers return the field value, or a default after logging the
 * error. The error messages are resolved once, when the class loads, from the Global session's
 * current context, so that context must be set before the class is first used.
 */
package br.com.bb.android.customs.builder.util;

import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.dto.AutoAjustavel;
import br.com.bb.android.json.AtributoJSON;
import br.com.bb.android.json.ObjetoJSON;
import br.com.bb.android.json.TamanhoTexto;
import br.com.bb.android.utils.Logger;
import br.com.bb.mov.componentes.CelulaAbstrata;
import br.com.bb.mov.componentes.Componente;
import br.com.bb.mov.componentes.OpcaoDeContexto;
import br.com.bb.mov.componentes.TamanhosDeTexto;
import br.com.bb.mov.componentes.Tela;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UtilComponente {

	/**
	 * Logger para registro de erros ao popular ou ler os atributos dos
	 * componentes.
	 */
	private static final Logger logger = Logger.getInstancia();

	/**
	 * Mensagem de erro ao popular um componente simples.
	 */
	private static final String PROBLEMA_AO_POPULAR_COMPONENTE = Global.getSessao().getContextoAtual().getString(R.string.problema_popular_componente);

	/**
	 * Also used as the log message by obterArray and getPropriedade.
	 */
	private static final String ERRO_AO_EXTRAIR_ACAO = Global.getSessao().getContextoAtual().getString(R.string.erro_extracao_acao);

    /**
     * Mensagem de erro ao extrair opção de contexto.
     */
    private static final String ERRO_AO_EXTRAIR_OPCAO_CONTEXTO = Global.getSessao().getContextoAtual().getString(R.string.erro_extracao_opcao_contexto);

	/**
	 * Holds static helpers only.
	 */
	private UtilComponente() {}
	
	/**
	 * Looks up the field only on the direct superclass, so a field declared on the class itself or
	 * two levels up is not found. The result is "" on failure, and null when the field holds null.
	 */
	public static String extrairAcao(Componente componente) {

		String acao = "";
		Class<?> cls = null;
		try {
			cls = componente.getClass();
			Field field = cls.getSuperclass().getDeclaredField(AtributoJSON.acao.toString());
			field.setAccessible(true);
			acao = (String) field.get(componente);
		} catch (SecurityException e) {
			logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
		} catch (NoSuchFieldException e) {
			// This message appends the class name and leaves out the exception.
			logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO + cls.getName());
		} catch (IllegalArgumentException e) {
			logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
		} catch (IllegalAccessException e) {
			logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
		}
		return acao;
	}

    /**
     * Unlike the Componente overload, this one looks up the field on the concrete cell class and
     * catches every Exception.
     */
    public static String extrairAcao(CelulaAbstrata componente) {

        String acao = "";
        try {
            Class<?> cls = componente.getClass();
            Field field = cls.getDeclaredField(AtributoJSON.acao.toString());
            field.setAccessible(true);
            acao = (String) field.get(componente);
        } catch (Exception e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
        }
        return acao;
    }

	/**
	 * Keys whose JSON value is null are skipped, so the component keeps its current value for
	 * them.
	 */
	public static void preencherComponente(JSONObject componenteJson,
			Componente componente) {

		Iterator<String> itens = componenteJson.keys();

		while (itens.hasNext()) {
			String item = itens.next().toString();
			if (!componenteJson.isNull(item)) {
				setPropriedade(componente, item, componenteJson);
			}
		}
	}

	/**
	 * Insere o valor contido no JSON no atributo de mesmo nome declarado na
	 * superclasse do componente. Valores "true" e "false" são gravados como
	 * boolean, os demais como String. Se o atributo não existir na
	 * superclasse, tenta o atributo da própria classe e, por fim, o método
	 * 'set' correspondente ao nome da propriedade.
	 * 
	 * @param componente
	 *            Componente que será populado com os dados contidos no parâmetro
	 *            componenteJson.
	 * @param nomePropriedade
	 *            Nome do atributo Java que também é o nome da propriedade no
	 *            JSON.
	 * @param componenteJson
	 *            JSONObject com os valores do componente.
	 */
	private static void setPropriedade(Componente componente,
			String nomePropriedade, JSONObject componenteJson) {
		Class<?> cls = null;
		try {
			cls = componente.getClass();
			Field field = cls.getSuperclass().getDeclaredField(
					nomePropriedade);
			field.setAccessible(true);
			
			// getString turns non-string JSON values into text, so a number 5 arrives as "5".
			String valor = componenteJson.getString(nomePropriedade);
			
			// Only the exact lowercase "true" and "false" become Boolean; "True" is stored as a
			// String, and a value whose type does not fit the field makes set throw
			// IllegalArgumentException, which is logged below.
			if (!isBoolean(valor)) {				
				field.set(componente, valor);
			} else {		
				field.set(componente, Boolean.valueOf(valor));
			}

		} catch (NoSuchFieldException e) {
			// The fallbacks run only when the superclass lacks the field; any other failure is
			// just logged.
			try {
				
				setPropriedadeDireta(componente, nomePropriedade, componenteJson);
				
			} catch (Exception e1) {
				
				// Reached on any failure of the direct attempt, including a field that exists but
				// cannot take a String.
				setPropriedadePorMetodo(componente, nomePropriedade, componenteJson);
				
			}
		} catch (IllegalArgumentException e) {

			logger.erro("UTIL_COMPONENTE",PROBLEMA_AO_POPULAR_COMPONENTE + cls.getName());

		} catch (IllegalAccessException e) {

			logger.erro("UTIL_COMPONENTE",PROBLEMA_AO_POPULAR_COMPONENTE + cls.getName());

		} catch (JSONException e) {

			logger.erro("UTIL_COMPONENTE",PROBLEMA_AO_POPULAR_COMPONENTE + cls.getName());

		}
	}
	
	/**
	 * Always writes the raw String, with no boolean conversion; the catch rethrows unchanged so
	 * that the caller can fall back to the setter.
	 */
	private static void setPropriedadeDireta(Componente componente,
			String nomePropriedade, JSONObject componenteJson) throws Exception {

		try {
			Field field = componente.getClass().getDeclaredField(nomePropriedade);
			field.setAccessible(true);
			String valor = componenteJson.getString(nomePropriedade);
			field.set(componente, valor);
			
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Finds only public setters, inherited ones included, taking String or primitive boolean; a
	 * setter with a Boolean or int parameter does not match, and the failure is logged with the
	 * setter name appended.
	 */
	private static void setPropriedadePorMetodo(Componente componente,
			String nomePropriedade, JSONObject componenteJson) {
		
		Class<?> cls = null;
		String setter = "";
		try {
			cls = componente.getClass();
			String valor = componenteJson.getString(nomePropriedade);
			setter = obterSetter(nomePropriedade);
			
			if (!isBoolean(valor)) {				
				Method method = cls.getMethod(setter, new Class[] { String.class });			
				method.invoke(componente, new Object[] { valor });		
			} else {		
				Method method = cls.getMethod(setter, new Class[] { boolean.class });
				method.invoke(componente, new Object[] { Boolean.valueOf(valor) });
			}

		
		} catch (Exception e) {

			logger.erro("UTIL_COMPONENTE",PROBLEMA_AO_POPULAR_COMPONENTE + cls.getName() + setter);

		}
	}

	/**
	 * "tamanhoDoTexto" becomes "setTamanhoDoTexto"; a null or empty name gives just "set".
	 */
	private static String obterSetter(String nomePropriedade) {
		String nomeSetter = "set";
		if (nomePropriedade != null && !"".equals(nomePropriedade)) {
			String primeiraLetra = nomePropriedade.charAt(0)+"";
			
			nomeSetter += primeiraLetra.toUpperCase();
			nomeSetter += nomePropriedade.substring(1);
		}
		return nomeSetter;
	}

	/**
	 * Case-sensitive comparison; null gives false.
	 */
	private static boolean isBoolean(String valor) {
		return String.valueOf(true).equals(valor) || String.valueOf(false).equals(valor);
	}

	/**
	 * Reads a field declared on the screen's own class; returns "" when reflection fails.
	 */
	public static String obterNomeTela(Tela tela, String campo) {
		String tipoTela = "";
		try {
			@SuppressWarnings("rawtypes")
			Class cls = tela.getClass();
			Field field = cls.getDeclaredField(campo);
			field.setAccessible(true);
			tipoTela = (String) field.get(tela);
		} catch (SecurityException e) {
			logger.log(e);
		} catch (NoSuchFieldException e) {
			logger.log(e);
		} catch (IllegalArgumentException e) {
			logger.log(e);
		} catch (IllegalAccessException e) {
			logger.log(e);
		}
		return tipoTela;
	}
	
	/**
	 * A missing, null or unrecognised size falls back to NORMAL; the method returns null only if
	 * reading the value throws JSONException.
	 */
	public static TamanhosDeTexto obterTamanhoTexto(JSONObject componente) {
		TamanhosDeTexto tamanhosDeTexto = null;
		try {
			String tamanhoTexto = null;

			if (!componente.isNull(AtributoJSON.tamanhoDoTexto.toString())) {
				tamanhoTexto = componente.getString(AtributoJSON.tamanhoDoTexto
						.toString());
			}

			if (TamanhoTexto.MUITO_PEQUENO.toString().equals(tamanhoTexto)) {
				tamanhosDeTexto = TamanhosDeTexto.MUITO_PEQUENO;
			} else if (TamanhoTexto.PEQUENO.toString().equals(tamanhoTexto)) {
				tamanhosDeTexto = TamanhosDeTexto.PEQUENO;
			} else if (TamanhoTexto.NORMAL.toString().equals(tamanhoTexto)) {
				tamanhosDeTexto = TamanhosDeTexto.NORMAL;
			} else if (TamanhoTexto.GRANDE.toString().equals(tamanhoTexto)) {
				tamanhosDeTexto = TamanhosDeTexto.GRANDE;
			} else if (TamanhoTexto.MUITO_GRANDE.toString().equals(tamanhoTexto)) {
				tamanhosDeTexto = TamanhosDeTexto.MUITO_GRANDE;
			} else {
				tamanhosDeTexto = TamanhosDeTexto.NORMAL;
			}
		} catch (JSONException e) {
			logger.erro(Global.getSessao().getContextoAtual().getString(R.string.erro), Global.getSessao().getContextoAtual().getString(R.string.erro_recuperar_tamanho), e);
		}
		return tamanhosDeTexto;
	}
	
	/**
	 * Starts from null instead of "", and catches NullPointerException, so a null component also
	 * gives null.
	 */
	public static String obterNomeComponente(Componente componente) {
		String tipoComponente = null;
		try {
			Class<?> cls = componente.getClass();
			Field field = cls.getDeclaredField(AtributoJSON.TIPO.toString());
			field.setAccessible(true);
			tipoComponente = (String) field.get(componente);
		} catch (SecurityException e) {
			logger.log(e);
		} catch (NoSuchFieldException e) {
			logger.log(e);
		} catch (IllegalArgumentException e) {
			logger.log(e);
		} catch (IllegalAccessException e) {
			logger.log(e);
		} catch (NullPointerException e) {
			logger.log(e);
		}
		return tipoComponente;
	}
	
	/**
	 * Same lookup as obterNomeComponente but for cells, defaulting to "" and without the null
	 * catch.
	 */
	public static String obterNomeCelula(CelulaAbstrata celula) {
		String tipoComponente = "";
		try {
			@SuppressWarnings("rawtypes")
			Class cls = celula.getClass();
			Field field = cls.getDeclaredField(AtributoJSON.TIPO.toString());
			field.setAccessible(true);
			tipoComponente = (String) field.get(celula);
		} catch (SecurityException e) {
			logger.log(e);
		} catch (NoSuchFieldException e) {
			logger.log(e);
		} catch (IllegalArgumentException e) {
			logger.log(e);
		} catch (IllegalAccessException e) {
			logger.log(e);
		}
		return tipoComponente;
	}
	
	/**
	 * Cell counterpart of setPropriedade: it uses the concrete class's own field, has no fallback,
	 * and logs every failure.
	 */
	public static void setPropriedade(CelulaAbstrata celula, String nomePropriedade, JSONObject celulaJson) {
		Class<?> cls = null;
		try {
			cls = celula.getClass();
			Field field = cls.getDeclaredField(nomePropriedade);
			field.setAccessible(true);
			
			String valor = celulaJson.getString(nomePropriedade);
			
			if (!isBoolean(valor)) {				
				field.set(celula, valor);
			} else {		
				field.set(celula, Boolean.valueOf(valor));
			}

		} catch (Exception e) {

			logger.erro("UTIL_COMPONENTE",PROBLEMA_AO_POPULAR_COMPONENTE + cls.getName());

		}
	}
	
	/**
	 * Returns null when the field is missing, is not a String[], or cannot be read.
	 */
	public static String[] obterArray(Componente componente, String array) {
		String[] acao = null;
		try {
			Field field = componente.getClass().getDeclaredField(array);
			field.setAccessible(true);
			acao = (String[]) field.get(componente);
		} catch (Exception e) {
			logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
		}
		return acao;
	}

    /**
     * Este método irá buscar o atributo de opção de contexto dentro do java e não do JSON.
     *
     * @param tela Tela que possui as opções de contexto.
     */
    @SuppressWarnings("unchecked")
    public static List<OpcaoDeContexto> extrairOpcaoContexto(Tela tela) {
        List<OpcaoDeContexto> opcaoDeContextos = null;
        Class<?> cls = null;
        try {

        	// For AutoAjustavel screens it climbs one extra level, so the field is looked up two
        	// levels above the concrete class instead of one.
        	if (tela instanceof AutoAjustavel) {
        		cls = tela.getClass().getSuperclass();
        	} else {
        		cls = tela.getClass();
        	}
        	
            Field field = cls.getSuperclass().getDeclaredField(ObjetoJSON.opcoesDeContexto.toString());
            field.setAccessible(true);
            opcaoDeContextos = (List<OpcaoDeContexto>) field.get(tela);
        } catch (SecurityException e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_OPCAO_CONTEXTO, e);
        } catch (NoSuchFieldException e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_OPCAO_CONTEXTO + cls.getName());
        } catch (IllegalArgumentException e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_OPCAO_CONTEXTO, e);
        } catch (IllegalAccessException e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_OPCAO_CONTEXTO, e);
        }
        return opcaoDeContextos;
    }
    

    /**
     * Lê por reflexão o valor String do atributo declarado na classe do componente.
     *
     * @param componente Componente que possui o atributo.
     * @param prop Nome do atributo.
     */
    public static String getPropriedade(Componente componente, String prop) {
        // Returns "" on any failure, and null when the field holds null.
        String propriedade = "";
        try {
            Field field = componente.getClass().getDeclaredField(prop);
            field.setAccessible(true);
            propriedade = (String) field.get(componente);
        } catch (Exception e) {
            logger.erro("UTIL_COMPONENTE", ERRO_AO_EXTRAIR_ACAO, e);
        }
        return propriedade;
    }
}
