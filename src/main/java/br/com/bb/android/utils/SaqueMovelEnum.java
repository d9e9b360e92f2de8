/*
 * Ten bare enum constants with no fields or methods, so each constant carries only its name and
 * ordinal.
 */
package br.com.bb.android.utils;

public enum SaqueMovelEnum {
	
	numeroDoTicket,
	data,
	agencia,
	conta,
	valor,
	operacao,
	delete,
	insert,
	select,
	sucesso
;
}
