/*
 * Enumerates document kinds. DocumentTypeDeserializer maps any text it doesn't match to PADRAO and
 * never returns RENAVAM.
 */
package br.com.bb.android.api.parser;

public enum DocumentType {	  
	PDF,	  
	PADRAO,	   
	CHEQUE,	  
	RENAVAM,	  
	FOTO,	   
	DOCUMENTO	   
}
