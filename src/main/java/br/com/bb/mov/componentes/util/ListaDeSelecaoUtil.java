package br.com.bb.mov.componentes.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public final class ListaDeSelecaoUtil {

	private ListaDeSelecaoUtil() {
	}

	/**
	 * Gera uma lista de arrays que representa um conjunto de selecao válido para
	 * ser usado em componentes da tag select.<br />
	 * A lista deve ser usado em list de elementos da tag {@link UIFormListaDeSelecao}
	 * 
	 * @param apartirDe
	 *            - data em que o último valor da lista deve corresponder ao
	 *            último valor da lista gerada
	 * @param quantidadeDeMesesAnteriores
	 *            - quantidade de meses que deve ser levados em consideração para
	 *            a geração da lista
	 * 
	 * @return conjunto de String[], onde o elemento 0 é o valor da opção, e o 1
	 *         o texto.
	 */
	public static List<String[]> opcoesComDatasAnteriores(Calendar apartirDe,
			int quantidadeDeMesesAnteriores) {
		// Indexed by Calendar.MONTH, 0 to 11.
		List<String> nomesDosMeses = Arrays.asList("Janeiro", "Fevereiro",
				"Março", "Abril", "Maio", "Junho", "Julho", "Agosto",
				"Setembro", "Outubro", "Novembro", "Dezembro");
		
		// Starts one month before apartirDe, so the month of apartirDe itself is never listed.
		int mesAnteriorAoAtual = apartirDe.get(Calendar.MONTH) - 1;
		int anoAtual = apartirDe.get(Calendar.YEAR);
		List<String[]> opcoes = new ArrayList<String[]>();
		
		// Análise dos meses anteriores
		for( int contadorDeMeses = 0; contadorDeMeses < quantidadeDeMesesAnteriores; contadorDeMeses++ ) {
			
			// Controla o deslocamento do ano e mês
			if ( mesAnteriorAoAtual < 0 ) {
				mesAnteriorAoAtual = 11;
				anoAtual--;
			}
			
			int numeroMesReal = mesAnteriorAoAtual + 1;
			// Value is the first day of the month in dd/MM/yyyy format, with the month padded to
			// two digits.
			String valor = "01/" + ( String.valueOf(numeroMesReal).length() < 2 
					? "0" + numeroMesReal 
					: String.valueOf(numeroMesReal) ) + "/" + anoAtual;
			
			String texto = nomesDosMeses.get(mesAnteriorAoAtual) + "/"
					+ anoAtual;
			
			String[] opcaoDeData = new String[] {valor, texto};
			
			opcoes.add(opcaoDeData);
			
			mesAnteriorAoAtual--;
		} // Final da análise dos meses anteriores
		
		return opcoes;
	}
	
	/**
	 * Gera uma lista de siglas de um estados da Federação válida para ser usado em
	 * componentes de lista de seleção.
	 * 
	 * @return lista de String
	 */
	public static List<String> opcoesComSiglasDeEstados() {
		
		// Returns a new mutable list on every call.
		List<String> siglasDosEstados = new ArrayList<String>();

		siglasDosEstados.addAll(Arrays.asList("AC", "AL", "AM", "AP", "BA", "CE",
			"DF", "ES", "GO", "MA", "MG", "MS", "MT", "PA", "PB", "PE", "PI",
			"PR", "RJ", "RN", "RO", "RR", "RS", "SC", "SE", "SP", "TO" ));
		
		return siglasDosEstados;
	}
	
	/**
	 * @param dia limite superior dos dias do mês que será criada a lista
	 * @return lista com datas começando do dia 1 do mês atual até o
	 * dia definido em dia
	 */
	public static List<String[]> opcoesDeDataAtualAte(int dia){
		// Uses today's month and year. Days are not checked against the month length, so dia = 31
		// in February still produces "31/02/...".
		Calendar cal = Calendar.getInstance();
		
		String mesAtual = String.valueOf(
				cal.get(Calendar.MONTH) + 1);
		
		String numeroDoMesComDuasPosicoes;
		
    	if ( mesAtual.length() < 2 ) {
    		numeroDoMesComDuasPosicoes = "0" + mesAtual;
    	} else {
    		numeroDoMesComDuasPosicoes = mesAtual;
    	}
		
		StringBuffer dataString = new StringBuffer();
		List<String[]> opcoesDeData = new ArrayList<String[]>();
		
		// A dia below 1 gives an empty list.
		for (int i = 1; i <= dia; i++){
			dataString.delete(0, dataString.length());
			
			dataString.append(
				( String.valueOf(i).length() < 2 
					? "0" + i
					: String.valueOf(i) ));
			dataString.append("/");
			dataString.append(numeroDoMesComDuasPosicoes);
			dataString.append("/");
			dataString.append(cal.get(Calendar.YEAR));
			
			// Element 0 is the date dd/MM/yyyy and element 1 is the day number without padding.
			String[] data = {dataString.toString(), String.valueOf(i)};
			
			opcoesDeData.add(data);
		}
		
		return opcoesDeData;
	}
}
