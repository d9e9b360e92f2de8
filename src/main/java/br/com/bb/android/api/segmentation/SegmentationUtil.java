/*
 * Picks view colors by the user's account segment. A static initializer reads the segment once,
 * when the class loads, from the application session or else from the selected account. Most color
 * getters pass three resource ids to getSegmentColor, which picks one by that segment, and then
 * resolve it with Resources.getColor. The segment is never read again, so a later account change
 * in the same process does not change the colors. Two getters read attributes of the current theme
 * instead.
 */
package br.com.bb.android.api.segmentation;

import android.content.Context;

import br.com.bb.android.api.R;
import br.com.bb.android.api.utils.StyleUtils;

import app.account2.AccountSelectionManager;

import session.Account;
import session2.ApplicationSession;
import session2.ClientAccount;

public final class SegmentationUtil {
	
	/**
	 * Only init sets this. EXCLUSIVO and PESSOA_FISICA both lead to the default colors.
	 */
	private static EAccountSegment sEAccountSegment;
	
	static{
		init();
	}
	
	public static int getDatePickerTextColor(Context context) {
		int datePickerTextColor = getSegmentColor(R.color.datepicker_default_text_color, R.color.datepicker_estilo_text_color, R.color.datepicker_private_text_color);
		return context.getResources().getColor(datePickerTextColor);
	}
	
	public static int getDialogButtonColor(Context context) {
		int dialogBottonColor = getSegmentColor(R.color.segment_default_dialog_button_background, R.color.segment_estilo_dialog_button_background, R.color.segment_private_dialog_button_background);
		return context.getResources().getColor(dialogBottonColor);
	}

	public static int getDialogButtonTextColor(Context context) {
		int textColor= getSegmentColor(R.color.segment_default_dialog_button_text, R.color.segment_estilo_dialog_button_text, R.color.segment_private_dialog_button_text);
		return context.getResources().getColor(textColor);
	}
	
	public static int getDialogTextViewColor(Context context) {
		// All three arguments are the same resource, so every segment gets the same color.
		int dialogTextViewColor = getSegmentColor(R.color.segment_default_dialog_text_view_color, R.color.segment_default_dialog_text_view_color, R.color.segment_default_dialog_text_view_color);
		return context.getResources().getColor(dialogTextViewColor);
	}
	
    /**
     * <p>Método estático que retorna a cor requisitada (int), lida do tema atual.</p>
     * 
     * @param context {@link Context}
     * @return A cor definida no atributo input_bottom_border_color do tema
     */
    public static int getInputLayoutBottomBorderColor(Context context){
        return StyleUtils.getColorFromCurrentTheme(context, R.attr.input_bottom_border_color);
    }
    
    /**
     * <p>Método estático que retorna a cor requisitada (int).<br></p>
     * <p>O método verifica se a conta selecionada é <b><i>PRIVATE</i></b> ou <b><i>ESTILO</i></b>. <br>
     * Se não for, retorna a cor padrão (<b><i>DEFAULT</i></b>).</p>
     * 
     * @param context {@link Context}
     * @return A cor para a conta selecionada, especificada no colors.xml
     */
    public static int getInputLayoutBottomBorderColorInt(Context context){
       	// This makes the same choice as getSegmentColor. The segment holds one value, so at most
       	// one of the two checks below changes the color.
       	int color = R.color.segment_default_text_edit;
       	
       	if(sEAccountSegment.isPrivate()){
       		color = R.color.segment_private_text_edit;
       	}
       	
       	if(sEAccountSegment.isEstilo()){
       		color = R.color.segment_estilo_text_edit;
       	}
       	
       	return context.getResources().getColor(color);
    }

	public static int getMainBackgroundColor(Context context) {
		int backgroundColor = getSegmentColor(R.color.segment_default_background, R.color.segment_estilo_background, R.color.segment_private_background);
		return context.getResources().getColor(backgroundColor);
	}

	public static int getScrollviewHeaderBackgroundColorPhone(Context context){
		int scrollviewHeaderBackgroundColor = getSegmentColor(R.color.scrollview_header_default_color_phone, R.color.scrollview_header_estilo_color_phone, R.color.scrollview_header_private_color_phone);
		return context.getResources().getColor(scrollviewHeaderBackgroundColor);
	}

	public static int getScrollviewHeaderBackgroundColorTablet(Context context){
		int scrollviewHeaderBackgroundColor = getSegmentColor(R.color.scrollview_header_default_color_tablet, R.color.scrollview_header_estilo_color_tablet, R.color.scrollview_header_private_color_tablet);
		return context.getResources().getColor(scrollviewHeaderBackgroundColor);
	}

	/**
	 * Método que, através do EAccountSegment, retorna a cor requerida.
	 *
	 * @return {@link Integer} - color
	 */
	private static int getSegmentColor(int colorDefault, int colorEstilo, int colorPrivate ) {
		if(sEAccountSegment.isPrivate()) {
			return colorPrivate;
		} else if (sEAccountSegment.isEstilo()) {
			return colorEstilo;
		}
		return colorDefault;
	}


	/**
	 * The color comes from the theme attribute, not from the segment.
	 */
	public static int getSeparatorColor(Context context) {
		return StyleUtils.getColorFromCurrentTheme(context, R.attr.separator_color);
	}
	
	public static int getTextColor(Context context) {
		// Every segment resolves to white.
		int textColor =getSegmentColor(R.color.white, R.color.white, R.color.white);
		return context.getResources().getColor(textColor);
	}

	public static int getTextInputLayoutHintColor(Context context) {
		int hintTextColor = getSegmentColor(R.color.hint_text_color_default, R.color.hint_text_color_estilo, R.color.hint_text_color_private);
		return context.getResources().getColor(hintTextColor);
	}
    
    /**
     * Prefers the segment code of the session account. If that lookup throws, it uses the selected
     * account from AccountSelectionManager when that is a ClientAccount, and PESSOA_FISICA
     * otherwise. A code that matches no segment also becomes PESSOA_FISICA through
     * EAccountSegment.get.
     */
    private static void init() {
    	EAccountSegment segmentoPadraoUsuario;
		try {
			segmentoPadraoUsuario = EAccountSegment.get(ApplicationSession.getInstance().getAccount().getClientSegmentTypeCode());
		} catch (Exception e) {
			Account account = AccountSelectionManager.getInstance().getSelectedAccount();
			segmentoPadraoUsuario = account instanceof ClientAccount
					? EAccountSegment.get(((ClientAccount) account).getClientSegmentTypeCode().intValue())
					: EAccountSegment.PESSOA_FISICA;
		}
		
		sEAccountSegment = segmentoPadraoUsuario;
	}


}
