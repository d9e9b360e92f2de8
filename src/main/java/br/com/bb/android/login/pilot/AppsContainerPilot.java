package br.com.bb.android.login.pilot;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.login.pilot.Pilot;
import br.com.bb.android.api.login.pilot.PilotModeEnum;

/**
 * Classe de funções que auxiliam a realização do piloto dentro do App Container , para habilitar a funcionalidade dos sub-apps 
 */
public class AppsContainerPilot {
	
	/**
	 * formaliza as operações de escrita necessárias para atualizar o shared preferences ....  
	 * @param context contexto do container
	 * @param pilot objeto gerado pelo parser da resposta da requisição ao serviço de piloto
	 **/
	public void enableContainerItemsPilot(Context context, Pilot pilot) {
		
		// Each enabled pilot mode gets its own preferences file, named by the mode, holding one
		// boolean under that same name. Flags are set to true for modes in the pilot and set to
		// false for modes that are not.
		if ( pilot.isPilot(PilotModeEnum.PAGAR_E_RECEBER) ) { 
			saveOnSharedPreferences(context, PilotModeEnum.PAGAR_E_RECEBER.getMode());
		} else {
			clearOnSharedPreferences(context, PilotModeEnum.PAGAR_E_RECEBER.getMode());
		}
		if ( pilot.isPilot(PilotModeEnum.GAT) ) { 
			saveOnSharedPreferences(context, PilotModeEnum.GAT.getMode());
		} else {
			clearOnSharedPreferences(context, PilotModeEnum.GAT.getMode());
		}
	}
	
	/**
	 * retorna informação se o funcionalidade correspondente ao nome do piloto informado está habilitada no sharedpreference do container
	 * @param context contexto do container
	 * @param pilotModeEnum modo de acessar o shared preferences a partir do nome do piloto ....
	 * @return <code>true</code> caso esteja habilitado e <code>false</code> caso não esteja habilitado 
	 */
	public boolean isPilotEnableForItem(Context context, PilotModeEnum pilotModeEnum) {
		return isPilotEnableInSharedPreference(context, pilotModeEnum.getMode());
	}

	/**
	 * Mode 0 is a private preferences file. The file name and the key are the same string, which
	 * isInPilotEnableInSharedPreference relies on when reading back.
	 */
	private void saveOnSharedPreferences(Context context, String sharedPreferenceName) {
	      SharedPreferences settings = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
	      SharedPreferences.Editor bookmarkedPreferenceEditor = settings.edit();
	      bookmarkedPreferenceEditor.putBoolean(sharedPreferenceName, true);
	      // commit writes synchronously, so the flag is on disk before enableContainerItemsPilot
	      // returns.
	      bookmarkedPreferenceEditor.commit();
	}

	private void clearOnSharedPreferences(Context context, String sharedPreferenceName) {
	      SharedPreferences settings = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
	      SharedPreferences.Editor bookmarkedPreferenceEditor = settings.edit();
	      bookmarkedPreferenceEditor.putBoolean(sharedPreferenceName, false);
	      bookmarkedPreferenceEditor.commit();
	}
	
    /**
     * Reads the key written by saveOnSharedPreferences and defaults to false when the mode was
     * never saved.
     */
    private boolean isPilotEnableInSharedPreference(Context context, String sharedPreferenceName) {
          SharedPreferences settings = context.getSharedPreferences(sharedPreferenceName, Context.MODE_PRIVATE);
          return settings.getBoolean(sharedPreferenceName, false);
    }
}
