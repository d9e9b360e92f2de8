/*
 * Pairs each supported file kind with its file name extension and its MIME type string, and
 * exposes both through two getters.
 */
package br.com.bb.android.protocol.receipt;

public enum FileTypeEnum {
	PDF(".pdf", "application/pdf"), 
	PNG(".png", "image/png"); 
		
	private String fileExtension;
	private String type;
	
	private FileTypeEnum(String extension, String tipo) {
		this.fileExtension = extension;
		this.type = tipo;
	}
	
	public String getFileExtension() {
		return fileExtension;
	}
	
	/**
	 * This is the MIME string used when a view intent is built, for example application/pdf for
	 * PDF.
	 */
	public String getType() {
		return this.type;
	}
	
}
