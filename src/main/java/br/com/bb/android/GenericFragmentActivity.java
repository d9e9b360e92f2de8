package br.com.bb.android;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.fragments.NativeTransactionalFragment;

import logging.Logger;

/**
 * Activity that shows a single fragment named by its class in the {@link #PARAM_FRAGMENT_NAME}
 * extra (see {@link GenericFragmentActivityStarter}). The fragment's arguments are the
 * {@code param_bundle_name} bundle extra or, when absent, the intent's extras.
 */
public class GenericFragmentActivity extends BaseActivity {

	public static final String PARAM_FRAGMENT_NAME = "param_fragment_name";

	private static final String TAG = GenericFragmentActivity.class.getSimpleName();

	private static final String FRAGMENT_TAG = "br.com.bb.android.genericfragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.flReplacementContainer);
		setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}

		// After a recreation the fragment manager has already restored the fragment.
		if (savedInstanceState != null && getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) != null) {
			return;
		}

		String fragmentName = getIntent().getStringExtra(PARAM_FRAGMENT_NAME);
		Fragment fragment = instantiate(fragmentName);
		if (fragment == null) {
			finish();
			return;
		}
		Bundle arguments = getIntent().getBundleExtra("param_bundle_name");
		if (arguments == null) {
			arguments = getIntent().getExtras();
		}
		fragment.setArguments(arguments);
		if (fragment instanceof NativeTransactionalFragment) {
			setTitle(((NativeTransactionalFragment) fragment).getTitle(this));
		}
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.flReplacementContainer, fragment, FRAGMENT_TAG)
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private Fragment instantiate(String fragmentName) {
		if (fragmentName == null) {
			return null;
		}
		try {
			return (Fragment) Class.forName(fragmentName).newInstance();
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException | ClassCastException e) {
			Logger.errorWithThrowable(TAG, "Fragment " + fragmentName + " could not be created", e);
			return null;
		}
	}
}
