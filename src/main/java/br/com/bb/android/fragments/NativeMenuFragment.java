/*
 * Inflates the native smartphone menu layout and wires its configuration entry. A tap first
 * changes the drawer toggle's open state when the host is a FragmentContainerActivitySmartphone.
 * It then starts the named configuration modal activity for a result with request code 12. In a
 * BBInternationalTransactionalActivity host the entry is hidden instead.
 */
package br.com.bb.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.http2.ViewHelper;
import br.com.bb.android.GenericFragmentActivityStarter;
import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.international.ui.BBInternationalTransactionalActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;

public class NativeMenuFragment extends BaseFragment {

    private View rootView;

    public NativeMenuFragment() {
    }

    private void setupMenuButton(View rootView) {
        final View menuNativeConfig = rootView.findViewById(R.id.menu_native_config);
        ViewHelper.setClickListener(menuNativeConfig, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof FragmentContainerActivitySmartphone) {
                    ((FragmentContainerActivitySmartphone) getActivity()).getDrawerToggle().changeOpenState(true);
                }
                // The target activity is given by class name string, with no extra argument. The
                // cast assumes the host is a BaseActivity.
                new GenericFragmentActivityStarter().startFragmentActivityForResult(
                        (BaseActivity) getActivity(),
                        "br.com.bb.android.user.configurations.FragmentModalViewSmartphone",
                        null,
                        12);
            }
        });
        // The listener is already set when this check runs, so a hidden entry keeps its listener
        // and only its visibility differs.
        if (getActivity() instanceof BBInternationalTransactionalActivity) {
            menuNativeConfig.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.native_menu_smartphone, container, false);
        setupMenuButton(rootView);
        return rootView;
    }

}
