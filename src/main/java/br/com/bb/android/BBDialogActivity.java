/*
 * Hosts ChangeAccountListFragment and reports every lifecycle step, touch event and configuration
 * change to ViewHelper. Each override calls ViewHelper before its super call, so the helper sees
 * each event before the framework handles it. onCreate sets the bb_dialog_activity layout and
 * places the fragment in container_body with one committed transaction.
 */
package br.com.bb.android;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.http2.ViewHelper;
import br.com.bb.android.fragments.ChangeAccountListFragment;

public class BBDialogActivity extends FragmentActivity {

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewHelper.onDispatchTouchEvent(this, ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ViewHelper.onConfigurationChanged(this, newConfig);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ViewHelper.onActivityCreate(this,savedInstanceState);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bb_dialog_activity);

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace rather than add: after re-creation the fragment restored into container_body is
		// swapped out, so the container never holds two list fragments.
		transaction.replace(R.id.container_body, new ChangeAccountListFragment());
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		ViewHelper.onActivityDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		ViewHelper.onActivityPause(this);
		super.onPause();
	}

	@Override
	protected void onRestart() {
		ViewHelper.onActivityRestart(this);
		super.onRestart();
	}

	@Override
	protected void onResume() {
		ViewHelper.onActivityResume(this);
		super.onResume();
	}

	@Override
	protected void onStart() {
		ViewHelper.onActivityStart(this);
		super.onStart();
	}

	@Override
	protected void onStop() {
		ViewHelper.onActivityStop(this);
		super.onStop();
	}
	
}
