package br.com.bb.android.utils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

/**
 * Classe com métodos estáticos para manipulação de String
 * 
 *
 */
public class UtilString {
	
	/**
	 * Verifica se uma string está nula ou vazia
	 * @param string
	 * @return
	 */
	public static boolean isNullOrEmpty(String string) {
		return (string == null || "".equals(string));
	}
	
	/**
	 * Aplica uma máscara numa sequência de caracteres.
	 * 
	 * @param valor
	 *			Sequência de caracteres a ser "mascarada".
	 * @param mask
	 *			Máscara a ser aplicada.
	 * 
	 * @return Sequência de caracteres contendo a máscara aplicada.
	 */
	public static String aplicarMascara(String valor, String mask) {
		// Any exception, including a null value or mask, falls through to returning the input
		// unchanged.
		try {
			String textoAtual = valor;
			// Every character that also appears in the mask is stripped first, so mask symbols
			// already typed are not doubled.
			String textoSemMascara = removeTodosCaracteresDeMascara(textoAtual, mask); 
			String resultado = "";

			// Índice que indica a posição do caractere que está sendo
			// consultado na máscara e no texto.
			int posMascara = mask.length() - 1, posTexto = textoSemMascara.length() - 1;

			// Variável que indica se foi utilizado o caractere espaço (" ")
			// na máscara.
			boolean hasDoubleChar = false;

			// Adiciona o caractere que representa a máscara.
			while (posTexto >= 0) {
				String caractereMascara = "";
				int posAnterior = posMascara - 1;

				// Adiciona o próximo caractere de máscara (posMascara)
				// ao caractere que representa a máscara.
				caractereMascara += mask.charAt(posMascara);

				// Adiciona o próximo caractere do valor (posTexto) a
				// variável resultado, isto se o caractere de máscara
				// representar o valor e não um símbolo, traço por
				// exemplo.
				if (caractereMascara.equals("#")) {
					resultado += textoSemMascara.charAt(posTexto);

				} else if (posAnterior >= 0) {

					// Caso o próximo caractere de máscara seja um espaço
					// (" ") e existe duas duplicidades de espaços para
					// utilizar na máscara, deverá ser aplicada
					// a máscara seguida de um caractere comum.
					if (caractereMascara.equals(" ") && (hasDoubleChar = true)) {

						String caractereAnterior = "";
						caractereAnterior += mask.charAt(posAnterior);

						// Caso o caractere anterior ao caractere atual, da
						// máscara seja um caractere "#", então a escrita da
						// máscara não deverá ser feita pelo uso dessa máscara
						// e sim, de um simples espaçamento (espaço simples).
						if (caractereAnterior.equals("#")) {
							resultado = resultado + caractereMascara + textoSemMascara.charAt(posTexto);

						} else {
							resultado = resultado + caractereMascara + caractereAnterior + textoSemMascara.charAt(posTexto);
							posAnterior--;
						}

					} else {
						resultado += caractereMascara + textoSemMascara.charAt(posTexto);
					}

				} else {
					// Once the mask is exhausted before the text, only the mask symbol is appended
					// and the text character at this position is dropped.
					resultado += caractereMascara;
				}

				// Decrementa o índice de verificação da máscara-valor.
				// Um símbolo da máscara consome também a posição seguinte.
				if (!caractereMascara.equals("#")) {
					posAnterior--;
				}
				posMascara = posAnterior;
				posTexto--;
			}

			// Caso houve um uso da máscara de espaço simples (" "), isto é,
			// houve o uso de um espaço simples para evitar o uso de um
			// caractere da máscara (pela duplicidade de caracteres de máscara),
			// deverá ser escrito o último elemento deixado na máscara, que por
			// hipótese sempre referencia o caractere “#”, podendo existir
			// mais valores elevados na máscara, porém, o primeiro elemento
			// da máscara será a uma cópia do elemento #.
			if (hasDoubleChar && posMascara == 0) {
				resultado += mask.charAt(posMascara);
			}

			return resultado;
		} catch (Exception e) {
			// Caso ocorra erro durante a aplicação da máscara à string,
			// então o método deverá retornar a string inicial.
			while( true){
				try {
					e.printStackTrace();
					return valor;
				}catch (Exception ignorar) {
				}
				
			}
		}
	}

