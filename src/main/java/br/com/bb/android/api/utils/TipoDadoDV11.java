/*
 * Computes a mod-11 check digit over a string of decimal digits. isDVCorrect compares it with a
 * given digit, treating 'X' as '0', and calcularDV11WithX reports a result of 10 as 'X'.
 */
package br.com.bb.android.api.utils;

public class TipoDadoDV11 {
	private static char calcularDV11(String s) {
		int dv = calcularDVAntesDoTrantamentoX(s);
		return (dv == 11 || dv == 10) ? '0' : Character.forDigit(dv, 10);
	}

	public static char calcularDV11WithX(String s) {
		int dv = calcularDVAntesDoTrantamentoX(s);
		return dv == 10 ? 'X' : (dv == 11 ? '0' : Character.forDigit(dv, 10));
	}
	
	private static int calcularDVAntesDoTrantamentoX(String s) {
		int total = 0;
		// Weights run 2 through 9 starting at the rightmost digit, then wrap back to 2. Example
		// "123": 3*2 + 2*3 + 1*4 = 16, 16 % 11 = 5, so dv = 11 - 5 = 6.
		for (int i = s.length() - 1, multiplicador = 2; i >= 0; i--, multiplicador = multiplicador == 9 ? 2 : multiplicador + 1) {
			int digito = Character.digit(s.charAt(i), 10);
			if (digito == -1) {
				return 32;
			}
			total += digito * multiplicador;
		}

		int dv = 11 - (total % 11);
		return dv;
	}

	public static boolean isDVCorrect(String value, String dv) {
		String calculadDV = String.valueOf(calcularDV11(value));
		dv = dv.toUpperCase().equals("X")?"0":dv;
		return calculadDV.equals(dv);
	}


}
