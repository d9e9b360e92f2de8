package br.com.bb.android.fragments;

/**
 * Base of the fragments that take the back key themselves: onBackPressed answers whether the
 * fragment consumed it.
 */
public abstract class BaseFragment extends br.com.bb.android.api.BaseFragment {

	public abstract boolean onBackPressed();
}