	/**
	 * Walks both strings from the right: "#" and "@" consume a text character, and any other mask
	 * character is inserted. For example, "12345" with "##.###" gives "12.345". Leftover text
	 * beyond the mask is dropped.
	 */
	public static String aplicaMascaraSlider(String texto, String mascara) {

		String mask = mascara;
		String textoFormatado = "";

		if(mask != null) {
			// texto must not be null when a mask is given.
			int indexTexto = texto.length() - 1;
			int indexMascara = mask.length() - 1;

			while (indexTexto >= 0 && indexMascara >= 0) {
				char cMask = mask.charAt(indexMascara);

				if(cMask == ("#").charAt(0) ||
						cMask == ("@").charAt(0)) {
					char cText = texto.charAt(indexTexto);
					textoFormatado = cText + textoFormatado;
					indexMascara--;
					indexTexto--;
				} else {
					textoFormatado = cMask + textoFormatado;
					indexMascara--;
				}
			}
		} else {
			textoFormatado = texto;
		}
		return textoFormatado;
	}

	/**
	 * Remove todos os caracteres de mascara
	 * @param textoAtual
	 * @param mask
	 * @return
	 */
	public static String removeTodosCaracteresDeMascara(String textoAtual, String mask) {
		String textoSemMascara = "";
		for( int i = 0; i < textoAtual.length(); i++) {
			// Removal is done per character: any character present anywhere in the mask is
			// removed, including digits when the mask contains them.
			if( !mask.contains(""+textoAtual.charAt(i))) {
				textoSemMascara += textoAtual.charAt(i);
			}
		}
		return textoSemMascara;
	}

	/**
	 * Inverte a string
	 * @param buildTexto
	 * @return
	 */
	public static String inverte(String buildTexto) {

		String txtInvertido = "";
		for (int i=buildTexto.length() - 1; i >= 0; i--){
			txtInvertido = txtInvertido + buildTexto.charAt(i);
		}
		return txtInvertido;
	}


	/**
	 * Remove o encode de um texto que necessite de encode, como por exemplo:
	 * ele coloca os espaços %20
	 * @param textoComEncode
	 * @return
	 */
	public static String removeEncode(String textoComEncode){
		String textoSemEncode = "";

		if (textoComEncode != null ){
			// The single-argument URLDecoder.decode uses the platform default charset; '+' is
			// turned into a space as well as "%20".
			textoSemEncode = URLDecoder.decode(textoComEncode);
		}

		return textoSemEncode;
	}

	/**
	 * Popula a ação com os parametros do resultado
	 * Pega a ação "mae" e os parametros do resultado para criar uma ação completa
	 * ex: http://exemplo.example e campo=valor e chave=x gera http://exemplo.example?campo=valor&chave=x&
	 * @param acao
	 * @param param
	 * @return
	 */
	public static String populaAcaoComParametros(String acao, Map<String, String> param){
		// A trailing "&" is always left, and with an empty map the result ends in "?". Values are
		// not URL-encoded, and the order follows the map's key iteration order.
		String result = acao + "?";

		Set<String> keys = param.keySet();
		for( String key : keys) {
			result = result + key + "=" + param.get(key) + "&"; 
		}
		return result;
	}

	/**
	 * Recebe uma string dos parametros pegos do saque, e transforma essa string no array parametros
	 * @param saque
	 * @return
	 */
	public static List<BasicNameValuePair> getParametrosDoSaque(String saque) {
		
		List<BasicNameValuePair> lista = new ArrayList<BasicNameValuePair>();
		if (saque != null) {
			try {
			// A pair without "=" throws inside the loop; pairs already read are kept and the rest
			// are dropped. In "a=1&b=2=3" the "=3" part is lost.
			String[] arrayChaveValor = saque.split("&");
			for (String string : arrayChaveValor) {
				String[] values = string.split("=");
				lista.add(new BasicNameValuePair(values[0], values[1]));
			}
			} catch (Exception e) {e.printStackTrace();
			}
		}
		
		return lista;
	}
}
