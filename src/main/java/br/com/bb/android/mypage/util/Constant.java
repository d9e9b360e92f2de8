/*
 * Shared keys and patterns: bundle parameter names, an amount mask, and the colour names sent by
 * the server.
 */
package br.com.bb.android.mypage.util;

public interface Constant {

	public final static String PARAM_BANK = "bankstatement";
	public final static String PARAM_PERIOD = "period";
	public final static String PARAM_FINANCIAL = "financial";
	public final static String PARAM_INVESTMENT = "investment";
	public final static String DEFAULT_MASK = "###.###.###.###.###.###.###.###,##";
	/**
	 * As a regex this matches any single non-digit character.
	 */
	public final static String REGEX_NUMBER_ONLY = "[^\\d]";

	/**
	 * Matched case-insensitively against server colour strings in Utils.parseColorFromString.
	 */
	public final static String RED = "VERMELHO";
	public final static String BLUE = "AZUL";
	public final static String ORANGE = "LARANJA";
	public final static String GREEN = "VERDE";
}
