/*
 * Maps account segments to a type string and an integer code, with lookups in both directions that
 * fall back to PESSOA_FISICA when nothing matches.
 */
package br.com.bb.segmentation.client;

public enum EAccountSegment {

    PESSOA_FISICA("PESSOA_FISICA", 1),
    PRIVATE("PRIVATE", 2),
    ESTILO("ESTILO", 3),
    EXCLUSIVO("EXCLUSIVO_REMOTO", 4);

    private String mType;

    private int mTypeCode;

    EAccountSegment(final String type, final int typeCode) {
        mType = type;
        mTypeCode = typeCode;
    }

    /**
     * Matches the type string case-insensitively, not the constant name: "exclusivo_remoto" yields
     * EXCLUSIVO, while "EXCLUSIVO" or null match nothing and yield PESSOA_FISICA.
     */
    public static EAccountSegment retrieveAccountSegmentFrom (final String type) {
        for (EAccountSegment eAccountSegment: EAccountSegment.values()) {
            if (eAccountSegment.getType().equalsIgnoreCase(type)) {
                return eAccountSegment;
            }
        }

        return PESSOA_FISICA;
    }

    public String getType() {
        return mType;
    }

    public int getTypeCode(){
        return mTypeCode;
    }

    /**
     * Searches the codes in order; an unknown code such as 0 or 5 yields PESSOA_FISICA, never
     * null.
     */
    public static EAccountSegment get(int typecode){
        for(EAccountSegment type : values()){
            if(type.getTypeCode() == typecode){
                return type;
            }
        }
        return PESSOA_FISICA;
    }

    public boolean isPF(){
        return this.equals(PESSOA_FISICA);
    }

    public boolean isPrivate(){
        return this.equals(PRIVATE);
    }

    public boolean isEstilo(){
        return this.equals(ESTILO);
    }

    public boolean isExclusivo(){
        return this.equals(EXCLUSIVO);
    }
}
