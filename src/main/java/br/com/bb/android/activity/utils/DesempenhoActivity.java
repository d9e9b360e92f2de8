package br.com.bb.android.activity.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;

import br.com.bb.android.utils.Logger;

/**
 * Desempenho: registra no log o uso de memória do aparelho e do processo.
 */
public class DesempenhoActivity extends Activity {

	private static final String TAG = "DESEMPENHO";

	private static final long MEGA = 1024L * 1024L;

	/**
	 * Registra a memória disponível e total do aparelho e a memória usada e máxima do processo, em
	 * MB, com o nome da tela que chamou.
	 */
	public static void imprimirInfosMemoria(Context context) {
		ActivityManager.MemoryInfo memoria = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (activityManager != null) {
			activityManager.getMemoryInfo(memoria);
		}
		Runtime runtime = Runtime.getRuntime();
		long usada = runtime.totalMemory() - runtime.freeMemory();
		Logger.getInstancia().log(TAG, context.getClass().getSimpleName()
				+ " aparelho: " + (memoria.availMem / MEGA) + "/" + (memoria.totalMem / MEGA) + " MB livres"
				+ (memoria.lowMemory ? " (memória baixa)" : "")
				+ "; processo: " + (usada / MEGA) + "/" + (runtime.maxMemory() / MEGA) + " MB usados");
	}
}
