/*
 * Opens screens on request from other modules by building intents. Two methods open
 * GenericFragmentActivity with the fragment name stored under PARAM_FRAGMENT_NAME, one plainly and
 * one for a result with a caller-given request code. The third instantiates a class by name to get
 * its class and starts it with the given extras.
 */
package br.com.bb.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.GenericFragmentActivityStarterInterface;
import br.com.bb.android.api.log.BBLog;

/**
 * Essa classe é uma chamada ao FragmentActivity
 * para quando for necessário. @see GenericFragmentActivityStarterInterface
 */
public class GenericFragmentActivityStarter implements
		GenericFragmentActivityStarterInterface {
	private static final long serialVersionUID = 1L;
	private static final String TAG = GenericFragmentActivityStarter.class
			.getSimpleName();

	@Override
	public void startFragmentActivity(Context context, String name,
			Bundle bundle) {
		Intent intent = new Intent(context, GenericFragmentActivity.class);
		intent.putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, name);
		// Here the bundle travels nested, as one extra under param_bundle_name.
		// startFragmentActivityForResult instead merges its extras into the intent's top level, so
		// the receiving side must read each case differently.
		intent.putExtra("param_bundle_name", bundle);
		context.startActivity(intent);
    }

	@Override
	public void startActivityForResult(BaseActivity context, String name,
			Bundle bundle) {
		BaseActivity activity = null;
		try {
			// The instance exists only to supply its class for the intent. The named class needs
			// an accessible no-argument constructor; any of the three failures is logged and
			// nothing is started.
			activity = (BaseActivity) Class.forName(name).newInstance();
		} catch (ClassNotFoundException e) {
			BBLog.e(TAG,"Classe não foi encontrada " + e.getMessage() );
		} catch (InstantiationException e) {
			BBLog.e(TAG,"Não foi possível instanciar a classe "+ e.getMessage() );
		} catch (IllegalAccessException e) {
			BBLog.e(TAG,"Acesso ilegal a classe "+ e.getMessage() );
		}
		if(activity!=null) {
			Intent i = new Intent(context, activity.getClass());
			i.putExtras(bundle);

			context.startActivity(i);
		}
	}

	@Override
	public void startFragmentActivityForResult(BaseActivity activity,
			String fragName, Bundle extras, int REQUEST_FRAGMENT) {
		Intent intent = new Intent(activity, GenericFragmentActivity.class);
		intent.putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, fragName);
		if (extras != null) {
			// Null extras are skipped, so the intent then carries only the fragment name.
			intent.putExtras(extras);
		}
		// The result returns to this activity's onActivityResult with REQUEST_FRAGMENT as the
		// request code.
		activity.startActivityForResult(intent, REQUEST_FRAGMENT);
	}

}
