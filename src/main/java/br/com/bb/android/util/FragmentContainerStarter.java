/*
 * Launches the fragment container that serves as the menu after login, choosing the smartphone or
 * tablet activity and then finishing the calling activity. The two-argument overload delegates
 * with a null screen, and each optional extra is added only when it is non-null.
 */
package br.com.bb.android.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;

import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.telas.FragmentContainerActivityTablet;

public class FragmentContainerStarter {
	/**
	 * abre o menu e encerra a activity atual
	 * @param activity
	 * @param pendingOperationbundle
	 */
	public static void startMenuActivity(Activity activity, @Nullable Bundle pendingOperationbundle) {
		startMenuActivity(activity, null, pendingOperationbundle);
	}

	/**
	 * para abrir determinada tela em seguida ao login. Baseada na FragmentContainerActivity.
	 * @param activity
	 * @param screen
	 * @param bundleForPendingOperation
	 */
	public static void startMenuActivity(Activity activity, @Nullable Screen screen, @Nullable Bundle bundleForPendingOperation) {
		Intent intent;
		// AndroidUtil.isSmartphone decides which container class the intent targets.
		if(AndroidUtil.isSmartphone(activity)){
			intent = new Intent(activity, FragmentContainerActivitySmartphone.class);
		}else{
			intent = new Intent(activity, FragmentContainerActivityTablet.class);
		}

		// NEW_TASK combined with CLEAR_TOP removes any activities above an existing container
		// instance in its task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("br.com.bb.android.ACTION_LOGIN", true);
		if(screen != null){
			intent.putExtra("br.com.bb.android.startwithscreen", screen);
		}
		if(bundleForPendingOperation != null){
			intent.putExtra("br.com.bb.login.pendingoperation", bundleForPendingOperation);
		}
		// The logout shared preference is deleted before the container starts; finish() then
		// closes the caller so Back does not return to it.
		BaseFragmentContainerActivity.deleteSharedPreferenceLogout(activity);
		activity.startActivity(intent);
		activity.finish();
	}

}
