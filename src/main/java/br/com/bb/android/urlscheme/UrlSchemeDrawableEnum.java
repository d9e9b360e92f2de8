/*
 * Maps a share-type string to a drawable resource id. getByType scans the constants with a
 * case-insensitive match and falls back to NONE, so it never returns null.
 */
package br.com.bb.android.urlscheme;

import br.com.bb.android.R;

public enum UrlSchemeDrawableEnum {

	NONE("", R.drawable.transfer_shortcut_icon),
	
	TRANSFERENCIA_CONTA_CORRENTE("transferencia corrente", R.drawable.transfer_shortcut_icon),
	
	TRANSFERENCIA_CONTA_POUPANCA("transferencia poupanca", R.drawable.savings_shortcut_icon);
	
    private String mType;
    
	private int mDrawable;
	
	private UrlSchemeDrawableEnum(String type, int drawable){
        mType = type;
        mDrawable = drawable;
	}
	
	/**
     * @return the tipo
     */
    public String getType() {
        return mType;
    }
	
	public int getDrawable() {
		return mDrawable;
	}
	
	public static UrlSchemeDrawableEnum getByType(String type) {
	    UrlSchemeDrawableEnum byType = NONE;
        for (UrlSchemeDrawableEnum enumNotificationType : UrlSchemeDrawableEnum.values()) {
            // equalsIgnoreCase is false for a null argument, so a null type ends in NONE;
            // "TRANSFERENCIA POUPANCA" matches TRANSFERENCIA_CONTA_POUPANCA.
            if (enumNotificationType.getType().equalsIgnoreCase(type)){
                byType = enumNotificationType;
                break;
            }
        }
        return byType;
	}
	
}
