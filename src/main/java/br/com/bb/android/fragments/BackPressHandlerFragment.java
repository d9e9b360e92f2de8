/*
 * Base for fragments that decide for themselves whether to consume a back press.
 */
package br.com.bb.android.fragments;

import br.com.bb.android.api.BaseFragment;

public abstract class BackPressHandlerFragment extends BaseFragment {

    public static String TAG = "i";

    public abstract boolean onBackPressed();

}
