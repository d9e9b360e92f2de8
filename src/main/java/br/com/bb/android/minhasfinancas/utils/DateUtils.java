package br.com.bb.android.minhasfinancas.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatação de datas em português do Brasil.
 */
public final class DateUtils {

	public static final Locale LOCALE_BR = new Locale("pt", "BR");

	private DateUtils() {
	}

	/**
	 * Formata a data no padrão dado, com nomes de mês e dia em português ("MMMM" de 5 de março
	 * dá "março").
	 *
	 * @return o texto formatado, ou null para uma data nula.
	 */
	public static String formatar(Date data, String padrao) {
		if (data == null) {
			return null;
		}
		return new SimpleDateFormat(padrao, LOCALE_BR).format(data);
	}
}
