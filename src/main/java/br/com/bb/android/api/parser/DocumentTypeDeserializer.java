/*
 * Turns a JSON token into a DocumentType by comparing the token's text with the constant names
 * CHEQUE, FOTO, DOCUMENTO and PDF.
 */
package br.com.bb.android.api.parser;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

public class DocumentTypeDeserializer extends JsonDeserializer<DocumentType> {

	@Override
	public DocumentType deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
		// PADRAO is the fallback. Any other text returns PADRAO instead of failing, including
		// "RENAVAM", a lowercase "pdf" or null token text, because the equals checks are
		// case-sensitive and false for null.
		DocumentType documentType = DocumentType.PADRAO;
		
		if(DocumentType.CHEQUE.toString().equals(jp.getText())) {
			documentType = DocumentType.CHEQUE;
		} else if(DocumentType.FOTO.toString().equals(jp.getText())){
			documentType = DocumentType.FOTO;
		} else if(DocumentType.DOCUMENTO.toString().equals(jp.getText())){
			documentType = DocumentType.DOCUMENTO;
		} else if(DocumentType.PDF.toString().equals(jp.getText())){
			documentType = DocumentType.PDF;
		}

		return documentType;
	}

}
