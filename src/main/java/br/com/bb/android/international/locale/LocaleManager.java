/*
 * Reads the device's current locale as text, which the login task sends to the server, and maps a
 * locale string onto US English, Spain Spanish or Brazilian Portuguese.
 */
package br.com.bb.android.international.locale;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

public class LocaleManager {
	    
	public static String getDefaultLocale(Context context){
		return context.getResources().getConfiguration().locale.toString();
	}
	
	@SuppressLint("DefaultLocale")
	public static Locale getLocale(String strLocale){
		Locale locale = null;
		// Matching is by substring on lowercased text, so "pt_BR" reaches the pt_BR default, and
		// "en" is tested before "es".
		if (strLocale.toLowerCase().contains("en")) {
			locale = Locale.US;
		} else if (strLocale.toLowerCase().contains("es")){
			locale = new Locale("es", "ES");
		} else {
			locale = new Locale("pt", "BR");
		}
		
		return locale;
	}

}
