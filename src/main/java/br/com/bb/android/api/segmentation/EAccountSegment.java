/*
 * Lists four account segments, each with a text and a numeric code, and maps either one back to a
 * segment. Both lookups return PESSOA_FISICA when nothing matches.
 */
package br.com.bb.android.api.segmentation;

public enum EAccountSegment {
	PESSOA_FISICA ("PESSOA_FISICA", 1),
	PRIVATE ("PRIVATE", 2),
	ESTILO ("ESTILO", 3),
	EXCLUSIVO ("EXCLUSIVO_REMOTO", 4);
	
	private String mType;
	private int mTypeCode;
	
	private EAccountSegment(String text, int code){
		mType = text;
		mTypeCode = code;
	}
	
	/**
	 * Compares the argument with the text, ignoring case, not with the constant name.
	 * "exclusivo_remoto" gives EXCLUSIVO, while "EXCLUSIVO" or null gives PESSOA_FISICA.
	 */
	public static EAccountSegment retrieveAccountSegmentFrom(String type) {
		for (EAccountSegment accountSegment : values()) {
			if(accountSegment.getType().equalsIgnoreCase(type)) {
				return accountSegment;
			}
		}
		
		return PESSOA_FISICA;
	}
	
	/**
	 * get(4) gives EXCLUSIVO; an unknown code such as 0 gives PESSOA_FISICA.
	 */
	public static EAccountSegment get(int typeCode) {
		for (EAccountSegment accountSegmentCode : values()) {
			if(accountSegmentCode.getTypeCode() == typeCode) {
				return accountSegmentCode;
			}
		}
		
		return PESSOA_FISICA;
	}
	
	public String getType() {
		return mType;
	}
	
	public int getTypeCode() {
		return mTypeCode;
	}

	public boolean isEstilo(){
		return this.equals(ESTILO);
	}
	
	public boolean isPrivate(){
		return this.equals(PRIVATE);
	}
	
	public boolean isExclusivo(){
		return this.equals(EXCLUSIVO);
	}
	
	public boolean isPF(){
		return this.equals(PESSOA_FISICA);
	}
}
