/*
 * Final tutorial page: its only action is a button whose click asks the hosting activity to start
 * the account flow. Unlike the first two pages, it sends no analytics on resume, but it still
 * hides the action bar.
 */
package app.openaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseFragment;
import br.com.bb.android.openaccountpf.OpenAccountActivityPF;
import br.com.bb.android.openaccountpj.OpenAccountActivityPJ;

import app.http2.ViewHelper;

public class OpenAccountTutorial3Fragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.abertura_conta_tutorial3_fragment,container,false);

        // The lambda keeps the handler tied to this fragment, so getActivity() is read when the
        // click happens, not when the view is inflated.
        ViewHelper.setOnClickListener(v.findViewById(R.id.open_acc_button), view -> openAccount(view));

        return v;
    }

    private void openAccount(View view) {
        // The flow can only start inside OpenAccountActivityPF or OpenAccountActivityPJ (the PJ
        // tutorial reuses these pages); under any other host the click does nothing.
        if(getActivity() instanceof OpenAccountActivityPF) {
            OpenAccountActivityPF activity = (OpenAccountActivityPF) getActivity();
            activity.startAccountFlow();
        } else if (getActivity() instanceof OpenAccountActivityPJ) {
            ((OpenAccountActivityPJ) getActivity()).startAccountFlow();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked for null because getSupportActionBar can return null when the activity has no
        // action bar.
        if(getSupportActivity().getSupportActionBar() != null) {
            getSupportActivity().getSupportActionBar().hide();
        }
    }
}
