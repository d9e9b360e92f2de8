package br.com.bb.android.util.mime;

/**
 * Este é um enumerado que traz informações a respeito dos tipos MIME suportados
 * pela API. Atráves de um type especificado pelo servidor consegue-se descobrir
 * que tipo MIME e que extensão usar.
 * 
 */
public enum MimeType {
	/**
	 * NONE has an empty type, so get("") also returns NONE, the same as an unknown type.
	 */
	NONE("", "", ""),
	PDF("urlpdf", "application/pdf", ".pdf"),
	JPG("urljpg", "image/jpeg", ".jpg"),
	PNG("urlpng", "image/png", ".png"),
	TEXT("texto", "text/plain", ".txt");
	
	private final String type;
	private final String openType;
	private final String extension;
	
	MimeType(String type, String openType, String extension) {
		this.type = type;
		this.openType = openType;
		this.extension = extension;
	}
	
	public String getType() {
		return type;
	}
	
	public String getOpenType() {
		return openType;
	}

	public String getExtension() {
		return extension;
	}
	
	/**
	 * Matching ignores case, and any type with no match falls back to NONE, so null or unknown
	 * input never throws.
	 */
	public static MimeType get(String type) {
		MimeType found = NONE;
		for (MimeType mime : values()) {
			if (mime.getType().equalsIgnoreCase(type)) {
				found = mime;
				break;
			}
		}
		return found;
	}

}
